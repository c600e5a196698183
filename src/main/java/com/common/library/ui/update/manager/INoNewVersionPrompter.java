/*
 * show is passed TYPE_NET_WORK_NO (1) or TYPE_NET_WORK_YES (2), and release frees the prompter.
 */
package com.common.library.ui.update.manager;

public interface INoNewVersionPrompter extends IContext
{
    int TYPE_NET_WORK_NO = 1;
    int TYPE_NET_WORK_YES = 2;

    void show(int type);

    void release();
}
