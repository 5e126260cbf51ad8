/*
 * Keeps route names mapped to Activity classes in two maps, one of Java classes and one of Kotlin
 * classes, which the start extension reads.
 */
package com.talrira.business.router

import android.app.Activity
import kotlin.reflect.KClass

object FRouter {
    internal val routes = hashMapOf<String, Class<*>>()
   internal val kroutes = hashMapOf<String, KClass<*>>()

    /**
     * Throws if the name is already in this map; the same name may still be registered once in the
     * Kotlin-class map, and start checks that map first.
     */
    fun <T : Activity> register(name: String, clazz: Class<T>) {
        if (routes.containsKey(name)) {
            throw Exception("FRouter:duplicate register route:${name},class:$clazz")
        }
        routes.put(name, clazz)
    }

    fun <T : Activity> register(name: String, clazz: KClass<T>) {
        if (kroutes.containsKey(name)) {
            throw Exception("FRouter:duplicate register route:${name},kclass:$clazz")
        }
        kroutes.put(name, clazz)
    }
}
