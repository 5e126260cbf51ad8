/*
 * Contract for the gesture-screen step logic: onInit refreshes the prompt and onDataEnter receives
 * each finished gesture.
 */
package com.talrira.feature.newlock.gesture

interface IController {
    fun onInit() {}
    fun onDataEnter(password: String)
}
