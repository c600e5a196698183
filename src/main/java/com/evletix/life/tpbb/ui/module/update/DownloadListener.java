/*
 * Handles download callbacks from the update library. Before a download starts, it opens a
 * DownloadingDialog on the top activity. As bytes arrive, it converts them to a 0–100 percentage
 * for the dialog. onPostDownload returns false.
 */
package com.evletix.life.tpbb.ui.module.update;

import com.common.library.ui.update.listener.OnDownloadListener;
import com.common.library.ui.update.model.DisplayDownloadingEntity;
import com.common.library.ui.update.model.UpdateInfo;
import com.common.library.utils.ActivityStack;

public class DownloadListener implements OnDownloadListener {
    private DownloadingDialog downloadingDialog;
    private DisplayDownloadingEntity mDisplayDownloadingEntity;

    @Override
    public OnDownloadListener setDownloadingEntity(DisplayDownloadingEntity displayDownloadingEntity) {
        mDisplayDownloadingEntity = displayDownloadingEntity;
        return this;
    }

    @Override
    public void onPreDownload(UpdateInfo updateInfo) {
        boolean mandatory;
        // The dialog is cancelable unless updateInfo reports a forced update; a null updateInfo
        // counts as not forced.
        if (updateInfo == null || !updateInfo.isUpdateForce()) {
            mandatory = true;
        } else {
            mandatory = false;
        }
        // The dialog is attached to whichever activity is currently on top of ActivityStack.
        downloadingDialog = new DownloadingDialog(ActivityStack.getInstance().getTopActivity(), mandatory);
        downloadingDialog.show();
    }

    @Override
    public boolean onPostDownload(String packagePath) {
        return false;
    }

    @Override
    public void onDownloadProgress(long currentProgress, long fileSize) {
        // Example: 512 bytes of 2048 gives 0.25, then 25. With fileSize 0, the double division
        // yields NaN (cast to 0) or Infinity (cast to Integer.MAX_VALUE, then clamped to 100).
        double p = currentProgress / (double) fileSize;
        int progress = (int) (p * 1d * 100);
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        // Progress updates are ignored until the dialog exists and while it is not showing.
        if (downloadingDialog != null && downloadingDialog.isShowing()) {
            downloadingDialog.setProgress(progress);
        }
    }
}
