/*
 * Converts objects to JSON text and back through one shared Gson instance; the Type overload reads
 * generic types such as lists.
 */
package com.talrira.im.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * JSON text to objects and back (Gson).
 */
public class JSONUtils {

    /**
     * HTML escaping is off, so characters like < and & stay literal in the output.
     */
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJsonString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJsonString(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJsonString(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
