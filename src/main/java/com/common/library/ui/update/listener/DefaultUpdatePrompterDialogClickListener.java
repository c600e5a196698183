/*
 * Routes the three buttons of an update prompt dialog to two optional listeners. Positive calls
 * onUpdate and then down. Negative calls cancel on both listeners, and neutral calls only ignore
 * on the update listener. A listener that is null is skipped, and each click is first recorded
 * through SensorsDataAutoTrackHelper.
 */
package com.common.library.ui.update.listener;

import android.content.DialogInterface;

import com.common.library.ui.update.model.UpdateInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 默认的更新版本时，弹窗的事件处理
 */
public class DefaultUpdatePrompterDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * The same UpdateInfo given at construction is passed to every callback.
     */
    private UpdateInfo mUpdateInfo;
    private OnUpdatePromptClickListener mOnUpdatePromptClickListener;
    private OnMobileNetworkPromptClickListener mOnMobileNetworkPromptClickListener;

    public DefaultUpdatePrompterDialogClickListener(UpdateInfo updateInfo, OnUpdatePromptClickListener onUpdatePromptClickListener,
                                                    OnMobileNetworkPromptClickListener onMobileNetworkPromptClickListener) {
        this.mUpdateInfo = updateInfo;
        this.mOnUpdatePromptClickListener = onUpdatePromptClickListener;
        this.mOnMobileNetworkPromptClickListener = onMobileNetworkPromptClickListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // Records the click for Sensors Data analytics before any handling.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE://更新
                // The update listener is notified before the mobile network listener, and the
                // boolean returned by down is not used.
                if (null != mOnUpdatePromptClickListener) {
                    mOnUpdatePromptClickListener.onUpdate(mUpdateInfo);
                }
                if (null != mOnMobileNetworkPromptClickListener) {
                    mOnMobileNetworkPromptClickListener.down(mUpdateInfo);
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE://稍后
                if (null != mOnUpdatePromptClickListener) {
                    mOnUpdatePromptClickListener.cancel(mUpdateInfo);
                }
                if (null != mOnMobileNetworkPromptClickListener) {
                    mOnMobileNetworkPromptClickListener.cancel(mUpdateInfo);
                }
                break;
            // Only the update listener receives ignore, since OnMobileNetworkPromptClickListener
            // has no ignore method.
            case DialogInterface.BUTTON_NEUTRAL://忽略此版
                if (null != mOnUpdatePromptClickListener) {
                    mOnUpdatePromptClickListener.ignore(mUpdateInfo);
                }
                // Any other button value matches no case and does nothing.
                break;
        }

    }

}
