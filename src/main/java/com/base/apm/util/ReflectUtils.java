/*
 * Reflection helpers that open private members. get reads a field declared on exactly the given
 * class. reflectMethod walks from the instance's class up through each superclass and returns the
 * first declared method that matches the name and parameter types.
 */
package com.base.apm.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * Only clazz itself is searched, not its superclasses, so an inherited field throws
     * NoSuchFieldException.
     */
    public static Object get(Class<?> clazz, String fieldName, Object instance) throws Exception {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(instance);
    }

    /**
     * 在对象的类及其父类中查找方法，找不到返回 null
     */
    public static Method reflectMethod(Object instance, String name, Class<?>... argTypes) {
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Method method = clazz.getDeclaredMethod(name, argTypes);
                method.setAccessible(true);
                return method;
            } catch (Exception e) {
                // 继续查找父类
            }
        }
        return null;
    }
}
