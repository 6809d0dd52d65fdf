package com.base.taskcontainer;

import com.base.autopathbase.ChangeQuickRedirect;

public final class R {
  public static ChangeQuickRedirect changeQuickRedirect;
}
