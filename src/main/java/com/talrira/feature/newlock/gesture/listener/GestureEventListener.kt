/*
 * Callback interface that receives a password string from a gesture input.
 */
package com.talrira.feature.newlock.gesture.listener

interface GestureEventListener {
    fun onGestureEvent(password: String)
}
