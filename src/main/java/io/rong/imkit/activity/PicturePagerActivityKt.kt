@file:JvmName("PicturePagerActivityKt")

package io.rong.imkit.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage

fun startPicturePagerActivity(context: Activity, view: View, imageMessage: Message) {

    val intent = Intent(context, MyPicturePagerActivity::class.java)
    intent.setPackage(context.packageName)
    (imageMessage.content as ImageMessage).localUri = null
    intent.putExtra("message", imageMessage)
    // A scale-up of zero size from the tapped view animates the pager opening from that view.
    ContextCompat.startActivity(
        context,
        intent,
        ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, 0, 0).toBundle()
    )
}
