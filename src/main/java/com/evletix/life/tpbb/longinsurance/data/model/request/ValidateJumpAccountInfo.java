/*
 * Holds a token and a proposal code for validating an account jump. It implements Parcelable
 * directly instead of extending the order base type, so it carries no order number. It writes the
 * token and then the proposal code, and its Parcel constructor reads them back in that order.
 */
package com.evletix.life.tpbb.longinsurance.data.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 验证跳转账号信息
 */
public class ValidateJumpAccountInfo implements Parcelable {
    private String token; //投保书token
    private String proposalCode; //投保书code

    public ValidateJumpAccountInfo(String token, String proposalCode) {
        this.token = token;
        this.proposalCode = proposalCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getProposalCode() {
        return proposalCode;
    }

    public void setProposalCode(String proposalCode) {
        this.proposalCode = proposalCode;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Token first, then the proposal code; either may be null and comes back as null.
        dest.writeString(this.token);
        dest.writeString(this.proposalCode);
    }

    /**
     * Leaves both fields null.
     */
    public ValidateJumpAccountInfo() {
    }

    /**
     * Nothing is read from a base class, so the first string in the Parcel is the token.
     */
    protected ValidateJumpAccountInfo(Parcel in) {
        this.token = in.readString();
        this.proposalCode = in.readString();
    }

    public static final Creator<ValidateJumpAccountInfo> CREATOR = new Creator<ValidateJumpAccountInfo>() {
        @Override
        public ValidateJumpAccountInfo createFromParcel(Parcel source) {
            return new ValidateJumpAccountInfo(source);
        }

        @Override
        public ValidateJumpAccountInfo[] newArray(int size) {
            return new ValidateJumpAccountInfo[size];
        }
    };
}
