/*
 * Presents an available update, configured through setContext, setDisplay and
 * setDisplayUpdateEntity before prompt is called. Only the DIALOG display mode shows anything, as
 * a CustomDialog. A forced update gets a single, non-cancelable button and may use the
 * force-specific title and button text. A normal update gets two buttons with the standard title.
 * Either way, the accept button calls the listener's onUpdate and then dismisses the dialog.
 */
package com.evletix.life.tpbb.ui.module.update;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.app.base.ui.dialog.CustomDialog;
import com.common.library.ui.update.listener.OnUpdatePromptClickListener;
import com.common.library.ui.update.manager.IUpdatePrompter;
import com.common.library.ui.update.model.DisplayUpdateEntity;
import com.common.library.ui.update.model.UpdateInfo;
import com.common.library.ui.update.type.Display;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UpdatePrompter implements IUpdatePrompter {
    private Context mContext;

    private DisplayUpdateEntity mDisplayUpdateEntity;

    private Display mDisplay;

    @Override
    public IUpdatePrompter setContext(@NonNull Context context) {
        mContext = context;
        return this;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public IUpdatePrompter setDisplay(Display display) {
        mDisplay = display;
        return this;
    }

    @Override
    public IUpdatePrompter setDisplayUpdateEntity(DisplayUpdateEntity displayUpdateEntity) {
        mDisplayUpdateEntity = displayUpdateEntity;
        return this;
    }

    @Override
    public void prompt(final UpdateInfo updateInfo, final OnUpdatePromptClickListener listener) {
        // setDisplay must have been called, since switching on a null enum throws
        // NullPointerException. Every mode other than DIALOG shows nothing.
        switch (mDisplay) {
            case DIALOG:
                showDialog(updateInfo, listener);
                break;

            default:
                break;
        }
    }

    private void showDialog(final UpdateInfo updateInfo, final OnUpdatePromptClickListener listener) {
        // A missing context, display entity or updateInfo ends the prompt quietly, without calling
        // the listener.
        if (mContext == null || mDisplayUpdateEntity == null) {
            return;
        }
        if (updateInfo == null) {
            return;
        }
        // A finishing Activity is skipped. A context that is not an Activity still goes on to
        // build the dialog.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        CustomDialog customDialog = new CustomDialog(mContext);
        // A forced update leaves only the update action: one button, and back-press cannot dismiss
        // the dialog.
        if (updateInfo.isUpdateForce()) {
            customDialog.setSingleButtonMode(true);
            customDialog.setCancelable(false);
            customDialog.setBodyHtml(mDisplayUpdateEntity.getContent().toString());
            // The force-specific title is used when it is non-empty; otherwise the regular title
            // is used.
            if (TextUtils.isEmpty(mDisplayUpdateEntity.getTitleForce())) {
                customDialog.setHeaderHtml(mDisplayUpdateEntity.getTitle().toString());
            } else {
                customDialog.setHeaderHtml(mDisplayUpdateEntity.getTitleForce().toString());
            }
            // The button label uses the same fallback: btnForce if it is non-empty, otherwise
            // btnPositive.
            customDialog.setSingleButtonWithListener(TextUtils.isEmpty(mDisplayUpdateEntity.getBtnForce()) ? mDisplayUpdateEntity.getBtnPositive().toString() : mDisplayUpdateEntity.getBtnForce().toString(), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (listener != null) {
                        listener.onUpdate(updateInfo);
                    }
                    if (customDialog != null) {
                        customDialog.dismiss();
                    }
                }
            });
        } else {
            // The non-forced dialog sets no body text here, only the header and the two buttons.
            customDialog.setSingleButtonMode(false);
            customDialog.setHeaderHtml(mDisplayUpdateEntity.getTitle().toString());

            customDialog.setPositiveButtonWithListener(mDisplayUpdateEntity.getBtnPositive().toString(), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (listener != null) {
                        listener.onUpdate(updateInfo);
                    }
                    if (customDialog != null) {
                        customDialog.dismiss();
                    }
                }
            });
            // The negative button gets only a label here; no listener is attached, so onUpdate is
            // never called from it.
            customDialog.setNegativeButtonText(mDisplayUpdateEntity.getBtnNegative().toString());
        }
        // Set for both branches, so a touch outside never closes the dialog.
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
    }

    @Override
    public void release() {
        // Only the context is cleared; the display mode and entity stay set for the next prompt.
        mContext = null;
    }
}
