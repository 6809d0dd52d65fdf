/*
 * Estimates how many bytes a cached value takes: a general object by the length of its Java
 * serialization, and a bitmap by the length of its PNG encoding. Both measure an encoded copy
 * written into memory, so the figures are not the live memory footprint. Each call also costs a
 * full serialization or compression.
 */
package com.base.cachelib.utils;

import android.graphics.Bitmap;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * 缓存变量size计算方法
 */

public class SizeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static long getValueSize(Object value) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 493, new Class[]{Object.class}, Long.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Long) patchProxyResult.result).longValue();
        }
        if (value == null) {
            // Null values, and values that throw an IOException such as NotSerializableException,
            // count as 1 byte instead of 0, so such entries still have a positive size.
            return 1;
        }
        ByteArrayOutputStream bai = null;
        ObjectOutputStream oos = null;
        try {
            bai = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bai);
            oos.writeObject(value);
            // Flush first so buffered block data reaches bai before its size is read. Without the
            // flush the count can come up short.
            oos.flush();
            long size = (long) bai.size();
            return size;
        } catch (IOException e) {
            return 1;
        } finally {
            try {
                if (bai != null) {
                    bai.close();
                }
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e2) {
            }
        }
    }

    public static long getBitmapSize(Bitmap bitmap) {
        long length;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bitmap}, null, changeQuickRedirect, true, 515, new Class[]{Bitmap.class}, Long.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Long) patchProxyResult.result).longValue();
        }
        if (bitmap == null) {
            return 0;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The quality of 100 is ignored for lossless PNG, and the compressed length is usually far
        // below width times height times bytes per pixel.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        length = (long) baos.size();
        try {
            baos.close();
        } catch (IOException e) {
        }
        return length;
    }
}
