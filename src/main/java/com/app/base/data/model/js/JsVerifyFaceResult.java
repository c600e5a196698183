/*
 * Wraps the photo from a passed face verification as one string and makes it Parcelable. With a
 * single field there is no order to keep, but writeToParcel and the Parcel constructor must still
 * change together.
 */
package com.app.base.data.model.js;

import android.os.Parcel;
import android.os.Parcelable;

public class JsVerifyFaceResult implements Parcelable {

    /**
     * 验证通过的人脸照片
     */
    private String photoImage;

    /**
     * Builds a result with its photo already set. The no-argument constructor further down allows
     * an empty object filled later through setPhotoImage.
     */
    public JsVerifyFaceResult(String photoImage) {
        this.photoImage = photoImage;
    }

    public String getPhotoImage() {
        return photoImage;
    }

    public void setPhotoImage(String photoImage) {
        this.photoImage = photoImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.photoImage);
    }

    public JsVerifyFaceResult() {
    }

    /**
     * Reads the one string that writeToParcel wrote; a photo that was null comes back as null.
     */
    protected JsVerifyFaceResult(Parcel in) {
        this.photoImage = in.readString();
    }

    /**
     * Android finds this static field by name when reading a JsVerifyFaceResult from a Parcel.
     */
    public static final Creator<JsVerifyFaceResult> CREATOR = new Creator<JsVerifyFaceResult>() {
        @Override
        public JsVerifyFaceResult createFromParcel(Parcel source) {return new JsVerifyFaceResult(source);}

        @Override
        public JsVerifyFaceResult[] newArray(int size) {return new JsVerifyFaceResult[size];}
    };
}
