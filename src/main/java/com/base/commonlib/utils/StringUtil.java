/*
 * Static string helpers: emptiness and case-insensitive equality checks, integer parsing with a
 * fallback, upper-case hex encoding of bytes, reversal, and a lenient "%s" formatter that does not
 * fail on a null template or on an argument whose toString throws. Every method first passes its
 * arguments to PatchProxy.proxy with the shared changeQuickRedirect field and a numeric index.
 * When the returned result reports isSupported, that result is returned and the body below is
 * skipped. lenientFormat relies on lenientToString to turn each argument into text before splicing
 * it into the template.
 */
package com.base.commonlib.utils;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.collection.ArrayUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.Locale;

public class StringUtil {
    /**
     * Redirect hook read by every method's PatchProxy.proxy call; when that call yields a
     * supported result, the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public StringUtil() {
    }

    public static boolean isEmpty(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, (Object)null, changeQuickRedirect, true, 3048, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else {
            return TextUtils.isEmpty(str);
        }
    }

    public static boolean equalsIgnoreCase(String str1, String str2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str1, str2}, (Object)null, changeQuickRedirect, true, 3049, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else if (TextUtils.equals(str1, str2)) {
            return true;
        } else {
            return str1 != null && str1.equalsIgnoreCase(str2);
        }
    }

    public static int toInt(String str, int defaultValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str, defaultValue}, (Object)null, changeQuickRedirect, true, 3050, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
        } else {
            try {
                // Any parse failure, including null, blank, "12a" or a number beyond int range,
                // falls back to defaultValue.
                return Integer.parseInt(str);
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }

    public static String byteArrayToHexString(byte[] bytes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bytes}, (Object)null, changeQuickRedirect, true, 3051, new Class[]{byte[].class}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else {
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            byte[] source = bytes;
            int length = bytes.length;

            for(int index = 0; index < length; ++index) {
                // Masking with 255 maps signed bytes to 0..255, so (byte)0xFF becomes 255 rather
                // than -1. Values under 16 get a leading zero to keep two digits: {10, -1} gives
                // "0a" then "ff", and the result is "0AFF".
                int d = source[index] & 255;
                if (d < 16) {
                    sb.append('0');
                }

                sb.append(Integer.toHexString(d));
            }

            return sb.toString().toUpperCase(Locale.getDefault());
        }
    }

    public static String reverse(String s) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{s}, (Object)null, changeQuickRedirect, true, 3053, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else if (isEmpty(s)) {
            return s;
        } else {
            char[] chars = s.toCharArray();
            chars = ArrayUtil.reverse(chars);
            String result = new String(chars);
            return result;
        }
    }

    public static String lenientFormat(String template, Object... args) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{template, args}, (Object)null, changeQuickRedirect, true, 3054, new Class[]{String.class, Object[].class}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else {
            // A null template becomes the text "null" instead of failing.
            template = String.valueOf(template);
            int i;
            if (args == null) {
                args = new Object[]{"(Object[])null"};
            } else {
                // Arguments are converted to strings in place, so an array supplied by the caller
                // ends up holding the string forms.
                for(i = 0; i < args.length; ++i) {
                    args[i] = lenientToString(args[i]);
                }
            }

            // Capacity allows about 16 characters per argument on top of the template length.
            StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
            i = 0;

            int j;
            int placeholderStart;
            // Each pass copies the text up to the next "%s", then the next argument. It stops when
            // either runs out, so "a %s b %s" with the single argument 1 gives "a 1 b %s".
            for(j = 0; j < args.length; ) {
                placeholderStart = template.indexOf("%s", i);
                if (placeholderStart == -1) {
                    break;
                }

                builder.append(template, i, placeholderStart);
                builder.append(args[j++]);
                i = placeholderStart + 2;
            }

            builder.append(template, i, template.length());
            // Leftover arguments are appended in brackets: "x=%s" with 1, 2, 3 gives "x=1 [2, 3]".
            if (j < args.length) {
                builder.append(" [");
                builder.append(args[j++]);

                while(j < args.length) {
                    builder.append(", ");
                    builder.append(args[j++]);
                }

                builder.append(']');
            }

            return builder.toString();
        }
    }

    private static String lenientToString(Object o) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, (Object)null, changeQuickRedirect, true, 3056, new Class[]{Object.class}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        } else {
            // An exception from an argument's toString yields an empty string, so formatting still
            // completes.
            try {
                return String.valueOf(o);
            } catch (Exception e) {
                return "";
            }
        }
    }
}
