package com.app.base.account;

import android.content.Context;

import com.app.base.data.model.PushInfo;

import java.util.List;

/**
 * 推送仓库，单例模式
 */
public class PushInfoRepository {
    public static final String DB_NAME = "tpbb.realm";
    public static final long DB_VERSION = 0;
    private static PushInfoRepository instance;

    private PushInfoRepository() {
    }


    public static PushInfoRepository getInstance() {
        if (instance == null) {
            synchronized (PushInfoRepository.class) {
                if (instance == null) {
                    instance = new PushInfoRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 释放相关资源
     */
    public void release() {
        // Closes first, then clears the instance, so the next getInstance builds a new one.
        close();
        instance = null;
    }

    public List<PushInfo> getPushInfos(int status) {
        // Limit -1 is passed. queryPushInfos returns null for any arguments, so callers must
        // handle null.
        return queryPushInfos(status, -1);
    }

    public static void init(Context context) {
    }

    public List<PushInfo> queryPushInfos(int status, int limit) {
        return null;
    }

    public void close() {
    }

    public int getPushInfoCount(int status) {
        return 0;
    }
}
