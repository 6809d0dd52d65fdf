/*
 * Makes sure a directory path exists, creating any missing parents, and then makes sure a named
 * file exists inside it, reporting the outcome as a boolean instead of throwing.
 */
package com.http.lib.utils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.File;

public class FileUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 创建文件夹及文件
     */
    public static boolean createFile(String dirPath, String fileName) {
        // When the patch proxy marks its call as supported, its boxed result is returned and the
        // body below is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dirPath, fileName}, null, changeQuickRedirect, true, 2339, new Class[]{String.class, String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        File fileParent = new File(dirPath);                //文件夹
        File file = new File(dirPath, fileName);          //文件
        boolean isSuccess = false;
        try {
            // fp stays true when the directory already exists, so only a failed mkdirs blocks or
            // fails the file step.
            boolean fp = true;
            if (!fileParent.exists()) {
                fp = fileParent.mkdirs();// 目录不存在的情况下，创建目录
            }
            if (!file.exists()) {
                if (fp && file.createNewFile()) {
                    isSuccess = true;                            //表示创建成功
                } else {
                    isSuccess = false;                          //创建失败
                }
            } else {
                // An existing file returns fp, which is false only if mkdirs was needed and
                // failed.
                isSuccess = fp;       //文件已存在
            }
        } catch (Exception e) {
            // Any exception, such as an I/O or security failure from createNewFile, gives false
            // instead of propagating.
            isSuccess = false;
        }
        return isSuccess;
    }
}
