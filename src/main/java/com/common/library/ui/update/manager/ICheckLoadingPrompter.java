package com.common.library.ui.update.manager;

/**
 * A context-bound prompter with show, dismiss and release operations.
 */
public interface ICheckLoadingPrompter extends IContext
{
    void show();

    void dismiss();

    void release();
}
