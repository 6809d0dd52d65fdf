/*
 * Computes the MD5 digest of the current app's first signing certificate as a lowercase hex
 * string. getSign looks up the package's signatures through the PackageManager, hashes the bytes
 * of the first one, and formats the digest as two hex digits per byte, giving 32 characters. A
 * missing package, an empty signature list or a digest failure yields an empty string rather than
 * an exception. Each method first passes its arguments to PatchProxy.proxy and returns that result
 * when it is marked supported.
 */
package com.base.commonlib.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 获取应用签名的MD5值
 */
public class ApkSignatureUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getSign(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 583, new Class[]{Context.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        Signature[] mSigns = getRawSignature(context, context.getPackageName());
        // With no signatures there is nothing to hash, so callers get "" rather than null to
        // signal failure.
        if (((mSigns == null) || (mSigns.length == 0)) || (mSigns.length <= 0)) {
            return "";
        } else {
            // Only the first signature is hashed, so a package with several signers is identified
            // by its first certificate alone.
            Signature signature = mSigns[0];
            try {
                return getSignValidString(signature.toByteArray());
            } catch (Exception e) {
                return "";
            }
        }
    }

    private static Signature[] getRawSignature(Context context, String packageName) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 584, new Class[]{Context.class, String.class}, Signature[].class);
        if (patchProxyResult.isSupported) {
            return (Signature[]) patchProxyResult.result;
        }
        // A null or empty package name returns null without querying the PackageManager.
        if ((packageName == null) || (packageName.length() == 0)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Context.getPackageName()即当前应用的包名
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // A failed lookup is swallowed above and leaves packageInfo null, which getSign treats as
        // having no signatures.
        if (packageInfo == null) {
            return null;
        } else {
            return packageInfo.signatures;
        }
    }

    /**
     * @param data 数据，即签名
     * @return 签名的MD5值
     * @throws NoSuchAlgorithmException
     */
    private static String getSignValidString(byte[] data) throws NoSuchAlgorithmException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 585, new Class[]{byte[].class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // MD5 produces 16 bytes, so toHexString returns 32 characters.
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(data);
        return toHexString(messageDigest.digest());
    }

    private static String toHexString(byte[] dataBytes) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{dataBytes}, null, changeQuickRedirect, true, 586, new Class[]{byte[].class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        if (dataBytes == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder(2 * dataBytes.length);
        for (int i = 0; i < dataBytes.length; i++) {
            // Masking with 0xFF stops sign extension: byte -1 would otherwise give "ffffffff", but
            // here it gives "ff".
            String hex = Integer.toHexString(0xFF & dataBytes[i]);
            int bt = hex.length();
            // Bytes below 16 give a single digit and get a leading zero, so 0x0A gives "a" and
            // then "0a", keeping exactly two characters per byte.
            if (bt == 1) {
                stringBuilder.append("0").append(hex);
            } else {
                stringBuilder.append(hex);
            }
        }
        return stringBuilder.toString();
    }

}
