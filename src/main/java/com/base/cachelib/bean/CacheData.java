/*
 * Holds one cached value along with the time it was saved, a lifetime length and a unit, and
 * answers whether it has expired. The unit is kept as an int code rather than a TimeUnit.
 * Converters write and read that code as a plain number through getLocalTimeUnit and
 * setLocalTimeUnit, while getTimeUnit and the private setTimeUnit map between the code and
 * TimeUnit. Every public method first calls PatchProxy, and when the returned result reports
 * isSupported, that result replaces the method's own body.
 */
package com.base.cachelib.bean;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public class CacheData<T> implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 永不过期
     */
    private int NEVER   = 1;
    /**
     * Each code doubles the one before, giving NEVER 1, DAYS 2, HOURS 4, MINUTES 8, NANOSECONDS
     * 16, MICROSECONDS 32, MILLISECONDS 64 and SECONDS 128. These ints are what writeHeader
     * stores, so changing any of them changes how entries already on disk are read back.
     */
    private int DAYS = NEVER << 1;
    private int HOURS = DAYS << 1;
    private int MINUTES = HOURS << 1;
    //纳秒
    private int NANOSECONDS = MINUTES << 1;
    //微秒
    private int MICROSECONDS = NANOSECONDS << 1;
    //毫秒
    private int MILLISECONDS = MICROSECONDS << 1;
    //秒
    private int SECONDS = MILLISECONDS << 1;
    /**
     * 数据保存的时间戳
     */
    private long timeStamp;
    /**
     * 数据过期的时间
     */
    private long expireTime;
    /**
     * 时间的单位
     */
    private int timeUnit;
    /**
     * 缓存的数据
     */
    private T data;

    /**
     * Leaves timeUnit at 0, which matches no code, so getTimeUnit returns null and isExpired
     * reports false until setLocalTimeUnit is called; the converters build entries this way before
     * readHeader fills them.
     */
    public CacheData(){}

    public CacheData(long timeStamp, long expireTime, TimeUnit timeUnit, T data) {
        this.timeStamp = timeStamp;
        this.expireTime = expireTime;
        this.data = data;
        // A null TimeUnit is stored as the NEVER code.
        setTimeUnit(timeUnit);
    }

    public void setData(T data){
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 63, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        this.data = data;
    }

    public long getTimeStamp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 64, new Class[0],
                long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return timeStamp;
    }

    public long getExpireTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 65, new Class[0],
                long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return expireTime;
    }

    public void setTimeStamp(long timeStamp) {
        if (PatchProxy.proxy(new Object[]{timeStamp}, this, changeQuickRedirect, false, 67, new Class[]{long.class},
                void.class).isSupported) {
            return;
        }
        this.timeStamp = timeStamp;
    }

    public void setExpireTime(long expireTime) {
        if (PatchProxy.proxy(new Object[]{expireTime}, this, changeQuickRedirect, false, 71, new Class[]{long.class},
                void.class).isSupported) {
            return;
        }
        this.expireTime = expireTime;
    }

    public TimeUnit getTimeUnit() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 72, new Class[0],
                TimeUnit.class);
        if (result.isSupported) {
            return (TimeUnit) result.result;
        }
        // Maps the stored code back to a TimeUnit; NEVER, the 0 left by the no-arg constructor, or
        // any other int read from a stream gives null.
        if (timeUnit == DAYS){
            return TimeUnit.DAYS;
        }else if (timeUnit == HOURS){
            return TimeUnit.HOURS;
        }else if (timeUnit == MINUTES){
            return TimeUnit.MINUTES;
        }else if (timeUnit == NANOSECONDS){
            return  TimeUnit.NANOSECONDS;
        }else if (timeUnit == MICROSECONDS){
            return TimeUnit.MICROSECONDS;
        }else if (timeUnit == MILLISECONDS){
            return TimeUnit.MILLISECONDS;
        }else if (timeUnit == SECONDS){
            return TimeUnit.SECONDS;
        }
        return null;
    }

    /**
     * Returns the raw int code, which writeHeader stores as-is.
     */
    public int getLocalTimeUnit(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 76, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return timeUnit;
    }

    /**
     * Accepts any int without checking it; a value that is not one of the codes makes getTimeUnit
     * return null, so the entry never expires.
     */
    public void setLocalTimeUnit(int timeUnit){
        if (PatchProxy.proxy(new Object[]{timeUnit}, this, changeQuickRedirect, false, 77, new Class[]{int.class},
                void.class).isSupported) {
            return;
        }
        this.timeUnit = timeUnit;
    }

    public T getData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 78, new Class[0],
                Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        return data;
    }

    private void setTimeUnit(TimeUnit timeUnit) {
        if (PatchProxy.proxy(new Object[]{timeUnit}, this, changeQuickRedirect, false, 79, new Class[]{TimeUnit.class},
                void.class).isSupported) {
            return;
        }

        if (timeUnit == null){
            this.timeUnit = NEVER;
        }else if (TimeUnit.DAYS == timeUnit){
            this.timeUnit = DAYS;
        }else if (TimeUnit.HOURS == timeUnit){
            this.timeUnit = HOURS;
        } else if (TimeUnit.MINUTES == timeUnit){
            this.timeUnit = MINUTES;
        }else if (TimeUnit.NANOSECONDS == timeUnit){
            this.timeUnit = NANOSECONDS;
        }else if (TimeUnit.MICROSECONDS == timeUnit){
            this.timeUnit = MICROSECONDS;
        } else if (TimeUnit.MILLISECONDS == timeUnit){
            this.timeUnit = MILLISECONDS;
        }else if (TimeUnit.SECONDS == timeUnit){
            this.timeUnit = SECONDS;
        }else {
            this.timeUnit = NEVER;
        }
    }

    /**
     * 判断数据是否过期，
     * 时间单位为null时视为永不过期，返回false
     * @return 是或否
     */
    public boolean isExpired(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 80, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        long currentTime = System.currentTimeMillis();
        if (getTimeUnit() != null){
            // The lifetime is converted to milliseconds and added to timeStamp, so timeStamp must
            // be in epoch milliseconds. Example: timeStamp 1000, expireTime 5 and unit SECONDS
            // give 1000 + 5000 = 6000, so the entry counts as expired once the clock reads 6000 or
            // later.
            return timeStamp + getTimeUnit().toMillis(expireTime) <= currentTime;
        }
        return false;
    }
}
