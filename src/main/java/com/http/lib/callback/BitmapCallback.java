/*
 * Turns an HTTP response body into an Android Bitmap. convertResponse delegates to convertBitmap,
 * which decodes the body's byte stream. It extends the raw AbsCallback, so the result is typed
 * only as Object.
 */
package com.http.lib.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import okhttp3.Response;

public class BitmapCallback extends AbsCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Bitmap convertBitmap(Response response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2512, new Class[]{Response.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        try {
            // A missing body gives null instead of a NullPointerException.
            if (response.body() != null) {
                // BitmapFactory.decodeStream returns null when the bytes are not a decodable
                // image.
                return BitmapFactory.decodeStream(response.body().byteStream());
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Object convertResponse(Response response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2513, new Class[]{Response.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return convertBitmap(response);
    }
}
