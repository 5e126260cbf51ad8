/*
 * Keeps a map from string key to class and builds an explicit Intent for a registered key, or an
 * empty Intent otherwise.
 */
package com.talrira.common.router;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class Router {

    //包名--class
    private HashMap<String, Class<?>> maps = new HashMap<>();

    public <T> void register(String packageName,Class<?> clazz) {
        // A repeated key replaces the class stored earlier.
        maps.put(packageName, clazz);
    }

    public Intent create( Context context, String packageName) {
        Class clazz = maps.get(packageName);
        return clazz == null ? new Intent() : new Intent(context, clazz);
    }

}
