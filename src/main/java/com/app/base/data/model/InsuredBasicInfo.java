/*
 * Holds the insured person's name, certificate, birthday, gender, relationship to the holder and
 * occupation as a Parcelable bean. Unlike InsuredAllInfo it stores the birthday as a String and
 * defaults gender and relationship to their Unknown enum values. toInsuredInfo copies all eight
 * fields into an InsuredInfo, and getConfirmInfo turns five of them into label and value rows for
 * display.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.Gender;
import com.app.base.data.enums.RelationShip;

import java.util.ArrayList;

/**
 * 被保人基本信息
 * 即，姓名证件出生性别和职业
 */
public class InsuredBasicInfo implements Parcelable {

    /**
     * 被保人姓名
     */
    private String realName;
    /**
     * 被保人证件类型
     * <p>
     * {@link CertificateType#getValue()}
     */
    private int certiType = CertificateType.Identity.getValue();
    /**
     * 被保人证件号
     */
    private String certiNo;
    /**
     * 被保人生日
     */
    private String birthday;

    /**
     * 被保人性别
     * <p>
     * {@link Gender#getValue()}
     */
    private int gender = Gender.Unknown.getValue();
    /**
     * 与投保人关系
     * <p>
     * {@link RelationShip#getValue()}
     */
    private int kinship = RelationShip.Unknown.getValue();

    /**
     * 职业名称
     */
    private String occupation;
    /**
     * 职业代码
     */
    private String occupationCode;

    /**
     * Fields keep their declared defaults: the Identity certificate type, Unknown gender and
     * Unknown relationship.
     */
    public InsuredBasicInfo() {

    }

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

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getOccupationCode() {
        return occupationCode;
    }

    public void setOccupationCode(String occupationCode) {
        this.occupationCode = occupationCode;
    }

    /**
     * 投被保人是否同一人
     */
    public boolean isSelf() {
        // The result depends only on kinship, whether it came from setKinship or was read from a
        // Parcel.
        return kinship == RelationShip.Self.getValue();
    }

    /**
     * 检测被保人证件类型是否为身份证
     * <p>
     * {@link CertificateType#Identity}
     */
    public boolean isIdCard() {
        return CertificateType.isIdCard(certiType);
    }

    /**
     * Reads in the same order writeToParcel writes: name, certificate type, certificate number,
     * birthday, gender, kinship, occupation, occupation code. Changing one side without the other
     * misaligns every later field.
     */
    protected InsuredBasicInfo(Parcel in) {
        realName = in.readString();
        certiType = in.readInt();
        certiNo = in.readString();
        birthday = in.readString();
        gender = in.readInt();
        kinship = in.readInt();
        occupation = in.readString();
        occupationCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realName);
        dest.writeInt(certiType);
        dest.writeString(certiNo);
        dest.writeString(birthday);
        dest.writeInt(gender);
        dest.writeInt(kinship);
        dest.writeString(occupation);
        dest.writeString(occupationCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InsuredBasicInfo> CREATOR = new Creator<InsuredBasicInfo>() {
        @Override
        public InsuredBasicInfo createFromParcel(Parcel in) {
            return new InsuredBasicInfo(in);
        }

        @Override
        public InsuredBasicInfo[] newArray(int size) {
            return new InsuredBasicInfo[size];
        }
    };


    /**
     * Builds a new InsuredInfo and copies each of the eight fields through the getters, so setters
     * called on this object afterwards do not change the returned copy.
     */
    public InsuredInfo toInsuredInfo() {
        InsuredInfo info = new InsuredInfo();
        info.setRealName(getRealName());
        info.setCertiType(getCertiType());
        info.setCertiNo(getCertiNo());
        info.setBirthday(getBirthday());
        info.setGender(getGender());
        info.setKinship(getKinship());
        info.setOccupation(getOccupation());
        info.setOccupationCode(getOccupationCode());
        return info;
    }

    /**
     * Builds five rows in a fixed order: name, gender, birthday, certificate type and certificate
     * number, leaving out kinship and occupation; the capacity of 5 matches that row count. Gender
     * and certificate type appear as enum names through fromValue lookups, while name, birthday
     * and number pass through as stored and may be null.
     */
    public ArrayList<ConfirmInfo> getConfirmInfo() {

        ArrayList<ConfirmInfo> confirmInfoArrayList = new ArrayList<>(5);

        confirmInfoArrayList.add(new ConfirmInfo("姓名", getRealName()));
        confirmInfoArrayList.add(new ConfirmInfo("性别", Gender.fromValue(getGender()).getName()));
        confirmInfoArrayList.add(new ConfirmInfo("出生日期", getBirthday()));
        confirmInfoArrayList.add(new ConfirmInfo("证件类型", CertificateType.fromValue(getCertiType()).getName()));
        confirmInfoArrayList.add(new ConfirmInfo("证件号码", getCertiNo()));
        return confirmInfoArrayList;
    }
}
