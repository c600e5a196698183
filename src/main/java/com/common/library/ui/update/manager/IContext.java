/*
 * Gives each updater, checker, prompter and downloader interface here a settable and readable
 * Android Context.
 */
package com.common.library.ui.update.manager;

import android.content.Context;
import android.support.annotation.NonNull;

public interface IContext
{
    <T extends IContext> T setContext(@NonNull Context context);

    Context getContext();
}
