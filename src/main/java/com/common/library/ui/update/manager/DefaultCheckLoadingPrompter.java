package com.common.library.ui.update.manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.common.library.R;
import com.common.library.ui.update.util.UpdateUtils;

/**
 * 默认更新检测读取加载提示者实现类
 *
 */
public class DefaultCheckLoadingPrompter implements ICheckLoadingPrompter {

    private Context mContext;
    private ProgressDialog mDialogLoading;

    @Override
    public ICheckLoadingPrompter setContext(@NonNull Context context) {
        mContext = context;
        return this;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * The dialog is built on the first show that has a context, and reused until release. It
     * stays bound to the context it was built with. Without a context nothing is shown.
     */
    @Override
    public void show() {
        if (mDialogLoading == null && mContext != null) {
            mDialogLoading = new ProgressDialog(mContext);
            mDialogLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialogLoading.setMessage(UpdateUtils.getString(mContext, R.string.update_check_loading));
            mDialogLoading.setCanceledOnTouchOutside(false);
        }
        if (mDialogLoading != null && !mDialogLoading.isShowing()) {
            mDialogLoading.show();
        }
    }

    @Override
    public void dismiss() {
        if (mDialogLoading != null && mDialogLoading.isShowing()) {
            mDialogLoading.dismiss();
        }
    }

    /**
     * Dismisses the dialog and drops the instance.
     */
    @Override
    public void release() {
        dismiss();
        mDialogLoading = null;
        mContext = null;
    }

}
