/*
 * Wraps an order id and a list of beneficiary groups, each group being its own list, into a
 * Parcelable request. Writing emits the outer count and then one typed list per group. The reading
 * constructor uses that count to rebuild the outer list group by group.
 */
package com.evletix.life.tpbb.longinsurance.data.model.request;

import android.os.Parcel;

import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;
import com.evletix.life.tpbb.longinsurance.data.model.BeneficiaryInfo;

import java.util.ArrayList;

public class BeneficiaryRequestInfo extends BaseOrderDto {

    private ArrayList<ArrayList<BeneficiaryInfo>> beneficiariesInfo;

    public BeneficiaryRequestInfo(String orderId) {
        super(orderId);
    }

    public BeneficiaryRequestInfo(String orderId,
            ArrayList<ArrayList<BeneficiaryInfo>> beneficiariesInfo) {
        super(orderId);
        this.beneficiariesInfo = beneficiariesInfo;
    }

    public ArrayList<ArrayList<BeneficiaryInfo>> getBeneficiariesInfo() {
        return beneficiariesInfo;
    }

    public void setBeneficiariesInfo(
            ArrayList<ArrayList<BeneficiaryInfo>> beneficiariesInfo) {
        this.beneficiariesInfo = beneficiariesInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // A null outer list is written as size 0, so after reading it cannot be told apart from an
        // empty list.
        int beneficiariesSize = beneficiariesInfo == null ? 0 : beneficiariesInfo.size();
        parcel.writeInt(beneficiariesSize);
        for (int j = 0; j < beneficiariesSize; j++) {
            // A null group is written with a negative length, and createTypedArrayList turns it
            // back into null.
            parcel.writeTypedList(beneficiariesInfo.get(j));
        }
    }

    public BeneficiaryRequestInfo() {
    }

    protected BeneficiaryRequestInfo(Parcel in) {
        super(in);
        int beneficiariesSize = in.readInt();
        for (int j = 0; j < beneficiariesSize; j++) {
            // The outer list is created only when the count is above zero, so a count of 0 leaves
            // the field null. For a count of 2, the list gets capacity 2 and two groups are added.
            if (beneficiariesInfo == null) {
                beneficiariesInfo = new ArrayList<>(beneficiariesSize);
            }
            beneficiariesInfo.add(in.createTypedArrayList(BeneficiaryInfo.CREATOR));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BeneficiaryRequestInfo> CREATOR =
            new Creator<BeneficiaryRequestInfo>() {
                @Override
                public BeneficiaryRequestInfo createFromParcel(Parcel parcel) {
                    return new BeneficiaryRequestInfo(parcel);
                }

                @Override
                public BeneficiaryRequestInfo[] newArray(int i) {
                    return new BeneficiaryRequestInfo[i];
                }
            };
}
