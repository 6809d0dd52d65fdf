package com.obratix.android.device.buvid.file;

/**
 * A stored id is usable when it is made of at least 16 hex digits (dashes allowed).
 */
final class BuvidValidator {
    static boolean isValid(String id) {
        return id != null && id.matches("[0-9a-fA-F-]{16,}");
    }
}
