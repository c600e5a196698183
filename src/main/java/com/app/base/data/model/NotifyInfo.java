/*
 * Holds the two notice delivery choices as int codes of NoticeType, each starting at
 * NoticeType.Unknown's value, and passes them through a Parcel as two ints. InsuredInfo reaches it
 * through its lazily created getter.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.base.data.enums.NoticeType;

/**
 * 保单增值服务快递 enum:NoticeType
 */

public class NotifyInfo implements Parcelable {

    /**
     * 续期转账成功通知书
     */
    private int renewalTransferNotifyMethod = NoticeType.Unknown.getValue();

    /**
     * 保单年度报告及失效通知书
     */
    private int annalReportAndInvalidationNotifyMethod = NoticeType.Unknown.getValue();

    public NotifyInfo() {
    }

    /**
     * Reads the two ints in the same order writeToParcel writes them; if either side swapped them,
     * the two choices would be exchanged after a round trip.
     */
    protected NotifyInfo(Parcel in) {
        renewalTransferNotifyMethod = in.readInt();
        annalReportAndInvalidationNotifyMethod = in.readInt();
    }

    public int getRenewalTransferNotifyMethod() {
        return renewalTransferNotifyMethod;
    }

    public void setRenewalTransferNotifyMethod(int renewalTransferNotifyMethod) {
        this.renewalTransferNotifyMethod = renewalTransferNotifyMethod;
    }

    public int getAnnalReportAndInvalidationNotifyMethod() {
        return annalReportAndInvalidationNotifyMethod;
    }

    public void setAnnalReportAndInvalidationNotifyMethod(int annalReportAndInvalidationNotifyMethod) {
        this.annalReportAndInvalidationNotifyMethod = annalReportAndInvalidationNotifyMethod;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(renewalTransferNotifyMethod);
        dest.writeInt(annalReportAndInvalidationNotifyMethod);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild a NotifyInfo through the protected Parcel constructor, including when
     * it is nested in InsuredInfo.
     */
    public static final Creator<NotifyInfo> CREATOR = new Creator<NotifyInfo>() {
        @Override
        public NotifyInfo createFromParcel(Parcel in) {
            return new NotifyInfo(in);
        }

        @Override
        public NotifyInfo[] newArray(int size) {
            return new NotifyInfo[size];
        }
    };
}
