/*
 * Holds the data for sharing a finished claim: a sequence number, the agent's name, grade and
 * phone, the insured person's name, age and gender, the apply and finish times as strings, the
 * paid amount, the claim type text, a product list string and a list of posters. It is carried as
 * a Parcelable. The Parcel constructor reads the fields in the same order and with the same
 * primitive types that writeToParcel uses. Both sequence and feeAmount are longs, the age and
 * gender are ints, and everything else except the posters is a string.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 理赔 分享 Info
 *
 */

public class ClaimShareInfo implements Parcelable {
    private long sequence;                 // 流水号
    private String agentName;             // 代理人姓名
    private String agentGrade;                 //职级
    private String agentPhone;             // 手机号
    private String insuredName;                 // 理赔客户姓名
    /**
     * Stored as a plain int and passed through the Parcel unchanged; this class does no range
     * check.
     */
    private int insuredAge;             // 年龄
    /**
     * A raw integer code; this class does not resolve it to a label.
     */
    private int insuredGender;                 // 性别
    /**
     * Kept as text, and this class does no parsing or comparison of the apply and finish times.
     */
    private String applyTime;             // 申请理赔时间
    private String finishTime;             // 完成理赔时间
    /**
     * Held as a long and written with writeLong, so the whole-number amount goes through the
     * Parcel without rounding.
     */
    private long feeAmount;             // 赔付金额 没有小数点
    /**
     * A String here, unlike the integer claim type constants in ClaimInfo.
     */
    private String claimType;                 // 理赔类型
    /**
     * A single String, not a collection; any split into separate products is left to the reader.
     */
    private String productList;             // 保单险种列表
    /**
     * Written with writeTypedList and rebuilt through ClaimPoster.CREATOR; a null list stays null
     * after the round trip.
     */
    private ArrayList<ClaimPoster> posters;                 // 海报

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String name) {
        this.agentName = name;
    }

    public String getAgentGrade() {
        return agentGrade;
    }

    public void setAgentGrade(String agentGrade) {
        this.agentGrade = agentGrade;
    }

    public String getAgentPhone() {
        return agentPhone;
    }

    public void setAgentPhone(String agentPhone) {
        this.agentPhone = agentPhone;
    }

    public String getInsuredName() {
        return insuredName;
    }

    public void setInsuredName(String insuredName) {
        this.insuredName = insuredName;
    }

    public int getInsuredAge() {
        return insuredAge;
    }

    public void setInsuredAge(int insuredAge) {
        this.insuredAge = insuredAge;
    }

    public int getInsuredGender() {
        return insuredGender;
    }

    public void setInsuredGender(int insuredGender) {
        this.insuredGender = insuredGender;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public long getFeeAmount() {
        return feeAmount;
    }

    public void setFeeAmount(long feeAmount) {
        this.feeAmount = feeAmount;
    }

    public String getClaimType() {
        return claimType;
    }

    public void setClaimType(String claimType) {
        this.claimType = claimType;
    }

    public String getProductList() {
        return productList;
    }

    public void setProductList(String productList) {
        this.productList = productList;
    }

    public ArrayList<ClaimPoster> getPosters() {
        return posters;
    }

    public void setPosters(ArrayList<ClaimPoster> posters) {
        this.posters = posters;
    }

    public ClaimShareInfo() {
    }

    /**
     * The read sequence is long, four strings, two ints, two strings, long, two strings, then the
     * poster list. Reading a long as an int would shift every later field.
     */
    protected ClaimShareInfo(Parcel in) {
        this.sequence = in.readLong();
        this.agentName = in.readString();
        this.agentGrade = in.readString();
        this.agentPhone = in.readString();
        this.insuredName = in.readString();
        this.insuredAge = in.readInt();
        this.insuredGender = in.readInt();
        this.applyTime = in.readString();
        this.finishTime = in.readString();
        this.feeAmount = in.readLong();
        this.claimType = in.readString();
        this.productList = in.readString();
        this.posters = in.createTypedArrayList(ClaimPoster.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the Parcel layout the constructor depends on, so both must
        // change together.
        dest.writeLong(this.sequence);
        dest.writeString(this.agentName);
        dest.writeString(this.agentGrade);
        dest.writeString(this.agentPhone);
        dest.writeString(this.insuredName);
        dest.writeInt(this.insuredAge);
        dest.writeInt(this.insuredGender);
        dest.writeString(this.applyTime);
        dest.writeString(this.finishTime);
        dest.writeLong(this.feeAmount);
        dest.writeString(this.claimType);
        dest.writeString(this.productList);
        // Stays last, after the fixed-size values and strings; its length is written with it, so
        // the reader knows how many posters follow.
        dest.writeTypedList(this.posters);
    }

    public static final Creator<ClaimShareInfo> CREATOR = new Creator<ClaimShareInfo>() {
        @Override
        public ClaimShareInfo createFromParcel(Parcel source) {
            return new ClaimShareInfo(source);
        }

        @Override
        public ClaimShareInfo[] newArray(int size) {
            return new ClaimShareInfo[size];
        }
    };
}
