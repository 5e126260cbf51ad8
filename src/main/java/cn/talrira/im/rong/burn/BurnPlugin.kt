/*
 * Adds a burn button to the extension panel. Clicking it in a private chat shows a first-use
 * dialog once, which is tracked by a user preference. It then calls BurnUtils.enter for the chat's
 * target.
 */
package cn.talrira.im.rong.burn

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.talrira.talrira_rong.R
import com.talrira.im.RongContext2
import com.talrira.im.utils.ToastUtils
import io.rong.imkit.RongExtension
import io.rong.imkit.activity.BurnFirstTimeUseDialogActivity
import io.rong.imkit.plugin.IPluginModule
import io.rong.imlib.model.Conversation

class BurnPlugin : IPluginModule {
    override fun obtainDrawable(context: Context): Drawable {
        return ContextCompat.getDrawable(context, R.drawable.rc_ic_burn_selector)!!
    }

    override fun obtainTitle(context: Context): String {
        return context.getString(R.string.rc_plugins_burn)
    }

    override fun onClick(currentFragment: Fragment, extension: RongExtension) {
        val context = currentFragment.context!!
        // This check repeats the module's private-only filter, and it shows a toast instead of
        // entering.
        if (extension.conversationType != Conversation.ConversationType.PRIVATE) {
            ToastUtils.show(context.getString(R.string.rc_burn_only_support_private_chat))
            return
        }

        val preferenceHelper = RongContext2.getUserAppPreferenceHelper()
        // A missing key defaults to true, so it counts as first use. The flag is cleared right
        // after launching the dialog, and entry goes ahead without waiting for it.
        val firstTimeUse = preferenceHelper.getBoolean(KEY_BURN_READING_FIRST_TIME_USE, true)
        if (firstTimeUse) {
            val intent = Intent(currentFragment.context, BurnFirstTimeUseDialogActivity::class.java)
            currentFragment.startActivity(intent)

            preferenceHelper.putBoolean(KEY_BURN_READING_FIRST_TIME_USE, false)
        }

        BurnUtils.enter(extension.targetId, extension.conversationType)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {

    }

}
