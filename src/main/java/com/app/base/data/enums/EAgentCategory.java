/*
 * Maps agent channel category codes, which are strings, to channel descriptions. fromCategory
 * resolves a code and falls back to Unknown.
 */
package com.app.base.data.enums;

import android.text.TextUtils;

public enum EAgentCategory {
    /**
     * The code "-999" is reserved for the fallback entry.
     */
    Unknown("-999", "未知渠道，请升级"),

    PERSONAL("1", "个险"),
    CPCC("C", "中石化"),
    FWXX("S", "服务行销"),
    YBFY("7", "非银：渠道业务"),
    YBSQ("4", "首期：银保业务");

    private String category;
    private String desc;

    EAgentCategory(String category, String desc) {
        this.category = category;
        this.desc = desc;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Matching is exact and case-sensitive, so "c" does not match CPCC; null or unmatched input
     * returns Unknown.
     */
    public static EAgentCategory fromCategory(String category) {
        for (EAgentCategory agentCategory : EAgentCategory.values()) {
            if (TextUtils.equals(agentCategory.getCategory(), category)) {
                return agentCategory;
            }
        }
        return Unknown;
    }


}
