/*
 * Holds one game role's display strings; any may be null or empty, and the list adapter then hides
 * that field.
 */
package com.obratix.android.uo.widget;

import com.base.autopathbase.ChangeQuickRedirect;

public class AccountUnregisterGameRoleModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String level;
    public String role_name;
    public String server_name;
    public String time;
}
