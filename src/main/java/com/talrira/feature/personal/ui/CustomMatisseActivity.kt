package com.talrira.feature.personal.ui

import android.os.Bundle
import android.view.View
import com.zhihu.matisse.ui.MatisseActivity

/**
 * The album picker with dark status bar text, for screens whose title bar is light
 * (SelectionCreator.forResult with isStatusbarTextColorBlack).
 */
class CustomMatisseActivity : MatisseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
