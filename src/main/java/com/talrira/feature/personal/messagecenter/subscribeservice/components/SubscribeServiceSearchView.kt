/*
 * A FrameLayout that inflates its search layout into itself from every constructor. It then finds
 * the keyword field by id, so callers can read its text or attach a TextWatcher to it.
 */
package com.talrira.feature.personal.messagecenter.subscribeservice.components

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.talrira.feature.personal.R
import com.optimus.edittextfield.EditTextField

class SubscribeServiceSearchView: FrameLayout {
    constructor(context: Context): super(context){
        initView()
    }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        initView()
    }

    /**
     * The field is looked up on each access rather than cached. It relies on initView having
     * already inflated the layout, which every constructor does.
     */
    val keyWord: EditText get() = findViewById<EditTextField>(R.id.search_keyword) as EditText

    fun addTextChangedListener(watcher: TextWatcher){
        val searchKeyWord: EditText = findViewById<EditTextField>(R.id.search_keyword) as EditText
        searchKeyWord.addTextChangedListener(watcher)
    }

    private fun initView(){
        // Passing this as the root attaches the inflated views as children of this view, which is
        // what lets findViewById reach the keyword field.
        View.inflate(context, R.layout.personal_subscribe_service_search_view,this)
    }

}
