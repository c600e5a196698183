/*
 * Contract for a task queue that accepts progress items, starts them up to a concurrency limit,
 * updates their status, reports when none remain, and drops all pending tasks.
 */
package com.app.base.ui.widgets.progress;

public abstract interface IProgressManager {
    /**
     * 添加上传文件
     */
    public void addTask(IProgressInfo progressInfo);

    /**
     * 开始上传下一个文件
     */
    public void pollTask();

    /**
     * 移除任务
     */
    public void removeTask(IProgressInfo progressInfo);

    /**
     * 更新进度
     */
    public void updateStatus(IProgressInfo progressInfo, int status);

    /**
     * 任务管理器最大同时处理数
     */
    public int getMaxProgressingCount();

    /**
     * 任务管理器是否已完成当前所有任务
     */
    public boolean isComplete();

    /**
     * 释放管理器
     */
    public void release();

}
