/*
 * Holds one process-wide open helper and lazily opened database handles. init must run first,
 * because both getters dereference the helper, and insertReportInfo and deleteReportInfo go
 * through the shared writable handle. Each field is created once, under a lock on the class, with
 * double-checked null tests.
 */
package com.calvalio.networkprobe.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calvalio.networkprobe.bean.ReportInfoBean;
import com.google.gson.Gson;

public class SqliteHelper {
    private static volatile InternalSQLiteOpenHelper mInstance;

    /**
     * Each handle is cached after it is first opened and reused by every later call.
     */
    private static volatile SQLiteDatabase mWritableDB;
    private static volatile SQLiteDatabase mReadableDB;


    public static void init(Context context) {
        if (mInstance == null) {
            synchronized (SqliteHelper.class) {
                if (mInstance == null) {
                    // Only the application context is kept, and write-ahead logging lets reads
                    // proceed while a write is in progress.
                    mInstance = new InternalSQLiteOpenHelper(context.getApplicationContext());
                    mInstance.setWriteAheadLoggingEnabled(true);
                }
            }
        }
    }

    public static SQLiteDatabase getWritableDatabase() {
        if (mWritableDB == null) {
            synchronized (SqliteHelper.class) {
                if (mWritableDB == null) {
                    mWritableDB = mInstance.getWritableDatabase();
                }
            }
        }
        return mWritableDB;
    }

    public static SQLiteDatabase getReadableDatabase() {
        if (mReadableDB == null) {
            synchronized (SqliteHelper.class) {
                if (mReadableDB == null) {
                    mReadableDB = mInstance.getReadableDatabase();
                }
            }
        }
        return mReadableDB;
    }

    public static long insertReportInfo(ReportInfoBean reportInfoBean) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The whole bean is stored as JSON text in the value column.
        contentValues.put(SQLiteConstant.TABLE_COLUMN_VALUE, new Gson().toJson(reportInfoBean));
        // SQLite returns the new row id, or -1 when the insert fails.
        long result = sqLiteDatabase.insert(SQLiteConstant.TABLE_NAME, null, contentValues);
        return result;
    }

    public static boolean deleteReportInfo(long id) {
        // Negative ids are rejected without a query, and the result is true only if some row was
        // deleted.
        if (id < 0) {
            return false;
        }
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        int result = sqLiteDatabase.delete(SQLiteConstant.TABLE_NAME, SQLiteConstant.TABLE_COLUMN_ID + "=?", new String[]{String.valueOf(id)});
        return result > 0;
    }
}
