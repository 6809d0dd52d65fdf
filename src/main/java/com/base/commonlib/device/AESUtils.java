/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, and carries ciphertext as
 * Base64 text without line breaks. One shared instance holds the key text. The first encrypt or
 * decrypt turns that text into a key by padding it to 32 characters, then creates and caches one
 * cipher for each direction. Encrypt and decrypt lock that cipher while they use it. Every method
 * first passes its arguments to PatchProxy.proxy, and if the returned result is marked supported
 * it returns that result instead of running its own body.
 */
package com.base.commonlib.device;

import android.text.TextUtils;
import android.util.Base64;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.nio.charset.Charset;
import java.security.Key;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 具体加密方式是：AES/ECB/PKCS5Padding
 */

public class AESUtils {

    /**
     * Shared by every method's PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 密钥补齐后的长度
     */
    public static final int SECRET_KEY_LENGTH = 32;
    /**
     * 默认填充时使用的字符
     */
    private static final String DEFAULT_VALUE = "0";

    private static final String CHARSET_STRING = "UTF-8";
    private static final Charset CHARSET_UTF8 = Charset.forName(CHARSET_STRING);

    private static final String KEY_ALGORITHM = "AES";
    private static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";

    /**
     * Created once by getInstance and never replaced afterwards.
     */
    private static AESUtils INSTANCE;

    /**
     * Holds the caller's key text until getKey overwrites it with the padded form.
     */
    private String secretKey;
    private Key key;
    /**
     * Each cipher is created on first use and kept. A failed creation leaves it null, so the next
     * call tries again.
     */
    private Cipher encryptCipher, decryptCipher;



    private static final String TAG = "AESUtils";

    /**
     * 初始化AES工具类
     *
     * @param secretKey 密钥
     */
    private AESUtils(String secretKey) {
        // Stores the text only; the key and ciphers are built on first use.
        this.secretKey = secretKey;
    }

    /**
     * Creation is double-checked under a lock on the algorithm name constant. Only the first
     * call's key is used: later calls get the same instance whatever key they pass.
     */
    public static AESUtils getInstance(String secretKey) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{secretKey}, null, changeQuickRedirect,true,561,new Class[]{String.class},AESUtils.class);
        if(patchProxyResult.isSupported){
            return (AESUtils)patchProxyResult.result;
        }
        if (INSTANCE == null) {
            synchronized (CIPHER_ALGORITHM) {
                if (INSTANCE == null) {
                    INSTANCE = new AESUtils(secretKey);
                }
            }
        }
        return INSTANCE;
    }

    private Cipher getEncryptCipher() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false,571,new Class[0],Cipher.class);
        if(patchProxyResult.isSupported){
            return (Cipher)patchProxyResult.result;
        }
        // A null cipher is not cached, so a failure here is retried on the next call, and in the
        // meantime encrypt returns null.
        if (encryptCipher == null) {
            try {
                Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
                // getKey runs inside the try. A null key text, or a key whose UTF-8 length is not
                // a valid AES size (16, 24 or 32 bytes), therefore ends in the catch instead of
                // escaping.
                cipher.init(Cipher.ENCRYPT_MODE, getKey());
                encryptCipher = cipher;
            } catch (Exception e) {
                encryptCipher = null;
                e.printStackTrace();
            }
        }
        return encryptCipher;
    }

    private Cipher getDecryptCipher() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false,574,new Class[0],Cipher.class);
        if(patchProxyResult.isSupported){
            return (Cipher)patchProxyResult.result;
        }
        if (decryptCipher == null) {
            try {
                Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
                // Uses the same key object as the encrypt cipher, because getKey builds it once
                // and keeps it.
                cipher.init(Cipher.DECRYPT_MODE, getKey());
                decryptCipher = cipher;
            } catch (Exception e) {
                decryptCipher = null;
                e.printStackTrace();
            }
        }
        return decryptCipher;
    }

    /**
     * 定义密钥
     */
    private Key getKey() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false,575,new Class[0],Key.class);
        if(patchProxyResult.isSupported){
            return (Key)patchProxyResult.result;
        }
        if (key == null) {
            // Key text shorter than 32 characters is padded with "0". For example "abc" becomes
            // "abc" plus 29 zeros, which is 32 UTF-8 bytes when every character is ASCII, and so a
            // 256-bit key.
            secretKey = toMakeKey(secretKey, SECRET_KEY_LENGTH, DEFAULT_VALUE);
            Key key = new SecretKeySpec(secretKey.getBytes(CHARSET_UTF8), KEY_ALGORITHM);
            AESUtils.this.key = key;
        }
        return key;
    }

    public String encrypt(String content) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect,false,576,new Class[]{String.class},String.class);
        if(patchProxyResult.isSupported){
            return (String)patchProxyResult.result;
        }
        // Null and empty input both give null rather than an encrypted empty string.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Cipher cipher = getEncryptCipher();
        if (cipher != null) {
            byte[] encryptBytes = null;
            try {
                // A Cipher must not be used by two threads at once, so callers sharing the cached
                // instance take turns. doFinal also resets the cipher so it can be reused on the
                // next call.
                synchronized (cipher) {
                    encryptBytes = cipher.doFinal(content.getBytes(CHARSET_UTF8));
                }
                return base64Encode(encryptBytes);
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            }
        }
        // Reached when the cipher could not be created or doFinal failed.
        return null;
    }

    public String decrypt(String content) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect,false,577,new Class[]{String.class},String.class);
        if(patchProxyResult.isSupported){
            return (String)patchProxyResult.result;
        }
        String decryptedString;
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Cipher cipher = getDecryptCipher();
        if (cipher != null) {
            byte[] decryptedBytes;
            try {
                // Same locking as encrypt, on the separate cached decrypt cipher.
                synchronized (cipher) {
                    decryptedBytes = cipher.doFinal(base64Decode(content));
                }
                decryptedString = new String(decryptedBytes, CHARSET_UTF8);
                return decryptedString;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 补齐密钥长度
     *
     * @param keyStr 密钥
     * @return 密钥
     */
    private static String toMakeKey(String keyStr, int length, String defaultValue) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{keyStr, length, defaultValue}, null, changeQuickRedirect,true,578,new Class[]{String.class, Integer.TYPE, String.class},String.class);
        if(patchProxyResult.isSupported){
            return (String)patchProxyResult.result;
        }
        String strTemp = keyStr;
        int strLen = strTemp.length();
        // Only pads. Text already at or over the length is returned unchanged and is never
        // truncated.
        if (strLen < length) {
            StringBuilder builder = new StringBuilder();
            builder.append(strTemp);
            // The count is fixed before appending: with strLen 10 and length 32 it appends 22
            // copies.
            for (int i = 0; i < length - strLen; i++) {
                builder.append(defaultValue);
            }
            strTemp = builder.toString();
        }

        return strTemp;
    }

    public static byte[] base64Decode(String value) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect,true,581,new Class[]{String.class},byte[].class);
        if(patchProxyResult.isSupported){
            return (byte[])patchProxyResult.result;
        }
        // NO_WRAP matches base64Encode, so text produced by encrypt decodes without any newline
        // handling.
        return Base64.decode(value, Base64.NO_WRAP);
    }

    public static String base64Encode(byte[] value) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect,true,582,new Class[]{byte[].class},String.class);
        if(patchProxyResult.isSupported){
            return (String)patchProxyResult.result;
        }
        // NO_WRAP keeps the output on one line with no trailing newline.
        return Base64.encodeToString(value, Base64.NO_WRAP);
    }

}
