/*
 * Declares the log tag string and a static patch redirect field.
 */
package com.base.taskcontainer;

import com.base.autopathbase.ChangeQuickRedirect;

public class Constants {
  public static final String TAG = "TaskContainer";
  public static ChangeQuickRedirect changeQuickRedirect;
}
