/*
 * Opens the group management screen for one group id and hosts its fragment. The launcher checks
 * orientation: in landscape it hands an ActivityFragment to the "default" navigation host, and
 * otherwise it starts the activity with a plain intent. Both paths carry the id as the "targetId"
 * extra. The activity puts a GroupManageFragment into the content view with the no-topbar style,
 * reusing one the fragment manager restored under the same tag.
 */
package com.talrira.im.ui.rong

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import com.talrira.common.CommonContext
import com.talrira.talrira_rong.R

fun startGroupManageActivity(context: Context, targetId:String){
    val isLandscape = checkLandscape(context)
    if (isLandscape){
        val activity = ActivityFragment().apply {
            activityClass = GroupManageActivity::class
            activityId = GroupManageActivity::class.java.name
            intent = null
            onCreateIntent = { intent ->
                intent.putExtra("targetId", targetId)
            }
        }
        // If no host is registered under "default", the safe call skips the launch and nothing
        // opens.
        NavigationHostManager.getNavigationHost("default")?.startFragment(activity)
    }else {
        val intent = Intent()
        intent.putExtra("targetId", targetId)
        intent.setClass(context, GroupManageActivity::class.java)
        context.startActivity(intent)
    }
}

open class GroupManageActivity : NormalVariantActivity() {
    private lateinit var fragment: GroupManageFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tag is the fragment's class name, the same tag used in the add below, so lookup and
        // add must stay in step.
        val restored = supportFragmentManager.findFragmentByTag(GroupManageFragment::class.java.name) as? GroupManageFragment
        fragment = restored ?: GroupManageFragment()
        val arg = Bundle().apply {
            // The style is stored as an ordinal, so the fragment must map it back through the same
            // enum order.
            putInt(AbstractVariantFragment.KEY_TOPBAR_STYLE,AbstractVariantFragment.TopbarStyle.NoneTopbar.ordinal)
        }
        fragment.arguments = arg
        // The fragment is added only when the fragment manager has not restored one.
        if (restored == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content,fragment,fragment::class.java.name).commit()
        }
        setTitle(R.string.group_manage)
    }

    override fun onResume() {
        super.onResume()
        if (!useUi3()
                && CommonContext.getComonCheckApiCallback().useTheme()) {
            val comonCheckApiCallback = CommonContext.getComonCheckApiCallback()
        }
    }

}
