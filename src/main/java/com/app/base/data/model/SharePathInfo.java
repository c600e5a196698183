package com.app.base.data.model;

/**
 * One step of a share path: who shared, to where and when, and the policy it led to.
 */
public class SharePathInfo extends GsonParcelable {
    private String to, nickName, realName, headImageUrl, shareTime, policyCode, productName;
    private boolean bonusLink, holder;

    public SharePathInfo() {
    }

    public String getTo() { return to; }
    public String getNickName() { return nickName; }
    public String getRealName() { return realName; }
    public String getHeadImageUrl() { return headImageUrl; }
    public String getShareTime() { return shareTime; }
    public String getPolicyCode() { return policyCode; }
    public String getProductName() { return productName; }
    public boolean isBonusLink() { return bonusLink; }
    public boolean isHolder() { return holder; }
    public void setHolder(boolean holder) { this.holder = holder; }

    public static final Creator<SharePathInfo> CREATOR = creator(SharePathInfo.class);
}
