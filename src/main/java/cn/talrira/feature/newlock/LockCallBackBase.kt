/*
 * Forwards module teardown to the LockManager singleton: destruction deinitializes it only when a
 * context is given, while view destruction always finishes the view.
 */
package cn.talrira.feature.newlock

import android.content.Context
import com.talrira.feature.newlock.ILockCallBack
import com.talrira.feature.newlock.LockManager

abstract class LockCallBackBase : ILockCallBack {
    override fun onModuleDestory(context: Context?) {
        context?.let {
            LockManager.instance.deinit(it)
        }
    }

    override fun onModuleViewDestory(context: Context?) {
        LockManager.instance.finishView()
    }
}
