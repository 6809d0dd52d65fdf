/*
 * Wraps one private SharedPreferences file with typed getters and putters; each write goes through
 * a single shared editor and is committed with apply.
 */
package com.base.minilauncher;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class MPSharedPreferences {

    private static final String DEFAULT_SHARED_PREF_NAME = "mp_shared_pref";
    private static final int DEFAULT_SHARED_PREF_MODE = Context.MODE_PRIVATE;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * MPContext.CONTEXT must be set before construction, or this line throws NullPointerException.
     */
    public MPSharedPreferences() {
        sharedPreferences = MPContext.CONTEXT.getSharedPreferences(DEFAULT_SHARED_PREF_NAME, DEFAULT_SHARED_PREF_MODE);
        editor = sharedPreferences.edit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        // apply() updates memory at once and writes to disk in the background, so a following get
        // sees the value without waiting.
        editor.apply();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Unboxing a null Long here throws NullPointerException.
     */
    public void putLong(String key, Long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    public void putStringSet(String key, Set<String> values) {
        editor.putStringSet(key, values);
        editor.apply();
    }

    public void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.apply();
    }

    public void remove(String key) {
        editor.remove(key);
        editor.apply();
    }

    /**
     * Clears every key in this file, including the cached WeChat app id.
     */
    public void clear() {
        editor.clear();
        editor.apply();
    }

    /**
     * The boxed return is never null, since the stored value or primitive default is boxed.
     */
    public Integer getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public Float getFloat(String key, float defValue) {
        return sharedPreferences.getFloat(key, defValue);
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public Long getLong(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    public Boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public Set<String> getStringSet(String key, Set<String> defValues) {
        return sharedPreferences.getStringSet(key, defValues);
    }
}
