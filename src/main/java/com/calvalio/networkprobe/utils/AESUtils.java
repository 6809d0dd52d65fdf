package com.calvalio.networkprobe.utils;

/**
 * Decrypts the probe config reply with the tree's AES helper
 * ({@link com.base.commonlib.device.AESUtils}), under the same key the device data uses: that
 * helper keeps the first key it is given.
 */
public class AESUtils {

    private static final String SECRET_KEY = "YOUR_DEVICE_DATA_SECRET_KEY";
    private static final AESUtils INSTANCE = new AESUtils();

    public static AESUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null when the content is empty or cannot be decrypted.
     */
    public String decrypt(String content) {
        return com.base.commonlib.device.AESUtils.getInstance(SECRET_KEY).decrypt(content);
    }
}
