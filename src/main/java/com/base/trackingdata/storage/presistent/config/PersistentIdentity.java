/*
 * Keeps one value of type T under a single SharedPreferences key and caches it in memory. The
 * serializer turns the value into a string and back, and supplies an initial value. The Future is
 * used both as the source of the preferences and as the lock, so get() and commit() on one
 * instance never interleave.
 */
package com.base.trackingdata.storage.presistent.config;

import android.content.SharedPreferences;

import com.base.trackingdata.storage.presistent.interfaces.PersistentSerializer;

import java.util.concurrent.Future;

/**
 * 保存在 SharedPreferences 某个 key 下的持久化对象
 */
public abstract class PersistentIdentity<T> {
    private final Future<SharedPreferences> storedPreferences;
    private final String persistentKey;
    private final PersistentSerializer<T> serializer;
    private T item;

    protected PersistentIdentity(Future<SharedPreferences> storedPreferences, String persistentKey, PersistentSerializer<T> serializer) {
        this.storedPreferences = storedPreferences;
        this.persistentKey = persistentKey;
        this.serializer = serializer;
    }

    /**
     * 首次读取时从存储加载，没有存储值时用 create() 的值
     */
    public T get() {
        // storedPreferences.get() blocks until the preferences are ready, and the lock is held
        // while it waits.
        synchronized (storedPreferences) {
            // A null item triggers a reload, so if load() or create() returns null, the stored
            // value is read again on the next call.
            if (item == null) {
                String data = null;
                try {
                    data = storedPreferences.get().getString(persistentKey, null);
                } catch (Exception e) {
                    // 读取失败按无存储值处理
                }
                item = data == null ? serializer.create() : serializer.load(data);
            }
            return item;
        }
    }

    public void commit(T item) {
        synchronized (storedPreferences) {
            this.item = item;
            try {
                // apply() writes asynchronously, so the cached item is already current even before
                // the write reaches disk.
                storedPreferences.get().edit().putString(persistentKey, serializer.save(item)).apply();
            } catch (Exception e) {
                // 写入失败时只保留内存中的值
            }
        }
    }
}
