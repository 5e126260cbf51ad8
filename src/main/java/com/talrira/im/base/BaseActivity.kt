/*
 * Builds a shared base screen: it installs a base layout whose header holds left and right
 * buttons, a title area and an arrow, then puts each subclass's own layout into a container under
 * that header. onCreate sets the base layout and calls initBase, which finds the header views and
 * the container. From then on, setContentView adds views into that container instead of replacing
 * the window content. Header, status bar and switch colours come from the theme callback on create
 * and on each resume. Lifecycle and bus events go to the IActivityCycle list taken at creation,
 * and the activity is on the default EventBus from onCreate to onDestroy.
 */
package com.talrira.im.base

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import cn.talrira.android.content.checkLandscape
import cn.talrira.common.theme.CommonTheme
import cn.talrira.im.common.navigation.ActivityFragmentDelegate
import cn.talrira.im.common.navigation.IActivityFragmentActivity
import cn.talrira.im.common.navigation.getNavigationHost
import cn.talrira.util.BuildConfigUtil

import com.talrira.common.CommonContext
import com.talrira.cycle.IActivityCycle
import com.talrira.im.common.R
import com.talrira.im.utils.LogUtils
import com.talrira.ui.StatusBar
import com.talrira.ui.getStatusBarHeight
import com.talrira.ui.onCreateFixStatusBar

import java.lang.reflect.InvocationTargetException
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("MemberVisibilityCanBePrivate")
abstract class BaseActivity : AppCompatActivity(), IActivityFragmentActivity {

    /**
     * Set to the activity itself near the end of initBase; the permission helpers dereference it
     * with !!, so they throw if called before onCreate has run.
     */
    @Deprecated("do not hold context")
    @JvmField
    var mContext: Context? = null
    @JvmField
    var mHeadTitleLayout: LinearLayout? = null
    @JvmField
    var mHeadTitleView: TextView? = null
    @JvmField
    var mHeadTitleRightView: TextView? = null
    @JvmField
    var mHeadImage: View? = null
    @JvmField
    var mHeadArrow: ImageView? = null
    @JvmField
    var mHeadLayout: RelativeLayout? = null
    @JvmField
    var mHeadLayoutBottomLine: View? = null
    /**
     * btn_left and mBtnLeft are both looked up from R.id.btn_left, so they refer to the same
     * button; the setTitle overloads use its text as the screen title.
     */
    @JvmField
    var btn_left: Button? = null
    /**
     * btn_right and mBtnRight both come from R.id.btn_right.
     */
    @JvmField
    var btn_right: Button? = null
    @JvmField
    var mBtnLeft: Button? = null
    @JvmField
    var mBtnRight: Button? = null
    @JvmField
    var mBtnRight2: Button? = null
    /**
     * Back arrow loaded in initBase with bounds set to its minimum size, which
     * setCompoundDrawables needs in order to draw it; setTitle(title, false) places it left of the
     * text.
     */
    @JvmField
    var btn_back: Drawable? = null
    /**
     * Container from the base layout. While it is still null, both setContentView overrides pass
     * straight to the platform.
     */
    private var mContentView: FrameLayout? = null

    /**
     * Replaced in onCreate with the provider's list; each entry gets onCreate and onEvent
     * callbacks in list order.
     */
    @JvmField
    var cycles: List<IActivityCycle> = ArrayList()
    /**
     * True from onResume until onPause, so only the resumed activity reacts to the finish event in
     * onEvent.
     */
    private var mIsCurrentActivity: Boolean = false
    //获取碎片Activity代理
    override var fragmentDelegate: ActivityFragmentDelegate? = null

    /**
     * Read by both setStatusBarColor overloads; once notSetStatusBarColor clears it, nothing in
     * this class sets it back to true.
     */
    private var mSetStatusBarColor = true




    @JvmField
    var gesturePasswordEnable = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    /**
     * Clears the right button's text and shows the image on its right side; bounds are set first
     * because setCompoundDrawables draws a drawable with its existing bounds.
     */
    open fun setBtnRightDrawable(resId: Int) {
        btn_right!!.text = ""
        val drawableRight = resources.getDrawable(resId)
        drawableRight.setBounds(
            0,
            0,
            drawableRight.minimumWidth,
            drawableRight.minimumHeight
        )
        btn_right!!.setCompoundDrawables(null, null, drawableRight, null)
    }

