/*
 * Replaces the content view of the parent GroupDetailActivity with activity_detail_group during
 * creation.
 */
package cn.talrira.feature.rong.im

import android.os.Bundle
import com.talrira.talrira_rong.R
import com.talrira.im.ui.rong.GroupDetailActivity

/**
 * Rong variant overrides for [GroupDetailActivity].
 */
public abstract class GroupDetailVariantActivity : GroupDetailActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so this layout replaces any content view the parent set
        // there.
        setContentView(R.layout.activity_detail_group)
    }
}
