/*
 * A base LinearLayout that keeps subclasses in step with ThemeManager. It registers after
 * inflation and on attach, applying the current theme at once through the subclass's
 * onThemeChanged, and unregisters on detach.
 */
package cn.talrira.feature.ui.components.base

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import cn.talrira.feature.ui.theme.Theme
import cn.talrira.feature.ui.theme.ThemeChangedListener
import cn.talrira.feature.ui.theme.ThemeManager
import cn.talrira.feature.ui.theme.Themes

abstract class ThemedLinearLayout @kotlin.jvm.JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ThemeChangedListener {
	init {
		// Layout previews get the WHITE theme so that onThemeChanged has one to apply.
		if (isInEditMode) {
			ThemeManager.setTheme(Themes.WHITE)
		}
	}

	override fun onFinishInflate() {
		super.onFinishInflate()
		ThemeManager.addListener(this)
		onThemeChanged(ThemeManager.theme)
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		ThemeManager.addListener(this)
		onThemeChanged(ThemeManager.theme)
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		ThemeManager.removeListener(this)
	}

	abstract override fun onThemeChanged(theme: Theme)

	fun dp2px(dp: Float): Int {
		// The result is truncated: 10dp at density 2.75 gives 27.5 and returns 27.
		return TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP,
			dp,
			context.resources.displayMetrics
		).toInt()
	}
}
