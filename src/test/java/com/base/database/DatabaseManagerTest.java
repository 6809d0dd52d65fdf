/*
 * Exercises DatabaseManager over a throwaway SQLite helper whose onCreate makes one event table.
 * Insert, update and delete report success as a boolean instead of throwing, and every query form
 * returns rows as ContentValues. The asserts show that integer columns come back as strings, such
 * as level 3 read as "3".
 */
package com.base.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseManagerTest {

    @Test
    public void insertsQueriesUpdatesAndDeletesRowsAsStrings() {
        // Version 1 with an empty onUpgrade, so the table exists only through onCreate on a fresh
        // t.db.
        DatabaseManager db = DatabaseManager.getInstance(new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "t.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                database.execSQL("create table event (id integer primary key, name text not null, level integer)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        });
        ContentValues row = new ContentValues();
        row.put("id", 1);
        row.put("name", "login");
        row.put("level", 3);
        assertTrue(db.insert("event", null, row));
        // Raw SQL with bound arguments; row 2 leaves level null.
        assertTrue(db.insert("insert into event (id, name) values (?, ?)", new Object[]{2, "pay"}));
        // a broken row or statement is reported as false, not thrown
        assertFalse(db.insert("event", null, row));
        assertFalse(db.insert("insert into nowhere values (1)"));
        assertEquals(2, db.queryCount("event"));

        List<ContentValues> rows = db.query("select * from event where id = ?", new String[]{"1"});
        assertEquals(1, rows.size());
        assertEquals("login", rows.get(0).getAsString("name"));
        // Compared with the string "3", not the integer, since rows come back holding strings.
        assertEquals("3", rows.get(0).get("level"));

        ContentValues change = new ContentValues();
        change.put("level", 9);
        assertTrue(db.update("event", change, "name = ?", new String[]{"pay"}));
        // Only the level column is asked for, and it reads "9" after the update above.
        assertEquals("9", db.query(false, "event", new String[]{"level"}, "id = ?", new String[]{"2"},
                null, null, null, null).get(0).get("level"));

        assertTrue(db.delete("event", "id = ?", new String[]{"1"}));
        // After deleting id 1, only the "pay" row is left.
        List<ContentValues> left = db.queryAll("event");
        assertEquals(1, left.size());
        assertEquals("pay", left.get(0).get("name"));
    }
}
