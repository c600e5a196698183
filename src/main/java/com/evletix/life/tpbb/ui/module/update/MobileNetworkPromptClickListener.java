/*
 * Reacts to the mobile-network prompt: cancelling a forced update exits the app, cancelling any
 * other update does nothing, and down always returns false.
 */
package com.evletix.life.tpbb.ui.module.update;

import com.common.library.ui.update.listener.OnMobileNetworkPromptClickListener;
import com.common.library.ui.update.model.UpdateInfo;
import com.common.library.utils.ActivityStack;

public class MobileNetworkPromptClickListener implements OnMobileNetworkPromptClickListener {
    @Override
    public void cancel(UpdateInfo updateInfo) {
        if (updateInfo != null && updateInfo.isUpdateForce()) {
            ActivityStack.getInstance().exitApp();
        }
    }

    @Override
    public boolean down(UpdateInfo updateInfo) {
        return false;
    }
}
