/*
 * Throttles refreshes of one kind of data and caches its last result in preferences. A pair of
 * keys names where the last refresh time and the cached data are stored. The constructor loads
 * that time, canRefresh allows a new refresh only after 15 seconds, and onSuccess or onComplete
 * stamps the current time; onComplete also stores the data. getInfo, getList and getSignWay read
 * the cached data back.
 */
package com.app.base.data.model;

import android.text.TextUtils;

import com.app.base.util.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 信息刷新，本地缓存
 */
public class RefreshInfo {

    public static final String INFO_BANNER          = "info_banner";          // banner数据
    public static final String INFO_SIGN_WAY        = "info_sign_way";        // 签单方式
    public static final String INFO_PRODUCT_LIST    = "info_product_list";    // 产品列表
    public static final String INFO_ORDER_LIST      = "info_order_list";      // 订单列表
    public static final String INFO_PUSH_LIST       = "info_push_list";       // 推送产品列表
    public static final String INFO_USER_INFO       = "info_user_info";       // 用户信息

    public static final String REFRESH_TIME_BANNER         = "refresh_time_banner";         // Banner刷新时间
    public static final String REFRESH_TIME_SIGN_WAY       = "refresh_time_sign_way";       // 签单方式刷新时间
    public static final String REFRESH_TIME_PRODUCT_LIST   = "refresh_time_product_list";   // 产品列表刷新时间
    public static final String REFRESH_TIME_ORDER_LIST     = "refresh_time_order_list";     // 订单列表刷新时间
    public static final String REFRESH_TIME_PUSH_LIST      = "refresh_time_push_list";      // 推送产品列表刷新时间
    public static final String REFRESH_TIME_USER_INFO      = "refresh_time_user_info";      // 用户信息刷新时间

    /**
     * Compared against millisecond differences, so 15000 means 15 seconds.
     */
    private static final int DEFAULT_DIFFER_TIME = 15000; // 间隔时间，15s

    private String mRefreshTimeKey;                     // 刷新时间储存标记
    private String mInfoKey;                            // 信息缓存标记
    /**
     * Zero means never refreshed, which makes canRefresh return true.
     */
    private long mLatestRefreshTime;                    // 最近刷新时间

    /**
     * The keys stay null here, so later calls only update the in-memory time, the save method does
     * nothing and the get methods return null.
     */
    public RefreshInfo() {
        mLatestRefreshTime = 0;
    }

    public RefreshInfo(String refreshTimeKey, String infoKey) {
        // Rejects null or empty keys with a NullPointerException instead of building an instance
        // that cannot store anything.
        if (TextUtils.isEmpty(refreshTimeKey) || TextUtils.isEmpty(infoKey)) {
            throw new NullPointerException("refreshTimeKey or infoKey is null");
        }
        // 获取最近刷新时间
        mLatestRefreshTime = AppPreferences.getLong(refreshTimeKey, 0L);
        mRefreshTimeKey = refreshTimeKey;
        mInfoKey = infoKey;
    }

    /**
     * 刷新结束回调，刷新成功
     * @param needCache -- 是否更新刷新时间缓存
     */
    public void onSuccess(boolean needCache) {
        // With needCache false nothing changes, so canRefresh keeps its previous answer.
        if (needCache) {
            mLatestRefreshTime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(mRefreshTimeKey)) {
                AppPreferences.putLong(mRefreshTimeKey, mLatestRefreshTime);
            }
        }
    }

    /**
     * 刷新结束，信息需要缓存
     * @param info -- 缓存数据
     */
    public <T> void onComplete(T info) {
        // A null result leaves the stored time and the cached data untouched, so the next
        // canRefresh check can still allow a retry.
        if (info != null) {
            mLatestRefreshTime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(mRefreshTimeKey)) {
                AppPreferences.putLong(mRefreshTimeKey, mLatestRefreshTime);
            }
            saveInfo(info);
        }
    }

    /**
     * 刷新结束，信息列表需要缓存
     * @param list -- 缓存列表数据
     */
    public void onComplete(List<?> list) {
        // An argument whose static type is a List selects this overload. A null or empty list
        // neither stamps the time nor overwrites the old cached list.
        if (list != null && !list.isEmpty()) {
            mLatestRefreshTime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(mRefreshTimeKey)) {
                AppPreferences.putLong(mRefreshTimeKey, mLatestRefreshTime);
            }
            saveInfo(list);
        }
    }

    /**
     * 能否刷新
     */
    public boolean canRefresh() {
        // Example: a last refresh at 100000 ms and a current time of 110000 ms give 10000, below
        // 15000, so this returns false; at 115000 it returns true.
        return (System.currentTimeMillis() - mLatestRefreshTime) >= DEFAULT_DIFFER_TIME;
    }

    /**
     * 重置刷新时间
     */
    public void reset() {
        // Clears only the in-memory time. The stored value under the refresh key stays, so a new
        // instance built with the same keys reads it back.
        mLatestRefreshTime = 0;
    }

    /**
     * 缓存信息
     * @param info -- 类型必须和get方法里面的类型一致，不然获取不出来
     */
    public <T> void saveInfo(T info) {
        if (!TextUtils.isEmpty(mInfoKey)) {
            // Stored through UserPreferences, the same store that getInfo and getList read from.
            AppPreferences.UserPreferences.putObject(mInfoKey, info);
        }
    }

    /**
     * 获取信息
     * @param clz -- 必须与保存时的类型一致
     */
    public <T> T getInfo(Class<T> clz) {
        if (!TextUtils.isEmpty(mInfoKey)) {
            return AppPreferences.UserPreferences.getObject(mInfoKey, clz);
        }
        return null;
    }

    /**
     * 获取信息列表
     * @param clz -- 必须与保存时的类型一致
     */
    public <T> ArrayList<T> getList(Class<T> clz) {
        if (!TextUtils.isEmpty(mInfoKey)) {
            return AppPreferences.UserPreferences.getObjectList(mInfoKey, clz);
        }
        return null;
    }

    /**
     * 获取用户有的签单方式
     */
    public ArrayList<Integer> getSignWay() {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<Integer>>() {}.getType();
            // Reads the string under mInfoKey through AppPreferences.getString and parses it as a
            // JSON array of integers. Any read or parse error is printed and null is returned.
            return gson.fromJson(AppPreferences.getString(mInfoKey, ""), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
