/*
 * Shows TabMoreFragment in a container as a screen of its own, and closes itself when a logout
 * event is delivered.
 */
package com.talrira.im.ui.home

import android.os.Bundle
import com.talrira.feature.personal.R
import com.talrira.im.base.BaseActivity
import com.talrira.im.event.EventManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MoreSettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fg_activity_more_setting)
        // The fragment is added on every onCreate, with no check for a fragment already in the
        // container.
        supportFragmentManager.beginTransaction().add(R.id.more_setting_container, TabMoreFragment()).commit()
    }

    /**
     * EventBus delivers the event on the main thread, so finish runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnLogout) {
        finish()
    }
}
