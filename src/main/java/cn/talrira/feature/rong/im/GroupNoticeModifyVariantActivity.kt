/*
 * Gives the group notice edit screen the same activity_group_info_modify layout the name edit
 * screen uses, set after the base onCreate.
 */
package cn.talrira.feature.rong.im

import android.os.Bundle
import com.talrira.talrira_rong.R

abstract class GroupNoticeModifyVariantActivity : GroupNoticeModifyBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_info_modify)
    }
}
