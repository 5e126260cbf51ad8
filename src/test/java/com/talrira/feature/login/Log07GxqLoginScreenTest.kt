/*
 * Signs in once so a user name is stored, then re-initialises the build values from GxqBuild and
 * opens a fresh login screen, expecting an empty user name field.
 */
package com.talrira.feature.login

import android.widget.EditText
import cn.talrira.util.BuildConfigUtil
import com.talrira.im.BuildConfig
import com.talrira.im.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.RuntimeEnvironment

/** A GXQ build (no vendor SDK behind it) never offers the last user's name on the login screen. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Log07GxqLoginScreenTest {
    object GxqBuild {
        @JvmField val J_ECODE = BuildConfig.J_ECODE
        @JvmField val useGXQ = "true"
    }

    @Test
    fun log07_gxqLoginScreenLeavesTheUserNameEmpty() {
        LoginTestEnv.start().use {
            LoginTestEnv.signIn("zhangsan", "Passw0rd!")
            // Proves a stored user name exists, so the empty field below comes from the GXQ
            // values.
            assertEquals("zhangsan", AppUtils.getUser().userName)

            // Runs before the activity is built, so the screen is created under the GXQ values.
            BuildConfigUtil.init(RuntimeEnvironment.getApplication(), GxqBuild::class.java)
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            assertEquals("", login.findViewById<EditText>(R.id.user_name).text.toString())
        }
    }
}
