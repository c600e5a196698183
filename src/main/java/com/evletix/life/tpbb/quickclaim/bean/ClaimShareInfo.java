/*
 * Holds the details of one claim case as a plain mutable bean that can be passed through an
 * Android Parcel: a sequence number, agent and insured person, times, fee, claim type, product
 * list and a list of ClaimPoster items. Getters and setters give direct field access with no
 * checks, so any field may be null or zero. writeToParcel and the Parcel constructor must handle
 * the fields in exactly the same order, and CREATOR links that constructor to the framework's
 * unmarshalling.
 */
package com.evletix.life.tpbb.quickclaim.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.evletix.life.tpbb.quickclaim.data.bean.ClaimPoster;

import java.util.ArrayList;

public class ClaimShareInfo implements Parcelable {

    private long sequence;
    private String agentName;
    private String agentGrade;
    private String agentPhone;
    private String insuredName;
    private int insuredAge;
    private int insuredGender;
    private String applyTime;
    private String finishTime;
    private long feeAmount;
    private String claimType;
    private String productList;
    /**
     * May be null: writeTypedList writes a -1 length for null, and createTypedArrayList reads that
     * back as null, so a null list comes back null rather than empty.
     */
    private ArrayList<ClaimPoster> posters;

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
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

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object and
     * in any later writeToParcel.
     */
    public ArrayList<ClaimPoster> getPosters() {
        return posters;
    }

    public void setPosters(ArrayList<ClaimPoster> posters) {
        this.posters = posters;
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: each write has a matching read at the same position
        // in the Parcel constructor, and adding, removing or reordering a field on only one side
        // shifts every later read onto the wrong bytes.
        dest.writeLong(this.sequence);
        // writeString accepts null and readString returns it as null, so unset text fields survive
        // the trip.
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
        dest.writeTypedList(this.posters);
    }

    public ClaimShareInfo() {
    }

    /**
     * Protected so it is reached through CREATOR.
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
        // Uses ClaimPoster.CREATOR to rebuild each element, since writeTypedList writes the
        // elements without their class name.
        this.posters = in.createTypedArrayList(ClaimPoster.CREATOR);
    }

    /**
     * The Parcelable machinery looks this up by this exact name; createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an empty array of the given size.
     */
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
