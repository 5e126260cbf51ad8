/*
 * Provides a base activity that builds its screen through a fixed sequence of overridable hooks
 * and manages a shared top bar of optional left, title and right views. onCreate sets window
 * options and stores the application and the activity itself, then runs initView. initView calls
 * loadViewLayout, findViewById, setListener and processLogic in that order, so subclasses inflate
 * first, look up views second and wire behaviour last. setTopTitle and setHeaderBg work on the
 * same top-bar fields, showing and tinting them, and the left container sends its clicks to
 * onLeftClicked. Keyboard, unit-conversion, divider and null-check helpers are offered to
 * subclasses.
 */
package com.mivinia.call.activity.base

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talrira.common.CommonContext
import com.talrira.contactkit.R
import com.talrira.im.utils.CommonUtils
import com.mivinia.call.fragment.isUi2
import com.mivinia.call.util.ToastUtils
import com.mivinia.call.widget.RecycleViewDivider

abstract class BaseActivity : BaseActivity2() {

    /**
     * loadViewLayout runs first because findViewById() and the later hooks can only find views
     * once a layout is set; with no layout, every lookup returns null and the ?. and null checks
     * skip those views.
     */
    private fun initView() {
        loadViewLayout()
        findViewById()
        setListener()
        processLogic()

        // In UI2 mode the top-bar divider is hidden after all hooks have run, so this wins over
        // any hook that made it visible.
        if (isUi2()) {
            findViewById<View>(R.id.contact_top_bar_spit)?.also { it.visibility = View.GONE }
        }
    }

    open fun loadViewLayout() {
    }

    open fun setListener() {
    }

    /**
     * 处理逻辑代码
     */
    open fun processLogic() {
    }

    /**
     * Runs the base header styling first, then in the white theme tints the left and right texts
     * and icons with one fixed colour, and MULTIPLY keeps each icon's transparent areas. When this
     * is reached from setContentView before findViewById() has filled the fields, the ?. calls
     * skip the tinting, and a later call such as the one in onResume applies it.
     */
    override fun setHeaderBg(color: Int) {
        super.setHeaderBg(color)
        if (useThemeWhite()) {
            val color = Color.parseColor("#000000")
            top_tv_left?.setTextColor(color)
            top_iv_left?.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
            top_tv_right?.setTextColor(color)
            top_iv_right?.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        }
    }

    @JvmField
    var top_rl_left: LinearLayout? = null
    @JvmField
    var top_iv_left: ImageView? = null
    @JvmField
    var top_tv_left: TextView? = null
    @JvmField
    var top_tv_title: TextView? = null
    @JvmField
    var top_iv_right: ImageView? = null
    @JvmField
    var top_tv_right: TextView? = null
    @JvmField
    var top_view: RelativeLayout? = null


    /**
     * Looks up the shared top-bar ids; an override that skips super leaves these fields null for
     * setListener and processLogic.
     */
    open fun findViewById() {
        top_iv_left = findViewById(R.id.top_iv_left)
        top_tv_left = findViewById(R.id.top_tv_left)
        top_rl_left = findViewById(R.id.top_rl_left)
        top_tv_title = findViewById(R.id.top_tv_title)
        top_iv_right = findViewById(R.id.top_iv_right)
        top_tv_right = findViewById(R.id.top_tv_right)
        top_view = findViewById(R.id.top_view)
    }

    /**
     * 设置手机toast
     *
     * @param msg
     */
    fun showToast(msg: String?) {
        ToastUtils.show(applicationContext, msg)
    }

