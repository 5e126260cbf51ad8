package cn.talrira.common.sequence

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle

private const val EXTRA_SEQUENCE_ID: String = "sequenceId"

/**
 * Copies the sequence id from the intent that started the given activity; throws
 * NullPointerException if that intent carries no such extra.
 */
fun Intent.putSequence(activity: Activity) {
    val sequenceId: String =
        activity.intent.getStringExtra(EXTRA_SEQUENCE_ID)!!
    this.putExtra(EXTRA_SEQUENCE_ID, sequenceId)

}

fun Intent.putSequenceId(sequenceId: String) {
    this.putExtra(EXTRA_SEQUENCE_ID, sequenceId)
}

fun Intent.getSequenceId(): String {
    // A missing extra yields an empty string, never null.
    return this.getStringExtra(EXTRA_SEQUENCE_ID)?: ""
}

/**
 * Keeps the open activities that were started with a sequence id, so a multi-screen flow (pick a
 * conversation, confirm, ...) can close all its screens at once with finish(sequenceId).
 */
object ActivitySequenceManager : Application.ActivityLifecycleCallbacks {
    private val activities = mutableListOf<Activity>()

    fun init(application: Application) {
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Finishes every open activity whose intent carries this sequence id.
     */
    fun finish(sequenceId: String?) {
        if (sequenceId.isNullOrEmpty()) {
            return
        }
        activities.filter { it.intent?.getSequenceId() == sequenceId }.forEach { it.finish() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity.intent?.getSequenceId()?.isNotEmpty() == true) {
            activities.add(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
