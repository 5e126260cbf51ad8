package cn.talrira.common.sequence

import android.app.Activity
import android.content.Intent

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
