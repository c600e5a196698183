/*
 * Shows a short toast after an update check ends without an update: a network-error text for code
 * 1, otherwise a no-new-version text.
 */
package com.common.library.ui.update.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.common.library.R;
import com.common.library.ui.update.util.UpdateUtils;

/**
 * 未发现新版本提示者
 *
 */
public class DefaultNoNewVersionPrompter implements INoNewVersionPrompter {

    private Context mContext;

    @Override
    public INoNewVersionPrompter setContext(@NonNull Context context) {
        this.mContext = context;
        return this;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Any other code, such as 0 or a negative value, gets the no-new-version text.
     */
    @Override
    public void show(int error) {
        //1 表示网络错误
        if (error == 1) {
            Toast.makeText(mContext, UpdateUtils.getString(mContext, R.string.update_net_work_no_tips), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, UpdateUtils.getString(mContext, R.string.update_no_new_version_tips), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void release() {
        mContext = null;
    }

}
