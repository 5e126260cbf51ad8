/*
 * Replaces the picture pager's closing transition with a scale-down exit animation.
 */
package io.rong.imkit.activity

import com.talrira.talrira_rong.R

abstract class MyPicturePagerActivity2 : PicturePagerActivity() {
    override fun finish() {
        // overridePendingTransition has to follow finish so that it applies to this exit.
        super.finish()
        overridePendingTransition(0, R.anim.rc_scale_down)
    }
}
