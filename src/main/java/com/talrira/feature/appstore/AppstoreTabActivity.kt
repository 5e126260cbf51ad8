/*
 * Hosts the app store's three tabs (home, my apps, updates) on one screen, swapping fragments
 * inside a single container. bindView resolves the theme color and views, then setDefaultFragment
 * shows home. Each later click goes through onClick, which hides every known fragment, resets all
 * tabs via selected(), highlights the chosen tab, and shows or lazily adds its fragment in one
 * committed transaction. The fragment fields and search_type are shared state between these steps.
 * The companion start either launches the activity or, in landscape, hands it to a navigation
 * host.
 */
package com.talrira.feature.appstore

import android.app.Activity
import android.app.FragmentTransaction
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

import com.talrira.feature.appstore.activity.AppStoreSearchActivity
import com.talrira.feature.appstore.fragment.AppStoreHomeFragment
import com.talrira.feature.appstore.fragment.AppStoreSelfFragment
import com.talrira.feature.appstore.fragment.AppStoreUpdateFragment
import com.talrira.im.base.BaseActivity
import com.talrira.image.ImageUtils
import com.talrira.image.SkxDrawableHelper

class AppstoreTabActivity : BaseActivity(), View.OnClickListener {

    /**
     * Each tab is a clickable row plus an icon and a title; all nine views are bound in bindView
     * and must not be touched before it runs.
     */
    private lateinit var tab_home: LinearLayout
    private lateinit var tab_home_icon: ImageView

    private lateinit var tab_self: LinearLayout
    private lateinit var tab_self_icon: ImageView

    private lateinit var tab_update: LinearLayout
    private lateinit var tab_update_icon: ImageView

    private lateinit var tab_home_title: TextView
    private lateinit var tab_self_title: TextView
    private lateinit var tab_update_title: TextView
    //  fragment 内容容器
    private var ly_content: FrameLayout? = null

    /**
     * Null until that tab is first shown or found by tag after recreation; once set, the same
     * instance is hidden and shown rather than replaced, so its state survives tab switches.
     */
    private var homeFragment: AppStoreHomeFragment? = null
    private var selfAppFragment: AppStoreSelfFragment? = null
    private var updateFragment: AppStoreUpdateFragment? = null

    /**
     * Active tab index passed to the search screen: 0 home, 1 my apps, 2 updates; starts at 0 to
     * match the default home tab.
     */
    private var search_type = 0

