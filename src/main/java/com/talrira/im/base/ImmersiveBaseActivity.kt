/*
 * Makes an activity draw behind the system status bar. onCreate marks the intent with an immersive
 * extra, runs the base setup, then adjusts window flags. Touch events go to each entry of cycles
 * before the default handling.
 */
package com.talrira.im.base

import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

abstract class ImmersiveBaseActivity : BaseActivity() {
    override fun onTouchEvent(event: MotionEvent): Boolean {
        cycles.onEach {
            it.onTouchEvent(this, event)
        }
        return super.onTouchEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate, so the extra is already present while
        // BaseActivity.onCreate runs.
        intent.putExtra("immersive", true)
        super.onCreate(savedInstanceState)
        trans_status_bar()
    }

    private fun trans_status_bar() {
        // On Lollipop and later the translucent flags are cleared and the layout extends under a
        // bar the window paints itself. On KitKat only translucent status is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION))
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.addFlags((WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN))
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

    }
}