    /**
     * Unlike the resource overload, this does not set bounds, so the caller must have done so.
     */
    open fun setBtnRightDrawable(drawableRight: Drawable) {
        btn_right!!.text = ""
        btn_right!!.setCompoundDrawables(null, null, drawableRight, null)
    }

    /**
     * FLAG_SECURE and setTheme are applied before super.onCreate so that the window and theme are
     * in place before any layout is inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (CommonContext.isScreenShotForbidden) {
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }

        if (CommonContext.getComonCheckApiCallback().useTheme()) {
            setTheme(CommonContext.getComonCheckApiCallback().theme)
        }
        super.onCreate(savedInstanceState)
        cycles = BaseActivityCycleProvider.getInstance().activityCycles
        // The "immersive" intent extra picks the alternative base layout; initBase dereferences
        // btn_left with !!, so whichever layout is used must contain that id.
        if (intent.getBooleanExtra("immersive", false)) {
            super.setContentView(R.layout.layout_immersive_base)
        } else {
            super.setContentView(R.layout.layout_base)
        }

        onFixStatusBar(true)

        this.btn_left = findViewById(R.id.btn_left)
        mBtnLeft = findViewById(R.id.btn_left)
        this.btn_right = findViewById(R.id.btn_right)
        mBtnRight = findViewById(R.id.btn_right)
        mBtnRight2 = findViewById(R.id.btn_right2)
        mHeadArrow = findViewById(R.id.image_head_arrow)
        if (CommonContext.getComonCheckApiCallback().useTheme()) {
            setSwitchButtonColor(CommonContext.getComonCheckApiCallback().themeColor)
        }
        // After initBase the container is known, so a subclass calling setContentView after
        // super.onCreate gets its view placed under the header.
        initBase()
        for (cycle in cycles) {
            cycle.onCreate(this, savedInstanceState)
        }
        // Paired with unregister in onDestroy; an override of eventBusEnable must return the same
        // value at both points.
        if (eventBusEnable()) {
            EventBus.getDefault().register(this)
        }
        // When isUi2 is true the header bottom line is kept hidden here, in supportActionBar and
        // in setHeadVisibility.
        if (isUi2) {
            mHeadLayoutBottomLine?.visibility = View.GONE
        }
    }

    /**
     * Shows the arrow beside the title with the given image and clears any background resource on
     * it.
     */
    open fun setHeadArray(resId: Int) {
        mHeadArrow!!.setImageResource(resId)
        mHeadArrow!!.setBackgroundResource(0)
        mHeadArrow!!.visibility = View.VISIBLE
    }

    open fun hideHeadArray() {
        mHeadArrow!!.visibility = View.GONE
    }

