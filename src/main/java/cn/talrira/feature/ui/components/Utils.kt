/*
 * View and string helpers for regex highlighting, a rounded solid background, and storing data
 * under a fixed tag id.
 */
package cn.talrira.feature.ui.components

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import cn.talrira.feature.ui.R
import top.defaults.drawabletoolbox.DrawableBuilder
import java.util.regex.Pattern

fun String.highlight(highlight: String, color: Int): CharSequence {
	if (highlight.isEmpty())
		return this
	val s = SpannableStringBuilder(this)
	// The highlight is compiled as a regex, so every match is coloured: "ab" in "abxab" colours
	// 0–2 and 3–5. Characters typed at a span's end join that span.
	Pattern.compile(highlight).matcher(s).run {
		while (find())
			s.setSpan(
				ForegroundColorSpan(color),
				start(),
				end(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE
			)
	}
	return s
}

fun View.setRoundedBackgroundColor(color: Int) {
	background = DrawableBuilder()
		.rectangle()
		.rounded()
		.solidColor(color)
		.solidColorPressed(color)
		.build()
}

fun View.setTagData(value: Any) {
	setTag(R.id.ui_imageview_tag_data, value)
}

fun <T> View.getTagData(): T? {
	return getTag(R.id.ui_imageview_tag_data) as? T
}