    /**
     * 设置顶部标题栏
     *
     * @param hasbackiv 左侧图标按钮是否显示
     * @param backtitle 左侧文字
     * @param title 标题
     * @param hasrightiv 右侧图标按钮是否显示
     * @param tvright 右侧文字
     */
    override fun setTopTitle(hasbackiv: Boolean, backtitle: String?, title: String?, hasrightiv: Boolean, tvright: String?) {
        // The base version runs first, and each block below only makes views visible or sets text
        // and never hides anything, so a later call with false or empty arguments leaves earlier
        // views showing.
        super.setTopTitle(hasbackiv, backtitle, title, hasrightiv, tvright)
        if (hasbackiv) {
            top_iv_left = findViewById(R.id.top_iv_left)
            if (top_iv_left != null) {
                top_iv_left!!.visibility = View.VISIBLE
            }
        }
        if (!TextUtils.isEmpty(backtitle)) {
            top_tv_left = findViewById(R.id.top_tv_left)
            if (top_tv_left != null) {
                top_tv_left!!.text = backtitle
            }
            if (top_tv_left != null) {
                top_tv_left!!.visibility = View.VISIBLE
            }
        }
        // This tests the fields, which findViewById() already filled during initView, so the left
        // container becomes visible and clickable whenever either left view exists in the layout,
        // even when hasbackiv is false and backtitle is empty.
        if (top_tv_left != null || top_iv_left != null) {
            top_rl_left = findViewById(R.id.top_rl_left)
            if (top_rl_left != null) {
                top_rl_left!!.visibility = View.VISIBLE
                top_rl_left!!.setOnClickListener {
                    onLeftClicked()
                }
            }
        }
        if (!TextUtils.isEmpty(title)) {
            top_tv_title = findViewById(R.id.top_tv_title)
            if (top_tv_title != null) {
                top_tv_title!!.visibility = View.VISIBLE
            }
            if (top_tv_title != null) top_tv_title!!.text = title
        }
        if (hasrightiv) {
            top_iv_right = findViewById(R.id.top_iv_right)
            if (top_iv_right != null) {
                top_iv_right!!.visibility = View.VISIBLE
            }
        }
        if (!TextUtils.isEmpty(tvright)) {
            top_tv_right = findViewById(R.id.top_tv_right)
            if (top_tv_right != null) {
                top_tv_right!!.text = tvright
            }
            if (top_tv_right != null) {
                top_tv_right!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Divides by screen density and adds 0.5 before truncating, so 30px at density 2.0 gives 15 +
     * 0.5 = 15.5, which becomes 15.
     */
    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * Both are set in onCreate, appcontext to the application and mContext to the activity;
     * mContext is cleared in onDestroy so the field no longer refers to the destroyed activity.
     */
    @JvmField
    var appcontext: Context? = null
    @Deprecated("")
    @JvmField
    var mContext: Activity? = null

    /**
     * Posts the hiding to the calling thread's looper, so it runs after the current message rather
     * than at once; the no-argument Handler constructor needs a thread that has a looper, normally
     * the main thread.
     */
    fun hideSoftInput(activity: Activity?) {
        val handler = Handler()
        handler.post {
            CommonUtils.hideKeyboard(activity)
        }
    }

    fun hideSoftInput(v: View) {
        val handler = Handler()
        handler.post {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * Asks the input method to show the keyboard for v with SHOW_FORCED; this acts immediately,
     * unlike the two hideSoftInput variants.
     */
    fun showSoftInput(v: View?) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features and FLAG_SECURE must be set before the content view exists, so both
        // happen ahead of super.onCreate and initView; screenshots are blocked only when
        // CommonContext forbids them.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (CommonContext.isScreenShotForbidden) {
            // target 为 WindowManager.LayoutParams 目录下的 FLAG_SECURE 值
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
        super.onCreate(savedInstanceState)
        appcontext = application
        mContext = this
        // initView runs last, after the context fields are set, so the hooks can use appcontext
        // and mContext.
        initView()
    }

    override fun onDestroy() {
        mContext = null
        super.onDestroy()
    }

    /**
     * Requests a garbage collection before the normal low-memory handling.
     */
    override fun onLowMemory() {
        Runtime.getRuntime().gc()
        super.onLowMemory()
    }

    @JvmOverloads
    open fun addHspiteLine(listview: RecyclerView, colorid: Int = R.color.spiteColor){
        val i = RecycleViewDivider(application, LinearLayoutManager.HORIZONTAL, 2, resources.getColor(colorid))
        listview.addItemDecoration(i)
    }

    /**
     * Logs a warning that names the missing view and returns false, so callers can skip work for
     * an absent view instead of failing.
     */
    fun checkNotNull(view: View?, name:String): Boolean {
        if(view == null) {
            Log.w("BaseActivity", "$name is null")
            return false
        }
        return true
    }

    companion object {
        @JvmStatic
        fun dip2px(context: Context, dpValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            return (dpValue * scale + 0.5f).toInt()
        }
    }
}
