package com.obratix.android.uo.utils;

/**
 * Screen orientation named by the manifest meta-data (landscape / portrait).
 */
public enum Orientation {
    LANDSCAPE,
    PORTRAIT,
    UNSPECIFIED
}
