/*
 * A text view whose size comes from the ui_text_size attribute, scaled by ThemeManager's font
 * scale and applied again whenever the theme changes. It registers with ThemeManager after
 * inflation and on attach, refreshing its size each time, and unregisters on detach.
 */
package cn.talrira.feature.ui.components

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import cn.talrira.feature.ui.R
import cn.talrira.feature.ui.theme.Theme
import cn.talrira.feature.ui.theme.ThemeChangedListener
import cn.talrira.feature.ui.theme.ThemeManager
import cn.talrira.feature.ui.theme.Themes
import com.google.android.material.textview.MaterialTextView

class UITextView @kotlin.jvm.JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
	defStyleRes: Int = 0
) : MaterialTextView(context, attrs, defStyleAttr, defStyleRes), ThemeChangedListener {
	/**
	 * Unscaled size in dp; the setter reapplies the text size, so the assignment in init already
	 * sizes the view.
	 */
	private var ui_text_size = 0f
		set(value) {
			field = value
			updateTextView()
		}

	init {
		if (isInEditMode) {
			ThemeManager.setTheme(Themes.WHITE)
		}
		context.obtainStyledAttributes(attrs, R.styleable.UITextView).apply {
			ui_text_size = getFloat(R.styleable.UITextView_ui_text_size, 16f)
		}.recycle()
	}

	private fun updateTextView() {
		val fontScale = ThemeManager.getFontScale(context)
		// Example: ui_text_size 16 with a font scale of 1.25 gives 20dp.
		this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ui_text_size * fontScale)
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

	override fun onThemeChanged(theme: Theme) {
		updateTextView()
	}
}
