package com.base.cachelib.core.wrapper;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.base.cachelib.CacheInstaller;
import com.base.cachelib.bean.CacheData;
import com.base.cachelib.core.CacheWrapper;
import com.base.cachelib.utils.SizeUtil;

/**
 * Description: memory cache driver wapper <br/>
 */
public class MemoryCacheWrapper implements CacheWrapper {

    /**
     * The size is read when the singleton is first built, so the installer must be configured
     * before the first getInstance call; later changes have no effect.
     */
    private LruCache<String, Object> memoryCache = new LruCache<String, Object>(getCacheSize()) {

        @Override
        protected int sizeOf(String key, Object data) {
            // Sizes must use the same unit as getCacheSize(), since LruCache evicts once their sum
            // exceeds it; a negative size makes LruCache throw.
            // Values are CacheData, so the Bitmap test looks at what the entry holds.
            Object value = ((CacheData) data).getData();
            return (int) (value instanceof Bitmap ? SizeUtil.getBitmapSize((Bitmap) value)
                    : SizeUtil.getValueSize(data));
        }
    };

    private static volatile MemoryCacheWrapper INSTANCE;

    public static MemoryCacheWrapper getInstance() {
        if (INSTANCE == null) {
            synchronized (MemoryCacheWrapper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MemoryCacheWrapper();
                }
            }
        }
        return INSTANCE;
    }

    private MemoryCacheWrapper() {

    }

    private int getCacheSize() {
        CacheInstaller installer = CacheInstaller.getInstance();
        return installer.getMemoryCacheSize();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> CacheData<T> get(String key, Object obj, Class<T> type) {
        // No expiry check here; a miss returns null, not an empty CacheData.
        Object result = memoryCache.get(key);
        if (result != null) {
            return (CacheData<T>) result;
        }
        return null;
    }

    @Override
    public <T> boolean put(String key, CacheData<T> data) {
        if (data == null || data.getData() == null) {
            return false;
        }
        // An existing key is overwritten, as the disk and shared preference stores do.
        memoryCache.put(key, data);
        return true;
    }

    @Override
    public void clear() {
        memoryCache.evictAll();
    }

    @Override
    public boolean remove(String key) {
        return (memoryCache.remove(key) == null) ? false : true;
    }
}
