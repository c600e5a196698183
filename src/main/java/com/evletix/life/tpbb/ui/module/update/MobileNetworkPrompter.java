/*
 * Asks the user, through a two-button CustomDialog, whether to download over a mobile network. The
 * title, body and button labels come from the DisplayMobileEntity. The positive button calls the
 * listener's down, the negative button calls cancel, and both then dismiss the dialog. setContext
 * and setDisplayMobileEntity must be called before prompt, or prompt does nothing.
 */
package com.evletix.life.tpbb.ui.module.update;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.app.base.ui.dialog.CustomDialog;
import com.common.library.ui.update.listener.OnMobileNetworkPromptClickListener;
import com.common.library.ui.update.manager.IMobileNetworkPrompter;
import com.common.library.ui.update.model.DisplayMobileEntity;
import com.common.library.ui.update.model.UpdateInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MobileNetworkPrompter implements IMobileNetworkPrompter {
    private Context mContext;
    private DisplayMobileEntity mDisplayMobileEntity;

    @Override
    public IMobileNetworkPrompter setContext(@NonNull Context context) {
        mContext = context;
        return this;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public IMobileNetworkPrompter setDisplayMobileEntity(@NonNull DisplayMobileEntity displayMobileEntity) {
        mDisplayMobileEntity = displayMobileEntity;
        return this;
    }

    @Override
    public void prompt(final UpdateInfo updateInfo, final OnMobileNetworkPromptClickListener listener) {
        // Without a context, display text or updateInfo, no dialog is shown and the listener is
        // never called.
        if (mContext == null || mDisplayMobileEntity == null) {
            return;
        }
        if (updateInfo == null) {
            return;
        }
        // Only a live Activity can host the dialog. Any other context, or a finishing activity, is
        // silently skipped.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            CustomDialog customDialog = new CustomDialog(mContext);
            customDialog.setSingleButtonMode(false);
            customDialog.setCanceledOnTouchOutside(false);

            // Each display field is converted with toString, so a null title, content or button
            // text would throw here.
            customDialog.setHeaderHtml(mDisplayMobileEntity.getTitle().toString());
            customDialog.setBodyHtml(mDisplayMobileEntity.getContent().toString());
            // The listener runs before dismiss, so it sees the dialog still open.
            customDialog.setPositiveButtonWithListener(mDisplayMobileEntity.getBtnPositive().toString(), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (listener != null) {
                        listener.down(updateInfo);
                    }
                    if (customDialog != null) {
                        customDialog.dismiss();
                    }
                }
            });
            // The negative path calls cancel. With MobileNetworkPromptClickListener, this exits
            // the app for forced updates.
            customDialog.setNegativeButtonWithListener(mDisplayMobileEntity.getBtnNegative().toString(), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (listener != null) {
                        listener.cancel(updateInfo);
                    }
                    if (customDialog != null) {
                        customDialog.dismiss();
                    }
                }
            });
            customDialog.show();
        }
    }

    @Override
    public void release() {
        // Only the context is dropped; the display entity stays set.
        mContext = null;
    }
}