    /**
     * Highlight color for the selected tab; bindView always assigns it, so the later non-null
     * assertions depend on bindView having run first.
     */
    private var theme_color: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.appstore_tab_activity)

        bindView()
    }


    private fun bindView() {

        // Defaults to the built-in blue, replaced only when the app store context reports that a
        // custom theme is in use.
        theme_color = ImageUtils.getColorById(this, R.color.blueTheme)
        if (AppstoreContext.instance.useTheme()) {
            theme_color = AppstoreContext.instance.themeColor
        }

        tab_home = findViewById<LinearLayout>(R.id.appstore_tab_home)
        tab_home_icon = findViewById<ImageView>(R.id.tab_home_icon)

        tab_self = findViewById<LinearLayout>(R.id.appstore_tab_self)
        tab_self_icon = findViewById<ImageView>(R.id.tab_self_icon)

        tab_update = findViewById<LinearLayout>(R.id.appstore_tab_update)
        tab_update_icon = findViewById<ImageView>(R.id.tab_update_icon)

        tab_home_title = findViewById<TextView>(R.id.txt_deal)
        tab_self_title = findViewById<TextView>(R.id.txt_poi)
        tab_update_title = findViewById<TextView>(R.id.txt_user)

        ly_content = findViewById<FrameLayout>(R.id.fragment_container)

        tab_home.setOnClickListener(this)
        tab_update.setOnClickListener(this)
        tab_self.setOnClickListener(this)
        btn_left!!.setOnClickListener(this)

        // Must come last, since setDefaultFragment uses the tab views and theme_color assigned
        // above.
        setDefaultFragment()
    }

    private fun setDefaultFragment() {
        val manage = fragmentManager
        // Fragments are looked up by tag first so that, when the activity is recreated and the
        // fragment manager has restored them, they are reused instead of being added a second
        // time.
        homeFragment = manage.findFragmentByTag("home") as AppStoreHomeFragment?
        selfAppFragment = manage.findFragmentByTag("self") as AppStoreSelfFragment?
        updateFragment = manage.findFragmentByTag("update") as AppStoreUpdateFragment?
        val transaction = manage.beginTransaction()

        // Hiding everything before resetting the tabs leaves only the home fragment visible after
        // the commit, even if another tab was showing before recreation.
        hideAllFragment(transaction)
        selected()

        setHeadTitle(getString(R.string.appstore_title_appstore))
        if (mBtnLeft != null) {
            mBtnLeft?.setText(getString(R.string.appstore_button_back))
        }

        tab_home_title?.setSelected(true)
        tab_home_icon?.setSelected(true)
        tab_home_title?.setTextColor(theme_color!!)
        val picture = resources.getDrawable(R.drawable.tab_home_press)
        tab_home_icon?.setImageDrawable(SkxDrawableHelper.tintDrawable(picture, theme_color!!))

        // On a fresh start no home fragment exists, so it is added under the tag "home", the same
        // tag the lookup above searches for.
        if (homeFragment == null) {
            homeFragment = AppStoreHomeFragment()
            transaction.add(R.id.fragment_container, homeFragment!!, "home")
        } else {

            transaction.show(homeFragment!!)
        }

        transaction.commit()
    }

    // 将所有 tab 重置为未选中状态
    fun selected() {
        // Every tab is reset, so the caller must re-highlight exactly one tab afterwards; icons go
        // back to their plain drawables, dropping any tint.
        tab_home_title?.setSelected(false)
        tab_home_icon?.setSelected(false)
        tab_home_title?.setTextColor(resources.getColor(R.color.appstore_dark_text))
        tab_home_icon?.setImageResource(R.drawable.tab_home_nor)

        tab_self_title?.setSelected(false)
        tab_self_icon?.setSelected(false)
        tab_self_title?.setTextColor(resources.getColor(R.color.appstore_dark_text))
        tab_self_icon?.setImageResource(R.drawable.tab_self_nor)

        tab_self_title?.setSelected(false)
        tab_update_title?.setSelected(false)
        tab_update_icon?.setSelected(false)
        tab_update_title?.setTextColor(resources.getColor(R.color.appstore_dark_text))
        tab_update_icon?.setImageResource(R.drawable.tab_update_nor)
    }

    /**
     * Only queues hides; nothing changes on screen until the caller commits this same transaction,
     * which also carries the show or add for the chosen tab.
     */
    fun hideAllFragment(transaction: FragmentTransaction) {

        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }

        if (selfAppFragment != null) {
            transaction.hide(selfAppFragment!!)
        }

        if (updateFragment != null) {
            transaction.hide(updateFragment!!)
        }

    }

    override fun onClick(v: View) {
        val manage = fragmentManager
        val transaction = manage.beginTransaction()

        hideAllFragment(transaction)

        // Every branch works on the one transaction started above, so a tab click hides the others
        // and shows the chosen fragment in a single commit.
        when (v?.id) {

            R.id.btn_left -> finish()

            R.id.appstore_tab_home -> {
                search_type = 0
                selected()
                setHeadTitle(getString(R.string.appstore_title_appstore))
                if (mBtnLeft != null) {
                    mBtnLeft?.setText(getString(R.string.appstore_button_back))
                }
                tab_home_title.setSelected(true)
                tab_home_icon.setSelected(true)
                tab_home_title.setTextColor(theme_color!!)
                val picture = resources.getDrawable(R.drawable.tab_home_press)
                tab_home_icon.setImageDrawable(SkxDrawableHelper.tintDrawable(picture, theme_color!!))

                // The first visit to a tab creates its fragment and adds it with its tag; later
                // visits only show the kept instance. For example, home, then updates, then home
                // again adds two fragments in total and only shows home on the third click.
                if (null == homeFragment) {
                    homeFragment = AppStoreHomeFragment()
                    transaction.add(R.id.fragment_container, homeFragment!!, "home")
                } else {
                    transaction.show(homeFragment!!)
                }
            }

            R.id.appstore_tab_self -> {

                search_type = 1

                selected()

                setHeadTitle(getString(R.string.appstore_title_my_app))
                if (mBtnLeft != null) {
                    mBtnLeft?.setText(getString(R.string.appstore_button_back))
                }
                tab_self_title.setSelected(true)
                tab_self_icon.setSelected(true)
                tab_self_title.setTextColor(theme_color!!)
                val picture = resources.getDrawable(R.drawable.tab_self_press)
                tab_self_icon.setImageDrawable(SkxDrawableHelper.tintDrawable(picture, theme_color!!))

                if (null == selfAppFragment) {
                    selfAppFragment = AppStoreSelfFragment()
                    transaction.add(R.id.fragment_container, selfAppFragment!!, "self")
                } else {
                    transaction.show(selfAppFragment!!)
                }
            }

            R.id.appstore_tab_update -> {

                search_type = 2

                selected()

                setHeadTitle(getString(R.string.appstore_title_app_upgrade))
                if (mBtnLeft != null) {
                    mBtnLeft?.setText(getString(R.string.appstore_button_back))
                }

                tab_update_title.setSelected(true)
                tab_update_icon.setSelected(true)
                tab_update_title.setTextColor(theme_color!!)
                val picture = resources.getDrawable(R.drawable.tab_update_press)
                tab_update_icon.setImageDrawable(SkxDrawableHelper.tintDrawable(picture, theme_color!!))

                if (null == updateFragment) {
                    updateFragment = AppStoreUpdateFragment()
                    transaction.add(R.id.fragment_container, updateFragment!!, "update")
                } else {
                    transaction.show(updateFragment!!)
                }
            }
        }
        transaction.commit()
    }

    override fun onResume() {
        super.onResume()
    }

    fun onClickSearchButton(view: View) {
        // Passes the index of the tab last chosen, e.g. 2 after updates was picked.
        AppStoreSearchActivity.startActivity(this, search_type)
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AppstoreTabActivity::class.java)
            // Starting an activity from a context that is not an Activity, such as the application
            // context, requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // In landscape the activity is wrapped in an ActivityFragment carrying the same intent
            // and given to the "default" navigation host under "more"; if no such host is
            // returned, the ?. call skips the start and nothing opens.
            if (checkLandscape(context)) {
                val moduleId = AppstoreTabActivity::class.java.name
                val moduleFragment = ActivityFragment()
                moduleFragment.setActivityClass(AppstoreTabActivity::class)
                moduleFragment.setActivityId(moduleId)
                moduleFragment.setIntent(intent)
                NavigationHostManager.getNavigationHost("default")?.startFragment(moduleFragment, "more")
            } else {
                context.startActivity(intent)
            }
        }
    }
}
