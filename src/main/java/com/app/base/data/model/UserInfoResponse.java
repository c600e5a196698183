/*
 * Serializable holder pairing a UserInfo record with an invitation code and an agent's real name;
 * accessors are plain, so each value stays null until set.
 */
package com.app.base.data.model;

import java.io.Serializable;

/**
 * 推荐人信息
 */
public class UserInfoResponse implements Serializable {

    /**
     * For this object to serialize, the UserInfo held here must itself be Serializable or null.
     */
    private UserInfo weChatUser;

    private String invitationCode;

    private String agentRealName;

    public UserInfo getWeChatUser() {
        return weChatUser;
    }

    public void setWeChatUser(UserInfo weChatUser) {
        this.weChatUser = weChatUser;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getAgentRealName() {
        return agentRealName;
    }

    public void setAgentRealName(String agentRealName) {
        this.agentRealName = agentRealName;
    }
}
