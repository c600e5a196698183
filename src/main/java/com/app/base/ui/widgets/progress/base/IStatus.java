/*
 * Callback handed the whole progress item whenever its status is pushed.
 */
package com.app.base.ui.widgets.progress.base;

import com.app.base.ui.widgets.progress.IProgressInfo;

public abstract interface IStatus {
    void onStatus(IProgressInfo progressInfo);
}
