/*
 * Produces lowercase hex MD5 digests of strings, either plain or with a key appended, returning an
 * empty string if hashing throws.
 */
package com.base.minilauncher;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class MPMD5 {

    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xf0 and 0xf drops sign extension: byte 0xA7 (-89) gives 'a' then '7',
            // so a 16-byte digest becomes 32 chars.
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]).append(HEX_DIGITS[b[i] & 0xf]);
        }
        return sb.toString();
    }

    public static String hash(String data) {
        String signString = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data.getBytes(Charset.defaultCharset()));

            byte[] bytes = md.digest();
            signString = toHexString(bytes);
        } catch (Throwable e) {
            //ignore
        }

        return signString;

    }

    public static String sign(String data, String appKey) {
        String signString = "";
        try {
            // The key is appended with no separator, so sign(a, k) equals hash(a + k).
            String source = data + appKey;
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source.getBytes(Charset.defaultCharset()));
            byte[] bytes = md.digest();
            signString = toHexString(bytes);
        } catch (Throwable e) {
            //ignore
        }

        return signString;

    }

}
