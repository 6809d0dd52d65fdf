/*
 * Converts Serializable objects to Base64 text and back, using Java object serialization over
 * in-memory byte streams. serializableToString writes the object and Base64-encodes the bytes.
 * stringToSerializable decodes them with stringToByteArray and reads the object back, so the
 * second method can reverse a string made by the first. Each method first lets the patch proxy
 * supply a result, and failures yield an empty string or null instead of an exception.
 */
package com.base.cachelib.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 转换~
 */

public class ConvertUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String serializableToString(Serializable retVal) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{retVal}, null, changeQuickRedirect, true, 460, new Class[]{Serializable.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        ByteArrayOutputStream bai = null;
        ObjectOutputStream oos = null;
        byte[] bytes = null;
        // Any serialization failure, such as a field whose type is not Serializable, is swallowed
        // and leaves bytes null, so the method returns an empty string.
        try {
            bai = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bai);
            oos.writeObject(retVal);
            byte[] data = bai.toByteArray();
            bytes = data;
        } catch (Exception e) {
        } finally {
            try {
                if (bai != null) {
                    bai.close();
                }
                if (oos != null) {
                    bai.close();
                }
            } catch (Exception e2) {
            }
        }
        if (bytes != null) {
            // Flag 0 is Base64.DEFAULT, so the text is wrapped with line breaks every 76
            // characters, and decoding with the same flag accepts them.
            return new String(Base64.encode(bytes, 0));
        }
        return "";
    }

    public static <T> T stringToSerializable(String str, Class<T> cls) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{str, cls}, null, changeQuickRedirect, true, 461, new Class[]{String.class, Class.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            ByteArrayInputStream bai = null;
            ObjectInputStream oin = null;
            try {
                byte[] data = stringToByteArray(str);
                bai = new ByteArrayInputStream(data);
                oin = new ObjectInputStream(bai);
                // The unchecked cast to T is not verified against cls, so a mismatched type only
                // fails later, where the caller uses the result.
                T retVal = (T) oin.readObject();
                return retVal != null ? retVal : null;
            } catch (IOException e) {
                return null;
            } catch (ClassNotFoundException e2) {
                return null;
            } finally {
                try {
                    if (bai != null) {
                        bai.close();
                    }
                    if (oin != null) {
                        oin.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    private static byte[] stringToByteArray(String str) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 462, new Class[]{String.class}, byte[].class);
        if (patchProxyResult.isSupported) {
            return (byte[]) patchProxyResult.result;
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            return Base64.decode(str, 0);
        }
    }
}
