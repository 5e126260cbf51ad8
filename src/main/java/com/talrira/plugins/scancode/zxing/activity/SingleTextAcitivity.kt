/*
 * start passes the text in an extra. onCreate inflates the view binding and shows the text in it.
 */
package com.talrira.plugins.scancode.zxing.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.talrira.feature.plugins.databinding.ActivitySingleTextviewBinding

/** Shows a scanned code that is not a web link as plain text; the back button closes it. */
class SingleTextAcitivity : Activity() {
    companion object {
        private const val EXTRA_TEXT = "text"

        @JvmStatic
        fun start(context: Context, text: String) {
            val intent = Intent(context, SingleTextAcitivity::class.java)
            intent.putExtra(EXTRA_TEXT, text)
            // A non-activity context needs a new task in order to start an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySingleTextviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra shows an empty text rather than null.
        binding.content.text = intent.getStringExtra(EXTRA_TEXT) ?: ""
        binding.scancodeBackImg.setOnClickListener { finish() }
    }
}
