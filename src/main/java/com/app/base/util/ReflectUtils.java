/*
 * Reads and writes a named field of an object by reflection, using setAccessible so private fields
 * can be reached too. The field is looked up with getDeclaredField on the object's runtime class
 * only, so a field declared in a superclass is not found. Every exception is caught and dropped:
 * getFieldValue then returns null and setFieldValue does nothing. A null object or a null or empty
 * name returns at once.
 */
package com.app.base.util;

import java.lang.reflect.Field;

/**
 * 对象反射类
 */
public class ReflectUtils {

    private ReflectUtils() {
        super();
    }

    /**
     * 获取指定对象的属性值
     *
     * @param object
     * @param fieldName
     * @return
     */
    public static <T> T getFieldValue(Object object, String fieldName) {
        T value = null;

        if (object == null || fieldName == null || fieldName.length() <= 0) {
            return null;
        }

        Class<?> objectClass = object.getClass();
        try {
            Field targetField = objectClass.getDeclaredField(fieldName);
            if (targetField != null){
                targetField.setAccessible(true);

                // The cast to T is unchecked, so a mismatched type surfaces as a
                // ClassCastException where the caller assigns the result, not here.
                value = (T) targetField.get(object);
            }
        }catch (Exception e){

        }

        return value;
    }

    /**
     * 设置指定对象的成员属性值
     * @param object
     * @param fieldName
     * @param value
     */
    public static void setFieldValue(Object object, String fieldName, Object value) {
        if (object == null || fieldName == null || fieldName.length() <= 0) {
            return;
        }
        Class<?> objectClass = object.getClass();
        try {
            Field targetField = objectClass.getDeclaredField(fieldName);
            if (targetField != null){
                targetField.setAccessible(true);

                // A value of the wrong type makes set throw, which the catch swallows, leaving the
                // field unchanged.
                targetField.set(object, value);
            }
        }catch (Exception e){
        }
    }
}
