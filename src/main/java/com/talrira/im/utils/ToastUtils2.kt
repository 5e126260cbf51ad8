/*
 * Shows a centered Toast whose view is inflated from signpad_toast, with the message text and an
 * optional icon loaded through Glide. The two wrappers fix the icon to a success or a remove
 * drawable.
 */
package com.talrira.im.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.talrira.im.common.R

class ToastUtils2 constructor(val application: Context) {

    /**
     * 显示带图标的居中toast
     */
    fun toastCenter(message: String?, @DrawableRes icon: Int?) {
        // The null parent inflates the view detached, because the Toast takes ownership of it. A
        // null icon leaves the layout's icon view as inflated.
        val view = layoutInflater.inflate(R.layout.signpad_toast, null)

        icon?.let { i ->
            val iconView = view.findViewById<ImageView>(R.id.icon)
            Glide.with(application)
                .load(i)
                .into(iconView)
        }

        view.findViewById<TextView>(R.id.message).run {
            text = message
            // The Toast gets no explicit duration, so it uses the framework default.
            Toast(application).run {
                this.view = view
                @Suppress("DEPRECATION")
                setGravity(Gravity.CENTER, 0, 0)
                show()
            }
        }
    }

    fun toastCenterSuccess(message: String?) {
        toastCenter(message, R.drawable.signpad_success)
    }

    fun toastCenterError(message: String?) {
        toastCenter(message, R.drawable.signpad_remove)
    }

    private val layoutInflater: LayoutInflater
        get() {
            // Fetched from the application context on every access rather than cached.
            return application.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

    companion object
}
