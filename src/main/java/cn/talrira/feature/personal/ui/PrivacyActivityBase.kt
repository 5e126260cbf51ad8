/*
 * Activity that shows the privacy layout and adds nothing else to the base activity.
 */
package cn.talrira.feature.personal.ui

import android.os.Bundle

import com.talrira.im.base.BaseActivity

open class PrivacyActivityBase : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.talrira.feature.personal.R.layout.activity_privacy)
    }

}
