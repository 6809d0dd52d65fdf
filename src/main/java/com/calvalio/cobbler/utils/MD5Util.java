/*
 * Computes a file's MD5 by reading it in 8 KB chunks.
 */
package com.calvalio.cobbler.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Util {

    /**
     * Lowercase hex MD5 of the file's content, or null when it cannot be read.
     */
    public static String getMD5(File file) {
        try (InputStream is = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // "%02x" pads each byte to two digits, for example byte 0x0a gives "0a", so a
                // result is always 32 characters long.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, a missing file included, gives null, and applyPatch counts that as a
            // mismatch.
            PatchLog.printStackTrace(e);
            return null;
        }
    }
}
