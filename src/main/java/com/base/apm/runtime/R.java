package com.base.apm.runtime;

import com.base.autopathbase.ChangeQuickRedirect;

public final class R {
    public static ChangeQuickRedirect changeQuickRedirect;

    private R() {

    }
}
