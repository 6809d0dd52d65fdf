package com.obratix.android.uo.utils;

/**
 * Resource ids by name in the app's own package; the lookups are those of the web container's
 * ResourceUtil.
 */
public class ResourceUtil extends com.calvalio.webcontainer.util.ResourceUtil {
}
