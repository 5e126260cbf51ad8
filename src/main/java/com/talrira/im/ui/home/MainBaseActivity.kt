/*
 * Runs the app's tabbed home screen: a ViewPager of tab fragments, a bottom bar of tab views, a
 * shared title bar with a status-bar spacer, and a right-hand navigation pane used in landscape.
 * onCreate sets up the login/lock cycles, the STOMP client and the views, then addTabItems turns
 * each configured TabItem whose identify is registered in TabFragmentManager into a fragment plus
 * a TabItemViewHolder, kept at the same index in mFragment, mTabItems and the pager. Page changes
 * go through onPageSelected to resetTabItems and then tabItemClick, which restyles the tabs and
 * rebuilds the title bar, right-hand buttons and status bar for the selected tab. Deep links,
 * queued intents and EventBus events switch tabs, refresh the badge, reload theme colors or log
 * out. The nested callbacks hold the activity through weak references while contact choosing and
 * group creation run.
 */
package com.talrira.im.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import cn.talrira.android.content.checkLandscape
import cn.talrira.android.content.requestedOrientationByScreenOriginationConfig
import cn.talrira.common.theme.CommonTheme
import cn.talrira.im.common.navigation.NavigationHostManager
import cn.talrira.im.common.navigation.WrapActivityNavigationHost
import cn.talrira.im.feature.home.HomeTabSwitchEvent
import cn.talrira.util.BuildConfigUtil
import cn.talrira.util.weakReference
import com.talrira.badger.AppBadgerManager
import com.talrira.business.BusinessContext
import com.talrira.business.contact.IContactChooseCallback
import com.talrira.business.contact.IContactProvider
import com.talrira.business.im.api.JoinGroupData
import com.talrira.business.router.start
import com.talrira.business.theme.ThemeChangedEvent
import com.talrira.common.CommonContext
import com.talrira.common.ICallback
import com.talrira.cycle.ActivityCycleManager
import com.talrira.cycle.IActivityCycle
import com.talrira.feature.filemanager.SealFileManagerContext
import com.talrira.feature.login.LoginActivityCycle
import com.talrira.feature.newlock.LockActivityCycle
import com.talrira.feature.personal.api.ApiUtils
import com.talrira.feature.sensitiveword.SensitiveWordContext
import com.talrira.feature.sensitiveword.dao.SensitiveWordDaoUtils
import com.talrira.feature.vpn.VPNCheckFragment
import com.talrira.feature.webview.CordovaWebViewFragment
import com.talrira.feature.webview.util.AndroidBug5497Workaround
import com.talrira.im.MyApplication2
import com.talrira.im.R
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.base.ImmersiveBaseActivity
import com.talrira.im.base.MyActivityManager
import com.talrira.im.common.intent.IntentQueue
import com.talrira.im.databinding.ActivityMainBinding
import com.talrira.im.event.EventManager
import com.talrira.im.event.PluginsEventManager
import com.talrira.im.model.BadgerResponse
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import com.talrira.im.utils.LogUtils
import com.talrira.im.utils.ToastUtils
import com.talrira.im.view.DragPointView
import com.talrira.im.view.LoadDialog
import com.talrira.im.view.SwappableViewPager
import com.talrira.image.ImageUtils
import com.talrira.image.SkxDrawableHelper
import com.talrira.stomp.AppLaunch
import com.talrira.stomp.MyStompClient
import com.talrira.tab.IOnCountChangeListener
import com.talrira.tab.ITabFragment
import com.talrira.tab.ITabFragment2
import com.talrira.tab.TabFragmentManager
import com.talrira.ui.createStatusBarView
import com.talrira.ui.getStatusBarHeight
import com.talrira.ui.main.ITabHost
import com.talrira.util.AppEventType
import com.talrira.util.AppEventUtil
import com.google.gson.Gson
import me.kareluo.ui.OptionMenu
import me.kareluo.ui.OptionMenuView
import me.kareluo.ui.PopupMenuView
import okhttp3.Call
import okhttp3.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the tab host, pager listener, click handler for title-bar buttons, popup-menu listener
 * and VPN-check listener, so most of its behaviour arrives through these interface callbacks
 * rather than direct calls.
 */
