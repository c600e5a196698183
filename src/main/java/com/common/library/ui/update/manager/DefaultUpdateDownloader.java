/*
 * Downloads an update package to a file and installs it, reporting progress through listeners.
 * download fills in a default file path, checks the network type and either starts a DownloadTask
 * at once or asks an IMobileNetworkPrompter first, which answers through down or cancel on this
 * object. The task streams the response into the file and reports onPreDownload,
 * onDownloadProgress and onPostDownload back here, which forward to the main OnDownloadListener
 * or, if that is absent, to the notification listener. onPostDownload installs the file unless the
 * chosen listener returns true. Setters must run before download, and release cancels the task.
 */
package com.common.library.ui.update.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.common.library.ui.update.UpdateConfig;
import com.common.library.ui.update.exception.HttpException;
import com.common.library.ui.update.listener.OnDownloadListener;
import com.common.library.ui.update.listener.OnMobileNetworkPromptClickListener;
import com.common.library.ui.update.model.DisplayDownloadingEntity;
import com.common.library.ui.update.model.UpdateInfo;
import com.common.library.ui.update.util.NetUtils;
import com.common.library.ui.update.util.UpdateUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

public class DefaultUpdateDownloader implements IUpdateDownloader, OnDownloadListener, OnMobileNetworkPromptClickListener {
    private static final String TAG = "DefaultUpdateDownloader";

    private Context mContext;
    /**
     * Filled once from UpdateUtils.getDefaultDownloadDir when empty and reused for later
     * downloads.
     */
    private String mDownloadDir;
    /**
     * Latest task only; each executeDownload replaces the reference.
     */
    private DownloadTask mDownloadTask;
    private IMobileNetworkPrompter mMobileNetworkPrompter;
    private OnDownloadListener mOnDownloadListener;
    /**
     * Fallback listener, used only while mOnDownloadListener is null.
     */
    private OnDownloadListener mOnDownloadNotificationListener;
    private OnMobileNetworkPromptClickListener mOnMobileNetworkPromptClickListener;
    private DisplayDownloadingEntity mDisplayDownloadingEntity;

    /**
     * Start time of the current download, for the debug cost log in onPostDownload.
     */
    private long time;// for test log

