/*
 * Keeps a process-wide registry of CordovaWebViewActivity instances through weak references, so
 * listing an activity does not keep it alive.
 */
package com.talrira.feature.webview

import java.lang.ref.WeakReference

object CordovaWebViewManager {
    private val activities = mutableListOf<WeakReference<CordovaWebViewActivity>>()

    fun add(activity: CordovaWebViewActivity) {
        activities.add(WeakReference(activity))
    }

    fun remove(activity: CordovaWebViewActivity) {
        // Compares by the referenced activity; cleared references stay listed.
        activities.firstOrNull { it.get() == activity }?.let {
            activities.remove(it)
        }
    }

    /**
     * Returns the backing list itself, whose entries may yield null from get().
     */
    fun getActivities(): List<WeakReference<CordovaWebViewActivity>> {
        return activities
    }
}
