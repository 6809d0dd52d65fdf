/*
 * Stores any Serializable value with Java object serialization, placing the shared cache header
 * between the object stream's own header and the serialized object. Both methods close their
 * object stream, which also closes the stream passed in, so callers cannot use that stream
 * afterwards.
 */
package com.base.cachelib.convertor;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.cachelib.bean.CacheData;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * 通用序列化对象存储方案
 */
public class ObjectConverter extends Converter<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean write(CacheData<Object> cacheData, OutputStream os) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cacheData, os}, this, changeQuickRedirect, false, 118,
                new Class[]{CacheData.class, OutputStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        ObjectOutputStream oos = null;
        try {
            // The ObjectOutputStream constructor writes its stream header to os at once, so in the
            // output that header comes before the cache header written next.
            oos = new ObjectOutputStream(os);
            writeHeader(os, cacheData);
            // Throws NotSerializableException, an IOException, and so leads to false, if the value
            // or anything it refers to is not Serializable; the header bytes may already be in os
            // by then.
            oos.writeObject(cacheData.getData());
            oos.flush();
            return true;
        } catch (IOException e) {
            return false;
        }finally {
            if (oos != null){
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public CacheData<Object> read(InputStream is) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{is}, this, changeQuickRedirect, false, 124,
                new Class[]{InputStream.class}, CacheData.class);
        if (result.isSupported) {
            return (CacheData) result.result;
        }
        ObjectInputStream ois = null;
        CacheData<Object> objectCacheData = new CacheData<>();
        try {
            // Created before readHeader so reads follow the order write used; the constructor
            // reads the object stream header and blocks until it is available.
            ois = new ObjectInputStream(is);
            readHeader(is, objectCacheData);
            objectCacheData.setData(ois.readObject());
        } catch (IOException e) {
            return null;
        }catch (ClassNotFoundException e){
            // A stored class that cannot be found when reading gives null, just as an I/O failure
            // does.
            return null;
        }finally {
            if (ois != null){
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return objectCacheData;
    }
}
