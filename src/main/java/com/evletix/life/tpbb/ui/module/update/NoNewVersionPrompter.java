/*
 * Shows a toast when the update check finds nothing to install. It keeps a context that show never
 * reads.
 */
package com.evletix.life.tpbb.ui.module.update;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evletix.life.tpbb.R;
import com.common.library.ui.update.manager.INoNewVersionPrompter;
import com.common.library.utils.ToastUtils;

public class NoNewVersionPrompter implements INoNewVersionPrompter {
    private Context mContext;

    @Override
    public INoNewVersionPrompter setContext(@NonNull Context context) {
        mContext = context;
        return this;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void show(int code) {
        // Code 1 selects the network-tips string, and any other code selects the no-new-version
        // string.
        if (code == 1) {
            ToastUtils.show(R.string.update_net_work_no_tips);
        } else {
            ToastUtils.show(R.string.update_no_new_version_tips);
        }
    }

    @Override
    public void release() {
        mContext = null;
    }
}
