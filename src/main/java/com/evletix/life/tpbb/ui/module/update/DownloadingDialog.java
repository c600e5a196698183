/*
 * A centered, non-touch-cancelable dialog with a progress bar and a status text for update
 * downloads. setProgress moves the bar and switches the text once downloading begins, and again
 * when it reaches 100.
 */
package com.evletix.life.tpbb.ui.module.update;

import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.base.ui.dialog.base.BaseDialog;
import com.evletix.life.tpbb.R;

public class DownloadingDialog extends BaseDialog {
    private ProgressBar progressBar;
    private TextView tvText;
    private boolean downloadingTextShown = false;

    public DownloadingDialog(Context context, boolean cancelable) {
        super(context, R.style.default_dialog);
        // Whether back-press cancels the dialog is up to the caller. Touches outside the dialog
        // never close it.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_update_downloading_layout;
    }

    @Override
    protected void initView() {
        gravity = Gravity.CENTER;
        progressBar = getView(R.id.progress);
        tvText = getView(R.id.tv_content);
        // A maximum of 100 matches the percentage that DownloadListener passes in.
        progressBar.setMax(100);
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        // The flag makes the "downloading" text get set only once, on the first progress above 0.
        if (!downloadingTextShown && progress > 0 && tvText != null) {
            downloadingTextShown = true;
            tvText.setText(R.string.update_downloading_text);
        }
        // At exactly 100, the text changes to the waiting-for-install message.
        if (progress == 100) {
            if (tvText != null) {
                tvText.setText(R.string.update_waiting_for_install);
            }
        }
    }
}
