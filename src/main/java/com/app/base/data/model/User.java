/*
 * The member record carried inside UserInfo, with identity, certificate, region, agent and bank
 * fields. Most are read-only, but phone, province, city, agent name, invitation code and the bank
 * fields have setters, so the stored record can be changed in place. It is Serializable along with
 * UserInfo.
 */
package com.app.base.data.model;

import java.io.Serializable;

/**
 * The member record inside UserInfo (Gson model); userType is an ELoginUserType value.
 */
public class User implements Serializable {
    /**
     * UserInfo.equals compares this id, together with unionid, to decide whether two accounts are
     * the same.
     */
    private long id;
    private long agentId;
    /**
     * UserInfo's role checks compare this to ELoginUserType type codes; an unset value reads 0.
     */
    private int userType;
    private int certiType;
    private String realName, certiNo, phone, province, city, agentCategory, agentOrganId, agentOfflineCode, agentRealName, invitationCode;
    private String bankName, bankNameAbbr, bankCode, bankAccount, bankArea;

    /**
     * Explicit no-arg constructor, which Gson uses when it rebuilds the record.
     */
    public User() {
    }

    public long getId() { return id; }
    public long getAgentId() { return agentId; }
    public int getUserType() { return userType; }
    public int getCertiType() { return certiType; }
    public String getRealName() { return realName; }
    public String getCertiNo() { return certiNo; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getAgentCategory() { return agentCategory; }
    public String getAgentOrganId() { return agentOrganId; }
    public String getAgentOfflineCode() { return agentOfflineCode; }
    public String getAgentRealName() { return agentRealName; }
    public void setAgentRealName(String agentRealName) { this.agentRealName = agentRealName; }
    public String getInvitationCode() { return invitationCode; }
    /**
     * UserInfo.getInvitationCode reads this field, so setting it here changes what UserInfo
     * reports.
     */
    public void setInvitationCode(String invitationCode) { this.invitationCode = invitationCode; }
    public String getBankName() { return bankName; }
    public void setBankName(String bankName) { this.bankName = bankName; }
    public String getBankNameAbbr() { return bankNameAbbr; }
    public void setBankNameAbbr(String bankNameAbbr) { this.bankNameAbbr = bankNameAbbr; }
    public String getBankCode() { return bankCode; }
    public void setBankCode(String bankCode) { this.bankCode = bankCode; }
    public String getBankAccount() { return bankAccount; }
    public void setBankAccount(String bankAccount) { this.bankAccount = bankAccount; }
    public void setBankArea(String bankArea) { this.bankArea = bankArea; }
}
