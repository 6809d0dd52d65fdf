/*
 * Process-wide registry that maps a database name to the first SQLiteDatabase stored for it and is
 * read by DatabaseManager. The map is static and unsynchronized, so callers must serialize access
 * themselves.
 */
package com.base.database;

import android.database.sqlite.SQLiteDatabase;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class Databases {
    public static ChangeQuickRedirect changeQuickRedirect;
    static Map<String, SQLiteDatabase> databases = new HashMap();

    public static void put(String name, SQLiteDatabase database) {
        if (PatchProxy.proxy(new Object[]{name, database}, null, changeQuickRedirect, true, 809, new Class[]{String.class, SQLiteDatabase.class}, Void.TYPE).isSupported) {
            return;
        }
        // A second put for a known name is ignored, so the first stored database wins.
        if (!databases.containsKey(name)) {
            databases.put(name, database);
        }
    }

    public static SQLiteDatabase get(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 810, new Class[]{String.class}, SQLiteDatabase.class);
        if (proxy.isSupported) {
            return (SQLiteDatabase) proxy.result;
        }
        // Returns null when no database was stored under the name.
        return databases.get(name);
    }
}
