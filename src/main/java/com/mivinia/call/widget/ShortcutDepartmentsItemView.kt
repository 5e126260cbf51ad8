/*
 * A list row that shows a department's name and an icon that toggles whether the department is
 * saved as a shortcut. mInit inflates one of two layouts depending on isUi2() and caches the three
 * child views, and initData fills the title and wires up the toggle. On a click, the row checks
 * ContactShortcutManager for the department id, removes or saves it on the main thread, and then
 * asks the manager again to pick the icon. image() supplies the pair of drawables, and subclasses
 * may override it.
 */
package com.mivinia.call.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talrira.contactkit.R
import com.mivinia.call.dao.DepartmentItem
import com.mivinia.call.fragment.isUi2
import com.mivinia.call.manager.ContactShortcutManager
import com.mivinia.call.manager.remove2
import com.mivinia.call.manager.save2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Description: saved department item view with a shortcut toggle
 */
abstract class ShortcutDepartmentsItemView : LinearLayout {

    var mImageView: ImageView? = null
    var mTitleView: TextView? = null
    var mButtonShortcut: ImageView? = null

    constructor(context: Context) : super(context) {
        mInit()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mInit()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mInit()
    }

    /**
     * Runs from every constructor, so the cached views exist before initData is called; if they
     * are not found, initData skips the title and the toggle.
     */
    open fun mInit() {
        inflate(context, if(isUi2()) R.layout.contact_ui2_item_saved_depart else R.layout.contact_item_saved_depart, this)

        mImageView = findViewById(R.id.contact_item_image)
        mTitleView = findViewById(R.id.contact_item_title)
        mButtonShortcut = findViewById(R.id.add_shortcut)
    }

    /**
     * A null item leaves the row as it was, including any earlier title, icon and click listener.
     */
    fun initData(data: DepartmentItem?) {
        if (data != null) {
            mTitleView?.text = data.name
            mButtonShortcut?.run {
                // get shortcut item info.
                val shortcutIcon = if (ContactShortcutManager.getInstance().contains(data.id)) image()[0] else image()[1]
                setImageResource(shortcutIcon)

                setOnClickListener {
                    // Membership is checked again at click time instead of being captured at bind
                    // time, so the click follows changes made since binding.
                    if (ContactShortcutManager.getInstance().contains(data.id)) {
                        GlobalScope.launch(Dispatchers.Main) {
                            // The hosting context must be an Activity for this cast, and the
                            // item's id must be non-null.
                            ContactShortcutManager.getInstance().remove2(this@ShortcutDepartmentsItemView.context as Activity, data.id!!)
                            // The icon comes from the manager's state after removal rather than
                            // being assumed, so it stays "added" if the id is still present.
                            val iconAfterRemove = if (ContactShortcutManager.getInstance().contains(data.id)) image()[0] else image()[1]
                            setImageResource(iconAfterRemove)
                        }
                    } else {
                        GlobalScope.launch(Dispatchers.Main) {
                            // The icon is refreshed only when save2 returns true; a false result
                            // leaves the add icon showing.
                            if (ContactShortcutManager.getInstance().save2(this@ShortcutDepartmentsItemView.context as Activity, data.id!!)) {
                                val iconAfterSave = if (ContactShortcutManager.getInstance().contains(data.id)) image()[0] else image()[1]
                                setImageResource(iconAfterSave)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Index 0 is used when the id is saved and index 1 when it is not, so any override must keep
     * this order and supply at least two entries.
     */
    open fun image(): IntArray = intArrayOf(R.drawable.contact_depart_icon_added, R.drawable.contact_depart_icon_add)
}
