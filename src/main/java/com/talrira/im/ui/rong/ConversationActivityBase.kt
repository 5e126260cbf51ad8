/*
 * Conversation screen base that shares a ConversationViewModel and turns on window content
 * transitions.
 */
package com.talrira.im.ui.rong

import android.os.Build
import android.os.Bundle
import android.view.Window
import androidx.activity.viewModels
import cn.talrira.feature.rong.im.BaseVariantActivity

abstract class ConversationActivityBase : BaseVariantActivity() {

    val viewModel: ConversationViewModel by viewModels()
    public override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The feature has to be requested before super.onCreate, because window features
            // cannot be requested once content is added.
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        }

        super.onCreate(savedInstanceState)
    }
}
