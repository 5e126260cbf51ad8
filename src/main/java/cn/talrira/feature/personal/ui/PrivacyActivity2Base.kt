/*
 * Activity that shows the second privacy layout and adds nothing else to the base activity.
 */
package cn.talrira.feature.personal.ui

import android.os.Bundle

import com.talrira.im.base.BaseActivity

open class PrivacyActivity2Base : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.talrira.feature.personal.R.layout.activity_privacy_two)
    }
}
