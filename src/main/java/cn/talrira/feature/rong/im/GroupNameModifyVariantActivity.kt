/*
 * Group name edit screen that runs the onCreate of GroupNameModifyActivity2 first, then sets
 * activity_group_info_modify as the content view.
 */
package cn.talrira.feature.rong.im

import android.os.Bundle
import com.talrira.talrira_rong.R
import com.talrira.im.ui.rong.GroupNameModifyActivity2

abstract class GroupNameModifyVariantActivity : GroupNameModifyActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_info_modify)
    }
}
