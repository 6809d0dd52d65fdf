/*
 * Holds the "cobbler" preferences file as a process-wide instance that init() must create before
 * use.
 */
package com.calvalio.cobbler.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesProvider {

    private static SharedPreferencesProvider INSTANCE;

    private final SharedPreferences preferences;

    private SharedPreferencesProvider(Context context) {
        preferences = context.getSharedPreferences("cobbler", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        // Only the first init() builds the instance; later calls with another context change
        // nothing.
        if (INSTANCE == null) {
            INSTANCE = new SharedPreferencesProvider(context);
        }
    }

    /**
     * This returns null until init() has run.
     */
    public static SharedPreferencesProvider getInstance() {
        return INSTANCE;
    }

    public void putString(String key, String value) {
        // apply() writes in the background, while getString sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
