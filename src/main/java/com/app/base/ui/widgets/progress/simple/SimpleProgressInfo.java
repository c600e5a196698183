/*
 * Holds one task's id, status, progress, url, local path and failure count, and pushes its state
 * to registered displays on the UI thread. Displays are held weakly and linked through their
 * R.id.tag_progress_id tag. notifyProgress drops any display whose tag no longer matches this
 * task's id, so reused views stop getting updates. Identity is the id alone, and UploadManager's
 * lists rely on this to detect duplicates. The Parcel form carries every field except the
 * registered displays.
 */
package com.app.base.ui.widgets.progress.simple;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.app.base.R;
import com.app.base.constants.AppConfig;
import com.app.base.ui.widgets.progress.IProgressInfo;
import com.app.base.ui.widgets.progress.base.IProgressStatus;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

public class SimpleProgressInfo implements IProgressInfo {

    private String taskId;
    /**
     * New items start as STATUS_NOT; UploadManager.addTask moves them to STATUS_WAITING.
     */
    private int status = IProgressInfo.STATUS_NOT;
    private double progress;
    private String url;
    private String fileLocalPath;
    /**
     * Raised by failed and cleared by failReset; it is parcelled, so the retry limit survives a
     * restore.
     */
    private int failCount = 0;
    private boolean isCanDelete = true;

    /**
     * Keyed by each display's hashCode; transient and left out of writeToParcel, so a restored
     * copy has no displays until addProgressViews is called again.
     */
    private transient ArrayMap<Integer, WeakReference<IProgressStatus>> mProgressViews;

    public SimpleProgressInfo() {
    }

    @Override
    public int getMaxFailCount() {
        // With a limit of three, hasMoreCount is true for counts 0, 1 and 2 and false from the
        // third failure on.
        return 3;
    }

    @Override
    public String getId() {
        return taskId;
    }

    @Override
    public void setId(String id) {
        this.taskId = id;
    }

