/*
 * Works out and deletes file locations on shared external storage that are keyed by package name
 * and file name. Public callers get a per-package path list, a common path under the Documents
 * folder, or an existence check. Each path is produced by getFilePathInDir, which creates the
 * parent directory as a side effect and returns null when that fails. Each method first offers its
 * call to PatchProxy and returns the proxy's result when isSupported is set.
 */
package com.base.commonlib.buvid;

import android.os.Build;
import android.os.Environment;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.logger.Logger;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class Paths {
    private static final String TAG = "Paths.fileutils";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A null list is ignored; each path is deleted independently, File.delete's boolean result is
     * not checked, and an exception is logged without stopping the loop.
     */
    public static void deleteExternalFilePaths(List<String> paths) {
        if (PatchProxy.proxy(new Object[]{paths}, null, changeQuickRedirect, true, 197, new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            try {
                File file = new File(path);
                file.delete();
            } catch (Exception ex) {
                Logger.e(TAG, "Error delete path " + path + " with " + ex.getMessage());
            }
        }
    }

    /**
     * Returns null when storage is not mounted or a step throws; otherwise the list always has two
     * entries, the package path and the Documents path, and either entry is null if its directory
     * could not be created.
     */
    public static List<String> getExternalPackagePaths(String packageName, String fileName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageName, fileName}, null,
                changeQuickRedirect, true, 198, new Class[]{String.class, String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<String>) proxyResult.result;
        }
        try {
            if (!checkExternalStorage()) {
                return null;
            }
            List<String> paths = new ArrayList<String>();
            paths.add(getPackagePath(packageName, fileName));
            paths.add(getDocumentsPath(packageName, fileName));
            return paths;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns <Documents root>/<fileName>, or null when storage is unmounted, the root cannot be
     * created, or an exception occurs.
     */
    public static String getExternalCommonPath(String fileName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fileName}, null, changeQuickRedirect, true, 199,
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            if (!checkExternalStorage()) {
                return null;
            }
            File docRoot = getDocumentsRootFile();
            return getFilePathInDir(docRoot, fileName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Any exception, such as a null path, is reported as false.
     */
    public static boolean filePathExist(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 200,
                new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            File file = new File(path);
            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }

    private static String getDocumentsPath(String packageName, String fileName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageName, fileName}, null,
                changeQuickRedirect, true, 208, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        File docRoot = getDocumentsRootFile();
        // The subfolder is named by packageName.hashCode(), so "abc" maps to Documents/96354; a
        // negative hash gives a name that starts with '-'.
        File targetDir = new File(docRoot, String.valueOf(packageName.hashCode()));
        return getFilePathInDir(targetDir, fileName);
    }

    private static String getPackagePath(String packageName, String fileName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageName, fileName}, null,
                changeQuickRedirect, true, 209, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // This builds <external storage>/<packageName>/<fileName>.
        File targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + packageName);
        return getFilePathInDir(targetDir, fileName);
    }

    private static String getFilePathInDir(File targetDir, String fileName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{targetDir, fileName}, null,
                changeQuickRedirect, true, 210, new Class[]{File.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (targetDir == null) {
            return null;
        }
        // mkdirs runs only when the directory is missing, so after a successful return the
        // directory exists, even if the file itself does not.
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            return null;
        }

        return targetDir.getAbsolutePath() + File.separator + fileName;
    }

    private static boolean checkExternalStorage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 211,
                new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Only MEDIA_MOUNTED counts; read-only and other states are treated as unavailable.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    private static File getDocumentsRootFile() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 212,
                new Class[0], File.class);
        if (proxyResult.isSupported) {
            return (File) proxyResult.result;
        }
        File docRoot;
        // From KitKat on, the public Documents directory is used; older versions use a Documents
        // folder placed directly under external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            docRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        } else {
            docRoot = new File(Environment.getExternalStorageDirectory() + "/Documents");
        }
        return docRoot;
    }
}
