package com.example.adlibrary.utils;

import android.content.Context;

import java.io.Serializable;

import app.tools.SpUtils;

/**
 * Preference access of the ad library's counters, in (context, file, key) order. It hands on to
 * the app's SpUtils, so the values land in the same files.
 */
public class SPUtils {

    /**
     * The type of defaultValue picks the stored type (String, Integer, Boolean, Float or Long).
     */
    public static Object get(Context context, String fileName, String key, Object defaultValue) {
        // Only the argument order differs from SpUtils.getValue; the stored type follows
        // defaultValue as described above.
        return SpUtils.getValue(context, fileName, key, defaultValue);
    }

    public static void put(Context context, String fileName, String key, Object value) {
        SpUtils.putValue(context, fileName, key, value);
    }

    /**
     * Returns the object saved with saveObject, or null.
     */
    public static Object getObject(Context context, String fileName, String key) {
        // SpUtils takes the file name and key first and the context last. This class keeps the
        // context first for its callers.
        return SpUtils.getObject(fileName, key, context);
    }

    public static void saveObject(Context context, String fileName, String key, Serializable object) {
        // Same argument reordering as getObject, so objects saved here are read back by getObject
        // with the same file and key.
        SpUtils.putObject(fileName, key, context, object);
    }
}
