/*
 * Stores a Bitmap cache entry as the shared header followed by the image encoded as PNG, and reads
 * it back by parsing the header and decoding the rest of the stream.
 */
package com.base.cachelib.convertor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.cachelib.bean.CacheData;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapConverter extends Converter<Bitmap> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean write(CacheData<Bitmap> cacheData, OutputStream os) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cacheData, os}, this, changeQuickRedirect, false, 89,
                new Class[]{CacheData.class, OutputStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        writeHeader(os, cacheData);
        // PNG is lossless and ignores the quality argument, so the decoded bitmap has the same
        // pixels that were written.
        cacheData.getData().compress(Bitmap.CompressFormat.PNG, 100, os);
        return true;
    }

    @Override
    public CacheData<Bitmap> read(InputStream is) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{is}, this, changeQuickRedirect, false, 93,
                new Class[]{InputStream.class}, CacheData.class);
        if (result.isSupported) {
            return (CacheData) result.result;
        }
        CacheData<Bitmap> cacheData = new CacheData<>();
        try {
            readHeader(is, cacheData);
        } catch (IOException e) {
            // A header cut short gives no entry, as in the other converters.
            return null;
        }
        // decodeStream consumes everything after the header; if those bytes cannot be decoded it
        // returns null, and the entry is still returned, holding null data.
        cacheData.setData(BitmapFactory.decodeStream(is));
        return cacheData;
    }
}
