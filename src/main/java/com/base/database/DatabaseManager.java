/*
 * Wraps one SQLiteDatabase per database name behind write helpers that return a boolean and read
 * helpers that return lists. getInstance opens the helper's writable database and registers it in
 * Databases, which keeps the first database stored for each name, so managers built from helpers
 * with the same name share that object. Every read and write locks on the shared database, so
 * calls through different managers for one name run one at a time. Failures are swallowed: writes
 * return false and reads return the rows collected so far, each row turned into ContentValues of
 * strings by convert.
 */
package com.base.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The database registered in Databases under the helper's name; every statement runs on it,
     * and it is also the lock shared by all managers for that name.
     */
    private final SQLiteDatabase database;

    private DatabaseManager(SQLiteOpenHelper helper) {
        // put keeps an existing entry, so when this name is already registered the database opened
        // here is not stored and the next line picks up the earlier one.
        Databases.put(helper.getDatabaseName(), helper.getWritableDatabase());
        database = Databases.get(helper.getDatabaseName());
    }

    /**
     * Static synchronized so that registration in Databases, which has no locking of its own, runs
     * for one caller at a time; each call still builds a new manager.
     */
    public static synchronized DatabaseManager getInstance(SQLiteOpenHelper helper) {
        // PatchProxy.proxy receives the arguments, a fixed integer and the return type; when the
        // result reports isSupported, its result is returned and the body below is skipped. The
        // same check opens the other methods of this class.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{helper}, null, changeQuickRedirect, true, 747, new Class[]{SQLiteOpenHelper.class}, DatabaseManager.class);
        if (proxy.isSupported) {
            return (DatabaseManager) proxy.result;
        }
        return new DatabaseManager(helper);
    }

    /**
     * Runs a bound statement through execSQL; true only means no exception was raised, not that a
     * row was added. Unlike the other writers it locks only the database, not this manager.
     */
    public boolean insert(String sql, Object[] args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sql, args}, this, changeQuickRedirect, false, 748, new Class[]{String.class, Object[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        synchronized (database) {
            try {
                database.execSQL(sql, args);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same as above without bind arguments, so any values must already be written into the SQL
     * text.
     */
    public synchronized boolean insert(String sql) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sql}, this, changeQuickRedirect, false, 749, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        synchronized (database) {
            try {
                database.execSQL(sql);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * SQLiteDatabase.insert reports failure as row id -1; for example a constraint violation
     * yields -1 and this returns false, while row id 5 returns true.
     */
    public synchronized boolean insert(String table, String nullColumnHack, ContentValues value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{table, nullColumnHack, value}, this, changeQuickRedirect, false, 750, new Class[]{String.class, String.class, ContentValues.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        synchronized (database) {
            long insert;
            try {
                insert = database.insert(table, nullColumnHack, value);
            } catch (Exception e) {
                return false;
            }
            return insert > -1;
        }
    }

    /**
     * Like the ContentValues insert but uses SQLite replace, so a row that clashes on a unique key
     * is swapped out instead of rejected; -1 still maps to false.
     */
    public synchronized boolean replace(String table, String nullColumnsHack, ContentValues value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{table, nullColumnsHack, value}, this, changeQuickRedirect, false, 765, new Class[]{String.class, String.class, ContentValues.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        synchronized (database) {
            long replace;
            try {
                replace = database.replace(table, nullColumnsHack, value);
            } catch (Exception e) {
                return false;
            }
            return replace > -1;
        }
    }

    /**
     * Counts rows by fetching every row of the table and reading the cursor's count. The table
     * name is pasted into the SQL, so it must be a plain identifier. Any exception leaves the
     * count at 0.
     */
    public synchronized int queryCount(String table) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{table}, this, changeQuickRedirect, false, 767, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int i = 0;
        synchronized (database) {
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("select * from " + table, null);
                if (cursor != null) {
                    i = cursor.getCount();
                }
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return i;
    }

    /**
     * Returns every row of the table as ContentValues; on failure the list holds only rows
     * converted before it, e.g. an error on the third row returns two entries.
     */
    public synchronized List<ContentValues> queryAll(String table) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{table}, this, changeQuickRedirect, false, 772, new Class[]{String.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        synchronized (database) {
            List<ContentValues> arrayList = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("select * from " + table, null);
                if (cursor != null) {
                    // moveToNext starts before the first row, so the loop visits each row once and
                    // an empty table gives an empty list.
                    while (cursor.moveToNext()) {
                        arrayList.add(convert(cursor));
                    }
                }
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
            if (cursor != null) {
                cursor.close();
            }
            return arrayList;
        }
    }

    /**
     * Runs caller-written SQL with positional string arguments; conditions may be null when the
     * SQL has no ? placeholders.
     */
    public synchronized List<ContentValues> query(String sql, String[] conditions) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sql, conditions}, this, changeQuickRedirect, false, 785, new Class[]{String.class, String[].class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        synchronized (database) {
            List<ContentValues> arrayList = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = database.rawQuery(sql, conditions);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        arrayList.add(convert(cursor));
                    }
                }
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
            if (cursor != null) {
                cursor.close();
            }
            return arrayList;
        }
    }

    /**
     * Builds the SELECT from its parts through SQLiteDatabase.query; null parts are left out of
     * the statement, and limit is passed as text such as "10".
     */
    public synchronized List<ContentValues> query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit}, this, changeQuickRedirect, false, 786, new Class[]{Boolean.TYPE, String.class, String[].class, String.class, String[].class, String.class, String.class, String.class, String.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        synchronized (database) {
            List<ContentValues> arrayList = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        arrayList.add(convert(cursor));
                    }
                }
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
            if (cursor != null) {
                cursor.close();
            }
            return arrayList;
        }
    }

    /**
     * Reads each column with getString, so numbers come back as text (an INTEGER 42 becomes "42")
     * and NULL stays null; a repeated column name keeps the last column's value.
     */
    private ContentValues convert(Cursor cursor) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, 788, new Class[]{Cursor.class}, ContentValues.class);
        if (proxy.isSupported) {
            return (ContentValues) proxy.result;
        }
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            contentValues.put(cursor.getColumnName(i), cursor.getString(i));
        }
        return contentValues;
    }

    /**
     * Same body as insert(String, Object[]), but also synchronized on this manager.
     */
    public synchronized boolean update(String sql, Object[] args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sql, args}, this, changeQuickRedirect, false, 800, new Class[]{String.class, Object[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        synchronized (database) {
            try {
                database.execSQL(sql, args);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    public synchronized boolean update(String sql) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sql}, this, changeQuickRedirect, false, 801, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        synchronized (database) {
            try {
                database.execSQL(sql);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * update returns the number of changed rows, so matching no rows still gives true (0 > -1);
     * only an exception gives false.
     */
    public synchronized boolean update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{table, values, whereClause, whereArgs}, this, changeQuickRedirect, false, 802, new Class[]{String.class, ContentValues.class, String.class, String[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        synchronized (database) {
            int update;
            try {
                update = database.update(table, values, whereClause, whereArgs);
            } catch (Exception e) {
                return false;
            }
            return update > -1;
        }
    }

    /**
     * Same rule as update: deleting no rows returns true. A null where clause removes every row of
     * the table.
     */
    public synchronized boolean delete(String table, String where, String[] whereArgs) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{table, where, whereArgs}, this, changeQuickRedirect, false, 804, new Class[]{String.class, String.class, String[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        synchronized (database) {
            int delete;
            try {
                delete = database.delete(table, where, whereArgs);
            } catch (Exception e) {
                return false;
            }
            return delete > -1;
        }
    }

    /**
     * Runs the statement with execSQL, exactly like the SQL-based insert and update.
     */
    public synchronized boolean delete(String sql, Object[] args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sql, args}, this, changeQuickRedirect, false, 806, new Class[]{String.class, Object[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        synchronized (database) {
            try {
                database.execSQL(sql, args);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Form without bind arguments; values must already be in the SQL text.
     */
    public synchronized boolean delete(String sql) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sql}, this, changeQuickRedirect, false, 807, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        synchronized (database) {
            try {
                database.execSQL(sql);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }
}
