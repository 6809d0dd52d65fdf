/*
 * Wraps one private SharedPreferences file with typed put and get calls that dispatch on the
 * runtime type of the value or default. Every write goes through SharedPreferencesCompat, which
 * calls Editor.apply found by reflection and falls back to commit. putBuvid moves the previously
 * stored curBuvid into oldBuvid before saving the new one as JSON, and getBuvid parses that JSON
 * back, asking BuvidV2Helper when nothing is stored. Each method first offers its call to
 * PatchProxy and, when the returned result is marked supported, uses that result instead of its
 * own body.
 */
package com.base.commonlib.buvid;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

/**
 * All values live in the private preferences file FILE_NAME. The buvid is kept as a JSON
 * string and the udid as plain text.
 */
public class SPUtils {
    private static final String FILE_NAME = "uo_sdk_config_data";
    public static final String PREFS_KEY_BUVID = "buvid";
    public static final String PREFS_KEY_UDID = "udid";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stores by runtime type; any other type is saved as its toString string. So a Double 1.5
     * becomes "1.5", and a later get with a Double default returns null. A null object falls to
     * the last branch and throws NullPointerException.
     */
    public static void put(Context context, String key, Object object) {
        if (!PatchProxy.proxy(new Object[]{context, key, object}, null, changeQuickRedirect, true, 312, new Class[]{Context.class, String.class, Object.class}, Void.TYPE).isSupported) {
            Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
            if (object instanceof String) {
                editor.putString(key, (String) object);
            } else if (object instanceof Integer) {
                editor.putInt(key, ((Integer) object).intValue());
            } else if (object instanceof Boolean) {
                editor.putBoolean(key, ((Boolean) object).booleanValue());
            } else if (object instanceof Float) {
                editor.putFloat(key, ((Float) object).floatValue());
            } else if (object instanceof Long) {
                editor.putLong(key, ((Long) object).longValue());
            } else {
                editor.putString(key, object.toString());
            }
            SharedPreferencesCompat.apply(editor);
        }
    }

