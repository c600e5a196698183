/*
 * Keeps push messages in an SQLite table push_info, one row per message holding its group, read
 * flag, JSON body and time. init must run first, because db() creates the open helper lazily from
 * the stored application context; the table is created on the first open. save stores a message as
 * unread in the group chosen by groupOf. queryPushInfos decodes the stored JSON newest first, and
 * getPushInfoCount and markRead work on a whole group. release closes the helper and clears the
 * instance.
 */
package com.app.base.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.base.data.model.PushInfo;
import com.common.library.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送仓库，单例模式
 * Received pushes in an SQLite store, in two groups: 9999 system messages and 9998 income
 * messages (type 3). Queries take the group and the read state (0 unread, 1 read, -1 all), newest first.
 */
public class PushInfoRepository {
    public static final String DB_NAME = "tpbb.realm";
    public static final long DB_VERSION = 0;
    public static final int GROUP_SYSTEM = 9999;
    public static final int GROUP_INCOME = 9998;
    private static PushInfoRepository instance;
    private static Context appContext;
    private SQLiteOpenHelper helper;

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
        close();
        instance = null;
    }

    public List<PushInfo> getPushInfos(int status) {
        // Read state -1 lists every message of the group.
        return queryPushInfos(status, -1);
    }

    public static void init(Context context) {
        // Keeps only the application context, so the static field holds no activity.
        appContext = context.getApplicationContext();
    }

    /** The group a message belongs to: income for type 3, system for the others. */
    public static int groupOf(PushInfo info) {
        return info.getType() == 3 ? GROUP_INCOME : GROUP_SYSTEM;
    }

    public void save(PushInfo info) {
        ContentValues values = new ContentValues();
        values.put("grp", groupOf(info));
        values.put("read", 0);
        values.put("json", GsonUtils.toJson(info));
        values.put("time", info.getTime());
        db().insert("push_info", null, values);
    }

    public List<PushInfo> queryPushInfos(int status, int limit) {
        List<PushInfo> list = new ArrayList<>();
        // Here status is the group and limit is the read state: a negative limit filters by group
        // only, otherwise both must match. Example: queryPushInfos(GROUP_INCOME, 0) returns the
        // unread income messages.
        String where = limit < 0 ? "grp = ?" : "grp = ? AND read = ?";
        String[] args = limit < 0 ? new String[]{String.valueOf(status)} : new String[]{String.valueOf(status), String.valueOf(limit)};
        // try-with-resources closes the cursor even if decoding a row throws; rows with equal time
        // are ordered by id, latest insert first.
        try (Cursor cursor = db().query("push_info", new String[]{"json"}, where, args, null, null, "time DESC, id DESC")) {
            while (cursor.moveToNext()) {
                list.add(GsonUtils.fromJson(cursor.getString(0), PushInfo.class));
            }
        }
        return list;
    }

    public void close() {
        if (helper != null) {
            helper.close();
        }
    }

    /** The number of unread messages in the group. */
    public int getPushInfoCount(int status) {
        // Counts only the rows of the group with read = 0.
        return (int) DatabaseUtils.queryNumEntries(db(), "push_info", "grp = ? AND read = 0", new String[]{String.valueOf(status)});
    }

    public void markRead(int status) {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        // Marks every row of the group as read in a single update.
        db().update("push_info", values, "grp = ?", new String[]{String.valueOf(status)});
    }

    private synchronized SQLiteDatabase db() {
        if (helper == null) {
            // Created once, under this method's lock. onCreate runs only when the database file
            // has no schema yet, and the version passed here is 1.
            helper = new SQLiteOpenHelper(appContext, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE push_info (id INTEGER PRIMARY KEY AUTOINCREMENT, grp INTEGER, read INTEGER, json TEXT, time INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // SQLiteOpenHelper reuses its open database, so repeated calls do not reopen it; after
        // close it opens again on the next call.
        return helper.getWritableDatabase();
    }
}
