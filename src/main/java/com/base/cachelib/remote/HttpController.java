/*
 * Declares only a static patch hook field and has no behaviour of its own.
 */
package com.base.cachelib.remote;

import com.base.autopathbase.ChangeQuickRedirect;

public class HttpController {
    public static ChangeQuickRedirect changeQuickRedirect;
}
