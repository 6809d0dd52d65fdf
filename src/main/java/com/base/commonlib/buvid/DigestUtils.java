/*
 * Produces lowercase hex MD5 digests of a string's UTF-8 bytes. md5 hashes the bytes, and
 * toHexString formats the 16 digest bytes as 32 characters.
 */
package com.base.commonlib.buvid;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String md5(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 86, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.reset();
            instance.update(str.getBytes(Charset.forName("UTF-8")));
            return toHexString(instance.digest());
        } catch (NoSuchAlgorithmException unused) {
            // If MD5 is unavailable, a fixed string of zeros is returned, so callers still receive
            // a non-empty value.
            return "000000000000000000000000000000000000";
        }
    }

    /**
     * Masking with 0xff maps negative bytes into 0–255, and values under 16 get a leading '0', so
     * each byte becomes exactly two characters. For example, byte -1 becomes 255 and then "ff",
     * and byte 10 becomes "0a".
     */
    public static String toHexString(byte[] bArr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr}, null, changeQuickRedirect, true, 88, new Class[]{byte[].class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bArr) {
            int i = b & 0xff;
            if (i < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(i));
        }
        return sb.toString();
    }
}
