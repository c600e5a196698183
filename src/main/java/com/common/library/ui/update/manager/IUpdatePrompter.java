/*
 * Prompts the user about an update. Once a Display mode and a DisplayUpdateEntity are set, prompt
 * receives the UpdateInfo and a click listener, both marked non-null. DefaultUpdatePrompter
 * implements it as a dialog.
 */
package com.common.library.ui.update.manager;

import android.support.annotation.NonNull;

import com.common.library.ui.update.listener.OnUpdatePromptClickListener;
import com.common.library.ui.update.model.DisplayUpdateEntity;
import com.common.library.ui.update.model.UpdateInfo;
import com.common.library.ui.update.type.Display;

public interface IUpdatePrompter extends IContext
{
    IUpdatePrompter setDisplay(Display display);

    IUpdatePrompter setDisplayUpdateEntity(@NonNull DisplayUpdateEntity displayUpdateEntity);

    void prompt(@NonNull UpdateInfo updateInfo, @NonNull OnUpdatePromptClickListener onUpdatePromptClickListener);

    void release();
}
