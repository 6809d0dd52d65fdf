/*
 * Stores tracking events in one SQLite table, one row per event, and hands them back oldest first
 * for upload. insert() writes a bean and sets its logid to the new row id. The query methods read
 * unsent rows back into beans. delete(List) removes the sent rows, and updateExpired() marks old
 * rows as sent so they are skipped. Every public method is synchronized on the single instance, so
 * reads and writes from different threads run one at a time.
 */
package com.base.trackingdata.storage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 埋点数据库：每条 {@link BaseBean} 一行，按写入顺序读取
 */
public class DataBaseManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "com_base_trackingdata.db";
    private static final String TABLE = "track_info";
    /**
     * The order here must match the column indexes 0 to 18 read in query(String, String...);
     * adding or moving a column means changing both.
     */
    private static final String COLUMNS = "logid, logType, eventId, trace_id, logLevel, trackDetail, pageName, user_id, game_id, server_id, logTime, is_focus, Uploaded, isWrite, trackSn, app_id, deviceInfo, model_name, sdk_ver";
    private static DataBaseManager instance;

    private DataBaseManager(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized DataBaseManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton does not hold on to a shorter-lived
            // context such as an Activity.
            instance = new DataBaseManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (logid INTEGER PRIMARY KEY AUTOINCREMENT, logType TEXT, eventId TEXT,"
                + " trace_id TEXT, logLevel TEXT, trackDetail TEXT, pageName TEXT, user_id TEXT, game_id TEXT,"
                + " server_id TEXT, logTime INTEGER, is_focus INTEGER, Uploaded INTEGER, isWrite TEXT, trackSn INTEGER,"
                + " app_id TEXT, deviceInfo TEXT, model_name TEXT, sdk_ver TEXT)");
    }

    /**
     * Schema version 1 is the only version passed to the helper, so there is no older schema for
     * this to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 已经上报成功的数据不再写入；写入后 bean 的 logid 为行号
     */
    public synchronized void insert(BaseBean bean) {
        // The bean's logid is left as it was when it is skipped here.
        if (bean.Uploaded) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("logType", bean.logType);
        values.put("eventId", bean.eventId);
        values.put("trace_id", bean.trace_id);
        values.put("logLevel", bean.logLevel);
        values.put("trackDetail", bean.trackDetail);
        values.put("pageName", bean.pageName);
        values.put("user_id", bean.user_id);
        values.put("game_id", bean.game_id);
        values.put("server_id", bean.server_id);
        values.put("logTime", bean.logTime);
        values.put("is_focus", bean.is_focus ? 1 : 0);
        // A stored row always starts as unsent, even though the bean's own flag is not copied.
        values.put("Uploaded", 0);
        values.put("isWrite", bean.isWrite);
        values.put("trackSn", bean.trackSn);
        values.put("app_id", bean.app_id);
        values.put("deviceInfo", bean.deviceInfo);
        values.put("model_name", bean.model_name);
        values.put("sdk_ver", bean.sdk_ver);
        // SQLiteDatabase.insert returns -1 on error, so a failed write leaves logid negative and
        // delete(List) later skips the bean.
        bean.logid = (int) getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * 指定级别最新的一条
     */
    public synchronized BaseBean queryLatestBean(String priority) {
        // This does not filter on Uploaded, so the newest row of that level is returned even if it
        // is expired.
        List<BaseBean> list = query("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE logLevel = ? ORDER BY logid DESC LIMIT 1", priority);
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized int queryCount() {
        return count("SELECT COUNT(*) FROM " + TABLE);
    }

    /**
     * 未上报（且未过期）的条数
     */
    public synchronized int queryCountUploaded() {
        // This counts rows with Uploaded = 0, that is, rows neither sent nor expired.
        return count("SELECT COUNT(*) FROM " + TABLE + " WHERE Uploaded = 0");
    }

    /**
     * 指定级别最早的 count 条未上报数据
     */
    public synchronized List<BaseBean> query(int count, String priority) {
        return query("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE Uploaded = 0 AND logLevel = ? ORDER BY logid LIMIT ?", priority, String.valueOf(count));
    }

    /**
     * 最早的 count 条未上报数据
     */
    public synchronized List<BaseBean> query(int count) {
        return query("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE Uploaded = 0 ORDER BY logid LIMIT ?", String.valueOf(count));
    }

    /**
     * 删除最早的 count 条数据
     */
    public synchronized void delete(int count) {
        // This removes rows whether sent or not. For example, with logids 3 to 7 present,
        // delete(2) removes rows 3 and 4.
        getWritableDatabase().execSQL("DELETE FROM " + TABLE + " WHERE logid IN (SELECT logid FROM " + TABLE + " ORDER BY logid LIMIT ?)", new Object[]{count});
    }

    /**
     * 删除已上报成功的数据；尚未写入的 bean 标记为已上报，之后不再写入
     */
    public synchronized void delete(List<BaseBean> beans) {
        for (BaseBean bean : beans) {
            // The flag is set before the row check, so a bean that has not been written yet is
            // refused by a later insert().
            bean.Uploaded = true;
            // Only a positive logid can name a row, since AUTOINCREMENT ids start at 1; a bean
            // whose insert failed or never ran is only flagged.
            if (bean.logid > 0) {
                getWritableDatabase().delete(TABLE, "logid = ?", new String[]{String.valueOf(bean.logid)});
            }
        }
    }

    /**
     * 早于 beforeTimeMs 的数据过期，不再上报
     */
    public synchronized void updateExpired(long beforeTimeMs) {
        // Expired rows stay in the table: queryCount() still counts them until delete(int) removes
        // them, but the unsent queries no longer return them.
        getWritableDatabase().execSQL("UPDATE " + TABLE + " SET Uploaded = 1 WHERE logTime < ?", new Object[]{beforeTimeMs});
    }

    private int count(String sql) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        try {
            // An empty result gives 0 rather than an error.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private List<BaseBean> query(String sql, String... args) {
        List<BaseBean> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            // The cursor indexes follow COLUMNS; an empty result returns an empty list, never
            // null.
            while (cursor.moveToNext()) {
                BaseBean bean = new BaseBean();
                bean.logid = cursor.getInt(0);
                bean.logType = cursor.getString(1);
                bean.eventId = cursor.getString(2);
                bean.trace_id = cursor.getString(3);
                bean.logLevel = cursor.getString(4);
                bean.trackDetail = cursor.getString(5);
                bean.pageName = cursor.getString(6);
                bean.user_id = cursor.getString(7);
                bean.game_id = cursor.getString(8);
                bean.server_id = cursor.getString(9);
                bean.logTime = cursor.getLong(10);
                bean.is_focus = cursor.getInt(11) == 1;
                bean.Uploaded = cursor.getInt(12) == 1;
                bean.isWrite = cursor.getString(13);
                bean.trackSn = cursor.getInt(14);
                bean.app_id = cursor.getString(15);
                bean.deviceInfo = cursor.getString(16);
                bean.model_name = cursor.getString(17);
                bean.sdk_ver = cursor.getString(18);
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
