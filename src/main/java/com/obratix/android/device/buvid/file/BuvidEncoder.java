package com.obratix.android.device.buvid.file;

import com.base.minilauncher.MPMD5;

/**
 * Turns a source id into the 32 hex digits a buvid carries (its MD5).
 */
final class BuvidEncoder {
    static String encode(String id) {
        return MPMD5.hash(id);
    }
}
