/*
 * Table and column names shared by the schema in InternalSQLiteOpenHelper and the queries in
 * SqliteHelper.
 */
package com.calvalio.networkprobe.persistence;

public class SQLiteConstant {
    public static final String TABLE_NAME = "tb_netstat_info";
    public static final String TABLE_COLUMN_ID = "id";
    public static final String TABLE_COLUMN_VALUE = "value";

}
