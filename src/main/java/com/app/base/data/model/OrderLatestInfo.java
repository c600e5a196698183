/*
 * A read-only snapshot of the latest order's applicant, whose getters supply a new order form with
 * name, certificate, birthday, gender, contact and address.
 */
package com.app.base.data.model;

/**
 * The applicant of the user's latest order, used to prefill a new one (birthday yyyy-MM-dd).
 */
public class OrderLatestInfo {
    /**
     * birthday is yyyy-MM-dd text, so callers parse it themselves.
     */
    private String realName, certiNo, birthday, email, postCode, phone, addrCode, addrArea, addrDetail;
    /**
     * Primitive ints, so an unset value reads 0.
     */
    private int certiType, gender;

    public String getRealName() { return realName; }
    public int getCertiType() { return certiType; }
    public String getCertiNo() { return certiNo; }
    public String getBirthday() { return birthday; }
    public int getGender() { return gender; }
    public String getEmail() { return email; }
    public String getPostCode() { return postCode; }
    public String getPhone() { return phone; }
    public String getAddrCode() { return addrCode; }
    public String getAddrArea() { return addrArea; }
    public String getAddrDetail() { return addrDetail; }
}