    @Override
    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    @Override
    public String getFileLocalPath() {
        return fileLocalPath;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setProgress(double progress) {
        this.progress = progress;
    }

    @Override
    public double getProgress() {
        return progress;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void failed() {
        this.failCount += 1;
    }

    @Override
    public void failReset() {
        this.failCount = 0;
    }

    @Override
    public boolean hasMoreCount() {
        return failCount < getMaxFailCount();
    }

    @Override
    public boolean isStatusNot() {
        return status == IProgressInfo.STATUS_NOT;
    }

    @Override
    public boolean isStatusWaiting() {
        return status == IProgressInfo.STATUS_WAITING;
    }

    @Override
    public boolean isStatusLoading() {
        return status == IProgressInfo.STATUS_LOADING;
    }

    @Override
    public boolean isStatusSuccess() {
        return status == IProgressInfo.STATUS_SUCCESS;
    }

    @Override
    public boolean isStatusFailed() {
        return status == IProgressInfo.STATUS_FAILED;
    }

    @Override
    public boolean isCanDelete() {
        return isCanDelete;
    }

    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof SimpleProgressInfo)) {
            return false;
        }
        // Compares ids only, so separate objects for one task match in List.contains; two items
        // with null ids also compare equal.
        return TextUtils.equals(getId(), ((SimpleProgressInfo) obj).getId());
    }

    @Override
    public String toString() {
        return "SimpleProgressInfo{" +
                "id='" + taskId + '\'' +
                ", status=" + status +
                ", progress=" + progress +
                ", url='" + url + '\'' +
                ", fileLocalPath='" + fileLocalPath + '\'' +
                ", failCount=" + failCount +
                ", isCanDelete=" + isCanDelete +
                '}';
    }


    @Override
    public void addProgressViews(IProgressStatus... progressStatusArr) {
        if (progressStatusArr == null) {
            return;
        }
        // Each call replaces the whole map, so displays from an earlier call are forgotten rather
        // than merged.
        mProgressViews = new ArrayMap<>();
        for (IProgressStatus progressStatus : progressStatusArr) {
            Object taskId = progressStatus.getTag(R.id.tag_progress_id);
            // The tag is cast to CharSequence. A view without the id tag throws in test builds
            // (AppConfig.isTestBuild) and is skipped in other builds.
            if (taskId == null || TextUtils.isEmpty((CharSequence) taskId)) {
                if (AppConfig.isTestBuild) {
                    throw new RuntimeException("the progressView must setTag and use R.id.tag_progress_id as the key");
                } else {
                    continue;
                }
            }
            // Weak references let discarded views be collected; a display passed twice keeps one
            // entry because its hashCode is the key.
            mProgressViews.put(progressStatus.hashCode(), new WeakReference<>(progressStatus));
        }
    }

    /**
     * 通知进度变化（通过View.post分发）
     */
    @Override
    public synchronized void notifyProgress() {
        // Passing null makes each display that is a View update through View.post.
        this.notifyProgress(null);
    }

    /**
     * 通知进度变化（非UI线程请传入Activity对象）
     *
     * @param activity
     */
    @Override
    public synchronized void notifyProgress(final Activity activity) {
        if (mProgressViews == null || mProgressViews.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<Integer, WeakReference<IProgressStatus>>> iterator = mProgressViews.entrySet().iterator();
        while (iterator.hasNext()) {
            final WeakReference<IProgressStatus> progressStatusReference = iterator.next().getValue();
            IProgressStatus progressStatus = progressStatusReference.get();
            if (progressStatus == null) {
                //移除已被GC的弱引用
                iterator.remove();
                continue;
            }
            final Object id = progressStatus.getTag(R.id.tag_progress_id);
            if (id == null) {
                //移除无id的view
                iterator.remove();
                continue;
            }
            // A view rebound to another task, such as a reused list row now tagged with a
            // different id, is unregistered; if this item's id is null, every entry is removed.
            if (!id.equals(this.getId())) {
                //检查是不是当前视图
                iterator.remove();
                continue;
            }
            // The tag is checked again when the runnable runs, because the view may be rebound
            // between posting and execution.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    IProgressStatus progressStatus = progressStatusReference.get();
                    if (progressStatus == null) {
                        return;
                    }
                    Object viewId = progressStatus.getTag(R.id.tag_progress_id);
                    if (!id.equals(viewId)) {
                        //检查是不是当前视图
                        return;
                    }
                    // Progress is delivered before status, and both read the values current at run
                    // time rather than at posting.
                    progressStatus.onProgress(SimpleProgressInfo.this.getProgress());
                    progressStatus.onStatus(SimpleProgressInfo.this);
                }
            };
            if (activity == null) {
                // Without an Activity, displays that are not Views receive no update.
                if (progressStatus instanceof View) {
                    ((View) progressStatus).post(runnable);
                }
            } else {
                // runOnUiThread runs the update at once when already on the UI thread and
                // otherwise queues it there.
                activity.runOnUiThread(runnable);
            }
        }
    }


    protected SimpleProgressInfo(Parcel in) {
        // Reads must follow the exact order of writeToParcel; changing one without the other
        // shifts every later field.
        taskId = in.readString();
        status = in.readInt();
        progress = in.readDouble();
        url = in.readString();
        fileLocalPath = in.readString();
        failCount = in.readInt();
        isCanDelete = in.readByte() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeInt(status);
        dest.writeDouble(progress);
        dest.writeString(url);
        dest.writeString(fileLocalPath);
        dest.writeInt(failCount);
        // The boolean is stored as a byte, 1 for true and 0 for false, matching the constructor's
        // check.
        dest.writeByte((byte) (isCanDelete ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SimpleProgressInfo> CREATOR = new Parcelable.Creator<SimpleProgressInfo>() {
        @Override
        public SimpleProgressInfo createFromParcel(Parcel in) {
            return new SimpleProgressInfo(in);
        }

        @Override
        public SimpleProgressInfo[] newArray(int size) {
            return new SimpleProgressInfo[size];
        }
    };
}
