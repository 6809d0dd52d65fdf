/*
 * Exercises CacheHelper's disk, memory and shared-preference stores. setUp clears the INSTANCE
 * fields of CacheHelper, MemoryCacheWrapper and SharedPreferencesWrapper by reflection. It then
 * reinstalls with 1024 * 1024 = 1048576 bytes of disk cache under the app's files dir and 4096
 * bytes of memory cache, so every test starts from fresh singletons. The tests cover round-trips,
 * replacement, expiry, removal, defaults, a truncated disk entry, and an entry held only in the
 * second disk store.
 */
package com.base.cachelib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.base.cachelib.bean.CacheData;
import com.base.cachelib.core.wrapper.CacheDiskCacheWrapper;
import com.base.cachelib.core.wrapper.MemoryCacheWrapper;
import com.base.cachelib.core.wrapper.SharedPreferencesWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheHelperTest {
    private Application app;
    private CacheHelper cache;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the singletons outlive a test's application: start each test from the app's own dirs
        for (Class<?> c : new Class[]{CacheHelper.class, MemoryCacheWrapper.class, SharedPreferencesWrapper.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("INSTANCE");
            f.setAccessible(true);
            // The fields are static, so the instance argument to set is null.
            f.set(null, null);
        }
        CacheInstaller.getInstance().configDiskCache(app.getFilesDir().getPath(), 1024 * 1024, 1)
                .configMemoryCache(4096).init(app);
        cache = CacheHelper.getInstance();
    }

    /**
     * Pixels are filled row by row: x = i % size and y = i / size, so for size 8, i = 9 sets pixel
     * (1, 1). The index-dependent colors make sameAs compare real content.
     */
    private static Bitmap bitmap(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < size * size; i++) {
            bitmap.setPixel(i % size, i / size, Color.rgb(i * 7, i * 13, i * 31));
        }
        return bitmap;
    }

    @Test
    public void diskCacheKeepsBytesBitmapsAndObjectsUntilTheyExpireOrAreRemoved() {
        byte[] bytes = {1, 2, 3, 4, 5};
        Bitmap bitmap = bitmap(8);
        ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        assertTrue(cache.putDiskCache("bytes", bytes, 1, TimeUnit.DAYS));
        assertTrue(cache.putDiskCache("bitmap", bitmap, 1, TimeUnit.DAYS));
        // -1L with a null TimeUnit is accepted, and the list is still readable below.
        assertTrue(cache.putDiskCache("list", list, -1L, null));

        assertArrayEquals(bytes, cache.getDiskCache("bytes", byte[].class));
        assertTrue(bitmap.sameAs(cache.getDiskCache("bitmap", Bitmap.class)));
        assertEquals(list, cache.getDiskCache("list", ArrayList.class));

        // A zero lifetime counts as expired at once, so the get returns null even though the put
        // succeeded.
        assertTrue(cache.putDiskCache("old", "value", 0, TimeUnit.SECONDS));
        assertNull(cache.getDiskCache("old", String.class));

        assertTrue(cache.removeDiskCache("list"));
        assertNull(cache.getDiskCache("list", ArrayList.class));
        // Removing a key that is already gone returns false.
        assertFalse(cache.removeDiskCache("list"));
    }

    @Test
    public void aDiskEntryCutShortInItsHeaderIsAMiss() throws Exception {
        assertTrue(cache.putDiskCache("bytes", new byte[]{1, 2, 3}, 1, TimeUnit.DAYS));
        // Entry files under disk_cache end in ".0". Each one is cut to 6 bytes, leaving its header
        // incomplete.
        for (java.io.File file : new java.io.File(app.getFilesDir(), "disk_cache").listFiles((dir, name) -> name.endsWith(".0"))) {
            try (java.io.RandomAccessFile cut = new java.io.RandomAccessFile(file, "rw")) {
                cut.setLength(6);
            }
        }
        // The truncated entry reads back as null rather than throwing.
        assertNull(cache.getDiskCache("bytes", byte[].class));
    }

    @Test
    public void removeDiskCacheAlsoClearsAnEntryHeldOnlyInTheSecondStore() throws Exception {
        // Reaches the private second store, so an entry can exist there without ever passing
        // through putDiskCache.
        java.lang.reflect.Field f = CacheHelper.class.getDeclaredField("cacheDiskCacheWrapper");
        f.setAccessible(true);
        CacheDiskCacheWrapper second = (CacheDiskCacheWrapper) f.get(cache);
        // Stored with the current time and a one-day lifetime, so the entry is still live when it
        // is removed.
        second.put("key", new CacheData<>(System.currentTimeMillis(), 1, TimeUnit.DAYS, "stale"));

        // Returns true because the second store held the key, even though putDiskCache never wrote
        // it.
        assertTrue(cache.removeDiskCache("key"));
        assertNull(cache.getDiskCache("key", String.class));
    }

    @Test
    public void memoryCacheKeepsValuesAndCountsBitmapsByTheirSize() {
        assertTrue(cache.putMemoryCache("text", "hello"));
        assertEquals("hello", cache.getMemoryCache("text", String.class));
        // Putting an existing key replaces its value and still reports true.
        assertTrue(cache.putMemoryCache("text", "again"));
        assertEquals("again", cache.getMemoryCache("text", String.class));
        assertTrue(cache.removeMemoryCache("text"));
        assertNull(cache.getMemoryCache("text", String.class));

        // A 2x2 bitmap is small enough to stay within the 4096-byte memory limit.
        Bitmap small = bitmap(2);
        cache.putMemoryCache("small", small);
        assertTrue(small.sameAs(cache.getMemoryCache("small", Bitmap.class)));
        // larger than the whole 4096-byte cache once compressed, so it cannot stay
        cache.putMemoryCache("large", bitmap(64));
        assertNull(cache.getMemoryCache("large", Bitmap.class));
    }

    @Test
    public void sharedPrefCacheKeepsPlainValuesAndObjects() {
        cache.putSharedPrefCache("name", "uo");
        cache.putSharedPrefCache("count", 3);
        ArrayList<String> list = new ArrayList<>(Arrays.asList("x"));
        cache.putSharedPrefCache("list", list);

        assertEquals("uo", cache.getSharedPrefCache("name", "", String.class));
        assertEquals(Integer.valueOf(3), cache.getSharedPrefCache("count", 0, Integer.class));
        assertEquals(list, cache.getSharedPrefCache("list", new ArrayList<String>(), ArrayList.class));
        // A key that was never stored yields the supplied default, here 7.
        assertEquals(Integer.valueOf(7), cache.getSharedPrefCache("missing", 7, Integer.class));

        cache.removeSharedPrefCache("name");
        // After removal the supplied default comes back instead of the old value.
        assertEquals("none", cache.getSharedPrefCache("name", "none", String.class));
    }
}
