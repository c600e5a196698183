/*
 * One person on an order, with type telling applicant from insured. Its certificate, contact and
 * address fields are read-only, and GsonParcelable carries it across parcels as JSON text.
 */
package com.app.base.data.model;

/**
 * A person on an order: type 0 applicant, 1 insured.
 */
public class OrderInsuredInfo extends GsonParcelable {
    /**
     * These codes are plain ints, so an unset one reads 0; for type, 0 means applicant.
     */
    private int type, certiType, gender, kinship, socialSecurity;
    private String realName, certiNo, birthday, phone, email, postCode, addrArea, addrDetail;

    public int getType() { return type; }
    public String getRealName() { return realName; }
    public int getCertiType() { return certiType; }
    public String getCertiNo() { return certiNo; }
    public String getBirthday() { return birthday; }
    public int getGender() { return gender; }
    public int getKinship() { return kinship; }
    public int getSocialSecurity() { return socialSecurity; }
    public String getPhone() { return phone; }
    public String getEmail() { return email; }
    public String getPostCode() { return postCode; }
    public String getAddrArea() { return addrArea; }
    public String getAddrDetail() { return addrDetail; }

    /**
     * Rebuilds an OrderInsuredInfo from the JSON string its writeToParcel wrote.
     */
    public static final Creator<OrderInsuredInfo> CREATOR = creator(OrderInsuredInfo.class);
}
