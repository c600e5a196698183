/*
 * Holds signing settings and carries them between components as a Parcelable: business id, two
 * template ids, scale, signature image size and the face-verification flag. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, or values land in the wrong fields
 * when read back.
 */
package com.sdk.anysign;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigParam implements Parcelable {

    private String businessId;
    private String DocStyleTid;
    private String Tid;

    private int scale;
    private int SignImageHeight;
    private int SignImageWidth;

    private boolean needVerifyFace;//是否需要面签

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getDocStyleTid() {
        return DocStyleTid;
    }

    public void setDocStyleTid(String docStyleTid) {
        DocStyleTid = docStyleTid;
    }

    public String getTid() {
        return Tid;
    }

    public void setTid(String tid) {
        Tid = tid;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getSignImageHeight() {
        return SignImageHeight;
    }

    public void setSignImageHeight(int signImageHeight) {
        SignImageHeight = signImageHeight;
    }

    public int getSignImageWidth() {
        return SignImageWidth;
    }

    public void setSignImageWidth(int signImageWidth) {
        SignImageWidth = signImageWidth;
    }

    public boolean isNeedVerifyFace() {
        return needVerifyFace;
    }

    public void setNeedVerifyFace(boolean needVerifyFace) {
        this.needVerifyFace = needVerifyFace;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances, and createFromParcel delegates to
     * the protected Parcel constructor.
     */
    public static final Creator<ConfigParam> CREATOR = new Creator<ConfigParam>() {
        @Override
        public ConfigParam createFromParcel(Parcel in) {
            return new ConfigParam(in);
        }

        @Override
        public ConfigParam[] newArray(int size) {
            return new ConfigParam[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.businessId);
        dest.writeString(this.DocStyleTid);
        dest.writeString(this.Tid);
        dest.writeInt(this.scale);
        dest.writeInt(this.SignImageHeight);
        dest.writeInt(this.SignImageWidth);
        // The boolean is written as a single byte, 1 or 0, and the reader treats any nonzero byte
        // as true.
        dest.writeByte(this.needVerifyFace ? (byte) 1 : (byte) 0);
    }

    /**
     * Until the setters run, a new instance has null strings, zero ints and the flag set to false.
     */
    public ConfigParam() {
    }

    /**
     * Reads three strings, three ints and one byte in exactly the order they were written. A new
     * field must be added at the same position on both sides.
     */
    protected ConfigParam(Parcel in) {
        this.businessId = in.readString();
        this.DocStyleTid = in.readString();
        this.Tid = in.readString();
        this.scale = in.readInt();
        this.SignImageHeight = in.readInt();
        this.SignImageWidth = in.readInt();
        this.needVerifyFace = in.readByte() != 0;
    }
}
