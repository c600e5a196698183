package com.app.base.ui.widgets.progress;

import android.app.Activity;

import com.app.base.ui.widgets.progress.base.IFile;
import com.app.base.ui.widgets.progress.base.IProgressStatus;

/**
 * 进度条接口
 */
public abstract interface IProgressInfo extends IFile {

    /**
     * 刚刚添加进来的状态
     */
    public final static int STATUS_NOT = 0;

    /**
     * 等待上传下载
     */
    public final static int STATUS_WAITING = 1;

    /**
     * 上传下载中
     */
    public final static int STATUS_LOADING = 2;

    /**
     * 上传下载成功
     */
    public final static int STATUS_SUCCESS = 3;

    /**
     * 上传下载失败
     */
    public final static int STATUS_FAILED = 4;

    /**
     * 已被删除
     */
    public final static int STATUS_DELETED = 5;


    /**
     * 最大失败数 超出该值则不再重试上传
     */
    int getMaxFailCount();


    /**
     * 当前下载状态
     */
    int getStatus();

    /**
     * 该文件能否被删除
     */
    public boolean isCanDelete();

    /**
     * 返回当前下载进度
     */
    public double getProgress();

    /**
     * 设置当前下载进度
     */
    public void setProgress(double progress);

    /**
     * 设置当前下载状态
     */
    public void setStatus(int status);

    /**
     * 上传/下载 失败
     */
    public void failed();

    /**
     * 重置失败数
     */
    public void failReset();

    /**
     * 判断该文件是否还能继续重试
     */
    public boolean hasMoreCount();

    /**
     * 当前状态：初始
     */
    public boolean isStatusNot();

    /**
     * 当前状态：等待loading
     */
    public boolean isStatusWaiting();

    /**
     * 当前状态：loading中
     */
    public boolean isStatusLoading();

    /**
     * 当前状态：成功
     */
    public boolean isStatusSuccess();

    /**
     * 当前状态：失败
     */
    public boolean isStatusFailed();

    /**
     * 添加上传进度显示View
     */
    void addProgressViews(IProgressStatus... progressStatusArr);


    /**
     * 通知所有进度视图更新进度（通过View.post分发）
     */
    void notifyProgress();

    /**
     * 通知所有进度视图更新进度（在非UI线程中，请传入Activity对象）
     */
    void notifyProgress(Activity activity);
}
