package com.base.cachelib.convertor;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.cachelib.bean.CacheData;
import com.base.cachelib.utils.ExtraIOUtil;
import com.calvalio.cobbler.patch.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serializes a CacheData to a stream and back. Each subclass writes the common header before its
 * body and reads it back in the same order.
 */
public abstract class Converter<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 将对象写入到输出流中
     * @param cacheData 对象
     * @param os 输出流
     * @return true 成功，反之，则失败
     */
    public abstract boolean write(CacheData<T> cacheData, OutputStream os);

    /**
     * 从输入流中读出对象
     * @param is 输入流
     * @return 对象
     */
    public abstract CacheData<T> read(InputStream is);

    /**
     * 从文件流中读出缓存头(过期与否等)
     * @param is 输入流
     */
    protected void readHeader(InputStream is, CacheData<T> cacheData) throws IOException {
        if (PatchProxy.proxy(new Object[]{is, cacheData}, this, changeQuickRedirect, false, 109,
                new Class[]{InputStream.class, CacheData.class}, void.class).isSupported) {
            return;
        }
        // Must read in the order writeHeader writes: expire time, unit code, timestamp. An
        // IOException goes to the caller, which then gives no entry.
        cacheData.setExpireTime(ExtraIOUtil.readLong(is));
        cacheData.setLocalTimeUnit(ExtraIOUtil.readInt(is));
        cacheData.setTimeStamp(ExtraIOUtil.readLong(is));
    }

    /**
     * 向输出流写入缓存头(过期与否等)
     * @param os 输出流
     */
    protected void writeHeader(OutputStream os, CacheData<T> cacheData){
        if (PatchProxy.proxy(new Object[]{os, cacheData}, this, changeQuickRedirect, false, 117,
                new Class[]{OutputStream.class, CacheData.class}, void.class).isSupported) {
            return;
        }
        try {
            // Any change to these fields or their order must be made in readHeader too, or entries
            // already stored will be misread.
            ExtraIOUtil.writeLong(os, cacheData.getExpireTime());
            ExtraIOUtil.writeInt(os, cacheData.getLocalTimeUnit());
            ExtraIOUtil.writeLong(os, cacheData.getTimeStamp());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
