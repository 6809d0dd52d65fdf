/*
 * Gson target for the config response; data holds the parsed config.
 */
package com.base.commonlib.config;

import com.base.autopathbase.ChangeQuickRedirect;

public class AttriConfigResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String code;
    public AttriConfig data;
}
