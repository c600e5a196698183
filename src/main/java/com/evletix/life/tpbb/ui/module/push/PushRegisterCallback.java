/*
 * Handles the outcome of Umeng push registration: on success it logs the device token and has
 * AccountManager add a push alias through the PushAgent given at construction; on failure it only
 * logs the two strings it receives.
 */
package com.evletix.life.tpbb.ui.module.push;

import com.app.base.account.AccountManager;
import com.common.library.appinfo.Logger;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class PushRegisterCallback implements IUmengRegisterCallback {
    private static final String TAG = "UMENG";
    private PushAgent pushAgent;

    public PushRegisterCallback(PushAgent pushAgent) {
        this.pushAgent = pushAgent;
    }

    @Override
    public void onSuccess(String deviceToken) {
        Logger.error(TAG + " deviceToken : " + deviceToken);
        AccountManager.addPushAlias(pushAgent);
    }

    @Override
    public void onFailure(final String s, final String s1) {
        Logger.error(TAG + " onFailure " + "\ns : " + s + "\ns1 : " + s1);
    }
}
