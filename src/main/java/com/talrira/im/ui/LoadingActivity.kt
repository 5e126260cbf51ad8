/*
 * Adds a full-screen, centre-cropped image, hands it the url from the intent, and after delaytime
 * seconds runs LoadingContext's enter step. The pending step is removed when the activity is
 * destroyed.
 */
package com.talrira.im.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.talrira.feature.loading.LoadingContext
import com.talrira.feature.loading.R

/**
 * Loading page: shows the server's startup image for the configured number of seconds, then
 * enters the app through LoadingContext (main screen or login).
 */
class LoadingActivity : LoadingActivity2() {

    private val handler = Handler(Looper.getMainLooper())

    private val enter = Runnable { LoadingContext.instance.doEnter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = ImageView(this)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        findViewById<RelativeLayout>(R.id.loading_main_container)?.addView(
            image,
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Assigned before onLoadingImgBack runs, so the loaded image has this view to go into.
        loadingImage = image
        onLoadingImgBack(intent.getStringExtra(EXTRA_URL))
        // delaytime is in seconds: 3 gives 3000 ms. Multiplying by a Long keeps large values from
        // overflowing Int.
        handler.postDelayed(enter, delaytime * 1000L)
    }

    override fun onDestroy() {
        // Without this, doEnter could still run for an activity that was already closed during the
        // wait, for example by back.
        handler.removeCallbacks(enter)
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_URL = "url"

        @JvmStatic
        fun start(context: Context, url: String?) {
            val intent = Intent(context, LoadingActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            context.startActivity(intent)
        }
    }
}
