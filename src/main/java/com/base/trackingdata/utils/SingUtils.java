/*
 * Makes a signature string from input text by hashing its UTF-8 bytes with SHA-256 and
 * Base64-encoding the 32-byte digest. Failures are swallowed: getSHA256 returns null and
 * signAlgorithm returns an empty string.
 */
package com.base.trackingdata.utils;

import android.util.Base64;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.security.MessageDigest;

/**
 * 签名工具类
 */
public class SingUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String signAlgorithm(String signParameter) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{signParameter}, null, changeQuickRedirect, true, 3437, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            // Flag 0 is Base64.DEFAULT, which appends a line break; removing "\n" leaves one
            // 44-character string for the 32-byte digest, ending in a single "=" pad.
            return new String(Base64.encode(getSHA256(signParameter), 0), "UTF-8").replace("\n", "");
        } catch (Exception unused) {
            return "";
        }
    }

    public static byte[] getSHA256(String message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 3439, new Class[]{String.class}, byte[].class);
        if (proxy.isSupported)
            return (byte[]) proxy.result;
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            // A null message throws here and is caught, so null is returned.
            instance.update(message.getBytes("UTF-8"));
            return instance.digest();
        } catch (Exception unused) {
            return null;
        }
    }
}
