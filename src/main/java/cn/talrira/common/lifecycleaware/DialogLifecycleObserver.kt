/*
 * Dismisses the wrapped dialog when the observed lifecycle reaches destroy, using the
 * destroyed-host check in dismissCheckIsFinishing.
 */
package cn.talrira.common.lifecycleaware

import android.app.Dialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class DialogLifecycleObserver(val dialog: Dialog) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        dialog.dismissCheckIsFinishing()
    }
}
