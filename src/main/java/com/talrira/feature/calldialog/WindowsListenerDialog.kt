/*
 * Shows one floating caller window over other apps, with a phone number and a text line, and
 * removes it on request. All state lives in this object, so only one window exists at a time. show
 * inflates and adds the view once, and later calls only update the number, while hidePopupWindow
 * removes it and clears the shown flag. The window can be dragged; its position is saved to
 * preferences on release and applied the next time a window is added.
 */
package com.talrira.feature.calldialog

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.widget.FrameLayout
import android.widget.TextView
import com.talrira.common.preference.AppPreferenceHelper

object WindowsListenerDialog {
    private var downX = 0f
    private var downY = 0f
    private var offsetX = 0f
    private var offsetY = 0f

    private var currentOffsetX = 0f
    private var currentOffsetY = 0f
    private var mView: View? = null

    /**
     * Set before the view is added and cleared only by hidePopupWindow, so it blocks a second
     * addView.
     */
    private var isShown = false
    private var mContext: Context? = null
    private var tvPhone: TextView? = null
    private var tvName: TextView? = null
    private var rootview: FrameLayout? = null
    private var mWindowManager: WindowManager? = null

    @SuppressLint("ClickableViewAccessibility")
    fun show(context: Context, mobile: String?, tag: String, mContent: String) {
        // While a window is shown, only the number changes, and the tag and content arguments are
        // ignored.
        if (isShown) {
            if (tvPhone == null || tvPhone == null) {
                return
            }
            tvPhone!!.text = mobile
            return
        }
        isShown = true
        mContext = context.applicationContext
        mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val view = setUpView(context)
        tvPhone = view.findViewById(R.id.tvPhone)
        tvName = view.findViewById(R.id.tvName)

        rootview = view.findViewById(R.id.rootview)

        mView = view
        tvPhone?.text = mobile
        tvName?.text = mContent
        tvName?.isFocusable = true
        tvName?.isFocusableInTouchMode = true
        tvName?.requestFocus()
        val params = LayoutParams()


        // API 26 and above use TYPE_APPLICATION_OVERLAY; older versions use TYPE_PHONE when
        // SYSTEM_ALERT_WINDOW is granted and TYPE_TOAST otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                params.type = LayoutParams.TYPE_PHONE
            }
        } else {
            val pkg = context.packageName
            val pm = context.packageManager
            if (pm.checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW, pkg)
                == PackageManager.PERMISSION_GRANTED) {
                params.type = LayoutParams.TYPE_PHONE
            } else {
                params.type = LayoutParams.TYPE_TOAST
            }
        }
        // The window never takes key focus, and touches outside its bounds go to the windows
        // behind it, so the screen underneath stays usable.
        params.flags = LayoutParams.FLAG_NOT_FOCUSABLE or LayoutParams.FLAG_NOT_TOUCH_MODAL
        // With CENTER_VERTICAL gravity, params.y is an offset from the vertical centre of the
        // screen.
        params.gravity = Gravity.CENTER_VERTICAL
        params.width = LayoutParams.MATCH_PARENT
        params.height = LayoutParams.WRAP_CONTENT
        params.format = PixelFormat.RGBA_8888


        // 拖动悬浮窗，松手时保存位置
        rootview?.setOnTouchListener { v, event ->
            Log.i("setOnTouchListener", "setOnTouchListener: " + event?.action)
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The anchor is the raw touch point. Each move adds the finger's
                    // travel to the position at touch-down, e.g. params.x 0 and down at rawX 120
                    // give downX 120; moving to 150 sets x = 0 + 150 - 120 = 30.
                    downX = event.rawX
                    downY = event.rawY
                    currentOffsetX = params.x * 1.0f
                    currentOffsetY = params.y * 1.0f
                }
                MotionEvent.ACTION_MOVE -> {
                    offsetX = currentOffsetX + event.rawX - downX
                    offsetY = currentOffsetY + event.rawY - downY
                    params.x = offsetX.toInt()
                    params.y = offsetY.toInt()
                    mWindowManager?.updateViewLayout(mView, params)
                }
                // The last dragged position is stored so the next show can start there.
                MotionEvent.ACTION_UP -> {
                    AppPreferenceHelper().putFloat("x", params.x.toFloat())
                    AppPreferenceHelper().putFloat("y", params.y.toFloat())
                }
            }
            // Returning true from ACTION_DOWN is what makes the following move and up events
            // arrive at this listener.
            return@setOnTouchListener true
        }
        mWindowManager?.addView(mView, params)
        val x =AppPreferenceHelper().getFloat("x",0f)
        val y =AppPreferenceHelper().getFloat("y",0f)
        // The view is added at the default position first and moved only when both saved values
        // are non-zero; for example, a saved x of 0 with y of 200 is not restored.
        if (x != 0f && y!= 0f){
            params.x = x.toInt()
            params.y = y.toInt()
            mWindowManager?.updateViewLayout(mView, params)
        }

    }

    /**
     * The view and TextView references stay set after removal, and the next show replaces them.
     */
    fun hidePopupWindow() {
        if (isShown && null != mView) {
            mWindowManager?.removeView(mView)
            isShown = false
        }
    }

    /**
     * Inflating with a null parent drops the root's layout params, so the window's size comes only
     * from the LayoutParams passed to addView.
     */
    private fun setUpView(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.phone_alert, null)
    }
}
