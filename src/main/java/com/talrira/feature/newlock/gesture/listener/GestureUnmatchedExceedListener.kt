/*
 * Callback interface with a single no-argument method, onUnmatchedExceedBoundary, for gesture
 * handling.
 */
package com.talrira.feature.newlock.gesture.listener

interface GestureUnmatchedExceedListener {
    fun onUnmatchedExceedBoundary()
}
