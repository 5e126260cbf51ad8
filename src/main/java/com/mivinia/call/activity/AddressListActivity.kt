/*
 * Hosts an address list fragment whose own refresh bar is switched off. Unless the "style_bjsw"
 * build flag is set, the header gets a refresh button that calls the fragment's refreshData; with
 * the flag set, only a title is shown.
 */
package com.mivinia.call.activity

import android.os.Bundle
import android.view.View
import cn.talrira.util.BuildConfigUtil
import com.talrira.contactkit.R
import com.talrira.im.base.BaseActivity
import com.mivinia.call.fragment.AddressListFragment2

class AddressListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fg_activity_address_list)
        val fragment = AddressListFragment2().also {
            // "showRefreshBar" is false, so in the non-styled branch refreshing is driven only
            // from the header button set up below.
            it.arguments = Bundle().also { it.putBoolean("showRefreshBar", false) }
        }
        supportFragmentManager.beginTransaction()
                .add(R.id.address_list_container, fragment).commit()
        if (BuildConfigUtil.getBoolean("style_bjsw", false)) {
            setHeadTitle(getString(R.string.contact_address_list_title))
        } else {
            val img = resources.getDrawable(R.drawable.emp_ab_refresh)
            // Bounds must be set because setCompoundDrawables, unlike its WithIntrinsicBounds
            // variant, draws nothing without them.
            img.setBounds(0, 0, img.minimumWidth, img.minimumHeight)
            mBtnRight?.setCompoundDrawables(null, null, img, null)
            mBtnRight?.text = getString(R.string.address_list_refresh)
            mBtnRight?.setOnClickListener{fragment.refreshData()}
            setRightVisibility(View.VISIBLE)
        }

        btn_left?.text = getString(R.string.contact_button_back)
    }
}
