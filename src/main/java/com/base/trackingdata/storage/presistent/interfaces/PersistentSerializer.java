/*
 * Converts a persisted value to a string and back, and gives the initial value used when nothing
 * is stored.
 */
package com.base.trackingdata.storage.presistent.interfaces;

/**
 * 持久化对象与字符串之间的转换
 */
public interface PersistentSerializer<T> {
    T load(String value);

    String save(T item);

    /**
     * 没有存储值时的初始值
     */
    T create();
}