open class MainBaseActivity : ImmersiveBaseActivity(),
    ITabHost, ViewPager.OnPageChangeListener, View.OnClickListener,
    OptionMenuView.OnOptionMenuClickListener, VPNCheckFragment.OnFragmentInteractionListener {
    /**
     * The four title-bar views are looked up in initViews; they stay null before that or if the
     * layout lacks the id, which is why every use goes through a safe call.
     */
    private var actionbar_main_right_contact: ImageView? = null
    private var actionbar_main_right_meeting: ImageView? = null
    private var actionbar_center_title: TextView? = null
    private var actionbar_right_img: ImageView? = null

    /**
     * Bound in onCreate to the already inflated main_container tree; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding
    private var dragPointView: DragPointView? = null

    /**
     * Popup built in initViews from R.menu.menu_pop; item clicks arrive in onOptionMenuClick.
     */
    private var mCustomMenuView: PopupMenuView? = null
    /**
     * Time of the back press that last showed the exit toast; confirmExitApp finishes only if the
     * next press comes within 2000 ms of it.
     */
    private var mExitTime = 0L
    private var mLayoutMainContent: View? = null
    /**
     * Spacer above the content; setLayoutStatusBarVisible sizes it to the status-bar height and
     * setHeaderBg colors it.
     */
    private var mLayoutStatusBar: View? = null
    /**
     * Parent of the bottom tab views: initMainViewPager and addTabItems clear it, and addTabItem
     * appends one child per tab.
     */
    @Deprecated("use main_bottom")
    internal var mMainBottom: LinearLayout? = null
    private var mOnCreateTime = 0L
    /**
     * 使用 CommonTopView 组件，共享的 mTopLayout 在 viewpager 滑动切换时 界面无法对齐
     */
    @Deprecated("使用 CommonTopView 组件，共享的 mTopLayout 在 viewpager 滑动切换时 界面无法对齐")
    private var mTopLayout: View? = null
    /**
     * The same pager as binding.mainViewpager, found in initMainViewPager; tab clicks and
     * HomeTabSwitchEvent change pages through it.
     */
    var mViewPager: ViewPager? = null
    /**
     * Created in onCreate, registered in NavigationHostManager.hosts and removed in onDestroy; in
     * landscape onBackPressed pops it before anything else.
     */
    private lateinit var navigationHost: WrapActivityNavigationHost
    /**
     * Added by doVpnConnect when the VPN is down, removed in afterEnsureVPN, and handed activity
     * results in onActivityResult.
     */
    private var vpnCheckFragment: VPNCheckFragment? = null

    /**
     * Its loading LiveData drives the LoadDialog, and it supplies the theme color and the tint
     * flags used by tabItemClick.
     */
    val viewModel: MainViewModel by viewModels()

    /**
     * One holder per added tab in insertion order, so index i here matches mFragment[i] and pager
     * page i.
     */
    private val mTabItems = ArrayList<TabItemViewHolder>()

    /**
     * Holds at most one cycle, built in onCreate, which gets onCreate, onResume, onDestroy and the
     * logout and kicked-offline events forwarded.
     */
    private val main_cycles: MutableList<IActivityCycle> = ArrayList()
    /**
     * 各tab对应的Fragment
     */
    var mFragment: MutableList<Fragment> = ArrayList()

    /**
     * 底部tab栏是否必须隐藏
     */
    private var mBottomLayoutMustGone: Boolean? = false

    /**
     * 当前是否是首页
     */
    private var mIsAtHome = true

    /**
     * Index of the first TabItem flagged isHomeDefault, or -1 if none (setDefaultViewPager then
     * falls back to 0); parseScheme may replace it with the message or setting tab.
     */
    private var defaultTabId: Int = 0

    companion object {
        /**
         * Group key under which ActivityCycleManager dispatches this activity's lifecycle calls.
         */
        const val CYCLE_GROUP = "MainActivity"

        var TAG = "MainActivity"

        /**
         * Starts MainActivity2 from any Context with the extras uifrom=0 and
         * selected=conversation.
         */
        fun startConversation(context: Context) {
            val intent = Intent(context, MainActivity2::class.java)
            intent.putExtra("uifrom", 0)
            intent.putExtra("selected", "conversation")
            context.startActivity(intent)
        }

        /**
         * Starts MainActivity2 with the boolean extra systemconversation set to true.
         */
        fun startSystemConversation(activity: Activity) {
            val intent =
                Intent(activity, MainActivity2::class.java).apply {
                    putExtra(
                        "systemconversation", true
                    )
                }
            activity.startActivity(intent)
        }
    }

    /**
     * Last holder styled by tabItemClick; onResume styles it again so theme changes reach the
     * title bar and tab.
     */
    private var currentTabItem: TabItemViewHolder? = null

    /**
     * Positions beyond the tab list are ignored, e.g. with 3 tabs position 3 returns at once;
     * otherwise every tab is reset to its normal look before the chosen one is highlighted.
     */
    override fun onPageSelected(position: Int) {
        if (position >= mTabItems.size) return
        val holder = mTabItems[position]
        resetTabItems()
        tabItemClick(holder)
    }

    /**
     * Required by ViewPager.OnPageChangeListener; only page selection is handled.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Registers this activity as the tab host before anything else; onDestroy clears it again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        BusinessContext.setTabHost(this)
        // On KitKat the status-bar color is left alone and the enter animation is switched off.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            notSetStatusBarColor()
            overridePendingTransition(0, 0)
        }
        super.onCreate(savedInstanceState)

        // LoadDialog is shown and dismissed on whatever activity is current, so loading started
        // from a chooser screen is shown there.
        viewModel.loading.observe(this, Observer {
            if (it) loadingShow() else loadingDismiss()
        })

        setContentView(R.layout.activity_main)
        // Binds to the view tree that setContentView already inflated instead of inflating a
        // second copy.
        binding = ActivityMainBinding.bind(window.decorView.findViewById(R.id.main_container))

        AndroidBug5497Workaround.assistActivity(this)
        mMainBottom = findViewById(R.id.main_bottom)
        dragPointView = findViewById(R.id.seal_num)

        supportActionBar(false)
        mContext = this
        // When login is used, the lock cycle (or null) is passed into LoginActivityCycle and only
        // the login cycle is stored; without login the lock cycle is stored alone, so main_cycles
        // never holds both.
        var loginCycle: IActivityCycle? = null
        val lockCycle = if (AppUtils.useLock()) LockActivityCycle(loginCycle) else null
        if (AppUtils.useLogin()) {
            loginCycle = LoginActivityCycle(lockCycle)
            main_cycles.add(loginCycle)
        } else if (lockCycle != null) {
            main_cycles.add(lockCycle)
        }
        for (cycle in main_cycles) {
            cycle.onCreate(this, savedInstanceState)
        }
        SealFileManagerContext.instance.changeUser(this)
        mOnCreateTime = System.currentTimeMillis()

        // The STOMP client is created only for a logged-in user and posts through the
        // application's main handler.
        if (AppUtils.isLogged()) {
            MyStompClient.createStompClient(MyApplication2.mainHandler)
        }
        ActivityCycleManager.onCreate(CYCLE_GROUP, this, savedInstanceState)

        eventLogAddAndUpload()
        BusinessContext.enterpriseConfigProvider.applyEnterpriseConfig()

        // initViews must run before any tab is styled, since tabItemClick writes to the title
        // views it looks up.
        initViews()
        initMainViewPager()

        // The right-hand container hosts secondary screens; its visibility and the left pane width
        // follow the current orientation.
        navigationHost = WrapActivityNavigationHost(this, R.id.main_right_fragment_container)
        requestedOrientationByScreenOriginationConfig(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        if (checkLandscape(this)) {
            onConfigurationChangedLandscape()
        } else {
            onConfigurationChangedPortrait()
        }
        NavigationHostManager.hosts.add(navigationHost)

        // The adapter reads mFragment live, so tabs added later by addTabItems appear after its
        // notifyDataSetChanged; offscreenPageLimit 4 keeps up to four pages on each side alive.
        binding.mainViewpager.apply {
            adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment = mFragment[position]

                override fun getCount(): Int = mFragment.size
            }
            offscreenPageLimit = 4
            addOnPageChangeListener(this@MainBaseActivity)
        }

        // Runs after the adapter exists so that the notifyDataSetChanged at its end reaches the
        // pager.
        addTabItems()

        // tabItemList has already lost its unregistered items here, so this index lines up with
        // mTabItems and the pager pages.
        defaultTabId = tabItemList.indexOfFirst {
            it.isHomeDefault
        }
        // parseScheme runs before the default selection and may change defaultTabId and post its
        // own delayed selection.
        parseScheme(intent)
        setDefaultViewPager(defaultTabId, true)

        // The lambda reads defaultTabId when it runs, so a tab chosen by parseScheme is the one
        // selected again 200 ms later.
        Handler().postDelayed({
            //恢复默认首页，避免初始化未选中首页的问题
            setDefaultViewPager(defaultTabId, false)
        }, 200)

        BusinessContext.calendarEvent?.queryNewEvents()
        fetchTotalReminder()

        if (BuildConfigUtil.getBoolean("style_bjsw", false)) {
            ContextCompat.getDrawable(this, R.drawable.bjsw_main_bottom_background)?.run {
                binding.mainLayoutBottom.mainBottom.background = this
                binding.mainLayoutBottom.layoutBottom.background = this
            }
        }
        // This runs after addTabItems, so the useMainTab flag sets the final visibility of
        // layoutBottom.
        binding.mainLayoutBottom.layoutBottom.visibility =
            if (BuildConfigUtil.getBoolean("useMainTab", false)) View.VISIBLE else View.GONE

        if (BuildConfigUtil.getBoolean("crashLogToServer")) {
            uploadCrashLog()
        }
    }

    private fun uploadCrashLog() {
        lifecycleScope.launch(Dispatchers.IO) {
        }
    }

    /**
     * Only when app_badge_type contains "apiBadge": posts an empty body to i/badge/getBadge and
     * shows the returned badge on the launcher icon, using 0 when data or badge is missing; a null
     * response changes nothing.
     */
    private fun fetchTotalReminder() {
        if (BusinessContext.appConfigInfo.app_badge_type.contains("apiBadge")) {
            val params = HashMap<String, String>()
            BusinessContext.api?.post("i/badge/getBadge", params, object : BaseModelCallback2<BadgerResponse>(
                BadgerResponse::class.java) {
                override fun onSuccess(modelResponse: BadgerResponse?, call: Call?, response: Response?) {
                    Log.e("MainActivity2", "#fetchTotalReminder")
                    modelResponse?.run {
                        Log.e("MainActivity2", "#fetchTotalReminder, badge=${data?.badge ?: 0}")
                        AppBadgerManager(this@MainBaseActivity).showAppBadger(data?.badge ?: 0)
                    }
                }
            })
        }
    }

    /**
     * The "webviewTab" mark must be registered before addTabItems looks up configured items, or
     * items with that identify would be dropped.
     */
    private fun regTabFragmentType() {
        // 将自定义的Fragment添加到TabFragmentManager中
        TabFragmentManager.register("webviewTab", CordovaWebViewFragment::class.java)
        CordovaWebViewFragment.init()
    }


    /**
     * Filled from the tab configuration by addTabItems, which then removes items whose identify
     * has no registered fragment.
     */
    var tabItemList: ArrayList<TabItem> = arrayListOf()

    /**
     * 初始化添加tabItem信息
     */
    open fun addTabItems() {
        mMainBottom?.removeAllViews()
        regTabFragmentType()
        tabItemList = TabUtils.getTabItemsFromConfig()
        // In UI3 mode every tab hides the shared navbar and shows the status-bar spacer,
        // overriding the configured flags.
        if (useUi3()) {
            tabItemList.forEach {
                it.isNavbarVisible = false
                it.isStatusBarVisible = true
            }
        }
        //首先添加所有通过TabFragmentManager解析的出来的item
        val dStubItemConfig = ArrayList<TabItem>()
        tabItemList.forEachIndexed { index, item ->
            val registeredItem = TabFragmentManager.getItemByMark(item.identify)
            if (registeredItem != null) {
                val fragmentClass = registeredItem.fragmentClass
                val mainImage = getImageIdByName(this, item.icon)
                val tabIconPressed = getImageIdByName(this, item.iconPressed)
                val rightTopImage = getImageIdByName(this, item.topRightBtnIcon)
                val isNavbarVisible = item.isNavbarVisible
                val isStatusVisible = item.isStatusBarVisible
                val useTabBackcolor = item.useTabBackcolor
                var textColor = 0
                var textColorPressed = 0
                // Both colors share one try, so if textColor is malformed (e.g. "#12") the
                // exception also skips parsing textColorPressed and both stay 0, meaning "use
                // defaults".
                try {
                    if (!item.textColor.isNullOrEmpty()) {
                        textColor = Color.parseColor(item.textColor)
                    }
                    if (!item.textColorPressed.isNullOrEmpty()) {
                        textColorPressed = Color.parseColor(item.textColorPressed)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                //Tab添加支持传参数，约定Fragment的工厂方法名为getNewInstance且接收一个参数为JSONObject类型
                val factoryMethod = try {
                    fragmentClass.getMethod("getNewInstance", JSONObject::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                val fragment: Fragment = if (factoryMethod != null) {
                    // A missing params object becomes an empty JSONObject, so factory methods
                    // always get a non-null argument.
                    factoryMethod.invoke(null, item.params ?: JSONObject()) as Fragment
                } else {
                    fragmentClass.newInstance() as Fragment
                }
                addTabItem(fragment,
                    item.text,
                    textColor,
                    textColorPressed,
                    mainImage,
                    tabIconPressed,
                    useTabBackcolor,
                    isStatusVisible,
                    isNavbarVisible,
                    rightTopImage,
                    item,
                    registeredItem.mark)
            } else {
                // Unregistered items are collected and removed after the loop, since removing them
                // during forEachIndexed would disturb the iteration.
                dStubItemConfig.add(item)
            }
        }
        dStubItemConfig.forEach {
            tabItemList.remove(it)
        }
        // With zero or one tab the bottom bar and the UI3 tab bar are hidden, e.g. a config
        // listing only a message tab shows no tab bar.
        if (tabItemList.size <= 1) {
            //底部只有一个图标，就需要把底部的效果去掉
            mBottomLayoutMustGone = true
            binding.mainLayoutBottom.layoutBottom.visibility = View.GONE
            binding.ui3TabBar.visibility = View.GONE
        }
        binding.mainViewpager.adapter?.notifyDataSetChanged()
    }

    /**
     * Reapplies the split or full-width layout whenever the orientation changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        resources
        super.onConfigurationChanged(newConfig)
        if (checkLandscape(this)) {
            onConfigurationChangedLandscape()
        } else {
            onConfigurationChangedPortrait()
        }
    }

    /**
     * Portrait gives the left pane the full width.
     */
    private fun onConfigurationChangedPortrait() {
        binding.mainRightFragmentContainer.visibility = View.GONE
        binding.mainRightFragmentContainer.visibility = View.VISIBLE
        binding.mainLeftContainer.layoutParams = binding.mainLeftContainer.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * Landscape fixes the left pane to home_width_landscape and shows the right pane that
     * navigationHost fills.
     */
    private fun onConfigurationChangedLandscape() {
        binding.mainRightFragmentContainer.visibility = View.VISIBLE
        binding.mainLeftContainer.layoutParams = binding.mainLeftContainer.layoutParams.apply {
            width = resources.getDimension(R.dimen.home_width_landscape).toInt()
        }
    }

    /**
     * Looks a drawable up by its resource name, e.g. "tab_home" gives the id of
     * R.drawable.tab_home; null, empty or unknown names give 0, which callers treat as "no icon".
     */
    fun getImageIdByName(context: Context, imageName: String?): Int {
        if (imageName.isNullOrEmpty()) return 0
        return context.resources.getIdentifier(imageName, "drawable", context.packageName)
    }

    private fun startCreateGroup() {
        // Opens the contact chooser with nothing preselected; ContactChooseCallback decides
        // between a private chat and a new group.
        BusinessContext.contact.startCreateGroup(this, arrayOf(), null, ContactChooseCallback(this))
    }

    private fun loadingDismiss() {
        // Uses the current activity from MyActivityManager, which may be a screen on top of this
        // one, such as the contact chooser.
        LoadDialog.dismiss(MyActivityManager.getInstance().currentActivity)
    }

    private fun loadingShow() {
        LoadDialog.show(MyActivityManager.getInstance().currentActivity)
    }

    override fun onPause() {
        super.onPause()
        ActivityCycleManager.onPause(CYCLE_GROUP, this)
    }

    private fun setDefaultViewPager(tabIndex: Int, first: Boolean = false) {
        // Out-of-range indexes fall back to the first page, e.g. defaultTabId -1 selects page 0.
        val index = if (tabIndex >= 0 && tabIndex < mTabItems.size) tabIndex else 0
        binding.mainViewpager.setCurrentItem(index, false)

        //首次选中第一页时主动触发一次onPageSelected
        if (first && index == 0) {
            onPageSelected(index)
        }
    }

    /**
     * Puts every tab back to its normal icon and text color, and to the theme's bottom gradient or
     * a transparent background.
     */
    private fun resetTabItems() {
        var colorNormal = resources.getColor(R.color.tab_text_color)
        for (tabItemViewHolder in mTabItems) {
            if (tabItemViewHolder.textColor != 0) {
                colorNormal = tabItemViewHolder.textColor
            }
            tabItemViewHolder.textView!!.setTextColor(colorNormal)
            tabItemViewHolder.imageView!!.setImageResource(tabItemViewHolder.res_tab_icon)
            if (CommonTheme.isLinearGradient) {
                tabItemViewHolder.container.background = CommonTheme.bottomLinearGradient
            } else {
                tabItemViewHolder.container.background = null
                tabItemViewHolder.container.setBackgroundColor(Color.parseColor("#00000000"))
            }
        }
    }

    private fun getThemeColor(): Int {
        return viewModel.getThemeColor()
    }

    /**
     * Highlights the selected tab and reconfigures the shared title bar and the fragment's own top
     * view for it; reached from onPageSelected, onResume and ThemeChangedEvent.
     */
    private fun tabItemClick(tabItemViewHolder: TabItemViewHolder?) {
        if (null == tabItemViewHolder) return
        currentTabItem = tabItemViewHolder
        // A tab with a configured pressed color uses it in bold; otherwise the theme color in the
        // normal typeface.
        if (tabItemViewHolder.textColorPressed != 0) {
            tabItemViewHolder.textView?.apply {
                setTextColor(tabItemViewHolder.textColorPressed)
                typeface = Typeface.DEFAULT_BOLD
            }
        } else {
            tabItemViewHolder.textView?.apply {
                setTextColor(getThemeColor())
                typeface = Typeface.DEFAULT
            }
        }

        if (viewModel.useTabColorFilter) {
            // The pressed icon is tinted with the theme color; an icon id of 0 makes getDrawable
            // throw, which is caught and logged so the rest of the styling still runs.
            try {
                tabItemViewHolder.imageView!!.setImageDrawable(SkxDrawableHelper.tintDrawable(ContextCompat.getDrawable(this,
                    tabItemViewHolder.res_tab_icon_pressed)!!,
                    getThemeColor()))
            } catch (e: Exception) {
                Log.e("MainActivity2", e.message.toString(), e)
            }

            if (viewModel.useColorFilter) tabItemViewHolder.imageView!!.setColorFilter(getThemeColor())
        } else {
            tabItemViewHolder.imageView!!.setImageResource(tabItemViewHolder.res_tab_icon_pressed)
        }

        // 更改选中后tab颜色(获取themeColor)
        if (tabItemViewHolder.useTabBackcolor) tabItemViewHolder.container.setBackgroundColor(getThemeColor())
        actionbar_center_title?.text = tabItemViewHolder.title

        if (useThemeWhite())
            actionbar_center_title?.setTextColor(resources.getColor(R.color.title_bar_text_color_dark))

        //首页title栏底部不需要分割线
        if (isUi2()) {
            binding.mainLayoutTop.commonTopBottomSplit.visibility = View.GONE
        }
        // In UI version 2 the title is moved to the left side with a fixed left margin instead of
        // staying centered.
        if (CommonContext.getCommonCheckApiCallback().isUseUIVersion2()) {
            val rightButton = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            rightButton.addRule(RelativeLayout.ALIGN_LEFT)
            rightButton.addRule(RelativeLayout.CENTER_VERTICAL)
            rightButton.leftMargin = resources.getDimension(R.dimen.toplayout_margin_15).toInt()
            actionbar_center_title?.apply { layoutParams = rightButton }
        }

        // The right-hand button appears only when the tab has an icon; the contact and meeting
        // buttons are then offered only for the conversation-list fragment.
        if (tabItemViewHolder.main_rightBtn_icon > 0) {
            actionbar_right_img?.setImageResource(tabItemViewHolder.main_rightBtn_icon)
            actionbar_right_img?.visibility = View.VISIBLE

            // AbstractMethodError is caught for fragments built against an ITabFragment that lacks
            // this property; they count as not being the conversation list.
            var conversationListTabFragment = try {
                (tabItemViewHolder.fragment as? ITabFragment)?.isConversationListTabFragment == true
            } catch (e: AbstractMethodError) {
                // older tab fragments may not implement this method
                false
            }
            showMeetingBtn(conversationListTabFragment)
            showContactBtn(conversationListTabFragment)
        } else {
            actionbar_right_img?.visibility = View.GONE
            showMeetingBtn(false)
            showContactBtn(false)
        }
        if (useThemeWhite()) {
            actionbar_right_img?.setColorFilter(resources.getColor(R.color.title_bar_filter_color_dark),
                PorterDuff.Mode.MULTIPLY)
            actionbar_main_right_contact?.setColorFilter(resources.getColor(R.color.title_bar_filter_color_dark),
                PorterDuff.Mode.MULTIPLY)
            actionbar_main_right_meeting?.setColorFilter(resources.getColor(R.color.title_bar_filter_color_dark),
                PorterDuff.Mode.MULTIPLY)
        }

        // The fragment gets the click first; only when it returns false is the add menu popup
        // shown.
        actionbar_right_img?.setOnClickListener {
            if (tabItemViewHolder?.run { fragment as? ITabFragment }?.onClickActionBarRight(it) == true) {
                //说明事件已经被处理过，不需要弹出右上角的气泡提示
            } else
                getMenuPopupWindow()
        }
        setNavbarVisible(tabItemViewHolder.isNavbarVisible)
        (tabItemViewHolder.fragment as ITabFragment?)?.run {
            try {
                getCommonTopView()?.let { topview ->
                    topview.visibility = if (tabItemViewHolder.isTitleBarVisible) View.VISIBLE else View.GONE
                    topview.setCenterTitle(tabItemViewHolder.title ?: "")
                    topview.actionbar_right_img?.apply {
                        if (tabItemViewHolder.main_rightBtn_icon > 0) {
                            visibility = View.VISIBLE
                            setImageResource(tabItemViewHolder.main_rightBtn_icon)
                            setOnClickListener {
                                if (!onClickActionBarRight(it)) getMenuPopupWindow()
                            }
                        } else visibility = View.GONE
                    }
                    if (useThemeWhite()) {
                        topview.actionbar_right_img?.setColorFilter(topview.resources.getColor(R.color.title_bar_filter_color_dark),
                            PorterDuff.Mode.MULTIPLY)
                        topview.actionbar_main_right_contact?.setColorFilter(topview.resources.getColor(R.color.title_bar_filter_color_dark),
                            PorterDuff.Mode.MULTIPLY)
                        topview.actionbar_main_right_meeting?.setColorFilter(topview.resources.getColor(R.color.title_bar_filter_color_dark),
                            PorterDuff.Mode.MULTIPLY)
                    }
                }
            } catch (e: AbstractMethodError) {
                Log.e(TAG, e.message ?: "", e)
            }
        }
        // The spacer is shown first so its height and the content's layout rules are set, then the
        // tab's own flag may hide it again.
        setLayoutStatusBarVisible(true)
        setLayoutStatusBarVisible(tabItemViewHolder.isStatusBarVisible)
    }

    //初始化菜单弹窗
    private fun initMenuPopupWindow(popView: View, pw: PopupWindow) {
        val meeting = popView.findViewById<TextView>(R.id.search_subscribe_service)
        val lineMeeting = popView.findViewById<View>(R.id.line_search_subscribe_service)
        val debug = BuildConfigUtil.getBoolean("useSubscribeService", false)
        val ifSubscribe = BusinessContext.appConfigInfo.isSubscribe_number
        if (debug && ifSubscribe) {
            meeting?.visibility = View.VISIBLE
            lineMeeting?.visibility = View.VISIBLE
            meeting?.setOnClickListener {
                pw.dismiss()
                start("subscribe_service_search")
            }
        } else {
            meeting?.visibility = View.GONE
            lineMeeting?.visibility = View.GONE
        }
    }

    /**
     * Returns the fragment of the first tab whose mark matches; a null or empty mark returns null.
     */
    private fun getFragmentByMark(mark: String?): Fragment? {
        if (mark.isNullOrEmpty()) return null
        for (tabItem in mTabItems) {
            if (tabItem.mark == mark) {
                return tabItem.fragment
            }
        }
        return null
    }

    /**
     * Adds the fragment and its bottom view at the same index in mFragment, mMainBottom and
     * mTabItems, then copies the display settings into the holder.
     */
    private fun addTabItem(
        fragment: Fragment,
        title: String,
        textColor: Int,
        textColorPressed: Int,
        tab_icon: Int,
        tab_icon_pressed: Int,
        useTabBackcolor: Boolean,
        isStatusBarVisible: Boolean,
        isNavbarVisible: Boolean,
        rightBtnIcon: Int,
        tabItemConfig: TabItem? = null,
        tabMark: String = ""
    ) {
        mFragment.add(fragment)
        // The style_bjsw build flag swaps in a horizontal icon-and-text item layout.
        var v = layoutInflater.inflate(
            if (BuildConfigUtil.getBoolean(
                    "style_bjsw",
                    false
                )
            ) R.layout.layout_bottom_item_horizontal
            else R.layout.layout_bottom_item, mMainBottom, false
        )
        mMainBottom?.addView(v)
        val holder = TabItemViewHolder(v, tabItemConfig)
        mTabItems.add(holder)

        (fragment as? ITabFragment)?.run {
            setOnCountChangeListener(object : IOnCountChangeListener {
                override fun onCountChange(count: Int) = updateCount(holder, count)
            })
            setDragPointView(holder.dragPointView)
        }
        (fragment as? ITabFragment2)?.run {
            setTabItem(tabItemConfig)
        }

        holder.fragment = fragment
        holder.mark = tabMark
        holder.res_tab_icon = tab_icon
        holder.res_tab_icon_pressed = tab_icon_pressed
        holder.main_rightBtn_icon = rightBtnIcon
        holder.title = title

        holder.textColor = textColor
        holder.textColorPressed = textColorPressed
        holder.imageView!!.setImageResource(holder.res_tab_icon)
        holder.textView!!.text = holder.title
        holder.useTabBackcolor = useTabBackcolor
        holder.isStatusBarVisible = isStatusBarVisible
        holder.isNavbarVisible = isNavbarVisible

        // Without a pressed color the text keeps the layout's default color until resetTabItems
        // runs.
        if (holder.textColorPressed != 0) {
            holder.textView!!.setTextColor(holder.textColor)
        }

        // The page is found by indexOf at click time, so the tab still maps to its fragment's
        // position when it is tapped.
        holder.rootView.setOnClickListener {
            mViewPager?.setCurrentItem(mFragment.indexOf(fragment), false)
        }
    }

    /**
     * Clears the bottom bar, reads whether pages may be swiped from main_tab_swappable, and in UI3
     * mode removes any page transformer.
     */
    private fun initMainViewPager() {
        mMainBottom?.childCount
        val childList = ArrayList<LinearLayout>()
        mMainBottom?.removeAllViews()
        mViewPager = findViewById(R.id.main_viewpager)
        (mViewPager as SwappableViewPager?)?.run {
            pageSwappable = BuildConfigUtil.getBoolean("main_tab_swappable", false)
            if (useUi3()) {
                this.setPageTransformer(false, null)
            }
        }
    }

    /**
     * Posts to the UI thread since fragments may report counts from a background thread; a count
     * of 0 or less hides the badge, e.g. 5 shows "5".
     */
    open fun updateCount(holder: TabItemViewHolder, count: Int) {
        runOnUiThread {
            holder.dragPointView?.apply {
                visibility = if (count > 0) View.VISIBLE else View.GONE
                text = count.toString()
            }
        }
    }

    /**
     * Tabs added this way have no custom colors, no config and an empty mark, so getFragmentByMark
     * and HomeTabSwitchEvent cannot find them.
     */
    override fun addTab(fragment: Fragment, title: String, tab_icon: Int, tab_icon_pressed: Int, main_action_add_converstion: Int, id: String?) {
        addTabItem(fragment, title, 0, 0, tab_icon, tab_icon_pressed, false, true, true, main_action_add_converstion)
    }

    /**
     * With forcedFontScale set, each call resets the configuration to defaults, which pins
     * fontScale at 1.0 whatever the system font size.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        if (BuildConfigUtil.getBoolean("forcedFontScale", false)) {
            val configuration = Configuration()
            configuration.setToDefaults()
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    override fun onResume() {
        super.onResume()
        // With theming on, the theme color goes to the header (except in UI3) and tints the
        // on-state switch drawable.
        if (CommonContext.getComonCheckApiCallback().useTheme()) {
            val resource = viewModel.getThemeColor()
            if (!useUi3()) setHeaderBg(resource)
            DrawableCompat.setTint(resources.getDrawable(R.drawable.switchbutton_on), resource)
        }
        for (cycle in main_cycles) {
            cycle.onResume(this)
        }
        EventBus.getDefault().post(EventManager.OnRNcancelHiddenTabBar())
        // When the logged-in user's config enables sensitive words, the list is requested from
        // timestamp "0" if nothing is stored yet, otherwise from the last saved sync time.
        if (AppUtils.isLogged() && com.talrira.im.utils.AppConfigUtils.getAppConfigInfo(this).isSensitive_word) {
            val sensitiveParams = HashMap<String, String?>()
            if (SensitiveWordDaoUtils.instance.getAllSensitiveWord()!!.size == 0) {
                sensitiveParams["timestamp"] = "0"
            } else {
                sensitiveParams["timestamp"] = com.talrira.feature.sensitiveword.dao.AppUtils.getSensitiveTime().toString()
            }
            val sensitiveword = Gson().toJson(sensitiveParams)
            SensitiveWordContext.instance.getSensitiveWord(this, "i/im/sensitiveword/query.token", sensitiveword, SensitiveWordCallback())
        }
        if (currentTabItem != null) {
            tabItemClick(currentTabItem)
        }
        ActivityCycleManager.onResume(CYCLE_GROUP, this)
        // Takes one queued intent per resume; if it names a target class under "activity", that
        // activity is started with all of the queued extras.
        if (!IntentQueue.getDefault().isEmpty()) {
            val intent = IntentQueue.getDefault().poll() as Intent? ?: Intent()
            if (intent.hasExtra("activity")) {
                val activity = intent.extras!!.getSerializable("activity") as? Class<*>
                val startIntent = Intent(this, activity)
                startIntent.putExtras(intent.extras!!)
                startActivity(startIntent)
            }
        }
        EventBus.getDefault().post(EventManager.OnMainActivityResume())
        // When the app uses a VPN and it is not connected, a VPNCheckFragment is added to
        // establish it.
        if (AppUtils.useVPN()) {
            BusinessContext.mVPNProvider?.let {
                if (!it.isVpnConnected()) {
                    doVpnConnect()
                }
            }
        }
    }

    private fun doVpnConnect() {
        vpnCheckFragment = VPNCheckFragment.newInstance()
        // commitAllowingStateLoss lets the transaction go through even if the state has already
        // been saved.
        supportFragmentManager.beginTransaction().add(vpnCheckFragment!!, "VPNCheckFragment").commitAllowingStateLoss()
    }

    /**
     * Called by VPNCheckFragment once the VPN is ensured; removes that fragment if it is still
     * held.
     */
    override fun afterEnsureVPN() {
        supportFragmentManager.beginTransaction().apply {
            vpnCheckFragment?.run {
                remove(this)
            }
            commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The VPN fragment sees every result first, since it may have started the system VPN
        // consent screen.
        vpnCheckFragment?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Unregisters the tab host, the cycles and the navigation host so global registries stop
     * pointing at this activity.
     */
    override fun onDestroy() {
        BusinessContext.setTabHost(null)
        super.onDestroy()
        for (cycle in main_cycles) {
            cycle.onDestroy(this)
        }
        ActivityCycleManager.onDestroy(CYCLE_GROUP, this)
        val services = NavigationHostManager.hosts
        services.remove(navigationHost)
    }

    override fun onBackPressed() {
        val handled = false
        LogUtils.d("handled=$handled")
        // In landscape a back press first closes the right-hand pane's top screen, if there is
        // one.
        if (checkLandscape(this) && navigationHost.popBackStack()) return
        if (mIsAtHome) {
            confirmExitApp()
            //主页按返回键时，若使用VPN检查，则提供退出虚拟专网的方法
            if (BuildConfigUtil.getBoolean("vpnCloseWhenExit", false)) {
                BusinessContext.mVPNProvider?.cleanVPNAccount()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventManager.OnApiBadge) {
        fetchTotalReminder()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: ThemeChangedEvent) {
        onResume()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnRNLogout) {
        MyStompClient.disconnect()
        val user = AppUtils.getUser()
        event.userId = user.userId
        for (cycle in main_cycles) {
            cycle.onEvent(this, event)
        }
        AppUtils.logout(this)
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnLogout) {
        BusinessContext.login!!.logout()
        MyStompClient.disconnect()
        finish()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnRNkickedOfflineByOtherClient) {
        for (cycle in main_cycles) {
            cycle.onEvent(this, event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PluginsEventManager.OnLocateSuccess) {
        val `object` = event.result as JSONObject
        try {
            if (MyStompClient.mStompClient != null) {
                MyStompClient.send(JSONUtils.toJsonString(AppLaunch(this, `object`.getDouble("longitude"), `object`.getDouble("latitude"))))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化View
     *
     */
    @SuppressLint("RestrictedApi")
    fun initViews() {
        actionbar_right_img = findViewById(R.id.actionbar_main_right_img)
        actionbar_main_right_contact = findViewById(R.id.actionbar_main_right_contact)
        actionbar_main_right_meeting = findViewById(R.id.actionbar_main_right_meeting)
        actionbar_center_title = findViewById(R.id.actionbar_main_center_title)
        mCustomMenuView = PopupMenuView(this, R.layout.layout_custom_menu)
        mCustomMenuView!!.inflate(R.menu.menu_pop, MenuBuilder(this))
        mCustomMenuView!!.setOrientation(LinearLayout.VERTICAL)
        mCustomMenuView!!.setOnMenuClickListener(this)
        // createStatusBarView is given the id main_status_bar and the field is then reread by that
        // id.
        mLayoutStatusBar = createStatusBarView(R.id.main_status_bar)
        mLayoutStatusBar = findViewById(R.id.main_status_bar)
        mLayoutMainContent = findViewById(R.id.main_content)

        // 会议中心
        showMeetingBtn(true)
        // 联系人
        showContactBtn(true)
    }

    /**
     * false always hides the button; true shows it only if online meetings are enabled in the
     * server config and by both build flags.
     */
    private fun showMeetingBtn(autoCheck: Boolean) {
        if (!autoCheck) {
            actionbar_main_right_meeting?.visibility = View.GONE
            return
        }
        actionbar_main_right_meeting?.visibility =
            if (BusinessContext.appConfigInfo.isMeetingOnlineEnabled
                && BuildConfigUtil.getBoolean("useOnlineConference")
                && BuildConfigUtil.getBoolean("useOnlineConferenceInIMMenu")) View.VISIBLE else View.GONE

        actionbar_main_right_meeting?.setOnClickListener(this)
    }

    /**
     * false always hides the button; true shows it only under the style_bjsw build flag.
     */
    private fun showContactBtn(autoCheck: Boolean) {
        if (!autoCheck) {
            actionbar_main_right_contact?.visibility = View.GONE
            return
        }
        actionbar_main_right_contact?.visibility =
            if (BuildConfigUtil.getBoolean("style_bjsw")) View.VISIBLE else View.GONE

        actionbar_main_right_contact?.setOnClickListener(this)
    }

    private fun setNavbarVisible(visible: Boolean) {
        binding.mainLayoutTop.layoutTop.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 设置通知栏是否可见
     */
    private fun setLayoutStatusBarVisible(isVisible: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isVisible) {
                val paramsStatusBar = mLayoutStatusBar?.layoutParams as RelativeLayout.LayoutParams
                paramsStatusBar.height = getStatusBarHeight(this)
                mLayoutStatusBar?.layoutParams = paramsStatusBar
                mLayoutStatusBar?.visibility = View.VISIBLE

                val params = mLayoutMainContent?.layoutParams as RelativeLayout.LayoutParams?
                if (params == null) {
                    Log.w(TAG, "setLayoutStatusBarVisible:params is null")
                } else {
                    params.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                    params.addRule(RelativeLayout.BELOW, R.id.main_status_bar)
                    mLayoutMainContent?.layoutParams = params

                }
                if (!useUi3()) {
                    setStatusBarColor(resources.getColor(android.R.color.transparent))
                }
            } else {
                mLayoutStatusBar?.visibility = View.GONE
                val params = mLayoutMainContent?.layoutParams as RelativeLayout.LayoutParams?
                if (params == null) {
                    Log.w(TAG, "setLayoutStatusBarVisible:params is null")
                } else {
                    params.removeRule(RelativeLayout.BELOW)
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    params.height = 0
                    mLayoutMainContent?.layoutParams = params
                }
            }
        }
    }

    /**
     * The contact button opens the contact screen; the meeting button starts the call activity
     * through the router.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.actionbar_main_right_contact -> BusinessContext.contact.openContactActivity(this)
            R.id.actionbar_main_right_meeting -> start(
                "cn.rongcloud.rce.ui.call.CallActivity") // 会议中心
        }
    }

    /**
     * Deep links arriving while the activity exists are handled the same way as at launch.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        parseScheme(intent)
    }

    /**
     * A path containing "conversationlist" selects the messageTab page and "/tab/personal" the
     * settingTab page, each 200 ms later; a missing mark leaves the selection unchanged.
     */
    private fun parseScheme(intent: Intent) {
        val data = intent.data
        Log.i(TAG, "parseScheme:data=${intent.data},tag=${intent.extras}")
        if (null != data) {
            val path = data.path ?: ""
            if (path.contains("conversationlist")) {
                Log.i(TAG, "conversationlist")
                getFragmentByMark("messageTab")?.also {
                    defaultTabId = mFragment.indexOf(it)
                    Log.i(TAG, "conversationlist defaultTabId=$defaultTabId")
                    Handler().postDelayed({
                        setDefaultViewPager(defaultTabId, true)
                    }, 200)
                } ?: Log.i(TAG, "conversationlist defaultTabId=null")
                // The options extra holds JSON whose "rc" field is itself a JSON string, e.g.
                // {"rc":"{\"conversationType\":1,\"targetId\":\"abc\"}"} opens conversation type 1
                // with target abc; parse failures are logged and skipped.
                if (data.getBooleanQueryParameter("isFromPush", false)) {
                    try {
                        //华为推送打开App时进入会话页面
                        val options = intent.extras?.getString("options") ?: "{}"
                        val json = JSONObject(options)
                        val rc = json.getString("rc")
                        val jsonRC = JSONObject(rc)
                        val conversationType = jsonRC.getInt("conversationType")
                        val targetId = jsonRC.getString("targetId")
                        BusinessContext.im?.startConversationRaw(this, conversationType, targetId, "")
                    } catch (e: Exception) {
                        Log.e(TAG, "华为推送跳转会话页面 error:" + e.message, e)
                    }
                }
            } else if (path.contains("/tab/personal")) {
                getFragmentByMark("settingTab")?.also {
                    defaultTabId = mFragment.indexOf(it)
                    Handler().postDelayed({ setDefaultViewPager(defaultTabId, true) }, 200)
                }
            }
        }
    }


    /**
     * 连续点击退出app
     */
    private fun confirmExitApp() {
        if (BuildConfigUtil.getBoolean("enableSingleBackpress2Home", false)
            || BuildConfigUtil.getBoolean("appWidgetBack2Source", false)) {
            back2Home()
        } else {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ToastUtils.show(getString(R.string.double_click_exit_app))
                mExitTime = System.currentTimeMillis()
            } else {
                finish()
            }
        }
    }

    /**
     * Opens the launcher and leaves this activity running.
     */
    private fun back2Home() {
        val home = Intent(Intent.ACTION_MAIN)
        home.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        home.addCategory(Intent.CATEGORY_HOME)
        startActivity(home)
    }

    /**
     * 记录 app 载入数据
     */
    private fun eventLogAddAndUpload() {
        AppEventUtil.writeLandingState(AppEventType.AppLaunch, this)
        ApiUtils.UploadAppEventLog(this, EventLogAddAndUploadCallback())
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Outside debug builds the menu key is consumed so it does nothing.
        if (keyCode == KeyEvent.KEYCODE_MENU && !AppUtils.DEBUG) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * 获取菜单的窗口
     *
     */
    private fun getMenuPopupWindow() {

        if (BusinessContext.contact.checkAndShowSyncingDialog(this)) return
        val contentView = if (BuildConfigUtil.getBoolean("useThemeWhite", false)) layoutInflater.inflate(R.layout.meeting_menu_bar_light, null)
        else layoutInflater.inflate(R.layout.meeting_menu_bar, null)

        val pw = PopupWindow(contentView)
        pw.width = WindowManager.LayoutParams.WRAP_CONTENT
        pw.height = WindowManager.LayoutParams.WRAP_CONTENT

        pw.isTouchable = true
        pw.isOutsideTouchable = true
        pw.isClippingEnabled = false

        val groupChat = contentView.findViewById<TextView>(R.id.groupChat)
        val meeting = contentView.findViewById<TextView>(R.id.meeting)
        val scan = contentView.findViewById<TextView>(R.id.scan)
        val mLine = contentView.findViewById<View>(R.id.mLine)

        pw.setBackgroundDrawable(ColorDrawable(0x00000000))
        pw.isOutsideTouchable = true
        pw.isFocusable = true

        // The meeting entry is shown only when both Gnet flags are set; it needs storage and
        // calendar permission before creating an empty conference.
        if (AppUtils.useGnet() && AppUtils.useGnetInIMMenu()) {
            val p = mLine.layoutParams
            val paramsLine = p as LinearLayout.LayoutParams
            paramsLine.weight = contentView.measuredWidth.toFloat()
            mLine.layoutParams = paramsLine
            meeting.visibility = View.VISIBLE
            mLine.visibility = View.VISIBLE
            meeting.setOnClickListener {
                pw.dismiss()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(mContext!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext!!, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ToastUtils.show("缺少权限无法使用该功能")
                        return@setOnClickListener
                    }
                    if (ContextCompat.checkSelfPermission(mContext!!, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext!!, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                        ToastUtils.show("缺少权限无法使用该功能")
                        return@setOnClickListener
                    }
                }
                val memberIds = ArrayList<String>()
                BusinessContext.conference!!.createConference(this@MainBaseActivity, memberIds)
            }
        }

        groupChat.setOnClickListener {
            pw.dismiss()
            startCreateGroup()
        }

        scan.setOnClickListener {
            pw.dismiss()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 1)
            }
        }
        scan.visibility = if (BuildConfigUtil.getBoolean("style_bjsw", false)) View.GONE else View.VISIBLE
        initMenuPopupWindow(contentView, pw)
        // Measuring with UNSPECIFIED gives the popup's natural width before it is shown.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

        actionbar_right_img?.apply {
            // The x offset right-aligns the popup with the button, e.g. a 300 px menu under a 48
            // px button is shifted by -252.
            pw.showAsDropDown(this, -(contentView.measuredWidth - actionbar_right_img!!.width), 0)
            setWindowAlpha(0.5f)
        }

        // The dimmed window is restored to full opacity whenever the popup closes.
        pw.setOnDismissListener { setWindowAlpha(1f) }
    }

    /**
     * Changes window dimming only in the white theme; other themes keep full opacity.
     */
    private fun setWindowAlpha(alpha: Float) {
        if (useThemeWhite()) {
            val params = window.attributes
            params.alpha = alpha
            window.attributes = params
        }
    }

    /**
     * The meeting item only shows a notice dialog and the group item starts group creation; every
     * click counts as handled.
     */
    override fun onOptionMenuClick(position: Int, menu: OptionMenu): Boolean {
        when (menu.id) {
            R.id.pop_menu_item_huiyi -> AlertDialog.Builder(this).setTitle("温馨提示").setMessage("功能开发中！").create().show()
            R.id.pop_menu_item_quliao -> startCreateGroup()
        }
        return true
    }

    private fun setHeaderBg(headerColor: Int) {
        // A non-empty configured gradient start color selects the gradient header; otherwise the
        // header and spacer get a flat color.
        if ("" != BuildConfigUtil.getString("common_status_bar_start_color", "")) {
            if (BuildConfigUtil.getBoolean("style_bjsw", false)) {
                var statusBarColor =
                    BuildConfigUtil.getString("common_status_bar_color", "#000000")
                if (TextUtils.isEmpty(statusBarColor)) statusBarColor = "#000000"
                mLayoutStatusBar?.setBackgroundColor(Color.parseColor(statusBarColor))
            }
            binding.mainLayoutTop.layoutTop.background = CommonTheme.drawableLinearGradient()

        } else {

            // The white theme always uses a white header; other themes use the color passed in.
            val color: Int = if (useThemeWhite()) {
                Color.parseColor("#ffffff")
            } else {
                headerColor
            }
            binding.mainLayoutTop.layoutTop.background = ImageUtils.getImageBackground(0, color)
            mLayoutStatusBar?.background = ImageUtils.getImageBackground(0, color)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HomeTabSwitchEvent) {
        mTabItems.find {
            it.tabItemConfig?.id == event.id
        }?.run {
            mViewPager?.setCurrentItem(mFragment.indexOf(fragment), false)
        }
    }

    /**
     * Holds the activity weakly so a pending request does not keep it alive; both outcomes dismiss
     * the loading dialog.
     */
    class JoinGroupDataCallback(mainActivity: MainBaseActivity, private val chooseContactActivity: Activity) : ICallback<JoinGroupData>(JoinGroupData::class.java) {
        private var mainActivity: MainBaseActivity? by weakReference(mainActivity)

        /**
         * Closes the chooser and opens the new group using the returned id and name.
         */
        override fun onSuccess(data: JoinGroupData) {
            super.onSuccess()
            mainActivity?.run {
                loadingDismiss()
            }
            chooseContactActivity.finish()
            BusinessContext.im?.startGroupChat(chooseContactActivity, data.id!!, data.name!!)
        }

        override fun onError() {
            super.onError()
            mainActivity?.run {
                loadingDismiss()
            }
            AppUtils.showApiErrorToast()
        }
    }

    /**
     * Receives the chooser's result; the activity is held weakly, so if it is gone no group is
     * created.
     */
    class ContactChooseCallback(mainBaseActivity: MainBaseActivity) : IContactChooseCallback {
        private var mainActivity: MainBaseActivity? by weakReference(mainBaseActivity)

        override fun onSuccess(chooseContactActivity: Activity, imids: ArrayList<String>, users: ArrayList<IContactProvider.UserInfo>) {
            //创建群聊  如果是单个选人 直接跳会话界面 否则产生群组
            if (users.size == 1) {
                val info = users[0]
                BusinessContext.im?.startPrivateChatByImid(chooseContactActivity, info.imid!!, info.name)
                chooseContactActivity.finish()
            } else {

                // The current user's imid is added so the creator is a member of the new group;
                // the loading shown here is dismissed by JoinGroupDataCallback.
                imids.add(BusinessContext.user!!.imid!!)
                mainActivity?.apply {
                    this.viewModel.loadingShow()
                    BusinessContext.im?.joinGroup(null, null, imids, JoinGroupDataCallback(this, chooseContactActivity))
                }
            }
        }
    }
}
