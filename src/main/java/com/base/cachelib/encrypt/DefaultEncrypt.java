/*
 * Provides an Encrypt implementation whose encrypt and decrypt both hand the input back unchanged,
 * unless the patch proxy supplies a result first.
 */
package com.base.cachelib.encrypt;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * 默认加解密
 */

public class DefaultEncrypt implements Encrypt {
    /**
     * Static hook passed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String encrypt(String data) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 458, new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Identity result: the string stored or read is exactly the input, null included.
        return data;
    }

    @Override
    public String decrypt(String data) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 459, new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return data;
    }
}
