package com.base.cachelib;

import com.base.autopathbase.ChangeQuickRedirect;

public final class R {

    public static ChangeQuickRedirect changeQuickRedirect;
}
