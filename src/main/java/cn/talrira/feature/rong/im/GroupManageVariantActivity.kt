/*
 * Concrete group management screen that sets activity_manage_group as its layout once the base
 * onCreate has run.
 */
package cn.talrira.feature.rong.im

import android.os.Bundle
import com.talrira.talrira_rong.R

abstract class GroupManageVariantActivity : GroupManageBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_group)
    }
}
