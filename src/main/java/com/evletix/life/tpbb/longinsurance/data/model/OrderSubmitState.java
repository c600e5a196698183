/*
 * Carries the outcome of submitting an order: a status number, an automatic underwriting result
 * code and the CheckResultInfo returned for the commit. All three are parceled in a fixed order.
 * The check error and warning lists are not stored; they are read from commitResult on each call.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OrderSubmitState implements Parcelable {

    /**
     * Codes for autoUnderwriteResult. The field starts at 0, which equals the loading code, until
     * it is set.
     */
    public static final int AUTO_UNDERWRITE_RESULT_LOADING = 0;

    public static final int AUTO_UNDERWRITE_RESULT_PASS = 1;

    public static final int AUTO_UNDERWRITE_RESULT_NOT_PASS_BLOCK_WITH_TIPS = 2;

    public static final int AUTO_UNDERWRITE_RESULT_NOT_PASS_TIPS_TO_PAY = 3;

    public static final int AUTO_UNDERWRITE_RESULT_NOT_PASS_TIPS_TO_PAY2 = 4;

    public static final int AUTO_UNDERWRITE_RESULT_NOT_PASS_TIPS_TO_ORDER_LIST = 5;

    public static final int AUTO_UNDERWRITE_RESULT_PASS_FOR_YUN_BAO_6 = 6;

    public static final int AUTO_UNDERWRITE_RESULT_PASS_FOR_YUN_BAO_7 = 7;

    public static final int AUTO_UNDERWRITE_RESULT_PASS_FOR_YUN_BAO_9 = 9;

    private int status;

    private int autoUnderwriteResult;

    private CheckResultInfo commitResult;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAutoUnderwriteResult() {
        return autoUnderwriteResult;
    }

    public void setAutoUnderwriteResult(int autoUnderwriteResult) {
        this.autoUnderwriteResult = autoUnderwriteResult;
    }

    public CheckResultInfo getCommitResult() {
        return commitResult;
    }

    public void setCommitResult(CheckResultInfo commitResult) {
        this.commitResult = commitResult;
    }

    /**
     * Returns null, not an empty list, when no commit result is set. Callers of this method and of
     * getCheckWarnings need a null check.
     */
    public ArrayList<String> getCheckErrors() {
        return commitResult != null ? commitResult.getCheckErrorStrings() : null;
    }


    public ArrayList<String> getCheckWarnings() {
        return commitResult != null ? commitResult.getCheckWarningStrings() : null;
    }


    public OrderSubmitState() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads the fields back. A null
        // commitResult is written as null and restored as null.
        dest.writeInt(this.status);
        dest.writeInt(this.autoUnderwriteResult);
        dest.writeParcelable(this.commitResult, flags);
    }

    protected OrderSubmitState(Parcel in) {
        this.status = in.readInt();
        this.autoUnderwriteResult = in.readInt();
        this.commitResult = in.readParcelable(CheckResultInfo.class.getClassLoader());
    }

    public static final Creator<OrderSubmitState> CREATOR = new Creator<OrderSubmitState>() {
        @Override
        public OrderSubmitState createFromParcel(Parcel source) {
            return new OrderSubmitState(source);
        }

        @Override
        public OrderSubmitState[] newArray(int size) {
            return new OrderSubmitState[size];
        }
    };
}
