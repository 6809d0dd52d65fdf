/*
 * Lets page code call a public method chosen by class name and method name through reflection, and
 * returns the result as a JSON message string. Parameters arrive as one string array whose first
 * half holds values and whose second half holds type names. processJsParams converts them before
 * the method is looked up and invoked. The listed lookup, invocation and number-parsing exceptions
 * are printed, and no reply is sent to the page.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.util.Log;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.webcontainer.jsbridge.JSBridgeReflectMethodHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

import java.lang.reflect.InvocationTargetException;

/**
 * 该协议支持调用 native 代码。
 */
public class ReflectMethodBridgeHandler implements JSBridgeReflectMethodHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handlerReflectMethod(Context context, String data, String className, String[] params, JSCallBackFunction fn) {
        if (PatchProxy.proxy(new Object[]{context, data, className, params, fn}, this, changeQuickRedirect, false, 4571,
                new Class[]{Context.class, String.class, String.class, String[].class, JSCallBackFunction.class},
                void.class).isSupported) {
            return;
        }
        Log.d("ReflectMethodHandler", "class->" + className + data + ", params" + (params == null ? 0 : params.length) + ",Thread is " + Thread.currentThread().getName());
        try {
            // The class name comes straight from the page, and data is used as the method name.
            Class cls = Class.forName(className);
            Object result;
            // A missing or odd-length params array calls the no-argument method and ignores the
            // params; for example, three entries are treated as none.
            if (params == null || (params.length & 1) == 1) {//如果参数集合没有携带，或者为单数
                // The Class object is passed as the invoke target, which a static method ignores.
                result = cls.getMethod(data).invoke(cls);
            } else {
                // Example: params {"5","true","int","boolean"} gives valueLength 2, so the method
                // is looked up as (int, boolean) and called with 5 and true.
                int valueLength = params.length / 2;
                Object[] objects = new Object[valueLength];
                Class[] classes = new Class[valueLength];
                processJsParams(objects, classes, params);
                result = cls.getMethod(data, classes).invoke(cls, objects);
            }
            // The result passes through String.valueOf, so a null or void result becomes the text
            // null. Backslashes are escaped before quotes so that the backslashes added for quotes
            // are not doubled.
            fn.onCallBack("{\"status\":\"0\",\"msg\":\"" + String.valueOf(result).replace("\\", "\\\\").replace("\"", "\\\"") +"\"}");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    // 前半部分为参数值，后半部分为对应的参数类型
    private void processJsParams(Object[] objects, Class<?>[] classes, String[] params) {
        if (PatchProxy.proxy(new Object[]{objects, classes, params}, this, changeQuickRedirect, false, 4572,
                new Class[]{Object[].class, Class[].class, String[].class}, void.class).isSupported) {
            return;
        }
        // Walks the type half of the array; index i - valueLength points at the matching value in
        // the first half, and the same index fills classes and objects.
        int length = params.length;
        int valueLength = length / 2;
        for (int i = valueLength; i < length; i++) {
            int valueI = i - valueLength;
            // The checks run in this order and use contains, so the first keyword found decides
            // the type. For example, a type name such as "pointer" contains "int" and maps to int.
            if (params[i].contains("int")) {
                classes[valueI] = int.class;
                // Integer.valueOf throws NumberFormatException on text such as "5.0", which the
                // caller catches and prints. The other numeric branches behave the same way.
                objects[valueI] =  Integer.valueOf(params[valueI]);
            } else if (params[i].contains("boolean")) {
                classes[valueI] = boolean.class;
                // Boolean.valueOf does not throw: any text other than "true", ignoring case,
                // becomes false.
                objects[valueI] = Boolean.valueOf(params[valueI]);
            } else if(params[i].contains("char")) {
                classes[valueI] = char.class;
                // Only the first character is used, so the value must be non-empty.
                objects[valueI] = params[valueI].charAt(0);
            } else if (params[i].contains("double")) {
                classes[valueI] = double.class;
                objects[valueI] = Double.valueOf(params[valueI]);
            } else if (params[i].contains("float")) {
                classes[valueI] = float.class;
                objects[valueI] = Float.valueOf(params[valueI]);
            } else if (params[i].contains("long")) {
                classes[valueI] = long.class;
                objects[valueI] = Long.valueOf(params[valueI]);
            } else if (params[i].contains("short")) {
                classes[valueI] = short.class;
                objects[valueI] = Short.valueOf(params[valueI]);
            } else if (params[i].contains("byte")) {
                classes[valueI] = byte.class;
                objects[valueI] = Byte.valueOf(params[valueI]);
            } else {
                // Any type name that matches no keyword, such as "String", is passed through as a
                // String.
                classes[valueI] = String.class;
                objects[valueI] = String.valueOf(params[valueI]);
            }
        }
    }
}
