/*
 * Searches a fixed order of places for a persisted PersistEnv and returns the first one that
 * decodes. Every attempt runs through readCommon or readRelatives, then doReadPublic, then doRead,
 * which loads the whole file and hands the bytes to Decoder with type 1. Relative apps come from a
 * JSON array in AuthApiConfig, capped at five. Failures anywhere are swallowed or logged and count
 * as a miss, so callers get null when nothing was found.
 */
package com.base.commonlib.buvid;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.logger.Logger;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class Reader {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "Reader";

    /**
     * The order is: common path for ownPackageName, common path for packageName, relative-app
     * paths for ownPackageName, then relative-app paths for packageName. An exception in any step
     * counts as a miss and the search moves on.
     */
    public static PersistEnv read(String packageName, String ownPackageName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageName, ownPackageName}, null, changeQuickRedirect, true, 225, new Class[]{String.class, String.class}, PersistEnv.class);
        if (proxyResult.isSupported) {
            return (PersistEnv) proxyResult.result;
        }
        PersistEnv cEnv = null;
        try {
            cEnv = readCommon(ownPackageName);
        } catch (Throwable th) {
        }
        if (cEnv != null) {
            return cEnv;
        }
        try {
            cEnv = readCommon(packageName);
        } catch (Throwable th2) {
        }
        if (cEnv != null) {
            return cEnv;
        }
        try {
            cEnv = readRelatives(ownPackageName);
        } catch (Throwable th3) {
        }
        if (cEnv != null) {
            return cEnv;
        }
        try {
            return readRelatives(packageName);
        } catch (Throwable th4) {
            // Reached only when the last lookup throws; cEnv is still null here.
            return cEnv;
        }
    }

    public static PersistEnv readCommon(String packageName) {
        PersistEnv persistEnv = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageName}, null, changeQuickRedirect, true, 229, new Class[]{String.class}, PersistEnv.class);
        if (proxyResult.isSupported) {
            return (PersistEnv) proxyResult.result;
        }
        String path = Paths.getExternalCommonPath(packageName);
        // Paths may give no common path, in which case nothing is read and null is returned.
        if (path != null) {
            persistEnv = doReadPublic(path);
            if (persistEnv != null) {
                Logger.v("Read public env from common path " + path);
            }
        }
        return persistEnv;
    }

    private static PersistEnv readRelatives(String packageName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageName}, null, changeQuickRedirect, true, 231, new Class[]{String.class}, PersistEnv.class);
        if (proxyResult.isSupported) {
            return (PersistEnv) proxyResult.result;
        }
        PersistEnv persistEnv = null;
        // Relative apps are tried in array order, and for each app its paths in list order. The
        // first decodable file ends the search, so persistEnv is only null when it is returned
        // below.
        for (String ra : getRelativeApps()) {
            List<String> lpath = Paths.getExternalPackagePaths(ra, packageName);
            if (lpath != null) {
                for (String path : lpath) {
                    persistEnv = doReadPublic(path);
                    if (persistEnv != null) {
                        Logger.v("Read public env from relatives path " + path + "--" + persistEnv.buvid2);
                        return persistEnv;
                    }
                }
            }
        }
        return persistEnv;
    }

    private static List<String> getRelativeApps() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 233, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        String string = AuthApiConfig.getRelativeAppsString();
        try {
            JSONArray array = new JSONArray(string);
            List<String> ras = new ArrayList();
            int i = 0;
            // Keeps at most the first five entries: a seven-element array yields five names, a
            // three-element array yields three.
            while (i < Math.min(array.length(), 5)) {
                ras.add((String) array.get(i));
                i++;
            }
            return ras;
        } catch (Throwable t) {
            t.printStackTrace();
            return new ArrayList();
        }
    }

    private static PersistEnv doReadPublic(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 235, new Class[]{String.class}, PersistEnv.class);
        if (proxyResult.isSupported) {
            return (PersistEnv) proxyResult.result;
        }
        return doRead(path, 1);
    }

    private static PersistEnv doRead(String path, int type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path, Integer.valueOf(type)}, null, changeQuickRedirect, true, 236, new Class[]{String.class, Integer.TYPE}, PersistEnv.class);
        if (proxyResult.isSupported) {
            return (PersistEnv) proxyResult.result;
        }
        InputStream is = null;
        PersistEnv persistEnv = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // A missing or unreadable file throws here and is logged below; persistEnv then stays
            // null.
            File buvidFile = new File(path);
            is = new FileInputStream(buvidFile);
            byte[] buffer = toByteArray(is, bos);
            persistEnv = Decoder.decode(buffer, type);
            try {
                is.close();
                bos.close();
            } catch (Throwable th) {
            }
        } catch (Throwable th2) {
            Logger.e(TAG, "Error read from path " + path + " with " + th2.getMessage());
        } finally {
            // If the file never opened, is is null and close throws NullPointerException, which
            // this catch absorbs. Closing an already closed FileInputStream again has no effect.
            try {
                is.close();
                bos.close();
            } catch (Throwable th4) {
            }
        }
        return persistEnv;
    }

    private static byte[] toByteArray(InputStream input, ByteArrayOutputStream output) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input, output}, null, changeQuickRedirect, true, 239, new Class[]{InputStream.class, ByteArrayOutputStream.class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        // Copies in 4096-byte chunks until read returns -1. A 10,000-byte file needs at least
        // three reads, for example 4096, 4096 and 1808 bytes.
        byte[] buffer = new byte[4096];
        while (true) {
            int n = input.read(buffer);
            if (-1 != n) {
                output.write(buffer, 0, n);
            } else {
                // Both streams are closed before the bytes are taken; a ByteArrayOutputStream
                // still returns its contents after close.
                input.close();
                output.close();
                return output.toByteArray();
            }
        }
    }
}
