/*
 * Tracks one claim photo: the document type it belongs to, a local path or flag, an id and an
 * upload state code. The state is compared against four fixed codes by the isUploading-style
 * checks, and isNeedUpload turns that into one yes or no for the upload step. Identity is the
 * document type plus the path, so the same file under the same type counts once in collections;
 * state, id, flag and the delete flag play no part in equals or hashCode.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageInfo implements Parcelable {
    /**
     * 图片名词类型
     */
    private ImageType type;
    /**
     * 上传状态
     */
    private int state;
    private int id;
    private String path;
    private int flag;
    /**
     * 用来标注该图片是否可以删除
     */
    private boolean isCanDelete = true;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: the type first, then the
     * ints and path, and the delete flag last as a single byte.
     */
    protected ImageInfo(Parcel in) {
        this.type = in.readParcelable(ImageType.class.getClassLoader());
        this.state = in.readInt();
        this.id = in.readInt();
        this.path = in.readString();
        this.flag = in.readInt();
        // Only a byte of 1 reads back as true; writeToParcel writes only 1 or 0, so the round trip
        // holds.
        this.isCanDelete = in.readByte() == 1 ? true : false;
    }

    /**
     * An image made this way has a null path, so it equals any other path-less image of the same
     * type whatever their flags.
     */
    public ImageInfo(ImageType type, int imgFlag) {
        this.type = type;
        this.flag = imgFlag;
    }


    /**
     * With either constructor, state starts at 0, which none of the four state checks match, so
     * isNeedUpload reports true until a state is set.
     */
    public ImageInfo(ImageType type, String path) {
        this.type = type;
        this.path = path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.type, flags);
        dest.writeInt(this.state);
        dest.writeInt(this.id);
        dest.writeString(this.path);
        dest.writeInt(this.flag);
        dest.writeByte((byte) (this.isCanDelete ? 1 : 0));
    }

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


    public boolean isCanDelete() {
        return isCanDelete;
    }

    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
    }

    /**
     * @return 图片是否 上传成功
     */
    public boolean isUploadSuss() {
        return this.state == 30;
    }

    /**
     * @return 图片是否 上传失败
     */
    public boolean isUploadFail() {
        return this.state == 40;
    }

    public boolean isUploading() {
        return this.state == 20;
    }

    /**
     * @return 图片是否 准备上传状态
     */
    public boolean isWaitingUpload() {
        // The four checks compare against the distinct codes 10, 20, 30 and 40, so at most one is
        // true at a time; any other state, such as the initial 0, makes all four false.
        return this.state == 10;
    }

    /**
     * @return 是否需要 上传
     */
    public boolean isNeedUpload() {
        //只有上传成功（state=30）时不需要上传
        return !isUploadSuss();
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

    @Override
    public int hashCode() {
        // Adds the type's key-based hash to the path's hash, using 0 for a null path, which covers
        // exactly the two fields equals compares.
        return getType().hashCode() + (getPath() == null ? 0 : getPath().hashCode());
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof ImageInfo) {
            ImageInfo info = (ImageInfo) o;
            return info.getType().equals(this.getType())
                    && (info.getPath() == null ? this.getPath() == null : info.getPath().equals(this.getPath()));
        }
        // A non-ImageInfo argument falls back to Object identity, which is false for any other
        // object.
        return super.equals(o);
    }

}
