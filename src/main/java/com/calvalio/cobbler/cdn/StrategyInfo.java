/*
 * Decides whether a device passes a rule given as two parallel comma-separated strings of exactly
 * seven fields: key holds integer operator codes and target holds the values compared against.
 * Only fields 1, 3, 4 and 5 are read, for system API level, sdk version, brand and model. needInit
 * checks these against Build values and a caller-supplied sdk version and returns true only when
 * all four pass.
 */
package com.calvalio.cobbler.cdn;

import android.os.Build;
import android.text.TextUtils;

public class StrategyInfo {

    private int key_sysVer, key_sdkVer, key_brand, key_model;
    private int sysVer;
    private String sdkVer;
    private String brand;
    private String model;

    public StrategyInfo(String key, String target) {
        String[] keys = key.split(",");
        String[] targets = target.split(",");
        // On any other field count the constructor returns early, leaving codes at 0 and strings
        // null; every check then passes and needInit returns true.
        if (keys.length != 7 || targets.length != 7) {
            return;
        }

        // Integer.parseInt throws NumberFormatException on a non-numeric field.
        sysVer = Integer.parseInt(targets[1]);
        sdkVer = targets[3];
        brand = targets[4];
        model = targets[5];

        key_sysVer = Integer.parseInt(keys[1]);
        key_sdkVer = Integer.parseInt(keys[3]);
        key_brand = Integer.parseInt(keys[4]);
        key_model = Integer.parseInt(keys[5]);
    }

    public boolean needInit(String sdkVerStr) {
        return matchSysVer() &&
                matchSdkVer(sdkVerStr) &&
                matchBrand() &&
                matchModel();
    }

    private String getBrand() {
        return TextUtils.isEmpty(Build.BRAND) ? "" : Build.BRAND;
    }

    private String getModel() {
        return TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL;
    }

    private int getSysVer() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Code 1 needs the device level to differ from the target, 2 at most the target, 3 at least, 4
     * equal; any other code passes. Example: code 3, target 21, device 23 gives true.
     */
    private boolean matchSysVer() {
        switch (key_sysVer) {
            case 1:
                return sysVer != getSysVer();
            case 2:
                return getSysVer() <= sysVer;
            case 3:
                return getSysVer() >= sysVer;
            case 4:
                return sysVer == getSysVer();
            default:
                return true;
        }
    }

    private boolean matchSdkVer(String sdkVerStr) {
        if (TextUtils.isEmpty(sdkVerStr) || "0".equals(sdkVer)) {
            return true;
        }
        // Beyond an empty argument or a target of "0", this check passes only when the two
        // versions differ.
        return !sdkVerStr.equals(sdkVer);
    }

    private boolean matchBrand() {
        switch (key_brand) {
            case 1:
                return !getBrand().equals(brand);
            case 4:
                return getBrand().equals(brand);
            default:
                return true;
        }
    }

    private boolean matchModel() {
        switch (key_model) {
            case 1:
                return !getModel().equals(model);
            case 4:
                return getModel().equals(model);
            default:
                return true;
        }
    }
}
