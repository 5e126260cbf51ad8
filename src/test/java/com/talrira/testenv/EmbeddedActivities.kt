package com.talrira.testenv

import android.app.Activity
import android.app.LocalActivityManager
import android.content.Intent
import android.os.Bundle
import android.view.Window
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric cannot run LocalActivityManager's ActivityThread.startActivityNow (API 35): this starts the
 * embedded activity the way it would (created and resumed, not shown in a window of its own) and hands
 * back its window for the host to show.
 */
@Implements(LocalActivityManager::class)
class EmbeddedActivities {
    private val started = HashMap<String, Activity>()

    @Implementation
    fun startActivity(id: String, intent: Intent): Window {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).create().start().resume().get().also { started[id] = it }.window
    }

    @Implementation
    fun getActivity(id: String): Activity? = started[id]

    @Implementation
    fun dispatchCreate(state: Bundle?) {}

    @Implementation
    fun dispatchResume() {}

    @Implementation
    fun dispatchPause(finishing: Boolean) {}

    @Implementation
    fun dispatchStop() {}

    @Implementation
    fun dispatchDestroy(finishing: Boolean) {}
}
