/*
 * Asks the user, through an alert dialog, whether to go on over a mobile network, using the title,
 * message and button texts of the display entity. Both buttons feed one click handler built with
 * the update info and the caller's listener. Nothing is shown without context, entity or info, or
 * when the context is not an unfinished Activity.
 */
package com.common.library.ui.update.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.common.library.ui.update.listener.DefaultUpdatePrompterDialogClickListener;
import com.common.library.ui.update.listener.OnMobileNetworkPromptClickListener;
import com.common.library.ui.update.model.DisplayMobileEntity;
import com.common.library.ui.update.model.UpdateInfo;

/**
 * 默认移动网络提示者实现类
 *
 */
public class DefaultMobileNetworkPrompter implements IMobileNetworkPrompter {

    private Context mContext;
    private DisplayMobileEntity mDisplayMobileEntity;

    @Override
    public IMobileNetworkPrompter setContext(@NonNull Context context) {
        this.mContext = context;
        return this;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public IMobileNetworkPrompter setDisplayMobileEntity(@NonNull DisplayMobileEntity entity) {
        this.mDisplayMobileEntity = entity;
        return this;
    }

    @Override
    public void prompt(UpdateInfo info, OnMobileNetworkPromptClickListener listener) {
        if (mContext == null || mDisplayMobileEntity == null || info == null) {
            return;
        }
        //仅在未结束的Activity上弹出对话框
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        // One handler instance serves both buttons; its second argument is passed as null here.
        DefaultUpdatePrompterDialogClickListener dialogClickListener = new DefaultUpdatePrompterDialogClickListener(info, null, listener);
        AlertDialog mDialog = new AlertDialog.Builder(mContext)
                .setTitle(mDisplayMobileEntity.getTitle())
                .setMessage(mDisplayMobileEntity.getContent())
                .create();
        // Touches outside the dialog do not close it, so the user has to pick a button or go back.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, mDisplayMobileEntity.getBtnPositive(), dialogClickListener);
        mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mDisplayMobileEntity.getBtnNegative(), dialogClickListener);
        mDialog.show();
    }

    @Override
    public void release() {
        // Only the context is dropped; the display entity stays until it is replaced through the
        // setter.
        mContext = null;
    }

}
