/*
 * Shows download progress in a horizontal progress dialog that the user cannot dismiss.
 * onPreDownload builds and shows the dialog, and onDownloadProgress writes into it only while it
 * is showing.
 */
package com.common.library.ui.update.listener;

import android.app.ProgressDialog;
import android.content.Context;

import com.common.library.ui.update.model.DisplayDownloadingEntity;
import com.common.library.ui.update.model.UpdateInfo;

/**
 * app的强制性升级更新，进度监听
 */
public class DefaultUpdateForceDownloadListener implements OnDownloadListener {
    private ProgressDialog mProgressDialog;
    private Context mContext;
    private DisplayDownloadingEntity mDisplayDownloadingEntity;

    public DefaultUpdateForceDownloadListener(Context context) {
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
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // These two settings together block dismissal by an outside tap or the back key.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        // A max of 100 matches the 0..100 clamp in onDownloadProgress.
        mProgressDialog.setMax(100);

        // Without an entity, the dialog shows no title or message.
        if (mDisplayDownloadingEntity != null) {
            mProgressDialog.setTitle(mDisplayDownloadingEntity.getTitle());
            mProgressDialog.setMessage(mDisplayDownloadingEntity.getMessage());
        }

        mProgressDialog.show();
    }

    @Override
    public void onDownloadProgress(long total, long current) {
        int progress = (int) (total * 1.0 / current * 100.0);
        // The value is clamped into 0..100 before it reaches the dialog.
        if (progress < 0)
            progress = 0;
        if (progress > 100)
            progress = 100;

        // Skips updates that arrive before onPreDownload or after the dialog has closed.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.setProgress(progress);
        }
    }

    @Override
    public boolean onPostDownload(String path) {
        return false;
    }
}
