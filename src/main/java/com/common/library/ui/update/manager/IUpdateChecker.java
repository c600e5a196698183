/*
 * Runs an update check described by a CheckEntity. It is given a parser, a prompter and a
 * downloader, all marked non-null, plus optional loading and no-new-version prompters and
 * listeners. Setters return the checker so configuration chains before check, and release frees it
 * afterwards.
 */
package com.common.library.ui.update.manager;

import android.support.annotation.NonNull;

import com.common.library.ui.update.listener.OnUpdateCheckListener;
import com.common.library.ui.update.listener.OnUpdatePromptClickListener;
import com.common.library.ui.update.model.CheckEntity;
import com.common.library.ui.update.parser.IUpdateParser;

public interface IUpdateChecker extends IContext
{
    IUpdateChecker setUpdateParser(@NonNull IUpdateParser updateParser);

    IUpdateChecker setUpdatePrompter(@NonNull IUpdatePrompter updatePrompter);

    IUpdateChecker setCheckLoadingPrompter(ICheckLoadingPrompter checkLoadingPrompter);

    IUpdateChecker setNoNewVersionPrompter(INoNewVersionPrompter noNewVersionPrompter);

    IUpdateChecker setUpdateDownloader(@NonNull IUpdateDownloader updateDownloader);

    IUpdateChecker setShowCheckLoading(boolean isShowCheckLoading);

    IUpdateChecker setOnUpdateCheckListener(OnUpdateCheckListener onUpdateCheckListener);

    IUpdateChecker setOnUpdatePromptClickListener(OnUpdatePromptClickListener onUpdatePromptClickListener);

    /**
     * Marked non-null; the CheckEntity carries the HTTP method, the URL and optional
     * RequestParams.
     */
    void check(@NonNull CheckEntity checkEntity);

    void release();
}
