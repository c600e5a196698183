/*
 * Checks a remote endpoint for a newer app version and routes the result to prompts, listeners and
 * the downloader. The builder-style setters store collaborators, then check starts an
 * UpdateCheckTask that calls back into this object's onPreCheck and onPostCheck on the main
 * thread. onPostCheck decides whether an update exists and either lets a user
 * OnUpdateCheckListener handle it or shows the prompter, passing this object as the click listener
 * so that onUpdate, cancel and ignore come back here. onUpdate hands the chosen UpdateInfo to the
 * downloader. Setters must run before check, and release cancels the running task and drops the
 * context.
 */
package com.common.library.ui.update.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.common.library.ui.update.UpdateConfig;
import com.common.library.ui.update.exception.HttpException;
import com.common.library.ui.update.listener.OnUpdateCheckListener;
import com.common.library.ui.update.listener.OnUpdatePromptClickListener;
import com.common.library.ui.update.model.CheckEntity;
import com.common.library.ui.update.model.UpdateInfo;
import com.common.library.ui.update.parser.IUpdateParser;
import com.common.library.ui.update.parser.xml.IUpdateXmlParser;
import com.common.library.ui.update.util.NetUtils;
import com.common.library.ui.update.util.UpdateSP;
import com.common.library.ui.update.util.UpdateUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class DefaultUpdateChecker implements IUpdateChecker, OnUpdateCheckListener, OnUpdatePromptClickListener {
    private static final String TAG = "DefaultUpdateChecker";

    /**
     * Passed to each new UpdateCheckTask and to UpdateUtils.hasUpdate; set to null by release.
     */
    private Context mContext;
    /**
     * When true, the loading prompter is shown and dismissed around a check, and the
     * no-new-version prompter is used; the loading part applies only when no OnUpdateCheckListener
     * is set.
     */
    private boolean mIsShowCheckLoading;
    private IUpdateParser mUpdateParser;
    private IUpdatePrompter mUpdatePrompter;
    private IUpdateDownloader mUpdateDownloader;
    private OnUpdateCheckListener mOnUpdateCheckListener;
    private OnUpdatePromptClickListener mOnUpdatePromptClickListener;
    /**
     * Holds only the most recent task; a second check replaces the reference, so release cancels
     * only that one.
     */
    private UpdateCheckTask mUpdateCheckTask;

    private ICheckLoadingPrompter mCheckLoadingPrompter;
    private INoNewVersionPrompter mNoNewVersionPrompter;

    /**
     * Start time of the current check, taken in onPreCheck for the debug cost log in onPostCheck.
     */
    private long time;// for test log

    @Override
    public IUpdateChecker setContext(@NonNull Context context) {
        mContext = context;
        return this;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public IUpdateChecker setShowCheckLoading(boolean isShowCheckLoading) {
        mIsShowCheckLoading = isShowCheckLoading;
        return this;
    }

    @Override
    public IUpdateChecker setCheckLoadingPrompter(ICheckLoadingPrompter listener) {
        mCheckLoadingPrompter = listener;
        return this;
    }

    @Override
    public IUpdateChecker setUpdateParser(@NonNull IUpdateParser updateParser) {
        mUpdateParser = updateParser;
        return this;
    }

    @Override
    public IUpdateChecker setUpdatePrompter(@NonNull IUpdatePrompter updatePrompter) {
        mUpdatePrompter = updatePrompter;
        return this;
    }

    @Override
    public IUpdateChecker setUpdateDownloader(@NonNull IUpdateDownloader updateDownloader) {
        mUpdateDownloader = updateDownloader;
        return this;
    }

    @Override
    public IUpdateChecker setOnUpdateCheckListener(OnUpdateCheckListener listener) {
        mOnUpdateCheckListener = listener;
        return this;
    }

    @Override
    public IUpdateChecker setOnUpdatePromptClickListener(OnUpdatePromptClickListener listener) {
        mOnUpdatePromptClickListener = listener;
        return this;
    }

    @Override
    public IUpdateChecker setNoNewVersionPrompter(@NonNull INoNewVersionPrompter listener) {
        mNoNewVersionPrompter = listener;
        return this;
    }

    @Override
    public void check(@NonNull CheckEntity entity) {
        // An entity without a URL is ignored silently, so no callback fires. Each call builds a
        // fresh task because an AsyncTask instance can execute only once.
        if (entity != null && !TextUtils.isEmpty(entity.getUrl())) {
            mUpdateCheckTask = new UpdateCheckTask(mContext, mUpdateParser, this);
            mUpdateCheckTask.execute(entity);
        }
    }

    @Override
    public void onPreCheck() {
        if (UpdateConfig.isDebug) {
            time = System.currentTimeMillis();
            Log.e(TAG, "onPreCheck : " + time);
        }

        // A user listener takes over the pre-check step fully; the built-in loading prompter is
        // shown only when no listener is set and loading is enabled.
        if (mOnUpdateCheckListener != null) {
            mOnUpdateCheckListener.onPreCheck();
        } else if (mIsShowCheckLoading) {
            if (mCheckLoadingPrompter != null) {
                mCheckLoadingPrompter.show();
            }
        }
    }

    @Override
    public boolean onPostCheck(UpdateInfo updateInfo, boolean isParseSuccess) {
        if (UpdateConfig.isDebug) {
            Log.e(TAG, "onPostCheck : " + System.currentTimeMillis());
            Log.e(TAG, "check update cost : " + (System.currentTimeMillis() - time) + " milliseconds");
        }

        // 2: check finished, 1: check failed
        int updateCheckState = isParseSuccess ? 2 : 1;
        // The user listener receives this hasUpdate value as its second argument, not
        // isParseSuccess.
        boolean hasUpdate = UpdateUtils.hasUpdate(mContext, updateInfo, mIsShowCheckLoading);

        if (mOnUpdateCheckListener != null) {
            // Returning true from the listener consumes the result; false falls through to the
            // default prompt logic. The loading prompter is not dismissed on this path because the
            // listener also handled onPreCheck.
            if (!mOnUpdateCheckListener.onPostCheck(updateInfo, hasUpdate)) {
                hasUpdate(updateInfo, hasUpdate, updateCheckState);
            }
        } else {
            if (mIsShowCheckLoading && mCheckLoadingPrompter != null) {
                mCheckLoadingPrompter.dismiss();
            }

            hasUpdate(updateInfo, hasUpdate, updateCheckState);
        }

        // UpdateCheckTask ignores this return value.
        return true;
    }

    @Override
    public void onUpdate(UpdateInfo updateInfo) {
        if (mOnUpdatePromptClickListener != null) {
            mOnUpdatePromptClickListener.onUpdate(updateInfo);
        }

        // whether download or not, the application handled it.
        if(updateInfo != null && mUpdateDownloader != null) {
            mUpdateDownloader.download(updateInfo);
        }
    }

    @Override
    public void cancel(UpdateInfo updateInfo) {
        if (mOnUpdatePromptClickListener != null) mOnUpdatePromptClickListener.cancel(updateInfo);
    }

    @Override
    public void ignore(UpdateInfo updateInfo) {
        if (updateInfo != null) {
            // The version code is stored through UpdateSP before the listener is notified, so the
            // listener runs with it already saved.
            UpdateSP.Impl.setIgnoreVersionCode(updateInfo.getVersionCode());
        }

        if (mOnUpdatePromptClickListener != null) mOnUpdatePromptClickListener.ignore(updateInfo);
    }

    @Override
    public void release() {
        // Cancelling with true interrupts a running doInBackground; a cancelled task gets
        // onCancelled instead of onPostExecute, so onPostCheck is not called afterwards.
        if (mUpdateCheckTask != null && !mUpdateCheckTask.isCancelled()) {
            mUpdateCheckTask.cancel(true);
        }

        if (mUpdateDownloader != null) {
            mUpdateDownloader.release();
        }

        mContext = null;
    }

    /**
     * Dispatches a check result: a found update goes to the prompter with this object as click
     * listener; otherwise the no-new-version prompter is shown only when loading is enabled,
     * receiving 1 for a failed check or 2 for a finished one.
     */
    private void hasUpdate(UpdateInfo updateInfo, boolean hasUpdate, int updateCheckState) {
        if (hasUpdate) {
            if (mUpdatePrompter != null) mUpdatePrompter.prompt(updateInfo, this);
        } else {
            if (mIsShowCheckLoading && mNoNewVersionPrompter != null) {
                mNoNewVersionPrompter.show(updateCheckState);
            }
        }
    }

    /**
     * Static nested class, so it holds no implicit reference to the checker and reaches it only
     * through the listener passed in. onPreExecute and onPostExecute run on the main thread,
     * doInBackground on a worker thread.
     */
    private static class UpdateCheckTask extends AsyncTask<CheckEntity, Void, UpdateInfo> {
        private Context mContext;
        private IUpdateParser mUpdateParser;
        private OnUpdateCheckListener mUpdateCheckListener;

        public UpdateCheckTask(Context context, IUpdateParser updateParser, OnUpdateCheckListener listener) {
            mContext = context;
            mUpdateParser = updateParser;
            mUpdateCheckListener = listener;
        }

        @Override
        protected void onPreExecute() {
            // onPreCheck runs before the network test so that a loading prompt shown there is
            // closed by the failure report below.
            if (mUpdateCheckListener != null) {
                mUpdateCheckListener.onPreCheck();
            }

            // No network: cancel the task and report a failed check.
            if (!NetUtils.isNetworkAvailable(mContext)) {
                // Cancelling here suppresses onPostExecute, so the failure is reported only once,
                // by the call below.
                cancel(true);

                if (mUpdateCheckListener != null) {
                    mUpdateCheckListener.onPostCheck(null, false);
                }
            }
        }

        @Override
        protected UpdateInfo doInBackground(CheckEntity... params) {
            // A missing or empty URL yields null, which onPostExecute reports as a failed check.
            if (params == null || params.length == 0 || TextUtils.isEmpty(params[0].getUrl())) {
                return null;
            }

            InputStream is = null;
            ByteArrayOutputStream baos = null;
            try {
                HttpURLConnection conn = UpdateUtils.createCheckConnection(params[0]);
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                    // Inject back UpdateInfo by default implementation. Http response content is not a json format.
                    if (mUpdateParser instanceof IUpdateXmlParser) {
                        // XML parsers read the stream directly; the stream is still closed in
                        // finally after parse returns.
                        return ((IUpdateXmlParser) mUpdateParser).parse(is);
                    } else {
                        // Inject back UpdateInfo by user custom implementation. Http response content is a json format, etc.
                        baos = new ByteArrayOutputStream();
                        int length;
                        byte[] bytes = new byte[2048];
                        // Buffers the whole body in 2048-byte reads before parsing; a 5000-byte
                        // response is read as 2048, 2048 and 904 bytes.
                        while ((length = is.read(bytes)) != -1) {
                            baos.write(bytes, 0, length);
                        }
                        baos.flush();
                        bytes = baos.toByteArray();
                        return mUpdateParser.parse(bytes);
                    }
                } else {
                    conn.disconnect();
                    // The HttpException is caught just below, so a non-200 response ends as a null
                    // result, the same as any I/O or parse error.
                    throw new HttpException(responseCode, conn.getResponseMessage());
                }
            } catch (Exception e) {
                if (UpdateConfig.isDebug) e.printStackTrace();
            } finally {
                // Closing in finally covers success, errors and the early returns inside the try.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        if (UpdateConfig.isDebug) e.printStackTrace();
                    }
                }

                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        if (UpdateConfig.isDebug) e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(UpdateInfo result) {
            if (mUpdateCheckListener != null) {
                // A null result counts as a failed check, so parse errors, HTTP errors and empty
                // URLs all reach onPostCheck with isParseSuccess false.
                mUpdateCheckListener.onPostCheck(result, result != null);
            }
        }
    }
}
