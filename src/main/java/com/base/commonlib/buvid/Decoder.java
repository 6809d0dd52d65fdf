/*
 * Turns a stored byte blob back into a PersistEnv. decode splits off the leading checksum, verify
 * recomputes it over the remaining bytes with CodingProtocol.getChecksum, and only data that
 * matches goes on to be parsed as a JSON object with buvid and buvid2 fields. The int argument is
 * passed through to doDecode, which does not read it.
 */
package com.base.commonlib.buvid;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.Arrays;

import org.json.JSONObject;

public class Decoder {

    public static ChangeQuickRedirect changeQuickRedirect;

    // layout: 8-byte checksum followed by the data bytes
    public static PersistEnv decode(byte[] bArr, int i) {
        // Returns null for null input, for 8 bytes or fewer (no data after the checksum), or when
        // the checksum does not match.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr, new Integer(i)}, null, changeQuickRedirect, true, 66, new Class[]{byte[].class, Integer.TYPE}, PersistEnv.class);
        return proxy.isSupported ? (PersistEnv) proxy.result : (bArr == null || bArr.length <= 8) ? null : verify(Arrays.copyOfRange(bArr, 8, bArr.length), Arrays.copyOfRange(bArr, 0, 8)) ? parseDataBytes(Arrays.copyOfRange(bArr, 8, bArr.length), i) : null;
    }

    private static boolean verify(byte[] bArr, byte[] bArr2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr, bArr2}, null, changeQuickRedirect, true, 70, new Class[]{byte[].class, byte[].class}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : Arrays.equals(CodingProtocol.getChecksum(bArr), bArr2);
    }

    private static PersistEnv parseDataBytes(byte[] bArr, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr, new Integer(i)}, null, changeQuickRedirect, true, 74, new Class[]{byte[].class, Integer.TYPE}, PersistEnv.class);
        // new String(bArr) decodes the bytes with the platform default charset.
        return proxy.isSupported ? (PersistEnv) proxy.result : doDecode(new String(bArr), i);
    }

    /**
     * optString gives "" for a missing key, so absent fields become empty strings. Text that is
     * not a JSON object lands in the catch and yields null.
     */
    public static PersistEnv doDecode(String str, int i) {
        PersistEnv persistEnv;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, new Integer(i)}, null, changeQuickRedirect, true, 75, new Class[]{String.class, Integer.TYPE}, PersistEnv.class);
        if (proxy.isSupported) {
            return (PersistEnv) proxy.result;
        }
        try {
            persistEnv = new PersistEnv();
            JSONObject jSONObject = new JSONObject(str);
            persistEnv.buvid = jSONObject.optString("buvid");
            persistEnv.buvid2 = jSONObject.optString("buvid2");
        } catch (Throwable unused) {
            persistEnv = null;
        }
        return persistEnv;
    }
}
