/*
 * Encrypts and decrypts UTF-8 strings with AES in ECB mode with PKCS5 padding, and carries the
 * ciphertext as Base64 without line wraps. getInstance keeps one shared instance per secret key:
 * it reuses INSTANCE while the requested key normalizes to the same 16 characters and replaces it
 * otherwise. Each instance builds its key lazily through getKey and toMakeKey, creates its encrypt
 * and decrypt Cipher objects on first use, and then locks on the cipher around each doFinal.
 * Failures are printed and come back as null. Methods that start with PatchProxy.proxy return its
 * result when it is marked supported.
 */
package com.http.lib.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.nio.charset.Charset;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class VerifySignAESUtils {
    /**
     * 密钥算法
     */
    public static final String KEY_ALGORITHM = "AES";
    /**
     * 加密/解密算法 / 工作模式 / 填充方式
     */
    public static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";
    /**
     * Text appended repeatedly to pad short keys up to SECRET_KEY_LENGTH.
     */
    public static final String DEFAULT_VALUE = "0";                       //默认值
    /**
     * Sixteen ASCII characters make a 16-byte AES key. Non-ASCII characters encode to more UTF-8
     * bytes, and a length AES rejects makes cipher creation fail.
     */
    public static final int SECRET_KEY_LENGTH = 16;                    //统一秘钥长度为16，不足补零，超出截断
    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");//UTF-8编码
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The instance last installed by getInstance; it is swapped when a different normalized key
     * arrives, and earlier instances stay usable by whoever holds them.
     */
    public static VerifySignAESUtils INSTANCE;
    /**
     * Both ciphers are created lazily by their getters. Null means not yet created or creation
     * failed, so the next call tries again.
     */
    public Cipher encryptCipher;
    public Cipher decryptCipher;
    public Key key;
    /**
     * Holds the key as given until getKey first runs, which overwrites it with the padded or
     * truncated 16-character form.
     */
    public String secretKey;

    /********************************************** Base64 encode decode **********************************************/
    public static byte[] base64Decode(String base64Code) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{base64Code}, null, changeQuickRedirect, true, 355, new Class[]{String.class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }

        // NO_WRAP matches base64Encode, so no line breaks are produced or expected.
        return Base64.decode(base64Code, Base64.NO_WRAP);
    }

    public static String base64Encode(byte[] binaryData) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{binaryData}, null, changeQuickRedirect, true, 357, new Class[]{byte[].class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        return Base64.encodeToString(binaryData, Base64.NO_WRAP);
    }
    /********************************************** Base64 encode decode **********************************************/

    public VerifySignAESUtils(String secretKey) {
        this.secretKey = secretKey;
    }

    public static VerifySignAESUtils getInstance(String secretKey) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{secretKey}, null, changeQuickRedirect, true, 350, new Class[]{String.class}, VerifySignAESUtils.class);
        if (proxyResult.isSupported) {
            return (VerifySignAESUtils) proxyResult.result;
        }

        // The key is checked without locking first, then again under the lock on the
        // CIPHER_ALGORITHM constant, so two threads asking for the same new key do not both
        // replace INSTANCE.
        VerifySignAESUtils instance = INSTANCE;
        if (!isSameKey(instance, secretKey)) {
            synchronized (CIPHER_ALGORITHM) {
                instance = INSTANCE;
                if (!isSameKey(instance, secretKey)) {
                    instance = new VerifySignAESUtils(secretKey);
                    INSTANCE = instance;
                }
            }
        }
        return instance;
    }

    private static boolean isSameKey(VerifySignAESUtils instance, String secretKey) {
        if (instance == null) return false;
        String current = instance.secretKey;
        // Two null keys match; a null key and a non-null key never do.
        if (current == null || secretKey == null) return current == secretKey;
        // Keys are compared after normalization, so "abc" and "abc0000000000000" share an
        // instance, as do two keys that agree in their first 16 characters.
        return toMakeKey(current, SECRET_KEY_LENGTH, DEFAULT_VALUE).equals(toMakeKey(secretKey, SECRET_KEY_LENGTH, DEFAULT_VALUE));
    }

    private Cipher getEncryptCipher() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 351, new Class[0], Cipher.class);
        if (proxyResult.isSupported) {
            return (Cipher) proxyResult.result;
        }

        if (encryptCipher == null) {
            synchronized (CIPHER_ALGORITHM) {
                if (encryptCipher == null) {
                    try {
                        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
                        // getKey runs inside the try, so a null secretKey or a rejected key length
                        // is caught here. The field stays null and encrypt returns null.
                        cipher.init(Cipher.ENCRYPT_MODE, getKey());
                        encryptCipher = cipher;
                    } catch (Exception e) {
                        encryptCipher = null;
                        e.printStackTrace();
                    }
                }
            }
        }
        return encryptCipher;
    }

    private Cipher getDecryptCipher() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 352, new Class[0], Cipher.class);
        if (proxyResult.isSupported) {
            return (Cipher) proxyResult.result;
        }

        if (decryptCipher == null) {
            synchronized (CIPHER_ALGORITHM) {
                if (decryptCipher == null) {
                    try {
                        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
                        // Failures here leave decryptCipher null, so decrypt returns null.
                        cipher.init(Cipher.DECRYPT_MODE, getKey());
                        decryptCipher = cipher;
                    } catch (Exception e) {
                        decryptCipher = null;
                        e.printStackTrace();
                    }
                }
            }
        }
        return decryptCipher;
    }


    private Key getKey() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 353, new Class[0], Key.class);
        if (proxyResult.isSupported) {
            return (Key) proxyResult.result;
        }

        // The key is built once per instance, and later changes to the secretKey field do not
        // affect it.
        if (key == null) {
            secretKey = toMakeKey(secretKey, SECRET_KEY_LENGTH, DEFAULT_VALUE);
            key = new SecretKeySpec(secretKey.getBytes(CHARSET_UTF8), KEY_ALGORITHM);
        }
        return key;
    }

    public static String toMakeKey(String secretKey, int length, String addStr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{secretKey, Integer.valueOf(length), addStr}, null, changeQuickRedirect, true, 354, new Class[]{String.class, Integer.TYPE, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Short keys are padded with repeats of addStr, long keys are cut to length, and a key of
        // exactly length is returned unchanged. For example, "abc" with 16 and "0" becomes "abc"
        // followed by thirteen zeros, and an 18-character key keeps its first 16 characters. A
        // null secretKey throws NullPointerException here.
        int strLen = secretKey.length();
        if (strLen < length) {
            StringBuilder builder = new StringBuilder();
            builder.append(secretKey);
            for (int i = 0; i < length - strLen; i++) {
                builder.append(addStr);
            }
            secretKey = builder.toString();
        } else if (strLen > length) {
            secretKey = secretKey.substring(0, length);
        }
        return secretKey;
    }

    public String encrypt(String content) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 358, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Null or empty input returns null, as does a missing cipher or any doFinal failure.
        if (TextUtils.isEmpty(content)) return null;
        Cipher cipher = getEncryptCipher();
        if (cipher != null) {
            try {
                byte[] result;
                // A Cipher keeps state between calls and this instance is shared through
                // getInstance, so doFinal runs under the cipher's own lock.
                synchronized (cipher) {
                    result = cipher.doFinal(content.getBytes(CHARSET_UTF8));
                }
                // The ciphertext is Base64-encoded so it can travel as text; decrypt reverses this
                // step first.
                return base64Encode(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public String decrypt(String content) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 359, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        if (TextUtils.isEmpty(content)) return null;
        Cipher cipher = getDecryptCipher();
        if (cipher != null) {
            try {
                byte[] result;
                synchronized (cipher) {
                    // Input must be Base64 ciphertext made with the same normalized key. Bad
                    // Base64, bad padding or a wrong key throws, and the error is printed and
                    // gives null.
                    result = cipher.doFinal(base64Decode(content));
                }
                // The decrypted bytes are read as UTF-8, matching the encoding used by encrypt.
                return new String(result, CHARSET_UTF8);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
