package com.calvalio.cobbler.constant;

public class Constant {
    public static final String TAG = "Cobbler";
    /** Preference key of the last patch config response. */
    public static final String CONFIG_KEY = "cobbler_patch_config";
}
