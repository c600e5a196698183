/*
 * Request object that pairs a token, handed to BaseOrderDto, with a product id and the holder
 * details to send for that product. It writes its own fields to a Parcel after the base-class
 * fields and rebuilds itself from one through CREATOR.
 */
package com.evletix.life.tpbb.longinsurance.data.model.questionnaire;

import android.os.Parcel;
import android.os.Parcelable;

import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;

public class QuestionnaireHolderRequestInfo extends BaseOrderDto {

    private long productId;

    private QuestionnaireHolderInfo holderInfo;

    /**
     * The holder object is stored as given, so later changes to it are seen through this request.
     */
    public QuestionnaireHolderRequestInfo(String token, long proId, QuestionnaireHolderInfo info) {
        super(token);
        this.productId = proId;
        this.holderInfo = info;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public QuestionnaireHolderInfo getHolderInfo() {
        return holderInfo;
    }

    public void setHolderInfo(QuestionnaireHolderInfo holderInfo) {
        this.holderInfo = holderInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, then the product id and holder; the parcel constructor reads them
        // in the same order, so both must change together.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.productId);
        dest.writeParcelable(this.holderInfo, flags);
    }

    /**
     * Leaves productId at zero and holderInfo null until the setters are called.
     */
    public QuestionnaireHolderRequestInfo() {
    }

    protected QuestionnaireHolderRequestInfo(Parcel in) {
        super(in);
        this.productId = in.readLong();
        this.holderInfo = in.readParcelable(QuestionnaireHolderInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<QuestionnaireHolderRequestInfo> CREATOR = new Parcelable.Creator<QuestionnaireHolderRequestInfo>() {
        @Override
        public QuestionnaireHolderRequestInfo createFromParcel(Parcel source) {
            return new QuestionnaireHolderRequestInfo(source);
        }

        @Override
        public QuestionnaireHolderRequestInfo[] newArray(int size) {
            return new QuestionnaireHolderRequestInfo[size];
        }
    };
}
