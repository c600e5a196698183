/*
 * Describes one insurance product in an order: id, name, terms link, cover and charge periods,
 * coverage and standard premium. Gson maps it from JSON and accepts either of two keys for name,
 * detailUrl and availableChargeYears. Between components it travels as a Parcelable in which each
 * nullable Integer is written as an int, with -1 for null. getChargeYear falls back to the first
 * available charge year, and getPreviewInfos builds an ordered label-to-text map for display.
 */
package com.evletix.life.tpbb.goodstart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.base.data.enums.ChargeYearType;
import com.app.base.data.enums.CoverYearType;
import com.app.base.util.MoneyFormatter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class InsuranceProductInfo implements Parcelable {

    /**
     * 产品id
     */
    private long productId;
    /**
     * 产品名称
     */
    @SerializedName(value = "name", alternate = "productName")
    private String name;
    /**
     * 产品条款网页链接
     */
    @SerializedName(value = "detailUrl", alternate = "productDetailUrl")
    private String detailUrl;

    /**
     * 保险期间类型
     */
    private Integer coverYearType;
    /**
     * 保险期间
     */
    private Integer coverYear;

    /**
     * 可选的交费年限
     */
    @SerializedName(value = "availableChargeYears", alternate = "productAvailableChargeYears")
    private ArrayList<Integer> availableChargeYears;

    /**
     * 交费期间类型
     */
    private Integer chargeYearType;
    /**
     * 交费年限
     */
    private Integer chargeYear;

    /**
     * 基本保额
     */
    private long coverage;
    /**
     * 标准保费
     */
    private long premium;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public Integer getCoverYearType() {
        return coverYearType;
    }

    public void setCoverYearType(Integer coverYearType) {
        this.coverYearType = coverYearType;
    }

    public Integer getCoverYear() {
        return coverYear;
    }

    public void setCoverYear(Integer coverYear) {
        this.coverYear = coverYear;
    }

    public ArrayList<Integer> getAvailableChargeYears() {
        return availableChargeYears;
    }

    public void setAvailableChargeYears(ArrayList<Integer> availableChargeYears) {
        this.availableChargeYears = availableChargeYears;
    }

    public Integer getChargeYearType() {
        return chargeYearType;
    }

    public void setChargeYearType(Integer chargeYearType) {
        this.chargeYearType = chargeYearType;
    }

    public Integer getChargeYear() {//默认取第一个待选项
        // With chargeYear null and availableChargeYears [10, 20], this returns 10. A set
        // chargeYear is returned as is, and with no list the result is null. The fallback is not
        // stored, so toString and writeToParcel still see the raw null.
        return (chargeYear == null && availableChargeYears != null && !availableChargeYears.isEmpty()) ? availableChargeYears.get(0) : chargeYear;
    }

    public void setChargeYear(Integer chargeYear) {
        this.chargeYear = chargeYear;
    }

    public long getCoverage() {
        return coverage;
    }

    public void setCoverage(long coverage) {
        this.coverage = coverage;
    }

    public long getPremium() {
        return premium;
    }

    public void setPremium(long premium) {
        this.premium = premium;
    }

    /**
     * When isHolder is true, the first main-insurance label and the formatted coverage are added;
     * when false, the second label is used and coverage is omitted. The payment mode shows the
     * yearly text only when chargeYearType maps to ChargeYearType.Yearly, and the single-payment
     * text otherwise. The LinkedHashMap keeps rows in insertion order.
     */
    public Map<String, Object> getPreviewInfos(boolean isHolder) {
        Map<String, Object> previewInfos = new LinkedHashMap<>();
        if (isHolder) {
            previewInfos.put("主险１", getName());//主险
            previewInfos.put("基本保额", MoneyFormatter.formatYuan(coverage));
        } else {
            previewInfos.put("主险２", getName());//主险
        }
        previewInfos.put("保险期间", CoverYearType.generateDisplayStr(coverYearType, coverYear));
        if (ChargeYearType.Yearly == ChargeYearType.fromValue(chargeYearType)) {
            previewInfos.put("交费方式", "年交");
        } else {
            previewInfos.put("交费方式", "趸交");
        }
        previewInfos.put("交费年限", ChargeYearType.generateDisplayStr(chargeYearType, chargeYear));
        previewInfos.put("标准保费", MoneyFormatter.formatYuan(premium));

        return previewInfos;
    }

    @Override
    public String toString() {
        return "InsuranceProductInfo{" +
                "productId=" + productId +
                ", name='" + name + '\'' +
                ", detailUrl='" + detailUrl + '\'' +
                ", coverYearType=" + coverYearType +
                ", coverYear=" + coverYear +
                ", availableChargeYears=" + availableChargeYears +
                ", chargeYearType=" + chargeYearType +
                ", chargeYear=" + chargeYear +
                ", coverage=" + coverage +
                ", premium=" + premium +
                '}';
    }

    public InsuranceProductInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.productId);
        dest.writeString(this.name);
        dest.writeString(this.detailUrl);
        // Each nullable Integer becomes an int with -1 for null, and the constructor maps -1 back
        // to null, so a stored value of -1 also returns as null.
        dest.writeInt(this.coverYearType == null ? -1 : this.coverYearType);
        dest.writeInt(this.coverYear == null ? -1 : this.coverYear);
        // ArrayList is Serializable, so the whole list, or null, goes through Java serialization.
        dest.writeSerializable(this.availableChargeYears);
        dest.writeInt(this.chargeYearType == null ? -1 : this.chargeYearType);
        dest.writeInt(this.chargeYear == null ? -1 : this.chargeYear);
        dest.writeLong(this.coverage);
        dest.writeLong(this.premium);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; changing either order alone
     * misaligns every later field.
     */
    protected InsuranceProductInfo(Parcel in) {
        this.productId = in.readLong();
        this.name = in.readString();
        this.detailUrl = in.readString();
        // -1 marks a null value written by writeToParcel
        int tmpCoverYearType = in.readInt();
        this.coverYearType = tmpCoverYearType == -1 ? null : tmpCoverYearType;
        int tmpCoverYear = in.readInt();
        this.coverYear = tmpCoverYear == -1 ? null : tmpCoverYear;
        // The cast is unchecked. It yields whatever writeSerializable stored, including null.
        this.availableChargeYears = (ArrayList<Integer>) in.readSerializable();
        int tmpChargeYearType = in.readInt();
        this.chargeYearType = tmpChargeYearType == -1 ? null : tmpChargeYearType;
        int tmpChargeYear = in.readInt();
        this.chargeYear = tmpChargeYear == -1 ? null : tmpChargeYear;
        this.coverage = in.readLong();
        this.premium = in.readLong();
    }

    /**
     * Parcelable requires this static creator to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<InsuranceProductInfo> CREATOR = new Creator<InsuranceProductInfo>() {
        @Override
        public InsuranceProductInfo createFromParcel(Parcel source) {
            return new InsuranceProductInfo(source);
        }

        @Override
        public InsuranceProductInfo[] newArray(int size) {
            return new InsuranceProductInfo[size];
        }
    };
}
