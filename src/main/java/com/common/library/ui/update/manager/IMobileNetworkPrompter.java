/*
 * The display entity is set through a chained setter. prompt then receives the update info and a
 * click listener, both marked non-null, and release frees the prompter.
 */
package com.common.library.ui.update.manager;

import android.support.annotation.NonNull;

import com.common.library.ui.update.listener.OnMobileNetworkPromptClickListener;
import com.common.library.ui.update.model.DisplayMobileEntity;
import com.common.library.ui.update.model.UpdateInfo;

public interface IMobileNetworkPrompter extends IContext
{
    IMobileNetworkPrompter setDisplayMobileEntity(@NonNull DisplayMobileEntity displayMobileEntity);

    void prompt(@NonNull UpdateInfo updateInfo, @NonNull OnMobileNetworkPromptClickListener onMobileNetworkPromptClickListener);

    void release();
}
