/*
 * Shows a toast built from a custom layout, centred on screen, with the given message.
 */
package cn.talrira.feature.ui.components

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import cn.talrira.feature.ui.databinding.UiLayoutUitoastBinding

class UIToast {
	companion object {
		fun toastCenter(context: Context, message: String, duration: Int? = Toast.LENGTH_LONG) {
			val layout = UiLayoutUitoastBinding.inflate(LayoutInflater.from(context), null, false)
			layout.message.text = message
			Toast(context.applicationContext).apply {
				setGravity(Gravity.CENTER, 0, 0)
				// A null duration falls back to LENGTH_LONG, just as omitting it does.
				setDuration(duration ?: Toast.LENGTH_LONG)
				view = layout.root
				show()
			}
		}
	}
}
