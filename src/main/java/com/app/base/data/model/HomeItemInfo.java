/*
 * Holds one product entry, with price, sales, rates, a recommendation flag and sale-mode fields,
 * and passes it between Android components as a Parcelable. Two derived checks choose the flow.
 * isNormalMode compares mode with "N", which is also the default for a new instance. isSaleInH5
 * needs saleH5 equal to 1 and a non-empty list of H5 descriptions. writeToParcel and the Parcel
 * constructor handle twenty-one fields in the same order with matching types. Adding, removing or
 * reordering one on only one side shifts every later read.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class HomeItemInfo implements Parcelable {

    private String thumbnail;
    private int code;
    private long createTime;
    private int maxCopies;
    private String description;
    /**
     * Boxed so that an unset price can be null, but the parcel round trip turns null into 0.
     */
    private Long referencePrice;
    private String url;
    private long sales;
    private double bonusRate;
    private long updateTime;
    private int hesitateDays;
    private long id;
    private int isRecommend;
    private String name;
    private String logo;
    private double commissionRate;
    private String tpbbChannel;
    private String shortName;
    /**
     * 类型为N的时候走普通流程
     */
    private String mode = "N";
    /**
     * 为1且有H5描述时在H5中发售
     */
    private int saleH5;
    /**
     * May be null; isSaleInH5 checks for this before reading the list.
     */
    private ArrayList<String> h5Description;

    public HomeItemInfo() {
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getMaxCopies() {
        return maxCopies;
    }

    public void setMaxCopies(int maxCopies) {
        this.maxCopies = maxCopies;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getReferencePrice() {
        return referencePrice;
    }

    public void setReferencePrice(Long referencePrice) {
        this.referencePrice = referencePrice;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSales() {
        return sales;
    }

    public void setSales(long sales) {
        this.sales = sales;
    }

    public double getBonusRate() {
        return bonusRate;
    }

    public void setBonusRate(double bonusRate) {
        this.bonusRate = bonusRate;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getHesitateDays() {
        return hesitateDays;
    }

    public void setHesitateDays(int hesitateDays) {
        this.hesitateDays = hesitateDays;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public double getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(double commissionRate) {
        this.commissionRate = commissionRate;
    }

    public String getTpbbChannel() {
        return tpbbChannel;
    }

    public void setTpbbChannel(String tpbbChannel) {
        this.tpbbChannel = tpbbChannel;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getSaleH5() {
        return saleH5;
    }

    public void setSaleH5(int saleH5) {
        this.saleH5 = saleH5;
    }

    public ArrayList<String> getH5Description() {
        return h5Description;
    }

    public void setH5Description(ArrayList<String> h5Description) {
        this.h5Description = h5Description;
    }

    /**
     * All three conditions must hold. The && stops at a null list before isEmpty is called.
     * Example: saleH5 of 1 with an empty list gives false, and saleH5 of 2 with descriptions also
     * gives false.
     */
    public boolean isSaleInH5() {
        return (saleH5 == 1) && (h5Description != null) && !h5Description.isEmpty();
    }

    /**
     * TextUtils.equals accepts null, so a null mode gives false and does not throw. The match is
     * case-sensitive, so "n" gives false.
     */
    public boolean isNormalMode() {
        return TextUtils.equals("N", mode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumbnail);
        dest.writeInt(this.code);
        dest.writeLong(this.createTime);
        dest.writeInt(this.maxCopies);
        dest.writeString(this.description);
        // A null price is written as 0. After reading, getReferencePrice returns 0 rather than
        // null, so a missing price looks like a price of 0.
        dest.writeLong(this.referencePrice == null ? 0 : this.referencePrice);
        dest.writeString(this.url);
        dest.writeLong(this.sales);
        dest.writeDouble(this.bonusRate);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.hesitateDays);
        dest.writeLong(this.id);
        dest.writeInt(this.isRecommend);
        dest.writeString(this.name);
        dest.writeString(this.logo);
        dest.writeDouble(this.commissionRate);
        dest.writeString(this.tpbbChannel);
        dest.writeString(this.shortName);
        dest.writeString(this.mode);
        dest.writeInt(this.saleH5);
        // writeStringList records a null list, and createStringArrayList reads it back as null.
        dest.writeStringList(this.h5Description);
    }

    protected HomeItemInfo(Parcel in) {
        this.thumbnail = in.readString();
        this.code = in.readInt();
        this.createTime = in.readLong();
        this.maxCopies = in.readInt();
        this.description = in.readString();
        // The long read here is boxed into the Long field and is never null.
        this.referencePrice = in.readLong();
        this.url = in.readString();
        this.sales = in.readLong();
        this.bonusRate = in.readDouble();
        this.updateTime = in.readLong();
        this.hesitateDays = in.readInt();
        this.id = in.readLong();
        this.isRecommend = in.readInt();
        this.name = in.readString();
        this.logo = in.readString();
        this.commissionRate = in.readDouble();
        this.tpbbChannel = in.readString();
        this.shortName = in.readString();
        // Replaces the "N" default, so a null written here makes isNormalMode false after
        // unparcelling.
        this.mode = in.readString();
        this.saleH5 = in.readInt();
        this.h5Description = in.createStringArrayList();
    }

    /**
     * Android needs this public static CREATOR to rebuild the object from a Parcel.
     */
    public static final Creator<HomeItemInfo> CREATOR = new Creator<HomeItemInfo>() {
        @Override
        public HomeItemInfo createFromParcel(Parcel source) {
            return new HomeItemInfo(source);
        }

        @Override
        public HomeItemInfo[] newArray(int size) {
            return new HomeItemInfo[size];
        }
    };
}
