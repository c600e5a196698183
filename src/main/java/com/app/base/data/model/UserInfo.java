package com.app.base.data.model;

import android.text.TextUtils;

import com.app.base.data.enums.ELoginUserType;

import java.io.Serializable;

/**
 * The logged-in account (Gson model, stored in preferences): the WeChat identity and the member
 * record. The role checks read the member's user type.
 */
public class UserInfo implements Serializable {
    private String unionid, nickname, headImageUrl;
    private long referrerId;
    private User user;

    public User getUser() { return user; }
    public void setUser(User user) { this.user = user; }
    public String getUnionid() { return unionid; }
    public String getNickname() { return nickname; }
    public String getHeadImageUrl() { return headImageUrl; }
    public long getReferrerId() { return referrerId; }

    /** The code lives on the member record, where syncUserInfo and setInvitationCode write it. */
    public String getInvitationCode() {
        return user == null ? null : user.getInvitationCode();
    }

    private boolean isType(ELoginUserType type) {
        return user != null && user.getUserType() == type.getType();
    }

    /** Logged in: a registered member record is present. */
    public boolean isValid() { return user != null && !isUnReg(); }
    public boolean isUnReg() { return user == null || ELoginUserType.fromType(user.getUserType()) == ELoginUserType.UNREG; }
    public boolean isSenior() { return isType(ELoginUserType.SENIOR); }
    public boolean isOrdinary() { return isType(ELoginUserType.ORDINARY); }
    public boolean isIndoor() { return isType(ELoginUserType.INDOOR); }
    public boolean isCounterStaff() { return isType(ELoginUserType.COUNTER_STAFF); }
    public boolean isContinueProfessional() { return isType(ELoginUserType.CONTINUE_PROFESSIONAL); }
    /** Counter staff and continue professionals: the users who only serve claims, preservation and renewals. */
    public boolean isContinueCounter() { return isCounterStaff() || isContinueProfessional(); }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UserInfo)) return false;
        UserInfo other = (UserInfo) o;
        return TextUtils.equals(unionid, other.unionid)
                && (user == null ? other.user == null : other.user != null && user.getId() == other.user.getId());
    }

    @Override
    public int hashCode() {
        return unionid == null ? 0 : unionid.hashCode();
    }
}
