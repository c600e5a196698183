/*
 * Bundles a total fee with its list of products and passes both through a Parcel. The long is
 * written first, then the typed product list, which is rebuilt through
 * InsuranceBaseProductInfo.CREATOR.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SchemeDto implements Parcelable {

    //总保费
    private long totalFee;

    //产品
    private ArrayList<InsuranceBaseProductInfo> products;

    /**
     * Stores the list reference as given, so later changes to the caller's list show up in this
     * object.
     */
    public SchemeDto(long totalFee, ArrayList<InsuranceBaseProductInfo> products) {
        this.totalFee = totalFee;
        this.products = products;
    }

    public long getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(long totalFee) {
        this.totalFee = totalFee;
    }

    public ArrayList<InsuranceBaseProductInfo> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<InsuranceBaseProductInfo> products) {
        this.products = products;
    }

    @Override
    public int describeContents() {
        return 0;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.totalFee);
        // A null product list is written as a marker and comes back null from
        // createTypedArrayList.
        dest.writeTypedList(this.products);
    }

    /**
     * Leaves totalFee at 0 and products null until the setters fill them.
     */
    public SchemeDto() {
    }

    protected SchemeDto(Parcel in) {
        this.totalFee = in.readLong();
        this.products = in.createTypedArrayList(InsuranceBaseProductInfo.CREATOR);
    }

    public static final Creator<SchemeDto> CREATOR = new Creator<SchemeDto>() {
        @Override
        public SchemeDto createFromParcel(Parcel source) {
            return new SchemeDto(source);
        }

        @Override
        public SchemeDto[] newArray(int size) {
            return new SchemeDto[size];
        }
    };
}
