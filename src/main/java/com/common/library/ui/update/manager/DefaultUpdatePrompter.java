/*
 * Shows an update prompt for an UpdateInfo as an AlertDialog, using the wording held in a
 * DisplayUpdateEntity. Callers chain setContext, setDisplay and setDisplayUpdateEntity, then call
 * prompt. prompt dispatches on the Display value and builds the dialog in showDialog. Every button
 * goes to one DefaultUpdatePrompterDialogClickListener, which wraps the update info and the
 * caller's listener. release drops only the Context, so any later prompt returns without showing
 * anything until setContext is called again.
 */
package com.common.library.ui.update.manager;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.common.library.ui.update.listener.DefaultUpdatePrompterDialogClickListener;
import com.common.library.ui.update.listener.OnUpdatePromptClickListener;
import com.common.library.ui.update.model.DisplayUpdateEntity;
import com.common.library.ui.update.model.UpdateInfo;
import com.common.library.ui.update.type.Display;

public class DefaultUpdatePrompter implements IUpdatePrompter
{
    /**
     * Must be an Activity that is not finishing for a dialog to appear; release clears it.
     */
    private Context               mContext;
    private Display               mDisplay;
    private DisplayUpdateEntity   mDisplayUpdateEntity;

    @Override
    public IUpdatePrompter setContext(@NonNull Context context)
    {
        mContext = context;
        return this;
    }

    @Override
    public Context getContext()
    {
        return mContext;
    }

    @Override
    public IUpdatePrompter setDisplay(Display display)
    {
        mDisplay = display;
        return this;
    }

    @Override
    public IUpdatePrompter setDisplayUpdateEntity(DisplayUpdateEntity displayUpdateEntity)
    {
        mDisplayUpdateEntity = displayUpdateEntity;
        return this;
    }

    @Override
    public void prompt(UpdateInfo updateInfo, OnUpdatePromptClickListener onUpdatePromptClickListener)
    {
        // Switching on a null Display throws NullPointerException, so setDisplay has to come
        // before prompt; any value other than DIALOG shows nothing.
        switch (mDisplay)
        {
            case DIALOG:
                showDialog(updateInfo, onUpdatePromptClickListener);
                break;
        }
    }

    private void showDialog(UpdateInfo updateInfo, OnUpdatePromptClickListener onUpdatePromptClickListener)
    {
        // A missing context, wording or update info makes the call return silently, and the
        // listener is never called.
        if (mContext == null || mDisplayUpdateEntity == null || updateInfo == null)
        {
            return;
        }
        // The dialog is only shown on a running Activity
        if (!(mContext instanceof Activity) || ((Activity)mContext).isFinishing())
        {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The entity's content wins; the update info's own content is used only when the entity's
        // content is null or empty.
        if (TextUtils.isEmpty(mDisplayUpdateEntity.getContent()))
        {
            builder.setMessage(updateInfo.getUpdateContent());
        }
        else
        {
            builder.setMessage(mDisplayUpdateEntity.getContent());
        }
        // This one listener serves every button set below.
        DefaultUpdatePrompterDialogClickListener onDialogClickListener = new DefaultUpdatePrompterDialogClickListener(
                updateInfo, onUpdatePromptClickListener, null);
        AlertDialog alertDialog;
        // Forced update: the dialog cannot be cancelled and gets only a positive button.
        if (updateInfo.isUpdateForce())
        {
            // Example: a titleForce of "Required update" replaces title, while an empty titleForce
            // falls back to title.
            if (TextUtils.isEmpty(mDisplayUpdateEntity.getTitleForce()))
            {
                builder.setTitle(mDisplayUpdateEntity.getTitle());
            }
            else
            {
                builder.setTitle(mDisplayUpdateEntity.getTitleForce());
            }
            // The buttons are attached after create() through setButton, which AlertDialog accepts
            // as long as it happens before show().
            alertDialog = builder.create();
            alertDialog.setCancelable(false);
            // The button text follows the same fallback: btnForce if it is non-empty, otherwise
            // btnPositive.
            if (TextUtils.isEmpty(mDisplayUpdateEntity.getBtnForce()))
            {
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mDisplayUpdateEntity.getBtnPositive(),
                        onDialogClickListener);
            }
            else
            {
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mDisplayUpdateEntity.getBtnForce(),
                        onDialogClickListener);
            }
        }
        else
        {
            builder.setTitle(mDisplayUpdateEntity.getTitle());
            alertDialog = builder.create();
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mDisplayUpdateEntity.getBtnPositive(), onDialogClickListener);
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mDisplayUpdateEntity.getBtnNegative(), onDialogClickListener);
            // The positive and negative buttons are added unconditionally; the neutral button is
            // added only when its text is non-empty.
            if (!TextUtils.isEmpty(mDisplayUpdateEntity.getBtnNeutral()))
            {
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, mDisplayUpdateEntity.getBtnNeutral(), onDialogClickListener);
            }
        }
        // Applies to both branches, so a tap outside never closes the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    public void release()
    {
        // The display mode and the wording stay set, so calling setContext again gives a working
        // prompter.
        mContext = null;
    }
}
