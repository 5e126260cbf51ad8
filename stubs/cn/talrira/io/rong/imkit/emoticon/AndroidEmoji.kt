// Stand-in for cn.talrira.io.rong.imkit.emoticon.AndroidEmoji (relocated RongCloud IMKit emoji helper,
// a Kotlin class with a companion): delegates to the io.rong AndroidEmoji stand-in.
package cn.talrira.io.rong.imkit.emoticon

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder

class AndroidEmoji {
    companion object {
        fun init(context: Context) = io.rong.imkit.emoticon.AndroidEmoji.init(context)

        fun ensure(input: String?): SpannableStringBuilder = io.rong.imkit.emoticon.AndroidEmoji.ensure(input)

        fun ensure(spannable: Spannable) = io.rong.imkit.emoticon.AndroidEmoji.ensure(spannable)

        fun isEmoji(input: String?): Boolean = io.rong.imkit.emoticon.AndroidEmoji.isEmoji(input)
    }
}
