/*
 * Converts between primitive integers and byte arrays in big- or little-endian order, and grows
 * byte buffers. Each one-argument overload forwards to its two-argument form with
 * ByteOrder.BIG_ENDIAN. The two-argument forms test only for LITTLE_ENDIAN, so any other order,
 * including null, is handled as big-endian. Decoders read a fixed count of leading bytes: they
 * throw ArrayIndexOutOfBoundsException on shorter arrays and ignore extra bytes.
 */
package com.base.commonlib.utils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.nio.ByteOrder;

public class ByteUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 扩展空间
     *
     * @param array        原数组
     * @param defaultIncre 默认增长
     * @return 新数组
     */
    static public byte[] grow(byte[] array, int defaultIncre) {

        // When PatchProxy.proxy reports isSupported, its result is returned and the body is
        // skipped; every method in this class opens with the same check.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array, defaultIncre}, null, changeQuickRedirect, true, 2308, new Class[]{byte[].class, Integer.TYPE}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }

        if (null == array) {
            // A null array yields a fresh buffer of at least 512 bytes (64 * 8): defaultIncre 100
            // gives 512, and 1000 gives 1000.
            return new byte[Math.max(defaultIncre, 64 * 8)];
        } else if (array.length < defaultIncre) {
            // A shorter array is replaced by one of twice defaultIncre holding the old contents:
            // length 10 with defaultIncre 100 becomes 200 bytes with the first 10 copied.
            final byte[] tmp = new byte[defaultIncre * 2];
            System.arraycopy(array, 0, tmp, 0, array.length);
            return tmp;
        }

        // A large enough array comes back as the same object, not a copy, so the result may alias
        // the input.
        return array;
    }

    public static short bytesToShort(byte[] bytes) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 2342, new Class[]{byte[].class}, Short.TYPE);
        if (proxy.isSupported) {
            return (Short) proxy.result;
        }

        return bytesToShort(bytes, ByteOrder.BIG_ENDIAN);
    }

    public static short bytesToShort(byte[] bytes, ByteOrder byteOrder) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes, byteOrder}, null, changeQuickRedirect, true, 2368, new Class[]{byte[].class, ByteOrder.class}, Short.TYPE);
        if (proxy.isSupported) {
            return (Short) proxy.result;
        }

        short s;
        // Masking each byte with 0xFF stops sign extension. Bytes {0x12, 0x34} give 0x1234
        // big-endian and 0x3412 little-endian, and the cast keeps the low 16 bits, so {0xFF, 0xFF}
        // gives -1.
        if (ByteOrder.LITTLE_ENDIAN == byteOrder) {
            s = (short) ((bytes[1] & 0xFF) << 8 | (bytes[0] & 0xFF));
        } else {
            s = (short) ((bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF));
        }

        return s;
    }

    public static byte[] shortToBytes(short value) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 2369, new Class[]{Short.TYPE}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }

        return shortToBytes(value, ByteOrder.BIG_ENDIAN);
    }

    public static byte[] shortToBytes(short value, ByteOrder byteOrder) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value, byteOrder}, null, changeQuickRedirect, true, 2370, new Class[]{Short.TYPE, ByteOrder.class}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }

        byte[] ret = new byte[2];
        // The shift sign-extends, but the 0xFF mask keeps only the wanted byte. -1 becomes {0xFF,
        // 0xFF} in either order, and 0x1234 big-endian becomes {0x12, 0x34}.
        if (ByteOrder.LITTLE_ENDIAN == byteOrder) {
            ret[0] = (byte) (value & 0xFF);
            ret[1] = (byte) ((value >> 8) & 0xFF);
        } else {
            ret[1] = (byte) (value & 0xFF);
            ret[0] = (byte) ((value >> 8) & 0xFF);
        }
        return ret;
    }

    public static int bytesToInt(byte[] bytes) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 2371, new Class[]{byte[].class}, Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }

        return bytesToInt(bytes, ByteOrder.BIG_ENDIAN);
    }

    public static int bytesToInt(byte[] bytes, ByteOrder byteOrder) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes, byteOrder}, null, changeQuickRedirect, true, 2378, new Class[]{byte[].class, ByteOrder.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }

        int l = 0x0;
        // Each masked byte is ORed into its own 8-bit slot, and the byte shifted by 24 sets the
        // sign, so {0x80, 0, 0, 0} big-endian gives Integer.MIN_VALUE.
        if (ByteOrder.LITTLE_ENDIAN == byteOrder) {
            l |= (bytes[0] & 0xFF);
            l |= ((bytes[1] & 0xFF) << 8);
            l |= ((bytes[2] & 0xFF) << 16);
            l |= ((bytes[3] & 0xFF) << 24);
        } else {
            l |= bytes[3] & 0xFF;
            l |= ((bytes[2] & 0xFF) << 8);
            l |= ((bytes[1] & 0xFF) << 16);
            l |= ((bytes[0] & 0xFF) << 24);
        }
        return l;
    }


    public static int byteToUnsignedInt(byte bytes) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 2341, new Class[]{Byte.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }

        // The mask turns (byte) -1 into 255 instead of -1.
        return bytes & 0xFF;
    }

    public static byte[] intToBytes(int value) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 2380, new Class[]{Integer.TYPE}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }

        return intToBytes(value, ByteOrder.BIG_ENDIAN);
    }

    public static byte[] intToBytes(int value, ByteOrder byteOrder) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value, byteOrder}, null, changeQuickRedirect, true, 2381, new Class[]{Integer.TYPE, ByteOrder.class}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }

        // 0x01020304 becomes {4, 3, 2, 1} little-endian and {1, 2, 3, 4} big-endian.
        if (ByteOrder.LITTLE_ENDIAN == byteOrder) {
            return new byte[]{(byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF),
                    (byte) ((value >> 16) & 0xFF), (byte) ((value >> 24) & 0xFF)};
        } else {
            return new byte[]{(byte) ((value >> 24) & 0xFF), (byte) ((value >> 16) & 0xFF),
                    (byte) ((value >> 8) & 0xFF), (byte) (value & 0xFF)};
        }
    }

    public static byte[] longToBytes(long value) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 2382, new Class[]{Long.TYPE}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }

        return longToBytes(value, ByteOrder.BIG_ENDIAN);
    }

    public static byte[] longToBytes(long value, ByteOrder byteOrder) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value, byteOrder}, null, changeQuickRedirect, true, 2387, new Class[]{Long.TYPE, ByteOrder.class}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }

        byte[] ret = new byte[8];
        // Little-endian fills index 0 upward with the lowest byte first; big-endian fills from
        // index 7 down, so 0x0102 gives {0, 0, 0, 0, 0, 0, 1, 2}. The arithmetic shift copies the
        // sign, which the mask drops before each store.
        if (ByteOrder.LITTLE_ENDIAN == byteOrder) {
            for (int i = 0; i < 8; i++) {
                ret[i] = (byte) (0xFF & value);
                value >>= 8;
            }
        } else {
            for (int i = 7; i >= 0; i--) {
                ret[i] = (byte) (0xFF & value);
                value >>= 8;
            }
        }
        return ret;
    }

    public static long bytesToLong(final byte[] bytes) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 2448, new Class[]{byte[].class}, Long.TYPE);
        if (proxy.isSupported) {
            return (Long) proxy.result;
        }

        return bytesToLong(bytes, ByteOrder.BIG_ENDIAN);
    }

    public static long bytesToLong(final byte[] bytes, ByteOrder byteOrder) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes, byteOrder}, null, changeQuickRedirect, true, 2449, new Class[]{byte[].class, ByteOrder.class}, Long.TYPE);
        if (proxy.isSupported) {
            return (Long) proxy.result;
        }

        long l = 0x0;
        // The value is built by shifting left and ORing in the next byte, from the most
        // significant one: index 7 down to 0 for little-endian, 0 up to 7 for big-endian. So {0,
        // 0, 0, 0, 0, 0, 1, 2} big-endian gives 258.
        if (ByteOrder.LITTLE_ENDIAN == byteOrder) {
            for (int i = 7; i >= 0; i--) {
                l <<= 8;
                l |= (bytes[i] & 0xFF);
            }
        } else {
            for (int i = 0; i < 8; i++) {
                l <<= 8;
                l |= (bytes[i] & 0xFF);
            }
        }
        return l;
    }

    /**
     * i支持到127
     */
    static public byte intToByte(int i) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{i}, null, changeQuickRedirect, true, 2318, new Class[]{Integer.TYPE}, Byte.TYPE);
        if (proxy.isSupported) {
            return (Byte) proxy.result;
        }

        // The cast keeps only the low 8 bits: 127 stays 127, 128 becomes -128 and 256 becomes 0.
        final byte b = (byte) i;
        return b;
    }
}
