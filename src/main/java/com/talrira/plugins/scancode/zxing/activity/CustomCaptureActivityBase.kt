/*
 * Extends the ZXing capture screen with a view binding, a portrait orientation request and two
 * toolbar actions. The back action first tries to pop a hosting navigation stack and finishes the
 * activity only when that is not possible. The more action opens a system chooser to pick an
 * image. Binding and listeners are set up after super.onCreate, and the view lookups there depend
 * on it.
 */
package com.talrira.plugins.scancode.zxing.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.talrira.android.content.requestedOrientationByScreenOriginationConfig
import cn.talrira.im.common.navigation.getNavigationHost
import cn.talrira.im.common.navigation.isActivityFragment

import com.talrira.feature.plugins.R
import com.talrira.feature.plugins.databinding.ActivityScannerBinding
import com.google.zxing.client.android.CaptureActivity

abstract class CustomCaptureActivityBase : CaptureActivity() {

    /**
     * Assigned only in onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityScannerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScannerBinding.bind(findViewById(R.id.activity_scanner))
        this.requestedOrientationByScreenOriginationConfig(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // With ?. a layout lacking this view gets no listener instead of throwing.
        findViewById<View>(R.id.scanner_toolbar_back)?.setOnClickListener { onClickBack() }
        findViewById<View>(R.id.scanner_toolbar_more)?.setOnClickListener { onClickMore() }
    }

    fun onClickBack() {
        if (isActivityFragment()) {
            // Returns only when the screen is hosted as a fragment and the host really popped an
            // entry; a null host or a false pop falls through to finish().
            if (getNavigationHost()?.popBackStack() == true) {
                return
            }
        }
        finish()
    }

    fun onClickMore() {
        val innerIntent = Intent(Intent.ACTION_GET_CONTENT)
        innerIntent.type = "image/*"
        val wrapperIntent = Intent.createChooser(innerIntent, getString(R.string.webview_capture_pick_qrcode_image_title))
        // The picked image comes back to onActivityResult under request code 100.
        startActivityForResult(wrapperIntent, 100)
    }
}
