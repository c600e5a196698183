/*
 * Holds one person's details on a claim, such as name, certificate, gender, role, phone, tax
 * residency, nationality, occupation, relationship and address, and carries them between Android
 * components as a Parcelable. The Parcel constructor reads the fields in exactly the order and
 * types that writeToParcel writes them, so a new field has to go into both at the same position.
 * Display helpers turn the stored integer and string codes into labels through the shared enums
 * and MaskUtils. getPreviewInfo builds an ordered label-to-value map for a preview screen, and
 * getConfirmInfo builds a short confirmation list; both take the validity text from
 * getCertiValidToShowName.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.CertificateValidity;
import com.app.base.data.enums.ENation;
import com.app.base.data.enums.Gender;
import com.app.base.data.enums.RelationShip;
import com.app.base.data.enums.TaxResidentId;
import com.app.base.data.model.ConfirmInfo;
import com.app.base.util.MaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ApplicantInfo implements Parcelable {
    private String realName;
    /**
     * Integer certificate code; CertificateType.fromValue resolves it to a name, and
     * MaskUtils.maskMiddle receives it together with the number.
     */
    private int certiType;
    private String certiNo;
    private int gender;
    /**
     * Role code read by getTypeDesc, where 0, 1 and 2 have fixed labels; the int default of 0
     * means a fresh instance reports itself as 投保人 (policyholder).
     */
    private int type;
    private String phone;
    /**
     * Defaults to the Only_For_Chinese value; getPreviewInfo resolves it back through
     * TaxResidentId.fromValue, and reading from a Parcel replaces the default with whatever was
     * written, including null.
     */
    private String crs = TaxResidentId.Only_For_Chinese.getValue();
    private String certiValidTo;
    /**
     * Holds an ENation display name, not a code, so getPreviewInfo shows it without any
     * conversion.
     */
    private String nation = ENation.China.getName();
    private String jobCode;
    /**
     * Defaults to RelationShip.Unknown's value and appears in the preview only when explicitTP is
     * true.
     */
    private int kinship = RelationShip.Unknown.getValue();
    private String occupationName;
    private String addrCode;
    private String addrArea;
    private String addrDetail;

    public ApplicantInfo() {}

    /**
     * Reads three ints between the strings at the same positions writeToParcel uses; if one read
     * gets out of step, every field after it is misread.
     */
    protected ApplicantInfo(Parcel in) {
        realName = in.readString();
        certiType = in.readInt();
        certiNo = in.readString();
        gender = in.readInt();
        type = in.readInt();
        phone = in.readString();
        crs = in.readString();
        certiValidTo = in.readString();
        nation = in.readString();
        jobCode = in.readString();
        kinship = in.readInt();
        occupationName = in.readString();
        addrCode = in.readString();
        addrArea = in.readString();
        addrDetail = in.readString();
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCrs() {
        return crs;
    }

    public void setCrs(String crs) {
        this.crs = crs;
    }

    public String getCertiValidTo() {
        return certiValidTo;
    }

    public void setCertiValidTo(String certiValidTo) {
        this.certiValidTo = certiValidTo;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getJobCode() {
        return jobCode;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public int getKinship() {
        return kinship;
    }

    public void setKinship(int kinship) {
        this.kinship = kinship;
    }

    public String getOccupationName() {
        return occupationName;
    }

    public void setOccupationName(String occupationName) {
        this.occupationName = occupationName;
    }

    public String getAddrCode() {
        return addrCode;
    }

    public void setAddrCode(String addrCode) {
        this.addrCode = addrCode;
    }

    public String getAddrArea() {
        return addrArea;
    }

    public void setAddrArea(String addrArea) {
        this.addrArea = addrArea;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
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
        dest.writeInt(gender);
        dest.writeInt(type);
        dest.writeString(phone);
        dest.writeString(crs);
        dest.writeString(certiValidTo);
        dest.writeString(nation);
        dest.writeString(jobCode);
        dest.writeInt(kinship);
        dest.writeString(occupationName);
        dest.writeString(addrCode);
        dest.writeString(addrArea);
        dest.writeString(addrDetail);
    }

    public static final Creator<ApplicantInfo> CREATOR = new Creator<ApplicantInfo>() {
        @Override
        public ApplicantInfo createFromParcel(Parcel in) {
            return new ApplicantInfo(in);
        }

        @Override
        public ApplicantInfo[] newArray(int size) {
            return new ApplicantInfo[size];
        }
    };

    /**
     * Maps the role code to a fixed label, for example type 1 gives 被保险人 (insured) and 7 gives 未知
     * (unknown).
     */
    public String getTypeDesc() {
        if (type == 0) {
            return "投保人";
        } else if (type == 1) {
            return "被保险人";
        } else if (type == 2) {
            return "身故保险金受益人";
        } else {
            return "未知";
        }
    }

    /**
     * The LinkedHashMap keeps entries in put order even though the return type is HashMap. With
     * explicitTP the map gets twelve entries, adding address and relationship; without it the map
     * gets ten. The capacity of 12 is only an initial size.
     */
    public HashMap<String, String> getPreviewInfo(boolean explicitTP) {
        HashMap<String, String> map = new LinkedHashMap<>(12);
        map.put("姓名", getRealName());
        map.put("国籍", getNation());
        map.put("职业", getOccupationName());
        if (explicitTP) {
            // Joins area and detail with a newline so they show on two lines; a null part appears
            // as the text "null" through string concatenation.
            map.put("住所或工作单位地址", getAddrArea() + "\n" + getAddrDetail());
        }
        map.put("证件类型", CertificateType.fromValue(getCertiType()).getName());
        // The certificate number and phone are shown masked through MaskUtils, while the fields
        // keep the full values.
        map.put("证件号码", MaskUtils.maskMiddle(getCertiType(), getCertiNo()));
        map.put("证件有效期", getCertiValidToShowName());
        map.put("性别", Gender.fromValue(getGender()).getName());
        if (explicitTP) {
            map.put("与被保人关系", RelationShip.fromValue(getKinship()).getName());
        }
        map.put("类型", getTypeDesc());
        map.put("手机号码", MaskUtils.maskPhone(getPhone()));
        map.put("税收居民身份", TaxResidentId.fromValue(getCrs()).getName());
        return map;
    }

    /**
     * Returns just occupation and certificate validity, in that order.
     */
    public ArrayList<ConfirmInfo> getConfirmInfo() {
        ArrayList<ConfirmInfo> confirmInfos = new ArrayList<>(2);
        confirmInfos.add(new ConfirmInfo("职业", getOccupationName()));
        confirmInfos.add(new ConfirmInfo("证件有效期", getCertiValidToShowName()));
        return confirmInfos;
    }

    /**
     * Joins area and detail with no separator, unlike the newline used in getPreviewInfo.
     */
    public String getAddress() {
        return getAddrArea() + getAddrDetail();
    }

    public String getCertiValidToShowName() {
        return CertificateValidity.getClaimShowName(getCertiValidTo());
    }
}
