package cn.talrira.util

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property that holds its value weakly: once the value is collected the property reads null.
 */
class WeakReferenceDelegate<T>(value: T) : ReadWriteProperty<Any?, T> {

    private var reference: WeakReference<T>? = value?.let { WeakReference(it) }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = reference?.get() as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        reference = value?.let { WeakReference(it) }
    }
}

fun <T> weakReference(value: T): WeakReferenceDelegate<T> = WeakReferenceDelegate(value)
