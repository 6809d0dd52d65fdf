package com.base.cachelib.encrypt;

/**
 * Turns a cached string into its stored form and back.
 */
public interface Encrypt {

    String encrypt(String data);

    String decrypt(String data);
}
