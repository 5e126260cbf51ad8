/*
 * Hands a video path to Android's ACTION_VIEW so that another installed app plays it, returning
 * false on null input or on any launch failure.
 */
package com.talrira.plugins.video

import android.app.Activity
import android.content.Intent
import android.net.Uri

class VideoPlay {
    companion object {
        fun doPlay(context: Activity, videoFullPath: String?): Boolean {
            if (videoFullPath == null) {
                return false
            }

            return try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(Uri.parse(videoFullPath), "video/*")
                context.startActivity(intent)
                true
            } catch (e: Exception) {
                false
            }
        }
    }
}
