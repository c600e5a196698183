/*
 * Queues upload tasks and runs them one at a time by default, leaving the actual transfer to a
 * subclass's uploading method. addTask checks an item and puts it in the waiting list. pollTask
 * moves the head of that list into the uploading list when there is a free slot and a network.
 * updateStatus with success or failure removes the task and polls again, so finishing one task
 * starts the next.
 */
package com.app.base.ui.widgets.progress;

import android.text.TextUtils;

import com.common.library.ui.update.util.NetUtils;
import com.common.library.utils.AppContext;
import com.common.library.utils.FileUtils;
import com.common.library.utils.ToastUtils;

import java.util.LinkedList;

public abstract class UploadManager implements IProgressManager {

    /**
     * 等待上传的任务
     */
    private LinkedList<IProgressInfo> mWaitingUploadList = new LinkedList<>();

    /**
     * 正在上传的任务
     */
    private LinkedList<IProgressInfo> mUploadingList = new LinkedList<>();


    @Override
    public int getMaxProgressingCount() {
        // Only one task uploads at once; a subclass may override this, and both addTask and
        // pollTask compare the uploading list size against it.
        return 1;
    }


    @Override
    public void addTask(IProgressInfo progressInfo) {
        if (progressInfo == null || TextUtils.isEmpty(progressInfo.getId())) {
            toast("\u6570\u636e\u6709\u8bef\uff0c\u8bf7\u68c0\u67e5\u540e\u91cd\u8bd5");
            //重置本地文件路径
            if (progressInfo != null) {
                progressInfo.setFileLocalPath(null);
            }
            return;
        }
        if (!FileUtils.isFileExists(progressInfo.getFileLocalPath())) {
            toast("\u6587\u4ef6\u4e0d\u5b58\u5728");
            //重置本地文件路径
            progressInfo.setFileLocalPath(null);
            return;
        }
        // After getMaxFailCount failures (three for SimpleProgressInfo) the item is ignored
        // silently until failReset is called.
        if (!progressInfo.hasMoreCount()) {
            return;
        }

        if (mWaitingUploadList == null) {
            mWaitingUploadList = new LinkedList<>();
        }
        if (mUploadingList == null) {
            mUploadingList = new LinkedList<>();
        }

        // Duplicates are found with equals, which SimpleProgressInfo bases on the id alone; such
        // an item is not queued again, but a free slot still triggers pollTask.
        if (mWaitingUploadList.contains(progressInfo) || mUploadingList.contains(progressInfo)) {
            if (mUploadingList.size() < getMaxProgressingCount()) {
                pollTask();
            }
            return;
        }
        //更新状态为等待上传
        updateStatus(progressInfo, IProgressInfo.STATUS_WAITING);
        //等待上传
        mWaitingUploadList.add(progressInfo);
        //开始上传
        pollTask();
    }

    @Override
    public void pollTask() {
        if (mWaitingUploadList == null || mWaitingUploadList.size() == 0) {
            return;
        }
        if (mUploadingList == null) {
            mUploadingList = new LinkedList<>();
        }
        if (mUploadingList.size() >= getMaxProgressingCount()) {
            return;
        }
        // Without a network the waiting tasks stay queued, and nothing retries them until a later
        // addTask or removeTask runs pollTask.
        if (!NetUtils.isNetworkAvailable(AppContext.get())) {
            //网络异常，本次上传结束
            toast("\u8bf7\u68c0\u67e5\u7f51\u7edc");
            return;
        }

        final IProgressInfo waitingProgressInfo = mWaitingUploadList.poll();
        //检测文件是否存在
        if (!FileUtils.isFileExists(waitingProgressInfo.getFileLocalPath())) {
            toast("\u6587\u4ef6\u4e0d\u5b58\u5728");
            //重置本地文件路径
            waitingProgressInfo.setFileLocalPath(null);
            // The item was already polled, so it sits in neither list; marking it failed still
            // reaches removeTask, whose pollTask tries the next waiting task at once.
            updateStatus(waitingProgressInfo, IProgressInfo.STATUS_FAILED);
            return;
        }
        updateStatus(waitingProgressInfo, IProgressInfo.STATUS_LOADING);
        // The task is added before uploading is called, so a completion reported synchronously
        // inside uploading finds it and removes it.
        mUploadingList.add(waitingProgressInfo);
        uploading(waitingProgressInfo);
    }

    /**
     * 实现上传逻辑
     */
    protected abstract void uploading(IProgressInfo waitingProgressInfo);

    @Override
    public void removeTask(IProgressInfo progressInfo) {
        if (mUploadingList != null && mUploadingList.contains(progressInfo)) {
            mUploadingList.remove(progressInfo);
        } else if (mWaitingUploadList != null && mWaitingUploadList.contains(progressInfo)) {
            mWaitingUploadList.remove(progressInfo);
        }
        // This runs after every removal so that the freed slot goes to the next waiting task.
        pollTask();
    }


    @Override
    public void updateStatus(IProgressInfo progressInfo, int status) {
        if (progressInfo == null) {
            return;
        }
        progressInfo.setStatus(status);
        // Views are notified before the task is removed, so they see the final status.
        progressInfo.notifyProgress();
        if (status == IProgressInfo.STATUS_FAILED) {
            // Each failure counts toward the limit that addTask checks through hasMoreCount.
            progressInfo.failed();
        }
        if (status == IProgressInfo.STATUS_FAILED
                || status == IProgressInfo.STATUS_SUCCESS) {
            removeTask(progressInfo);
        }
    }

    @Override
    public boolean isComplete() {
        int count = 0;
        if (mWaitingUploadList != null) {
            count += mWaitingUploadList.size();
        }
        if (mUploadingList != null) {
            count += mUploadingList.size();
        }
        return count == 0;
    }

    @Override
    public void release() {
        // Both queues are emptied without changing task statuses or notifying views.
        if (mWaitingUploadList != null) {
            mWaitingUploadList.clear();
        }
        if (mUploadingList != null) {
            mUploadingList.clear();
        }
    }

    private void toast(CharSequence msg) {
        ToastUtils.show(msg);
    }
}
