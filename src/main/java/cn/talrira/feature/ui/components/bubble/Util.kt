package cn.talrira.feature.ui.components.bubble

import android.content.Context

/**
 * Size helpers for the bubble dialog.
 */
object Util {

	@JvmStatic
	fun dpToPx(context: Context, dp: Float): Int {
		return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
	}
}
