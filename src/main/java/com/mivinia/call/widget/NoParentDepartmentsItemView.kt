/*
 * Renders one top-level department row. It inflates a layout picked by the isUi2 flag, sets the
 * title from a DepartmentItem, and passes that department's shortcut list, fetched from
 * ContactShortcutManager by id, to an embedded ShortcutDepartmentsView. A click on a shortcut goes
 * to onItemClickListener when one is set. Otherwise the click shows a loading dialog and starts
 * GroupActivity2 for the clicked item. Every constructor runs init, so the child views are looked
 * up before initData uses them.
 */
package com.mivinia.call.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.talrira.contactkit.R
import com.talrira.im.view.LoadDialog
import com.mivinia.call.activity.GroupActivity2
import com.mivinia.call.dao.DepartmentItem
import com.talrira.im.base.isUi2
import com.mivinia.call.manager.ContactShortcutManager
import com.mivinia.call.manager.getList

abstract class NoParentDepartmentsItemView : LinearLayout {

    private var mImageView: ImageView? = null
    private var mTitleView: TextView? = null
    var mShortcutDepartmentsView: ShortcutDepartmentsView? = null
    var onItemClickListener: NoParentDepartmentsView.OnDepartmentItemClickListener? = null
    constructor(context: Context) : super(context){
        this.init()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        this.init()
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        this.init()
    }
    /**
     * Child views are found by id only after inflating. A missing id leaves its field null, and
     * initData then skips that view through ?.let instead of failing.
     */
    open fun init() {
        View.inflate(
            getContext(),
            if (isUi2) R.layout.contact_ui2_item_noparent_depart else R.layout.contact_item_noparent_depart,
            this
        )
        mImageView = findViewById(R.id.contact_item_image)
        mTitleView = findViewById(R.id.contact_item_title)
        mShortcutDepartmentsView = findViewById(R.id.shortcut_departments_view)
        if (mShortcutDepartmentsView==null){
            Log.w("NoParentDepartments","shortcutDepartmentsView is null")
        }
    }

    /**
     * When the shortcut view exists, data.id must be non-null, because the !! throws otherwise. A
     * null name shows as empty text.
     */
    open fun initData(data: DepartmentItem) {
        mTitleView?.let {
            it.text = data.name ?: ""
        }
        mShortcutDepartmentsView?.let {
            it.initData(ContactShortcutManager.getInstance().getList(data.id!!), object :ShortcutDepartmentsView.OnDepartmentItemClickListener{
                override fun onClick(item: DepartmentItem) {
                    if (onItemClickListener!=null){
                        onItemClickListener?.onClick(item)
                    } else{
                        // No external listener: open the department's group screen
                        LoadDialog.show(context, true, context.getString(R.string.contact_loading), false)
                        GroupActivity2.start(context,item.id)
                    }
                }
            })
        }
    }

}
