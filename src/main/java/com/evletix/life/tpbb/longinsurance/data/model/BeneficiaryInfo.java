/*
 * Describes one beneficiary: name, nationality, certificate type, number and expiry, birthday,
 * gender, relation to the insured, ranking order and share. The type, gender and kinship fields
 * hold integer codes from CertificateType, Gender and RelationShip, and nation holds a name from
 * ENation. Helper methods turn codes back into display names for a preview map. The object is
 * parcelled field by field, and writeToParcel and the Parcel constructor share one order.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.ENation;
import com.app.base.data.enums.Gender;
import com.app.base.data.enums.RelationShip;

import java.util.LinkedHashMap;

/**
 * 受益人实体
 */
public class BeneficiaryInfo implements Parcelable {

    /**
     * 真实姓名
     */
    private String realName;
    /**
     * 国籍
     */
    private String nation = ENation.China.getName();
    /**
     * 证件类型
     */
    private int certiType = CertificateType.Identity.getValue();
    /**
     * 证件号码
     */
    private String certiNo;
    /**
     * 证件有效期
     */
    private String certiValidTo;
    /**
     * 出生日期
     */
    private String birthday;
    /**
     * 性别
     */
    private int gender = Gender.Unknown.getValue();
    /**
     * 与被保人关系
     */
    private int kinship = RelationShip.Unknown.getValue();
    /**
     * 受益人顺序
     */
    private int beneSequence;
    /**
     * 受益比例
     */
    private int beneProportion;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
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

    public int getBeneProportion() {
        return beneProportion;
    }

    public void setBeneProportion(int beneProportion) {
        this.beneProportion = beneProportion;
    }

    /**
     * Delegates to CertificateType.isIdCard, so the answer depends only on the stored certificate
     * type code. That code starts as the Identity value until a setter or the parcel changes it.
     */
    public boolean isIdCard() {
        return CertificateType.isIdCard(certiType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.realName);
        dest.writeString(this.nation);
        dest.writeInt(this.certiType);
        dest.writeString(this.certiNo);
        dest.writeString(this.certiValidTo);
        dest.writeString(this.birthday);
        dest.writeInt(this.gender);
        dest.writeInt(this.kinship);
        // Sequence and share are plain ints written as stored, and no range or sum check is made
        // on them here.
        dest.writeInt(this.beneSequence);
        dest.writeInt(this.beneProportion);
    }

    public BeneficiaryInfo() {
    }

    /**
     * Values read here replace the defaults set by the field initializers. A parcelled copy
     * therefore keeps whatever nation, gender or kinship was written, including null for the
     * string fields.
     */
    protected BeneficiaryInfo(Parcel in) {
        this.realName = in.readString();
        this.nation = in.readString();
        this.certiType = in.readInt();
        this.certiNo = in.readString();
        this.certiValidTo = in.readString();
        this.birthday = in.readString();
        this.gender = in.readInt();
        this.kinship = in.readInt();
        this.beneSequence = in.readInt();
        this.beneProportion = in.readInt();
    }

    /**
     * Builds label-to-value pairs in insertion order, because LinkedHashMap keeps that order. The
     * entries come out as certificate type, number, expiry, birthday, then gender. Name, nation,
     * kinship, sequence and share are left out. Type and gender are turned into names through
     * their enums. The three string fields go in as stored, so a missing expiry shows as a null
     * value under its label.
     */
    public LinkedHashMap<String, String> getPreviewInfos() {
        // The initial capacity matches the five entries added below.
        LinkedHashMap<String, String> previewInfos = new LinkedHashMap<>(5);
        previewInfos.put("证件类型", CertificateType.fromValue(getCertiType()).getName());
        previewInfos.put("证件号码", getCertiNo());
        previewInfos.put("证件有效期", getCertiValidTo());
        previewInfos.put("出生日期", getBirthday());
        previewInfos.put("性别", Gender.fromValue(getGender()).getName());
        return previewInfos;
    }

    public static final Creator<BeneficiaryInfo> CREATOR = new Creator<BeneficiaryInfo>() {
        @Override
        public BeneficiaryInfo createFromParcel(Parcel source) {
            return new BeneficiaryInfo(source);
        }

        @Override
        public BeneficiaryInfo[] newArray(int size) {
            return new BeneficiaryInfo[size];
        }
    };
}
