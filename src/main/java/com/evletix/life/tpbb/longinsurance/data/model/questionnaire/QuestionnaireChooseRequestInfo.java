/*
 * Builds a request that carries an order number, handed to BaseOrderDto, together with a product
 * id. Parceling writes the base part and then productId, and the Parcel constructor reads
 * super(in) first and then the id.
 */
package com.evletix.life.tpbb.longinsurance.data.model.questionnaire;

import android.os.Parcel;
import android.os.Parcelable;

import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;

public class QuestionnaireChooseRequestInfo extends BaseOrderDto {

    private long productId;

    /**
     * orderNo goes to the base constructor, and this class stores only productId.
     */
    public QuestionnaireChooseRequestInfo(String orderNo, long productId) {
        super(orderNo);
        this.productId = productId;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base part must come first to match super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.productId);
    }

    /**
     * Leaves productId at 0 and sets no order number here.
     */
    public QuestionnaireChooseRequestInfo() {
    }

    protected QuestionnaireChooseRequestInfo(Parcel in) {
        super(in);
        this.productId = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Declared here so that rebuilding from a parcel creates this subclass, with its extra long,
     * and not the base type.
     */
    public static final Parcelable.Creator<QuestionnaireChooseRequestInfo> CREATOR = new Parcelable.Creator<QuestionnaireChooseRequestInfo>() {
        @Override
        public QuestionnaireChooseRequestInfo createFromParcel(Parcel source) {
            return new QuestionnaireChooseRequestInfo(source);
        }

        @Override
        public QuestionnaireChooseRequestInfo[] newArray(int size) {
            return new QuestionnaireChooseRequestInfo[size];
        }
    };
}
