/*
 * Describes one beneficiary as a Parcelable: name, certificate type, number and expiry, birthday,
 * gender, kinship, order and share. The Parcel constructor and writeToParcel handle the nine
 * fields in one fixed order, so adding or reordering a field means changing both. isIdCard groups
 * two certificate types.
 */
package com.evletix.life.tpbb.goodstart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.base.data.enums.CertificateType;

/**
 * 受益人
 */
public class BeneficiaryInfo implements Parcelable {


    private String realName;
    /**
     * Starts as the Identity type, so a new instance counts as an ID card in isIdCard until the
     * type is changed.
     */
    private int certiType = CertificateType.Identity.getValue();
    private String certiNo;
    private String certiValidTo;
    private String birthday;
    /**
     * gender and kinship start at -1 until set, while beneSequence and beneProportion start at 0
     * and 0.0.
     */
    private int gender = -1;
    private int kinship = -1;
    private int beneSequence;
    /**
     * A float share, with no range check in this class.
     */
    private float beneProportion;

    public BeneficiaryInfo(){}

    /**
     * Reads in exactly the order writeToParcel writes: a string, an int, three strings, three
     * ints, then a float.
     */
    protected BeneficiaryInfo(Parcel in) {
        realName = in.readString();
        certiType = in.readInt();
        certiNo = in.readString();
        certiValidTo = in.readString();
        birthday = in.readString();
        gender = in.readInt();
        kinship = in.readInt();
        beneSequence = in.readInt();
        beneProportion = in.readFloat();
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate arrays of
     * them.
     */
    public static final Creator<BeneficiaryInfo> CREATOR = new Creator<BeneficiaryInfo>() {
        @Override
        public BeneficiaryInfo createFromParcel(Parcel in) {
            return new BeneficiaryInfo(in);
        }

        @Override
        public BeneficiaryInfo[] newArray(int size) {
            return new BeneficiaryInfo[size];
        }
    };

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getCertiType() {
        return certiType;
    }

    public void setCertiType(int certiType) {
        this.certiType = certiType;
    }

    public String getCertiNo() {
        return certiNo;
    }

    public void setCertiNo(String certiNo) {
        this.certiNo = certiNo;
    }

    public String getCertiValidTo() {
        return certiValidTo;
    }

    public void setCertiValidTo(String certiValidTo) {
        this.certiValidTo = certiValidTo;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getKinship() {
        return kinship;
    }

    public void setKinship(int kinship) {
        this.kinship = kinship;
    }

    public int getBeneSequence() {
        return beneSequence;
    }

    public void setBeneSequence(int beneSequence) {
        this.beneSequence = beneSequence;
    }

    public float getBeneProportion() {
        return beneProportion;
    }

    public void setBeneProportion(float beneProportion) {
        this.beneProportion = beneProportion;
    }

    public boolean isIdCard(){
        // True for Identity or FamilyCard. Any other value, including an arbitrary int passed to
        // setCertiType, gives false. A fresh instance gives true because of the default type.
        return  certiType == CertificateType.Identity.getValue() || certiType == CertificateType.FamilyCard.getValue();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realName);
        dest.writeInt(certiType);
        dest.writeString(certiNo);
        dest.writeString(certiValidTo);
        dest.writeString(birthday);
        dest.writeInt(gender);
        dest.writeInt(kinship);
        dest.writeInt(beneSequence);
        dest.writeFloat(beneProportion);
    }

    @Override
    public String toString() {
        // Lists all nine fields in declaration order.
        return "BeneficiaryInfo{" +
                "realName='" + realName + '\'' +
                ", certiType=" + certiType +
                ", certiNo='" + certiNo + '\'' +
                ", certiValidTo='" + certiValidTo + '\'' +
                ", birthday='" + birthday + '\'' +
                ", gender=" + gender +
                ", kinship=" + kinship +
                ", beneSequence=" + beneSequence +
                ", beneProportion=" + beneProportion +
                '}';
    }
}
