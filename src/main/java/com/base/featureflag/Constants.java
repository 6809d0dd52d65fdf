/*
 * Holds the disk cache key for the saved feature flag response.
 */
package com.base.featureflag;

import com.base.autopathbase.ChangeQuickRedirect;

public class Constants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String FEATURE_FLAG_CONFIG = "featureFlagConfig";
}
