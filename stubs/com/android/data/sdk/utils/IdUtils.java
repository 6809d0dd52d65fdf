package com.android.data.sdk.utils;

import android.content.Context;

/**
 * Stand-in for the data SDK's device-id reader: this host has no such id, so readId gives "" and
 * the validators accept any non-empty value.
 */
public class IdUtils {
    public static String readId(Context context) {
        return "";
    }

    public static boolean isValidId(String id) {
        return id != null && !id.isEmpty();
    }

    public static boolean isValidAltId(String id) {
        return id != null && !id.isEmpty();
    }
}
