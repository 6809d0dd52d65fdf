/*
 * Keeps the probe address list as a JSON string in a file in the app's private files directory.
 * updateConfig replaces that file, getConfig reads it back as text, and getProbeAddresses parses
 * the text into AddressBean objects with Gson.
 */
package com.calvalio.networkprobe.persistence;

import android.content.Context;
import android.text.TextUtils;

import com.calvalio.networkprobe.bean.AddressBean;
import com.calvalio.networkprobe.utils.FileUtil;
import com.calvalio.networkprobe.utils.LogUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

public class CacheManager {

    private static final String CONFIG_FILE_NAME = "network_probe_config.cc";

    public static List<AddressBean> getProbeAddresses(Context context) {
        String temp = getConfig(context);
        // A missing or empty config yields null rather than an empty list.
        if (TextUtils.isEmpty(temp)) {
            return null;
        }
        List<AddressBean> addressBeanList = null;
        try {
            addressBeanList = (new Gson().fromJson(temp, new TypeToken<List<AddressBean>>() {

            }.getType()));
        } catch (Exception e) {
            // Malformed JSON also yields null, and the stack trace is printed only in debug
            // builds.
            if (LogUtil.isDebuggable) {
                e.printStackTrace();
            }
        }
        return addressBeanList;
    }

    public static String getConfig(Context context) {
        String filePath = getConfigFile(context);
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return FileUtil.readStringFromFile(filePath);
    }

    public static void updateConfig(Context context, String config) {
        String filePath = getConfigFile(context);
        // The old file is removed before the write, and the result of delete is not checked.
        new File(filePath).delete();
        FileUtil.writeStringToFile(filePath, config);
    }

    private static String getConfigFile(Context context) {
        // The files directory is created if it is absent, so the file always has a parent
        // directory.
        File dir = context.getFilesDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File destDir = new File(dir, CONFIG_FILE_NAME);
        return destDir.getAbsolutePath();
    }

}
