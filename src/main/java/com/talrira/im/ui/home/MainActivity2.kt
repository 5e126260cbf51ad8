package com.talrira.im.ui.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cn.talrira.feature.ui.components.UIStatusBar
import cn.talrira.feature.ui.components.UITabBar
import com.talrira.im.R

class MainActivity2 : MainBaseActivity() {

    private var tabItemMap:MutableList<Pair<UITabBar.Item , TabItem>> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate inflates the layout, or the UI3 style
        // would not apply to it.
        if (useUi3()) setTheme(R.style.ui_AppTheme)
        super.onCreate(savedInstanceState)
        
        if(useUi3()) {
            binding.mainLayoutBottom.layoutBottom.visibility = View.GONE
            binding.ui3TabBar.visibility = View.VISIBLE
            binding.ui3TabBar.onItemClickListener = object : View.OnClickListener{
                override fun onClick(view: View) {
                    val item = view.tag as? UITabBar.Item
                    // Tabs are matched by title, so two tabs with the same title both resolve to
                    // the first one; an unknown title gives -1.
                    val index = this@MainActivity2.tabItemMap.indexOfFirst {
                        it.first.title == item?.title
                    }
                    // The tab bar and the pager are kept on the same index, so tabItemMap must
                    // stay in the same order as the pager's fragments.
                    binding.ui3TabBar.selectedIndex = index
                    mViewPager?.currentItem = index
                }
            }
            // If no tab is marked isHomeDefault, this is -1.
            val currentIndex = this.tabItemList.indexOfFirst { it.isHomeDefault }
            binding.ui3TabBar.selectedIndex = currentIndex
        }
    }

    /**
     * The status bar view is added after the content is set so that it sits on top of the decor
     * view's existing children; it starts hidden.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        if(useUi3()) {
            val decorView: ViewGroup = window.decorView as ViewGroup
            val statusBar = UIStatusBar(this)
            statusBar.visibility = View.GONE
            decorView.addView(statusBar)
        }
    }

    /**
     * The map is rebuilt from tabItemList each time, so repeated calls do not add duplicate tabs.
     */
    override fun addTabItems() {
        super.addTabItems()
        if (useUi3()){
            this.tabItemMap.clear()
            this.tabItemMap.addAll(this.tabItemList.map {
                val title = it.text
                val iconResId = this.getImageIdByName(this, it.icon)
                val item = UITabBar.Item(
                    title = title,
                    iconResId = iconResId,
                )
                Pair(item,it)
            })
            binding.ui3TabBar.items =
                tabItemMap.map {
                    it.first
                }
        }
    }


    /**
     * The badge is matched by the holder's title, so the same title-uniqueness rule as the click
     * handler applies.
     */
    override fun updateCount(holder: TabItemViewHolder, count: Int) {
        super.updateCount(holder, count)
        this.updateTabItemBadge(holder.title,count)
    }

    /**
     * All items are pushed again and only the matching one gets the badge; the others keep their
     * current items, so a badge from an earlier call is not carried over.
     */
    private fun updateTabItemBadge(title: String?, count: Int) {
        binding.ui3TabBar.items = tabItemMap.map {
            if (it.first.title == title) {
                UITabBar.Item(
                    title = it.first.title,
                    iconResId = it.first.iconResId,
                    badgeNumber = count,
                )
            } else {
                it.first
            }
        }
    }
}
