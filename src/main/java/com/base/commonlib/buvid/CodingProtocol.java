/*
 * Helpers for the stored-environment byte format: an 8-byte Adler-32 checksum, conversion between
 * long and 8-byte big-endian arrays, null-tolerant array concatenation, and merging of two
 * PersistEnv records. Decoder relies on getChecksum to verify stored data. The int constants match
 * the ordinal order of Mode (LEGACY 0, PUBLIC 1, PRIVATE 2).
 */
package com.base.commonlib.buvid;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.zip.Adler32;

public class CodingProtocol {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int LEGACY = 0;
    public static final int PRIVATE = 2;
    public static final int PUBLIC = 1;

    public enum Mode {
        LEGACY,
        PUBLIC,
        PRIVATE;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * When either argument is null, the other object itself is returned rather than a copy, and
     * two nulls give null. When both exist, the result is a new record carrying only env1's buvid;
     * its other fields keep their defaults.
     */
    public static PersistEnv merge(PersistEnv env1, PersistEnv env2) {
        PersistEnv env;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{env1, env2}, null, changeQuickRedirect, true, 52, new Class[]{PersistEnv.class, PersistEnv.class}, PersistEnv.class);
        if (proxy.isSupported) {
            return (PersistEnv) proxy.result;
        }
        if (env1 == null) {
            return env2;
        }
        if (env2 == null) {
            return env1;
        }
        env = new PersistEnv();
        env.buvid = env1.buvid;
        return env;
    }

    /**
     * An Adler-32 value fits in 32 bits, so the first four of the eight bytes are always zero. For
     * example, 0x11E60398 becomes 00 00 00 00 11 E6 03 98.
     */
    public static byte[] getChecksum(byte[] bArr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr}, null, changeQuickRedirect, true, 53, new Class[]{byte[].class}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }
        Adler32 adler32 = new Adler32();
        adler32.update(bArr);
        return longToBytes(adler32.getValue());
    }

    private static byte[] longToBytes(long j) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(j)}, null, changeQuickRedirect, true, 54, new Class[]{Long.TYPE}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }
        ByteBuffer allocate = ByteBuffer.allocate(8);
        allocate.putLong(j);
        return allocate.array();
    }

    /**
     * Expects exactly 8 bytes. More than 8 overflow the buffer on put, and fewer leave too little
     * for getLong after flip, which sets the limit to the bytes written.
     */
    private static long bytesToLong(byte[] bArr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr}, null, changeQuickRedirect, true, 56, new Class[]{byte[].class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        ByteBuffer allocate = ByteBuffer.allocate(8);
        allocate.put(bArr);
        ((Buffer) allocate).flip();
        return allocate.getLong();
    }

    /**
     * A null side makes the other array come back as-is, with no copy. Otherwise the result is a
     * new array holding the first array's bytes followed by the second's.
     */
    public static byte[] concatenate(byte[] bArr, byte[] bArr2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr, bArr2}, null, changeQuickRedirect, true, 57, new Class[]{byte[].class, byte[].class}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }
        if (bArr == null) {
            return bArr2;
        }
        if (bArr2 == null) {
            return bArr;
        }
        byte[] bArr3 = new byte[bArr.length + bArr2.length];
        System.arraycopy(bArr, 0, bArr3, 0, bArr.length);
        System.arraycopy(bArr2, 0, bArr3, bArr.length, bArr2.length);
        return bArr3;
    }
}
