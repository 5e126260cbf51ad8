/*
 * Factory for the gesture-lock screen. It packs the three mode flags into the fragment's argument
 * bundle and returns a GestureLockVariantFragment typed as GestureLockFragment.
 */
package com.talrira.feature.newlock.gesture

import android.os.Bundle

import cn.talrira.feature.newlock.fragment.GestureLockVariantFragment
import cn.talrira.feature.newlock.gesture.GestureLockFragmentVariant

/**
 * 手势密码界面：通过参数决定验证、修改或重置手势密码
 */
open class GestureLockFragment: GestureLockFragmentVariant() {
    companion object {
        fun newInstance(isAuthenticate: Boolean, isReset: Boolean, isWithJumpOver: Boolean): GestureLockFragment {
            val fragment = GestureLockVariantFragment()

            // These keys must match the ones GestureLockFragmentBase.onCreate reads, or the flags
            // silently fall back to false.
            fragment.arguments = Bundle().apply {
                putBoolean("isReset", isReset)
                putBoolean("isAuthenticate", isAuthenticate)
                putBoolean("isWithJumpOver", isWithJumpOver)
            }
            return fragment
        }
    }
}
