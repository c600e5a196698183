/*
 * Value posted on the bus under the "share" tag. It carries the page's share data and whether the
 * user's tap requested it.
 */
package com.evletix.plan.model;

public class ShareEvent {

    private String policyJson;// 保单数据 当需要触发分享时有值 否则null或者空串
    private boolean isShareClick;// 是否触发分享事件

    public ShareEvent(String policyJson, boolean isShareClick) {
        this.policyJson = policyJson;
        this.isShareClick = isShareClick;
    }

    public String getPolicyJson() {
        return policyJson;
    }

    public boolean isShareClick() {
        return isShareClick;
    }

}
