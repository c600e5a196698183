/*
 * Static helpers for the update flow. They build HTTP connections for the version check (GET or
 * POST) and for the download, compare the server's version code with the installed one, pick a
 * download directory and start the system installer. hasUpdate writes through UpdateSP.Impl, so
 * UpdateSP.init must have run before it is called.
 */
package com.common.library.ui.update.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.common.library.ui.update.UpdateConfig;
import com.common.library.ui.update.model.CheckEntity;
import com.common.library.ui.update.model.UpdateInfo;
import com.common.library.ui.update.type.HttpMethod;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 描述     update工具类
 */
public class UpdateUtils {

    private static final String TAG = "Update_Utils";

    /**
     * The method returns silently on a null context or an empty path.
     */
    public static void install(Context context, String apkPath) {
        if (context == null    || TextUtils.isEmpty(apkPath) ) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(apkPath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android N and later a content Uri from FileProvider is needed. getUriForFile
            // throws IllegalArgumentException if FILE_PROVIDER_AUTH has no matching provider or
            // the file is outside its configured paths.
            uri = FileProvider.getUriForFile(context, UpdateConfig.FILE_PROVIDER_AUTH, apkFile);
            // Without this read grant, the installer cannot open the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The method returns null for a null entity, an empty URL or a method other than GET or POST,
     * so callers must check for null.
     */
    public static HttpURLConnection createCheckConnection(CheckEntity entity) throws IOException {
        if (entity == null    || TextUtils.isEmpty(entity.getUrl())) {
            return null;
        }
        if (entity.getHttpMethod() == HttpMethod.GET) {
            return createGetConnection(entity);
        } else if (entity.getHttpMethod() == HttpMethod.POST) {
            return createPostConnection(entity);
        }
        return null;
    }

    public static HttpURLConnection createGetConnection(CheckEntity entity) throws IOException {
        URL url;
        if (entity.getParams() != null) {
            // When params are present, toGetUrl builds the request URL from the base URL.
            url = new URL(entity.getParams().toGetUrl(entity.getUrl()));
        } else {
            url = new URL(entity.getUrl());
        }
        if (UpdateConfig.isDebug)
            Log.e(TAG, "GET url : " + url.toString());
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        // 30 * 1000 ms gives a 30-second connect timeout.
        urlConnection.setConnectTimeout(30 * 1000);
        urlConnection.setRequestMethod("GET");
        // The GET connection is already connected when it is returned, so request settings can no
        // longer be changed.
        urlConnection.connect();
        return urlConnection;
    }

    public static HttpURLConnection createPostConnection(CheckEntity entity) throws IOException {
        URL url = new URL(entity.getUrl());
        if (UpdateConfig.isDebug)
            Log.e(TAG, "POST url : " + url.toString());
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setConnectTimeout(30 * 1000);
        urlConnection.setRequestMethod("POST");
        // Output must be enabled before getOutputStream is called, or HttpURLConnection throws a
        // ProtocolException.
        urlConnection.setDoOutput(true);
        urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        if (entity.getParams() != null) {
            String params = entity.getParams().toString();
            if (UpdateConfig.isDebug)
                Log.e(TAG, "POST params : " + params);
            // The body is params.toString() encoded as UTF-8. Calling getOutputStream opens the
            // connection. When params are null, nothing connects here, and the first response read
            // connects instead.
            urlConnection.getOutputStream().write(params.getBytes("UTF-8"));
        }
        return urlConnection;
    }

    public static HttpURLConnection createDownloadConnection(String url) throws IOException {
        // A null or malformed url throws here, before any settings are applied.
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
        urlConnection.setConnectTimeout(30 * 1000);
        urlConnection.setRequestMethod("GET");
        urlConnection.setRequestProperty("Content-Type", "text/html; charset=UTF-8");
        urlConnection.setRequestProperty("Accept", "application/*");
        urlConnection.connect();
        return urlConnection;
    }

    /**
     * The method returns -1 for a null context or a failed package lookup. hasUpdate treats -1 as
     * "no update".
     */
    public static int getAppVersionCode(Context context) {
        if (context == null) {
            return -1;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo == null ? -1 : packageInfo.versionCode;
        } catch (Exception e) {
            if (UpdateConfig.isDebug) e.printStackTrace();
        }
        return -1;
    }

    /**
     * 检测是否更新
     *
     * @param context context
     * @param info    UpdateInfo
     * @param force   boolean
     * @return boolean
     */
    public static boolean hasUpdate(Context context, UpdateInfo info, boolean force) {
        if (info != null && context != null) {
            // The check time and the server's version code are stored on every call with non-null
            // arguments, even when no update results.
            UpdateSP.Impl.setLatestUpdateTime(System.currentTimeMillis());
            UpdateSP.Impl.setLatestVersionCode(info.getVersionCode());
            int versionCode = getAppVersionCode(context);
            if (versionCode == -1) {
                return false;
            }
            // Example: with installed version 10, server version 12 and ignored code 12, a call
            // without force returns false because 12 > 12 fails. With the ignored code at -1 it
            // returns true. force skips the ignore check.
            if (info.getVersionCode() > versionCode) {
                if (force) {
                    return true;
                }
                // 屏蔽更新，只有新版本号大于被制定的版本号才更新
                return info.getVersionCode() > UpdateSP.Impl.getIgnoreVersionCode();
            }
        }
        // A null context or null info, or a server version that is not newer, gives false.
        return false;
    }


    public static String getDefaultDownloadDir(Context context){
        if(context == null){
            throw new NullPointerException("the param context is null");
        }
        String cacheDir;
        // The method falls back to internal cache storage when external storage is not mounted or
        // the app has no external cache directory.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || context.getExternalCacheDir() == null) {
            cacheDir = context.getCacheDir().getAbsolutePath();
        } else {
            cacheDir = context.getExternalCacheDir().getAbsolutePath();
        }
        return cacheDir;
    }

    /**
     * Any failure, including a null context or an unknown resource id, yields null instead of an
     * exception.
     */
    public static String getString(Context context, int resId){
        try {
            return context.getResources().getString(resId);
        }catch (Exception e){
            return null;
        }
    }
}
