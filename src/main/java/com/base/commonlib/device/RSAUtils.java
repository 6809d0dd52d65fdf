package com.base.commonlib.device;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the device-info payload with the server's RSA public key (Base64 X.509). No key is
 * configured in this checkout, so the result is "" and the caller sends the plain JSON.
 */
public class RSAUtils {

    private static final String PUBLIC_KEY = "";

    // PKCS#1 v1.5 with a 1024-bit key takes at most 117 bytes per block
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /**
     * Returns the Base64 cipher text, or "" when there is no key or encryption fails.
     */
    public static String encryptByPublicKey(String data) {
        if (TextUtils.isEmpty(PUBLIC_KEY) || data == null) {
            return "";
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < bytes.length; offset += MAX_ENCRYPT_BLOCK) {
                out.write(cipher.doFinal(bytes, offset, Math.min(MAX_ENCRYPT_BLOCK, bytes.length - offset)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
