/*
 * Opens report.db at schema version 1 and creates the single table that holds serialized reports.
 */
package com.calvalio.networkprobe.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class InternalSQLiteOpenHelper extends SQLiteOpenHelper {

    private final static String DATABASE_NAME = "report.db";

    InternalSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + SQLiteConstant.TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, value TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The empty override means a newer version on disk opens unchanged, instead of failing with
     * the base class's default exception.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
