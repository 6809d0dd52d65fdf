/*
 * Holds the production and test base hosts for the hot-deploy service as mutable static strings.
 */
package com.obratix.android.uo.cobbler;

import com.base.autopathbase.ChangeQuickRedirect;

public class HotDeployConfigCons {
    public static String HOST = "https://api.hotdeploy.example";
    public static String TEST_HOST = "http://uat-sdk-hot-deploy.example";
    public static ChangeQuickRedirect changeQuickRedirect;

}
