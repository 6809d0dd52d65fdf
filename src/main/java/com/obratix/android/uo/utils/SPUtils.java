package com.obratix.android.uo.utils;

/**
 * The SDK's preferences: the same file and typed get/put as com.base.commonlib.buvid.SPUtils, so
 * values written through either are read through the other.
 */
public class SPUtils extends com.base.commonlib.buvid.SPUtils {
}
