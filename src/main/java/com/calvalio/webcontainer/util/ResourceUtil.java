/*
 * Looks up Android resource IDs, and the arrays and attribute indexes in the generated R$styleable
 * class, by their names as strings at run time. Every public method first calls PatchProxy.proxy;
 * when the result reports isSupported, that result is returned and the lookup below is skipped.
 * The single-ID getters call Resources.getIdentifier against the context's own package name, each
 * with a fixed type such as "layout" or "color". The styleable helpers read public static fields
 * of that package's R$styleable class by reflection. Nothing is cached and no state is shared
 * between calls, so each call repeats its lookup.
 */
package com.calvalio.webcontainer.util;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.lang.reflect.Field;

public class ResourceUtil {
    private static final int DEFAULT_RES_VALUE = 0;
    /**
     * Passed to every PatchProxy.proxy call in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns 0 when context is null, which is also what getIdentifier returns for an unknown
     * name, so callers should read 0 as not found. The name is resolved only within the context's
     * own package; for example, "activity_main" is looked up among that package's layouts. The
     * getters below follow the same pattern and differ only in the resource type string.
     */
    public static int getLayoutId(Context context, String layoutName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, layoutName}, null, changeQuickRedirect, true, 4735, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (context != null) {
            return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
        }
        return 0;
    }

    public static int getStringId(Context context, String stringName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, stringName}, null, changeQuickRedirect, true, 4736, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (context != null) {
            return context.getResources().getIdentifier(stringName, "string", context.getPackageName());
        }
        return 0;
    }

    public static int getDrawableId(Context context, String drawableName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, drawableName}, null, changeQuickRedirect, true, 4737, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (context != null) {
            return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        }
        return 0;
    }

    public static int getStyleId(Context context, String styleName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, styleName}, null, changeQuickRedirect, true, 4738, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (context != null) {
            return context.getResources().getIdentifier(styleName, "style", context.getPackageName());
        }
        return 0;
    }

    public static int getStyleableId(Context context, String styleableName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, styleableName}, null, changeQuickRedirect, true, 4739, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (context != null) {
            return context.getResources().getIdentifier(styleableName, "styleable", context.getPackageName());
        }
        return 0;
    }

    public static int getAnimId(Context context, String animName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, animName}, null, changeQuickRedirect, true, 4740, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (context != null) {
            return context.getResources().getIdentifier(animName, "anim", context.getPackageName());
        }
        return 0;
    }

    /**
     * Resolves names declared as @+id/name, giving the same int that the generated R.id field
     * holds.
     */
    public static int getId(Context context, String idName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, idName}, null, changeQuickRedirect, true, 4741, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (context != null) {
            return context.getResources().getIdentifier(idName, "id", context.getPackageName());
        }
        return 0;
    }

    public static int getColorId(Context context, String colorName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, colorName}, null, changeQuickRedirect, true, 4742, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (context != null) {
            return context.getResources().getIdentifier(colorName, "color", context.getPackageName());
        }
        return 0;
    }

    public static int getDimenId(Context context, String dimenName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, dimenName}, null, changeQuickRedirect, true, 4743, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (context != null) {
            return context.getResources().getIdentifier(dimenName, "dimen", context.getPackageName());
        }
        return 0;
    }

    public static int getAttrId(Context context, String attrName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, attrName}, null, changeQuickRedirect, true, 4744, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (context != null) {
            return context.getResources().getIdentifier(attrName, "attr", context.getPackageName());
        }
        return 0;
    }

    /**
     * Loads <package>.R$styleable through the context's class loader, initialising it, and reads
     * the public static field whose name is exactly name. For example, "MyView" gives the int[] of
     * attribute IDs for that declare-styleable. Any failure returns null without logging: a null
     * context, a missing class or field, or a field that is not an int[].
     */
    public static int[] getResourceDeclareStyleableIntArray(Context context, String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 4745, new Class[]{Context.class, String.class}, int[].class);
        if (proxy.isSupported) {
            return (int[]) proxy.result;
        }
        try {
            return (int[]) Class.forName(context.getPackageName() + ".R$styleable", true, context.getClassLoader()).getField(name).get(null);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Scans every public field of R$styleable for an exact name match instead of calling getField.
     * The class is loaded with the one-argument Class.forName, so it uses this class's loader
     * rather than the context's. Returns null both when no field matches and on any exception, but
     * only the exception case prints a stack trace.
     */
    public static int[] getStyleableIntArray(Context context, String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 4746, new Class[]{Context.class, String.class}, int[].class);
        if (proxy.isSupported) {
            return (int[]) proxy.result;
        }
        try {
            for (Field field : Class.forName(context.getPackageName() + ".R$styleable").getFields()) {
                if (field.getName().equals(name)) {
                    return (int[]) field.get(null);
                }
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the index field that Android's resource tools generate as <parent>_<field>. For
     * example, parentName "MyView" with fieldName "textColor" reads MyView_textColor, whose value
     * is that attribute's position in the MyView array. Returns 0 when no field matches or on any
     * failure. Index 0 is also a real position, so a result of 0 alone does not show which case
     * occurred.
     */
    public static int getStyleableFieldId(Context context, String parentName, String fieldName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, parentName, fieldName}, null, changeQuickRedirect, true, 4747, new Class[]{Context.class, String.class, String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        String styleableClassName = context.getPackageName() + ".R$styleable";
        String styleableName = parentName + "_" + fieldName;
        try {
            for (Field field : Class.forName(styleableClassName).getFields()) {
                if (field.getName().equals(styleableName)) {
                    // A field with that name but holding a non-Integer value makes this cast
                    // throw. The catch below handles it and returns 0.
                    return ((Integer) field.get(null)).intValue();
                }
            }
            return 0;
        } catch (Throwable th) {
            th.printStackTrace();
            return 0;
        }
    }

    /**
     * Has no null check, so context must be non-null here. The type "animator" covers
     * property-animator XML kept under res/animator.
     */
    public static int getAnimatorId(Context context, String animatorName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, animatorName}, null, changeQuickRedirect, true, 4748, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return context.getResources().getIdentifier(animatorName, "animator", context.getPackageName());
    }
}
