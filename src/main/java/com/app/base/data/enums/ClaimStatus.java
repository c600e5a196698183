/*
 * Maps claim status codes to a label and a color resource id for display. fromValue resolves a
 * code to its constant, and any unknown code resolves to Unknown.
 */
package com.app.base.data.enums;

import com.app.base.R;

public enum ClaimStatus {
    /**
     * Unknown codes show the in-progress label in green rather than an error label.
     */
    Unknown(-1, "处理中", R.color.default_color_green),

    Submitting(1, "提交中", R.color.default_color_green),

    SubmitFail(2, "不符合条件", R.color.default_color_emphasize),

    Processing(3, "审核中", R.color.default_color_green),

    CaseClosed(4, "已结案", R.color.default_color_guide),

    CaseRevoked(5, "案件已撤销", R.color.default_text_main),

    FFCFTJ(6, "非法重复提交", R.color.default_color_emphasize),

    XXLRZ(7, "信息录入中", R.color.default_color_green),

    YBADSL(8, "已报案待受理", R.color.default_color_green);

    private int value;
    private String name;
    /**
     * Holds a color resource id, not a color value, so it has to be resolved through the app's
     * resources before it is drawn.
     */
    private int colorResId;

    ClaimStatus(int value, String name, int colorResId) {
        this.value = value;
        this.name = name;
        this.colorResId = colorResId;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColorResId() {
        return colorResId;
    }

    public void setColorResId(int colorResId) {
        this.colorResId = colorResId;
    }

    /**
     * A linear scan by code; codes such as 0 or 9 that no constant carries return Unknown.
     */
    public static ClaimStatus fromValue(int value) {
        for (ClaimStatus item : ClaimStatus.values())
            if (value == item.getValue())
                return item;
        return Unknown;
    }
}
