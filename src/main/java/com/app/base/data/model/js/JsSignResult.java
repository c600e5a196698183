/*
 * Carries a signing result as two strings, the signature data and a signature image. It can be
 * built with both or with only the data. It goes through a Parcel by writing signData and then
 * signImage, and reads them back in that order.
 */
package com.app.base.data.model.js;

import android.os.Parcel;
import android.os.Parcelable;

public class JsSignResult implements Parcelable {

    private String signData;
    private String signImage;

    /**
     * Leaves signImage null, which writeString and readString carry through a Parcel unchanged.
     */
    public JsSignResult(String signData) {
        this.signData = signData;
    }

    public JsSignResult(String signData, String signImage) {
        this.signData = signData;
        this.signImage = signImage;
    }

    public String getSignData() {
        return signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public String getSignImage() {
        return signImage;
    }

    public void setSignImage(String signImage) {
        this.signImage = signImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.signData);
        dest.writeString(this.signImage);
    }

    public JsSignResult() {
    }

    /**
     * Reads signData then signImage; swapping the two reads would exchange the fields' contents.
     */
    protected JsSignResult(Parcel in) {
        this.signData = in.readString();
        this.signImage = in.readString();
    }

    /**
     * Android reads JsSignResult objects from a Parcel through this static field; it calls the
     * Parcel constructor.
     */
    public static final Creator<JsSignResult> CREATOR = new Creator<JsSignResult>() {
        @Override
        public JsSignResult createFromParcel(Parcel source) {return new JsSignResult(source);}

        @Override
        public JsSignResult[] newArray(int size) {return new JsSignResult[size];}
    };
}
