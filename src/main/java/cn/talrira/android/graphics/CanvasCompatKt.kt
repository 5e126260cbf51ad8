/*
 * Saves the canvas state in a way that depends on the API level. Below Android P it calls
 * save(int) by reflection with ALL_SAVE_FLAG; on P and later it calls the plain save().
 */
package cn.talrira.android.graphics

import android.graphics.Canvas
import android.os.Build

import java.lang.reflect.InvocationTargetException

@Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
fun Canvas.canvas_save() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        // save(int) is hidden on API 28+, so older versions reach it by reflection
        val saveMethod = Canvas::class.java.getDeclaredMethod("save", Int::class.java)
        if (saveMethod != null) {
            saveMethod.isAccessible = true
            saveMethod.invoke(this, Canvas.ALL_SAVE_FLAG)
        }
    } else {
        this.save()
    }
}
