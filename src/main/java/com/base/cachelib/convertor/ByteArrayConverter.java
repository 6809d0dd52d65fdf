/*
 * Stores a byte array cache entry as the shared header followed by the raw bytes, with no length
 * field, so on reading everything left after the header is taken as the data. Both methods report
 * failure through their return value after printing the stack trace: write gives false and read
 * gives null when an IOException occurs.
 */
package com.base.cachelib.convertor;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.cachelib.bean.CacheData;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteArrayConverter extends Converter<byte[]> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean write(CacheData<byte[]> cacheData, OutputStream os) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cacheData, os}, this, changeQuickRedirect, false, 97,
                new Class[]{CacheData.class, OutputStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        try {
            writeHeader(os, cacheData);
            os.write(cacheData.getData());
            // The flush pushes the bytes through any buffering in os before success is reported;
            // the stream itself is left open for the caller.
            os.flush();

            return true;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public CacheData<byte[]> read(InputStream is) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{is}, this, changeQuickRedirect, false, 100,
                new Class[]{InputStream.class}, CacheData.class);
        if (result.isSupported) {
            return (CacheData) result.result;
        }
        CacheData<byte[]> byteArrayCacheData = new CacheData<>();
        byte[] buffer = new byte[1024];
        int len;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            readHeader(is, byteArrayCacheData);

            // Copies the rest of the stream in 1024-byte chunks until read returns -1; an empty
            // body gives a zero-length array, not null.
            while((len = is.read(buffer)) != -1){
                bos.write(buffer, 0, len);
            }
            bos.flush();

            byteArrayCacheData.setData(bos.toByteArray());

            // An IOException while reading the header or the body returns null instead of a partly
            // filled entry.
            return byteArrayCacheData;
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if (bos != null){
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