    @Override
    public IUpdateDownloader setContext(@NonNull Context context) {
        mContext = context;
        return this;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public IUpdateDownloader setDownloadDir(String downloadDir) {
        mDownloadDir = downloadDir;
        return this;
    }

    @Override
    public IUpdateDownloader setDisplayDownloadingEntity(DisplayDownloadingEntity downloadingEntity) {
        mDisplayDownloadingEntity = downloadingEntity;
        return this;
    }

    @Override
    public IUpdateDownloader setOnDownloadListener(OnDownloadListener listener) {
        mOnDownloadListener = listener;
        return this;
    }

    @Override
    public IUpdateDownloader setOnDownloadNotificationListener(OnDownloadListener listener) {
        mOnDownloadNotificationListener = listener;
        return this;
    }

    @Override
    public IUpdateDownloader setOnMobileNetworkPromptClickListener(OnMobileNetworkPromptClickListener listener) {
        mOnMobileNetworkPromptClickListener = listener;
        return this;
    }

    @Override
    public IUpdateDownloader setMobileNetworkPrompter(IMobileNetworkPrompter listener) {
        mMobileNetworkPrompter = listener;
        return this;
    }

    @Override
    public void download(UpdateInfo updateInfo) {
        if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getUrl())) {
            // set default storage path, if download path is null.
            if (TextUtils.isEmpty(updateInfo.getDownloadFilePath())) {
                if (TextUtils.isEmpty(mDownloadDir)) {
                    mDownloadDir = UpdateUtils.getDefaultDownloadDir(mContext);
                }

                // The name joins package name and version code, so package com.example.app at
                // version 12 is saved as com.example.app.12.apk and each version gets its own
                // file.
                String fileName = mContext.getPackageName() + "." + updateInfo.getVersionCode() + ".apk";
                File file = new File(mDownloadDir, fileName);
                updateInfo.setDownloadFilePath(file.getAbsolutePath());
            }

            if (UpdateConfig.isDebug) {
                Log.e(TAG, "download dir : " + mDownloadDir);
                Log.e(TAG, "download file path : " + updateInfo.getDownloadFilePath());
            }

            int networkType = NetUtils.getNetworkType(mContext);
            // If there is no network, it should be interrupted.
            if (networkType == -1) return;

            // 1: wifi, 2 and above: mobile network
            if (networkType == 1) {
                executeDownload(updateInfo);
            } else if (networkType >= 2 && mMobileNetworkPrompter != null) {
                // The prompter shows the choice and answers through down or cancel on this object;
                // with no prompter set, a mobile network leaves the download unstarted and
                // unreported.
                mMobileNetworkPrompter.prompt(updateInfo, this);
            }
        }
    }

    @Override
    public boolean down(UpdateInfo updateInfo) {
        // Called when the user accepts a mobile download; a listener returning true takes over and
        // no download starts here, otherwise the default task runs.
        if (mOnMobileNetworkPromptClickListener == null || !mOnMobileNetworkPromptClickListener.down(updateInfo)) {
            executeDownload(updateInfo);
        }
        return true;
    }

    @Override
    public void cancel(UpdateInfo updateInfo) {
        // Only forwards the choice; no task was started, so there is nothing to stop.
        if (mOnMobileNetworkPromptClickListener != null) {
            mOnMobileNetworkPromptClickListener.cancel(updateInfo);
        }
    }

    @Override
    public void onPreDownload(UpdateInfo updateInfo) {
        if (UpdateConfig.isDebug) {
            time = System.currentTimeMillis();
            Log.e(TAG, "onPreDownload : " + time);
        }

        // A forced update gets the config's default listener when none is set, so that listener is
        // used in place of the notification listener.
        if (updateInfo != null && updateInfo.isUpdateForce() && mOnDownloadListener == null) {
            mOnDownloadListener = UpdateConfig.getConfig().getDefaultOnDownloadListener(mContext);
        }

        // The main listener wins over the notification listener, and only one of them receives
        // each event; progress and completion follow the same order.
        if (mOnDownloadListener != null) {
            mOnDownloadListener.setDownloadingEntity(mDisplayDownloadingEntity); // set download listener icon, name, etc.
            mOnDownloadListener.onPreDownload(updateInfo);
        } else if (mOnDownloadNotificationListener != null){
            mOnDownloadNotificationListener.setDownloadingEntity(mDisplayDownloadingEntity); // set download listener icon, name, etc.
            mOnDownloadNotificationListener.onPreDownload(updateInfo);
        }
    }

    @Override
    public void onDownloadProgress(long max, long progress) {
        if (UpdateConfig.isDebug) Log.e(TAG, "progress : " + max + " " + progress);

        if (mOnDownloadListener != null) {
            mOnDownloadListener.onDownloadProgress(max, progress);
        } else if (mOnDownloadNotificationListener != null) {
            mOnDownloadNotificationListener.onDownloadProgress(max, progress);
        }
    }

    @Override
    public boolean onPostDownload(String apkPath) {
        if (UpdateConfig.isDebug) {
            Log.e(TAG, "onPostDownload : " + System.currentTimeMillis());
            Log.e(TAG, "download app cost : " + (System.currentTimeMillis() - time) + " milliseconds");
        }

        // A listener returning true handles the file itself; false, or no listener at all,
        // installs it through UpdateUtils.install.
        if (mOnDownloadListener != null) {
            if (!mOnDownloadListener.onPostDownload(apkPath)) {
                UpdateUtils.install(mContext, apkPath);
            }
        } else if (mOnDownloadNotificationListener != null) {
            if (!mOnDownloadNotificationListener.onPostDownload(apkPath)) {
                UpdateUtils.install(mContext, apkPath);
            }
        } else {
            UpdateUtils.install(mContext, apkPath);
        }

        return true;
    }

    @Override
    public void release() {
        // A cancelled task gets onCancelled instead of onPostExecute, so onPostDownload is not
        // called afterwards.
        if (mDownloadTask != null && !mDownloadTask.isCancelled()) {
            mDownloadTask.cancel(true);
        }

        mContext = null;
    }

    private void executeDownload(UpdateInfo updateInfo) {
        // A new task each time, since an AsyncTask instance executes only once; this object is the
        // task's listener, so its callbacks route through the methods above.
        mDownloadTask = new DownloadTask(mContext, updateInfo, this);
        mDownloadTask.execute();
    }

    @Override
    public OnDownloadListener setDownloadingEntity(DisplayDownloadingEntity entity) {
        return null;
    }

    /**
     * Static nested class; it reaches the downloader only through the listener it is given. All
     * callbacks except doInBackground run on the main thread.
     */
    private static class DownloadTask extends AsyncTask<Void, Long, String> {
        private Context mContext;
        private UpdateInfo mUpdateInfo;
        private OnDownloadListener mOnDownloadListener;

        public DownloadTask(Context context, UpdateInfo updateInfo, OnDownloadListener listener) {
            mContext = context;
            mUpdateInfo = updateInfo;
            mOnDownloadListener = listener;
        }

        @Override
        protected void onPreExecute() {
            // onPreDownload runs before the network test so listeners are set up before a failure
            // is reported.
            if(mOnDownloadListener != null) {
                mOnDownloadListener.onPreDownload(mUpdateInfo);
            }

            if (!NetUtils.isNetworkAvailable(mContext)) {
                // Cancelling suppresses onPostExecute, so the null path below is the only
                // completion report.
                cancel(true);

                if (mOnDownloadListener != null) {
                    mOnDownloadListener.onPostDownload(null);
                }
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            BufferedInputStream bis = null;
            FileOutputStream fos = null;
            try {
                File file = new File(mUpdateInfo.getDownloadFilePath());
                // Any earlier file at the path is deleted and recreated empty, so each download
                // starts from zero bytes.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();

                HttpURLConnection conn = UpdateUtils.createDownloadConnection(mUpdateInfo.getUrl());
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    long current = 0;
                    // getContentLength is an int and returns -1 when the length is unknown or
                    // exceeds Integer.MAX_VALUE.
                    long max = conn.getContentLength();
                    fos = new FileOutputStream(file);
                    bis = new BufferedInputStream(conn.getInputStream());

                    int length;
                    byte[] bytes = new byte[2048];
                    while ((length = bis.read(bytes)) != -1) {
                        current += length;
                        fos.write(bytes, 0, length);
                        // Progress is published after every chunk with the running total and the
                        // total length; a 5000-byte body publishes totals of 2048, 4096 and 5000
                        // against 5000.
                        publishProgress(current, max);
                    }

                    // The finally block still runs after this return, so both streams are closed
                    // before onPostExecute receives the path.
                    return file.getAbsolutePath();
                } else {
                    conn.disconnect();
                    // Caught just below, so a non-200 response returns null like any other error.
                    throw new HttpException(responseCode, conn.getResponseMessage());
                }
            } catch (Exception e) {
                if (UpdateConfig.isDebug) e.printStackTrace();
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        if (UpdateConfig.isDebug) e.printStackTrace();
                        // A close failure cancels the task, so onPostExecute is skipped and the
                        // listener never gets the path, even when every byte was written.
                        cancel(true);
                    }
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        if (UpdateConfig.isDebug) e.printStackTrace();
                        cancel(true);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            // Both published values are needed; shorter arrays are dropped.
            if(mOnDownloadListener != null && values != null && values.length >= 2) {
                mOnDownloadListener.onDownloadProgress(values[0], values[1]);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if(mOnDownloadListener != null) {
                // result is the file path on success and null on any failure.
                mOnDownloadListener.onPostDownload(result);
            }
        }
    }
}
