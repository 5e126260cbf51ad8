/*
 * Clickable span that shows its text in the paint's link colour without underline and passes taps
 * to the optional listener.
 */
package cn.talrira.feature.login.agreement.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * 自定义点击的超链接Span，全部文字都用链接颜色且不带下划线
 *
 *
 * 点击时回调到外部，使用外部传递过来的接口
 */
class CustomClickUrlSpan(private val mListener: OnLinkClickListener?) : ClickableSpan() {
    /**
     * 扩展成外部接口回调来处理WebView及内部其他逻辑处理,点击链接回调接口
     */
    interface OnLinkClickListener {
        fun onLinkClick(view: View)
    }

    override fun onClick(widget: View) {
        // With a null listener, a tap does nothing.
        mListener?.onLinkClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}
