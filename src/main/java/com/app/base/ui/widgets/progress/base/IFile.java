/*
 * Identity and local file location shared by progress items; Parcelable so they can be written to
 * a Parcel.
 */
package com.app.base.ui.widgets.progress.base;

import android.os.Parcelable;

public abstract interface IFile extends Parcelable {

    /**
     * 返回本地文件路径
     */
    public String getFileLocalPath();

    /**
     * 设置本地文件路径
     */
    public void setFileLocalPath(String fileLocalPath);

    /**
     * 返回ID
     */
    public String getId();

    /**
     * 设置ID
     */
    public void setId(String id);

}
