/*
 * Looks up services in the global Koin container by class, optionally with a string qualifier, and
 * returns null instead of failing when nothing is bound.
 */
package cn.talrira.common.di

import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.reflect.KClass
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

object ServiceProvider {

    @Deprecated("不要直接使用，会造成依赖Koin", ReplaceWith("ServiceProvider.getService(T::class)"), DeprecationLevel.ERROR)
    inline fun <reified T>getService(): T{
        // Error-level deprecation means callers cannot compile against this overload, so lookups
        // go through the nullable KClass versions below.
        return GlobalContext.get().scopeRegistry.rootScope.get(T::class, null, null) as T
    }

    fun <T : Any>getService(clazz: KClass<T>): T? {
        return GlobalContext.get().getOrNull(clazz)
    }

    fun <T : Any>getService(clazz: KClass<T>, name: String): T? {
        // named(name) builds the qualifier, so only a definition registered under that exact name
        // is found.
        return GlobalContext.get().getOrNull(clazz, named(name))
    }
}
