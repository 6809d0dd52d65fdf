/*
 * Writes the bytes IdEncoder.getDataBytes produces from an IdEnv to up to two files. One is a
 * shared external file, written only when write-external-storage permission is granted; the other
 * is a local file from IdPaths.getLocalCommonPath. write runs writeCommon then writeLocal, and
 * each resolves its path and passes it to doWriteFile. Every exception is caught and dropped, so
 * callers cannot tell whether either file was written.
 */
package com.base.commonlib.udid;

import android.Manifest;
import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceHelper;
import com.calvalio.cobbler.patch.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;

public class IdWriter {
    private static final String TAG = "udid.writer";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void write(final IdEnv idenv, final String udid,
                             final String salt, final Context context) {

        // When PatchProxy.proxy reports isSupported, the method returns here; each method in this
        // class starts with the same check.
        if (PatchProxy.proxy(new Object[]{idenv, udid, salt, context}, null, changeQuickRedirect, true, 2269, new Class[]{IdEnv.class, String.class, String.class, Context.class}, Void.TYPE).isSupported) return;

        // salt goes to writeCommon and udid goes to writeLocal, each as myInternalPath. Because
        // writeCommon catches everything, writeLocal still runs when the external write fails.
        writeCommon(idenv, salt, context);
        writeLocal(idenv, udid, context);
    }

    public static void writeCommon(IdEnv idenv, String myInternalPath, Context context) {
        if (PatchProxy.proxy(new Object[]{idenv, myInternalPath, context}, null, changeQuickRedirect, true, 2270, new Class[]{IdEnv.class, String.class, Context.class}, Void.TYPE).isSupported) return;

        try {
            String cmnpth = null;
            //加载公共路径
            if (DeviceHelper.checkHasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                cmnpth = IdPaths.getExternalCommonPath(myInternalPath);
                // A null path skips the external write without error.
                if (cmnpth != null) {
                    doWriteFile(idenv, cmnpth);
                }
            }
        } catch (Throwable ignorable) {
        }
    }

    public static void writeLocal(IdEnv idenv, String myInternalPath, Context context) {
        if (PatchProxy.proxy(new Object[]{idenv, myInternalPath, context}, null, changeQuickRedirect, true, 2273, new Class[]{IdEnv.class, String.class, Context.class}, Void.TYPE).isSupported) return;

        try {
            //加载私有路径
            String pvapath = IdPaths.getLocalCommonPath(myInternalPath, context);
            if (pvapath != null) {
                doWriteFile(idenv, pvapath);
            }
        } catch (Throwable ignorable) {
        }
    }

    private static void doWriteFile(IdEnv idenv, String pvtpath) {
        if (PatchProxy.proxy(new Object[]{idenv, pvtpath}, null, changeQuickRedirect, true, 2274, new Class[]{IdEnv.class, String.class}, Void.TYPE).isSupported) return;

        FileOutputStream fos = null;
        try {
            File pvtdump = new File(pvtpath);
            if (!pvtdump.exists()) {
                pvtdump.createNewFile();
            }
            // Opening without append truncates the file, so it holds only the latest encoded
            // bytes.
            fos = new FileOutputStream(pvtdump);
            fos.write(IdEncoder.getDataBytes(idenv));
        } catch (Throwable ignore) {
        } finally {
            // Closing in finally releases the stream even when the write throws; errors from close
            // are dropped too.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Throwable ignore) {
            }
        }
    }

}
