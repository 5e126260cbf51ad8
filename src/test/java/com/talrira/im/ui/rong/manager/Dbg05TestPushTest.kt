/*
 * Launches TestPushActivity from a VIEW intent whose rong URI carries pushContent, pushId and
 * extra, then checks Robolectric's captured log for one line with all three values decoded.
 */
package com.talrira.im.ui.rong.manager

import android.content.Intent
import android.net.Uri
import com.talrira.im.utils.LogUtils
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class Dbg05TestPushTest {

    @Test
    fun dbg05_pushPayloadOfARongUriIsReadOut() {
        // The query values are percent-encoded. %20 becomes a space and %7B%22k%22%3A1%7D becomes
        // {"k":1}, which is the form the assertion looks for.
        val uri = Uri.parse("rong://com.talrira.im/push_message?pushContent=hello%20there&pushId=p-77&extra=%7B%22k%22%3A1%7D")
        // The log is on in a debug build (DEBUG); this build has it off.
        LogUtils.init(true)
        Robolectric.buildActivity(TestPushActivity::class.java, Intent(Intent.ACTION_VIEW, uri)).setup()

        assertTrue(ShadowLog.getLogs().any { it.msg.contains("--content:hello there--id:p-77---extra:{\"k\":1}") })
    }
}
