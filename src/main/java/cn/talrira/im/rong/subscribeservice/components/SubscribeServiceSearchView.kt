/*
 * Wraps an inflated search layout in a FrameLayout. Every constructor inflates the layout into
 * this view, and the keyword field is not held in a field: it is looked up by id on each access.
 */
package cn.talrira.im.rong.subscribeservice.components

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout

import com.talrira.talrira_rong.R
import com.optimus.edittextfield.EditTextField

class SubscribeServiceSearchView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    val keyWord: EditText
        get() {
            // Works only after initView has inflated the layout, which every constructor does
            // first.
            return findViewById<EditTextField>(R.id.search_keyword) as EditText
        }

    fun addTextChangedListener(watcher: TextWatcher) {
        (findViewById<EditTextField>(R.id.search_keyword) as EditText).addTextChangedListener(watcher)
    }

    private fun initView() {
        // Passing this as the root attaches the layout's views under this frame, so findViewById
        // can find the keyword field.
        inflate(context, R.layout.rc_subscribe_service_search_view, this)
    }
}
