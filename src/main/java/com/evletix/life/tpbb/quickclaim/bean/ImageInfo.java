/*
 * Describes one image in an upload flow: its ImageType, a local path or an int flag, an id and an
 * upload state code. The state predicates read that code, and equals and hashCode identify an
 * image by type plus path only, so two entries for the same file under the same type are equal
 * whatever their state, id or flag.
 */
package com.evletix.life.tpbb.quickclaim.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageInfo implements Parcelable {
    private ImageType type;
    private int state; // 10(等待上传) 20（上传中） 30(上传成功) 40(上传失败)
    private int id;
    private String path;
    private int flag;

    /**
     * Leaves state at 0, which matches none of the four codes, so isNeedUpload is true and the
     * other state checks are false until setState is called.
     */
    public ImageInfo(ImageType type, String path) {
        this.type = type;
        this.path = path;
    }

    /**
     * Leaves path null, so equality rests on type alone, and two flag-built entries of the same
     * type are equal even with different flags.
     */
    public ImageInfo(ImageType type, int flag) {
        this.type = type;
        this.flag = flag;
    }

    protected ImageInfo(Parcel in) {
        // readParcelable needs ImageType's class loader to find its CREATOR; type is written
        // first, so it is read first.
        this.type = in.readParcelable(ImageType.class.getClassLoader());
        this.state = in.readInt();
        this.id = in.readInt();
        this.path = in.readString();
        this.flag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.type, flags);
        dest.writeInt(this.state);
        dest.writeInt(this.id);
        dest.writeString(this.path);
        dest.writeInt(this.flag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            return new ImageInfo(source);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    public ImageType getType() {
        return type;
    }

    public void setType(ImageType type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public boolean isUploadSuss() {
        return state == 30;
    }

    public boolean isUploadFail() {
        return state == 40;
    }

    public boolean isUploading() {
        return state == 20;
    }


    public boolean isWaitingUpload() {
        return state == 10;
    }

    /**
     * True for every state except 30, including the unset 0 as well as 10, 20 and 40.
     */
    public boolean isNeedUpload() {
        return !isUploadSuss();
    }

    @Override
    public int hashCode() {
        // Needs a non-null type. Example: a type whose key is "3*5*" and a null path give
        // "3*5*".hashCode() + 0.
        return this.getType().hashCode() + (this.getPath() == null ? 0 : this.getPath().hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            if (obj instanceof ImageInfo) {
                return ((ImageInfo) obj).getType().equals(this.getType()) && (this.getPath() == null ? ((ImageInfo) obj).getPath() == null : this.getPath().equals(((ImageInfo) obj).getPath()));
            } else {
                // Here obj is not an ImageInfo, so Object.equals compares identity and returns
                // false.
                return super.equals(obj);
            }
        }
        return false;
    }
}