    /**
     * The default's type chooses the getter; a default of any other type, or null, returns null
     * without reading. If the stored value has another type, the SharedPreferences getter throws
     * ClassCastException, for example when an int is read with a String default.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, key, defaultObject}, null, changeQuickRedirect, true, 323, new Class[]{Context.class, String.class, Object.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return Integer.valueOf(sp.getInt(key, ((Integer) defaultObject).intValue()));
        } else if (defaultObject instanceof Boolean) {
            return Boolean.valueOf(sp.getBoolean(key, ((Boolean) defaultObject).booleanValue()));
        } else if (defaultObject instanceof Float) {
            return Float.valueOf(sp.getFloat(key, ((Float) defaultObject).floatValue()));
        } else if (defaultObject instanceof Long) {
            return Long.valueOf(sp.getLong(key, ((Long) defaultObject).longValue()));
        } else {
            return null;
        }
    }

    public static void remove(Context context, String key) {
        if (!PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 324, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
            editor.remove(key);
            SharedPreferencesCompat.apply(editor);
        }
    }

    public static void clear(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 325, new Class[]{Context.class}, Void.TYPE).isSupported) {
            Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
            // Drops every key in the file, including the buvid JSON and the udid.
            editor.clear();
            SharedPreferencesCompat.apply(editor);
        }
    }

    public static boolean contains(Context context, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 326, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).contains(key);
    }

    public static Map<String, ?> getAll(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 331, new Class[]{Context.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getAll();
    }

    private static class SharedPreferencesCompat {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Looked up once when the nested class is initialized; null if Editor has no public apply
         * method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 248, new Class[0], Method.class);
            if (proxyResult.isSupported) {
                return (Method) proxyResult.result;
            }
            try {
                return Editor.class.getMethod("apply", new Class[0]);
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        /**
         * Invokes apply reflectively when it was found. If it was not found, or the call throws
         * one of the caught reflection exceptions, it commits synchronously instead, so the edit
         * is still submitted.
         */
        static void apply(Editor editor) {
            if (!PatchProxy.proxy(new Object[]{editor}, null, changeQuickRedirect, true, 288, new Class[]{Editor.class}, Void.TYPE).isSupported) {
                try {
                    if (sApplyMethod != null) {
                        sApplyMethod.invoke(editor, new Object[0]);
                        return;
                    }
                } catch (IllegalArgumentException e) {
                } catch (IllegalAccessException e2) {
                } catch (InvocationTargetException e3) {
                }
                editor.commit();
            }
        }
    }

    public static void putBuvid(Context context, String curBuvid) {
        if (!PatchProxy.proxy(new Object[]{context, curBuvid}, null, changeQuickRedirect, true, 333, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            try {
                PersistEnv pe = new PersistEnv();
                PersistEnv oldEnv = null;
                // The default "" makes get return a String. A non-string value under this key
                // throws ClassCastException, which the outer catch swallows, and nothing is
                // written.
                String oldJson = (String) get(context, PREFS_KEY_BUVID, "");
                if (!TextUtils.isEmpty(oldJson)) {
                    oldEnv = new PersistEnv();
                    try {
                        // Unparsable JSON leaves curBuvid null, which then behaves like nothing
                        // stored.
                        oldEnv.curBuvid = new JSONObject(oldJson).optString("curBuvid");
                    } catch (Throwable e) {
                    }
                }
                // Example: stored curBuvid "B" and new value "C" give oldBuvid "B" and curBuvid
                // "C"; with nothing stored, both become "C". Calling again with "C" gives old "C"
                // and cur "C", so only one step of history is kept.
                if (oldEnv != null) {
                    if (TextUtils.isEmpty(oldEnv.curBuvid)) {
                        pe.oldBuvid = curBuvid;
                    } else {
                        pe.oldBuvid = oldEnv.curBuvid;
                    }
                } else {
                    pe.oldBuvid = curBuvid;
                }
                pe.curBuvid = curBuvid;
                String buvid = getPersistEnv(pe);
                // getPersistEnv returns "" on failure; the write is then skipped and the previous
                // value stays.
                if (!TextUtils.isEmpty(buvid)) {
                    put(context, PREFS_KEY_BUVID, buvid);
                }
            } catch (Throwable e) {
            }
        }
    }

    private static String getPersistEnv(PersistEnv persistEnv) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{persistEnv}, null, changeQuickRedirect, true, 336, new Class[]{PersistEnv.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            if (persistEnv != null) {
                // org.json's put with a null value removes the key, so a null field is left out of
                // the JSON instead of being written as null.
                jsonObject.put("oldBuvid", persistEnv.oldBuvid);
                jsonObject.put("curBuvid", persistEnv.curBuvid);
                return jsonObject.toString();
            }
        } catch (Throwable th) {
        }
        // Only reached for a null persistEnv or a failed put; returns the empty string.
        return result;
    }

    public static PersistEnv getBuvid(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 342, new Class[]{Context.class}, PersistEnv.class);
        if (proxyResult.isSupported) {
            return (PersistEnv) proxyResult.result;
        }
        PersistEnv result = new PersistEnv();
        try {
            String buvid = (String) get(context, PREFS_KEY_BUVID, "");
            // With nothing stored, falls back to BuvidV2Helper and returns its value as both
            // fields without saving it here.
            if (TextUtils.isEmpty(buvid)) {
                buvid = BuvidV2Helper.getInstance().getBuvidV2(context);
                if (!TextUtils.isEmpty(buvid)) {
                    PersistEnv result2 = new PersistEnv();
                    result2.curBuvid = buvid;
                    result2.oldBuvid = buvid;
                    return result2;
                }
            }
            // If the fallback is also empty, parsing "" throws and the catch leaves result with
            // null fields; the local path never returns null itself.
            JSONObject jsonObject = new JSONObject(buvid);
            // optString gives "" for a missing key, so stored JSON without curBuvid yields ""
            // rather than null.
            result.curBuvid = jsonObject.optString("curBuvid");
            result.oldBuvid = jsonObject.optString("oldBuvid");
        } catch (Throwable th) {
        }
        return result;
    }

    public static String getUdid(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 343, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns "" when no udid has been stored.
        return (String) get(context, PREFS_KEY_UDID, "");
    }

    public static void putUdid(Context context, String udid) {
        if (!PatchProxy.proxy(new Object[]{context, udid}, null, changeQuickRedirect, true, 344, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            // A null udid throws NullPointerException in put, since it matches no typed branch.
            put(context, PREFS_KEY_UDID, udid);
        }
    }
}
