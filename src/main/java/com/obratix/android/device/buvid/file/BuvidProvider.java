/*
 * Builds a device identifier string from the first usable source among a stored id, an id from
 * IdUtils, a legacy stored id and a fresh random UUID, and caches it in a process-wide singleton.
 * buildBuvid encodes the chosen id and prefixes a two-letter tag naming the source plus three
 * sampled characters. getBuvid upper-cases that result and fills the cache from a background task,
 * so a caller receives an empty string until that task has stored a value.
 */
package com.obratix.android.device.buvid.file;

import android.content.Context;
import android.text.TextUtils;

import com.android.data.sdk.utils.IdUtils;

import java.util.UUID;

public final class BuvidProvider {
    /**
     * Empty means not yet built; every read and write of this field is guarded by the class lock.
     */
    private String cachedBuvid = "";

    private BuvidProvider() {
    }

    public static final BuvidProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final BuvidProvider INSTANCE = new BuvidProvider();
    }

    /**
     * Samples indices 2, 12 and 22; any value shorter than 23 characters yields "000" instead. A
     * 32-character UUID with its dashes removed always has all three.
     */
    private static String pickChars(String value) {
        try {
            return "" + value.charAt(2) + value.charAt(12) + value.charAt(22);
        } catch (IndexOutOfBoundsException e) {
            return "000";
        }
    }

    public static String buildBuvid(Context context) {
        try {
            String storedId = BuvidStore.readStored(context);
            // Any exception while reading, validating or encoding the stored id is swallowed, and
            // the code falls through to the next source.
            if (!TextUtils.isEmpty(storedId) && BuvidValidator.isValid(storedId)) {
                storedId = BuvidEncoder.encode(storedId);
                return "XZ" + pickChars(storedId) + storedId;
            }
        } catch (Throwable e) {
        }

        String id = IdUtils.readId(context);
        if (!TextUtils.isEmpty(id) && IdUtils.isValidId(id)) {
            id = BuvidEncoder.encode(id);
            return "XY" + pickChars(id) + id;
        } else {
            id = BuvidStore.readLegacy(context);
            String encoded;
            if (!TextUtils.isEmpty(id) && IdUtils.isValidAltId(id)) {
                encoded = BuvidEncoder.encode(id);
                return "XX" + pickChars(encoded) + encoded;
            } else {
                encoded = UUID.randomUUID().toString().replace("-", "");
                return "XW" + pickChars(encoded) + encoded;
            }
        }
    }

    public String getBuvid(final Context context) {
        String buvid = "";
        synchronized (BuvidProvider.class) {
            if (!TextUtils.isEmpty(this.cachedBuvid)) {
                buvid = this.cachedBuvid;
            }
        }

        if (TextUtils.isEmpty(buvid)) {
            // built in the background; the cache is filled once the task has run
            TaskExecutor.execute(2, new Runnable() {
                @Override
                public void run() {
                    String built = BuvidProvider.buildBuvid(context).toUpperCase();
                    synchronized (BuvidProvider.class) {
                        cachedBuvid = built;
                    }

                }
            });
            synchronized (BuvidProvider.class) {
                buvid = this.cachedBuvid;
            }
        }
        return buvid;
    }
}
