package com.obratix.android.device.buvid.file;

import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Sources of an earlier device id: the id stored in the app's "buvid" file, and the legacy
 * ANDROID_ID.
 */
final class BuvidStore {
    static String readStored(Context context) throws Exception {
        File file = new File(context.getFilesDir(), "buvid");
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int n = in.read(bytes);
            return n <= 0 ? null : new String(bytes, 0, n, StandardCharsets.UTF_8).trim();
        }
    }

    static String readLegacy(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
