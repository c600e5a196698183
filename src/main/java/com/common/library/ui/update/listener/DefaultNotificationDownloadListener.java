/*
 * Shows download progress as an ongoing status-bar notification. onPreDownload must run first. It
 * resolves the title, ticker and icon, then creates the notification manager, the builder and a
 * random notification id. onDownloadProgress posts updates only once those exist. onPostDownload
 * removes the notification under the same id.
 */
package com.common.library.ui.update.listener;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.common.library.R;
import com.common.library.ui.update.model.DisplayDownloadingEntity;
import com.common.library.ui.update.model.UpdateInfo;
import com.common.library.ui.update.util.UpdateUtils;

import java.util.UUID;

/**
 * 下载进度监听的默认实现，通过通知栏实现显示下载进度
 */
public class DefaultNotificationDownloadListener implements OnDownloadListener {

    /**
     * Created in onPreDownload and null until then, which is what onDownloadProgress and
     * onPostDownload check before using it.
     */
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Picked at random on each onPreDownload call and shared by notify and cancel, so both address
     * the same notification.
     */
    private int mNotificationId;
    private Context mContext;
    /**
     * Optional display settings set through setDownloadingEntity; a null entity or empty fields
     * fall back to app defaults below.
     */
    private DisplayDownloadingEntity mDisplayDownloadingEntity;

    public DefaultNotificationDownloadListener(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public OnDownloadListener setDownloadingEntity(DisplayDownloadingEntity displayDownloadingEntity) {
        this.mDisplayDownloadingEntity = displayDownloadingEntity;
        return this;
    }

    @Override
    public void onPreDownload(UpdateInfo updateInfo) {
        CharSequence tTitle = null;
        CharSequence strTicker = null;
        int smallIcon = 0;
        if (mDisplayDownloadingEntity != null) {
            tTitle = mDisplayDownloadingEntity.getTitle();
            strTicker = mDisplayDownloadingEntity.getTicker();
            smallIcon = mDisplayDownloadingEntity.getSmallIcon();
        }

        // A missing or empty title becomes the downloading tip text followed by the app's label
        // string.
        if (TextUtils.isEmpty(tTitle)) {
            tTitle = UpdateUtils.getString(mContext, R.string.update_downloading_tips) + UpdateUtils.getString(mContext, mContext.getApplicationInfo().labelRes);
        }
        // With no ticker given, the ticker repeats the resolved title.
        if (TextUtils.isEmpty(strTicker)) {
            strTicker = tTitle;
        }

        // An icon of 0 means none was given, so the app icon from ApplicationInfo is used instead.
        if (smallIcon == 0) {
            smallIcon = mContext.getApplicationInfo().icon;
        }

        mNotificationId = Math.abs(UUID.randomUUID().hashCode());
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(mContext);
        // Ongoing and not auto-cancelled, so the user cannot clear it while the download runs; max
        // priority with vibration applies to the first post.
        mBuilder.setOngoing(true).setAutoCancel(false).setPriority(Notification.PRIORITY_MAX).setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(smallIcon).setTicker(strTicker).setContentTitle(tTitle);
    }

    @Override
    public void onDownloadProgress(long total, long current) {
        // Progress events that arrive before onPreDownload are dropped.
        if (null != mNotificationManager && null != mBuilder) {
            int progress = (int) (total * 1.0 / current * 100.0);
            // The value is clamped into 0..100 to match the max of 100 passed to setProgress.
            if (progress < 0)
                progress = 0;
            if (progress > 100)
                progress = 100;

            // Once progress is above zero, priority drops to high and the defaults are cleared, so
            // later updates do not vibrate again.
            if (progress > 0) {
                mBuilder.setPriority(Notification.PRIORITY_HIGH);
                mBuilder.setDefaults(0);
            }
            mBuilder.setProgress(100, progress, false);
            mNotificationManager.notify(mNotificationId, mBuilder.build());
        }
    }

    @Override
    public boolean onPostDownload(String path) {
        if (null != mNotificationManager) {
            // Cancels the notification posted under the id chosen in onPreDownload; if
            // onPreDownload never ran, nothing is cancelled.
            mNotificationManager.cancel(mNotificationId);
        }
        return false;
    }


}
