/*
 * Abstract friend detail screen that sets fr_friend_detail as its content view after the parent's
 * onCreate, replacing any earlier layout.
 */
package cn.talrira.feature.rong.im

import android.os.Bundle

import com.talrira.talrira_rong.R
import com.talrira.im.ui.rong.FriendDetailActivity2

abstract class FriendDetailVariantActivity : FriendDetailActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fr_friend_detail)
    }
}
