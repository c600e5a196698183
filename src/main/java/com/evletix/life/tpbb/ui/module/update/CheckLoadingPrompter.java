/*
 * Implements the update checker's loading prompt. Once a context has been set, it lazily builds
 * one LoadingDialog with the update-loading text, and it shows and dismisses that dialog on
 * request.
 */
package com.evletix.life.tpbb.ui.module.update;

import android.content.Context;
import android.support.annotation.NonNull;

import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.R;
import com.common.library.ui.update.manager.ICheckLoadingPrompter;

public class CheckLoadingPrompter implements ICheckLoadingPrompter {
    private Context mContext;
    private LoadingDialog loadingDialog;

    @Override
    public ICheckLoadingPrompter setContext(@NonNull Context context) {
        mContext = context;
        return this;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void show() {
        // The dialog is built only on the first show that has a context; later calls reuse the
        // same instance.
        if (loadingDialog == null && mContext != null) {
            loadingDialog = new LoadingDialog(mContext, mContext.getString(R.string.update_loading_tips));
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Skipping show while the dialog is already visible keeps repeated calls harmless.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void release() {
        // Dismisses the dialog and drops the context. The dialog field itself is kept.
        dismiss();
        mContext = null;
    }
}
