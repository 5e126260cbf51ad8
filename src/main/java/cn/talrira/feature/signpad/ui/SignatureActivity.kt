/*
 * Gives callers one static entry point to the signature screen. In landscape, the intent is
 * wrapped in an ActivityFragment and pushed onto the "default" navigation host. Otherwise the
 * activity is started normally.
 */
package cn.talrira.feature.signpad.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

class SignatureActivity : SignatureActivityVariant() {

    companion object {

        fun startActivity(activity: Activity) {
            val intent = Intent(activity, SignatureActivity::class.java)
            val bundle = Bundle()
            intent.putExtras(bundle)

            // If no host named "default" is registered, the ?. call skips startFragment and
            // nothing opens.
            if (checkLandscape(activity)) {
                val fragment = ActivityFragment.newInstance(
                    SignatureActivity::class,
                    SignatureActivity::class.java.name,
                    intent
                )
                NavigationHostManager.getNavigationHost("default")
                    ?.startFragment(fragment, "more")
            } else {
                // In portrait, the caller activity launches the screen directly.
                activity.startActivity(intent)
            }
        }
    }

}
