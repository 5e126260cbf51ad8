/*
 * Displays the name, publish date and notes of a single release entry. The launcher stores a
 * VersionLogBean under VERSION_DETAIL and, in landscape, wraps the intent in an ActivityFragment
 * for the "default" navigation host. onCreate sets the layout first, and initView then reads the
 * bean back and copies its three fields into the matching text views.
 */
package com.talrira.feature.personal.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.personal.ui.variant.VariantBaseActivity
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.VersionLogBean

class VersionIntroduceActivity : VariantBaseActivity() {

    companion object {
        private const val VERSION_DETAIL = "VERSION_DETAIL"

        fun startVersionIntroduceActivity(context: Context, data: VersionLogBean) {
            val it = Intent(context, VersionIntroduceActivity::class.java).apply {
                this.putExtra(VERSION_DETAIL, data)
            }
            if (context.checkLandscape()) {
                val fragment = ActivityFragment.newInstance(VersionIntroduceActivity::class, VersionIntroduceActivity::class.java.name, it)
                NavigationHostManager.getNavigationHost("default")?.startFragment(fragment, "more")
            } else {
                context.startActivity(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_versionintroduce)

        initView()
    }

    private fun initView() {
        setHeadTitle(getString(R.string.more_versionintroduce_title))
        btn_left?.text = getString(R.string.personal_back)


        // The non-null cast relies on the extra being present, which startVersionIntroduceActivity
        // always adds; an intent built without it makes this cast throw.
        val bean = intent.getSerializableExtra(VERSION_DETAIL) as VersionLogBean
        (findViewById<TextView>(R.id.version_name)).text = bean.version
        (findViewById<TextView>(R.id.version_date)).text = bean.publishDate
        (findViewById<TextView>(R.id.version_content)).text = bean.memo
    }
}