    /**
     * With the bar disabled, content is laid out under the status bar: on API 21 and later through
     * layout flags and a transparent status bar, on API 19 and 20 through the translucent status
     * flag. Passing true later only shows the header again and leaves those window changes in
     * place.
     */
    fun supportActionBar(actionBarEnable: Boolean) {
        if (!actionBarEnable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.statusBarColor = Color.TRANSPARENT
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val winParams = window.attributes
                winParams.flags = winParams.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            }
        }
        mHeadLayout?.visibility = if (actionBarEnable) View.VISIBLE else View.GONE
        mHeadLayoutBottomLine?.visibility = if (isUi2) View.GONE else (if (actionBarEnable) View.VISIBLE else View.GONE)
    }

    /**
     * Adds the view to the container with MATCH_PARENT in both directions so the header stays
     * above it; each call adds another child rather than replacing the one before.
     */
    override fun setContentView(view: View) {
        if (mContentView == null) {
            super.setContentView(view)
        } else {
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            mContentView!!.addView(view, params)
        }
    }

    // 申请读写权限
    fun requestWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) {
                if (ContextCompat.checkSelfPermission(mContext!!, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ) {
                    LogUtils.d("未申请权限，提交申请")
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                        1
                    )
                } else {
                    LogUtils.d("已经申请过权限")
                }
            } else {
                LogUtils.d("已经申请过权限")
            }
        }
    }

    // 申请读写权限
    fun requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) {
                if (ContextCompat.checkSelfPermission(mContext!!, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ) {
                    LogUtils.d("未申请权限，提交申请")
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                        1
                    )
                } else {
                    LogUtils.d("已经申请过权限")
                }
            } else {
                LogUtils.d("已经申请过权限")
            }
        }
    }

    // 申请读写权限
    fun requestCalendar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    mContext!!,
                    Manifest.permission.READ_CALENDAR
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (ContextCompat.checkSelfPermission(
                        mContext!!,
                        Manifest.permission.WRITE_CALENDAR
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    LogUtils.d("未申请权限，提交申请")
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR),
                        1
                    )
                } else {
                    LogUtils.d("已经申请过权限")
                }
            } else {
                LogUtils.d("已经申请过权限")
            }
        }
    }

    /**
     * Inflates with a null parent and hands the view to the View overload, which gives it
     * MATCH_PARENT params in the container, so layout params on the resource's root element are
     * not used.
     */
    override fun setContentView(layoutResID: Int) {
        if (mContentView == null) {
            super.setContentView(layoutResID)
        } else {
            setContentView(LayoutInflater.from(this).inflate(layoutResID, null))
        }
    }

    /**
     * Shows or hides the header and its bottom line together, except that the line stays gone
     * under isUi2.
     */
    open fun setHeadVisibility(visibility: Int) {
        mHeadLayout!!.visibility = visibility
        mHeadLayoutBottomLine!!.visibility = if (isUi2) View.GONE else visibility
    }

    /**
     * When the build config has a non-empty common_status_bar_start_color, the header gets the
     * theme's linear gradient and the color argument is ignored.
     */
    open fun setHeadBackgroundColor(color: Int) {
        if ("" != BuildConfigUtil.getString("common_status_bar_start_color", "")) {
            mHeadLayout!!.background = CommonTheme.drawableLinearGradient()
        } else {
            mHeadLayout!!.setBackgroundColor(color)
        }
    }

    /**
     * Shows the title text and hides the header image and arrow. It also blanks btn_left's text,
     * since the setTitle overloads write the title there.
     */
    open fun setHeadTitle(title: String?) {
        mHeadTitleLayout!!.visibility = View.VISIBLE
        mHeadTitleView!!.visibility = View.VISIBLE
        mHeadTitleView!!.text = title
        mHeadImage!!.visibility = View.GONE
        mHeadArrow!!.visibility = View.GONE
        btn_left!!.text = ""
    }

    /**
     * Like setHeadTitle, but also fills the right title view by formatting number with the
     * title_number string resource.
     */
    open fun setHeadTitleWithNumber(title: String?, number: Int) {
        mHeadTitleLayout!!.visibility = View.VISIBLE
        mHeadTitleView!!.visibility = View.VISIBLE
        mHeadTitleView!!.text = title
        mHeadTitleRightView!!.visibility = View.VISIBLE
        mHeadTitleRightView!!.text = String.format(getString(R.string.title_number), number)
        mHeadImage!!.visibility = View.GONE
        mHeadArrow!!.visibility = View.GONE
        btn_left!!.text = ""
    }

    /**
     * Lookups go through super.findViewById, so a subclass override of findViewById does not
     * affect them. While this activity is in front, the hardware volume keys control the music
     * stream.
     */
    open fun initBase() {
        volumeControlStream = AudioManager.STREAM_MUSIC
        mContentView = super.findViewById(R.id.layout_container)
        mHeadLayout = super.findViewById(R.id.layout_head)
        mHeadLayoutBottomLine = super.findViewById(R.id.layout_head_bottom_line)
        this.btn_left = super.findViewById(R.id.btn_left)
        this.btn_right = super.findViewById(R.id.btn_right)
        this.mBtnRight2 = super.findViewById(R.id.btn_right2)
        mHeadTitleLayout = super.findViewById(R.id.layout_head_title)
        mHeadTitleView = super.findViewById(R.id.tv_title)
        mHeadTitleRightView = findViewById(R.id.tv_title_right)
        mHeadImage = super.findViewById(R.id.image_head)
        mHeadArrow = super.findViewById(R.id.image_head_arrow)
        btn_back = resources.getDrawable(R.drawable.icon_top_back)
        // With useThemeWhite, the back icon is multiplied by a dark filter colour so that it shows
        // on the light header.
        if (useThemeWhite()) {
            btn_back!!.setColorFilter(
                resources.getColor(R.color.title_bar_filter_color_dark),
                PorterDuff.Mode.MULTIPLY
            )
        }
        btn_back!!.setBounds(
            0,
            0,
            btn_back!!.minimumWidth,
            btn_back!!.minimumHeight
        )
        mContext = this
        btn_left!!.isAllCaps = false
        // Runs inside the base onCreate, so a subclass that keeps its own status bar colour has to
        // call notSetStatusBarColor before super.onCreate, or override this method.
        setStatusBarColor()
    }

    open fun setLeftVisibility(visibility: Int) {
        btn_left!!.visibility = visibility
    }

    open fun setRightVisibility(visibility: Int) {
        btn_right!!.visibility = visibility
    }

    /**
     * Passes false, so a title set from a resource id always comes with the back arrow.
     */
    override fun setTitle(titleId: Int) {
        setTitle(getString(titleId), false)
    }

    open fun setTitle(titleId: Int, b: Boolean) {
        setTitle(getString(titleId), b)
    }

    /**
     * Sets only the text and keeps whatever compound drawable btn_left already has.
     */
    open fun setTitle(title: String?) {
        btn_left!!.text = title
    }


    /**
     * When b is true all drawables are removed from btn_left; when false only the back arrow is
     * set, on its left.
     */
    open fun setTitle(title: String?, b: Boolean) {
        btn_left!!.text = title
        if (b) {
            btn_left!!.setCompoundDrawables(null, null, null, null)
        } else {
            btn_left!!.setCompoundDrawables(btn_back, null, null, null)
        }
    }

    /**
     * In landscape, it first tries to pop the navigation host's back stack. It finishes only when
     * nothing was popped or there is no host.
     */
    open fun onLeftClick(v: View?) {
        if (checkLandscape()) {
            if (getNavigationHost()?.popBackStack() == true) {
                return
            }
        }
        finish()
    }

    /**
     * Every finish call, including the one from onEvent, becomes a back-stack pop in landscape
     * whenever the host reports a successful pop.
     */
    override fun finish() {
        if (checkLandscape()) {
            if (getNavigationHost()?.popBackStack() == true) {
                return
            }
        }
        super.finish()
    }

    open fun onRightClick(v: View?) {}

    fun getmBtnRight2(): Button? {
        return mBtnRight2
    }

    fun setmBtnRight2(mBtnRight2: Button?) {
        this.mBtnRight2 = mBtnRight2
    }

    /**
     * Theme colours are re-read from the callback and reapplied on each resume unless useUi3 is
     * set.
     */
    override fun onResume() {
        super.onResume()
        mIsCurrentActivity = true
        if (!BuildConfigUtil.getBoolean("useUi3", false)) {
            if (CommonContext.getComonCheckApiCallback().useTheme()) {
                setBackGround(CommonContext.getComonCheckApiCallback().themeColor)
            }
        }
    }

    /**
     * This only applies from API 23 on. It overwrites all of systemUiVisibility, so the layout flags
     * set by supportActionBar are cleared.
     */
    open fun setSystemStatusBarTextColor(isTextBlack: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isTextBlack) {
                window?.apply {
                    decorView?.apply {
                        systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                }
            } else {
                window?.apply {
                    decorView?.apply {
                        // Zero clears the light-status-bar flag, which brings back light status
                        // bar icons.
                        systemUiVisibility = 0
                    }
                }
            }
        }
    }

    /**
     * Under useThemeWhite the header and status bar use the tint colour and the title and left
     * button text turn dark, yet the switch drawables still get the original themeColor.
     */
    open fun setBackGround(themeColor: Int) {
        var themeColor1 = themeColor
        if (useThemeWhite()) {
            themeColor1 = resources.getColor(R.color.title_bar_background_color_tint)
            mHeadTitleView?.setTextColor(resources.getColor(R.color.title_bar_text_color_dark))
            mBtnLeft?.setTextColor(resources.getColor(R.color.title_bar_text_color_dark))
            setSystemStatusBarTextColor(true)
        }
        setHeadBackgroundColor(themeColor1)
        setStatusBarColor(themeColor1)
        setSwitchButtonColor(themeColor)
    }

    private fun useThemeWhite(): Boolean {
        return BuildConfigUtil.getBoolean("useThemeWhite", false)
    }



    override fun onPause() {
        super.onPause()
        for (cycle in cycles) {
        }
        mIsCurrentActivity = false
    }

    /**
     * Unregisters under the same eventBusEnable check that guarded registration in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (eventBusEnable()) {
            EventBus.getDefault().unregister(this)
        }
    }

    @TargetApi(21)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Because the parameter type is Any, EventBus with its default event inheritance delivers
     * every posted event here on the main thread. Each cycle sees the event first. The activity
     * then finishes itself when the event's class name matches the nested finish event and it is
     * currently resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: Any) {
        val eventName = event.javaClass.name
        Log.d(TAG, "onEvent:$eventName")
        for (cycle in cycles){
            cycle.onEvent(this, event)
        }
        if ("com.talrira.im.even.EventManager\$OnRNFinishAndroidCurrentActivity" == eventName && mIsCurrentActivity) {
            finish()
        }
    }

    /**
     * Subclasses return false to stay off the bus entirely; when it is false onEvent is never
     * delivered, so the cycles get no events either.
     */
    open fun eventBusEnable(): Boolean {
        return true
    }

    /**
     * Has to run before initBase calls setStatusBarColor for the base colour to be skipped; after
     * that it only blocks later calls.
     */
    open fun notSetStatusBarColor() {
        mSetStatusBarColor = false
    }

    open fun setStatusBarColor() {
        val statusBarColor = resources.getColor(R.color.layout_top_background)
        if (mSetStatusBarColor) {
            setStatusBarColor(statusBarColor)
        }
    }

    /**
     * Tints switchbutton_on, then uses reflection on StateListDrawable's getStateCount,
     * getStateSet and getStateDrawable to call setColor on each entry of rc_ios_back_drawable that
     * has a non-empty state set. Those entries must be GradientDrawable, or the cast throws a
     * ClassCastException, which is not caught. Reflection failures are only printed. setColor
     * without mutate() changes the shared constant state, so later loads of the same drawable show
     * the colour as well.
     */
    private fun setSwitchButtonColor(color: Int) {
        DrawableCompat.setTint(resources.getDrawable(R.drawable.switchbutton_on), color)
        val sld = resources.getDrawable(R.drawable.rc_ios_back_drawable) as StateListDrawable
        try {
            val getStateCount = StateListDrawable::class.java.getDeclaredMethod("getStateCount")
            val getStateSet = StateListDrawable::class.java.getDeclaredMethod("getStateSet", Int::class.java)
            val getStateDrawable =
                StateListDrawable::class.java.getDeclaredMethod("getStateDrawable", Int::class.java)
            val count = getStateCount.invoke(sld) as Int
            for (i in 0 until count) {
                val states = getStateSet.invoke(sld, i) as IntArray
                //没有状态的表示默认值
                if (states.size == 0) {
                    val drawable = getStateDrawable.invoke(sld, i) as GradientDrawable
                } else {
                    for (state in states.indices) {
                        val drawable =
                            getStateDrawable.invoke(sld, i) as GradientDrawable
                        drawable.setColor(color)

                    }
                }
            }
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Public entry used by setBackGround and by the no-argument overload; it does nothing once
     * notSetStatusBarColor has run.
     */
    fun setStatusBarColor(color: Int) {
        if (mSetStatusBarColor) {
            StatusBar.setColor(this, color, false)
        }
    }


    /**
     * Called once from onCreate with true, right after the base layout is set and before the
     * header views are looked up.
     */
    open fun onFixStatusBar(fixAdjustResizeUnderKitkat: Boolean) = onCreateFixStatusBar(fixAdjustResizeUnderKitkat)

    /**
     * When the fragment delegate holds a fragment, the request is started from that fragment so
     * that the fragment receives the result; otherwise the activity starts it itself.
     */
    override fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?) {
        fragmentDelegate?.fragment?.let {
            it.startActivityForResult(intent, requestCode, options)
        } ?: run {
            super.startActivityForResult(intent, requestCode, options)
        }
    }

    companion object {
        private const val TAG = "BaseActivity"
        /**
         * Kept for callers that hold only an Activity; it passes straight to the
         * getStatusBarHeight extension.
         */
        @Deprecated("use StatusBarKt")
        fun getStatusBarHeight(activity: Activity): Int {
            return activity.getStatusBarHeight()
        }

        const val NEED_GESTURE = 1
    }
}
