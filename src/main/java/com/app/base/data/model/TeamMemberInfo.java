/*
 * A team member's id, names, avatar, registration time and referred-order count, which
 * GsonParcelable parcels as JSON text.
 */
package com.app.base.data.model;

/**
 * A team member as the team and circle lists show them.
 */
public class TeamMemberInfo extends GsonParcelable {
    private int userId, referrerOrderCount;
    private String nickName, realName, headImageUrl, registerTime;

    public int getUserId() { return userId; }
    public String getNickName() { return nickName; }
    public String getRealName() { return realName; }
    public String getHeadImageUrl() { return headImageUrl; }
    public String getRegisterTime() { return registerTime; }
    public int getReferrerOrderCount() { return referrerOrderCount; }

    /**
     * Rebuilds a TeamMemberInfo from the JSON string that writeToParcel wrote.
     */
    public static final Creator<TeamMemberInfo> CREATOR = creator(TeamMemberInfo.class);
}
