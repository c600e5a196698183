/*
 * Callback that receives a task's current progress value for display.
 */
package com.app.base.ui.widgets.progress.base;

public abstract interface IProgress {
    /**
     * 用于显示上传下载文件的进度
     */
    void onProgress(double progress);
}
