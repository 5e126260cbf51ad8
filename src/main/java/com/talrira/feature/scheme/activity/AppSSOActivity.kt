/*
 * Shows the logged-in user next to the app that launched this screen and, when the confirm button
 * is pressed, returns the user's token to that app. onCreate binds the views first and then either
 * fills them or asks SchemeConext to log in. After a login flow, onActivityResult fills them once
 * a logged-in state is seen. Caller details come from callingActivity, so they appear only when
 * this screen was started for a result.
 */
package com.talrira.feature.scheme.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.talrira.business.sso.showUserIcon

import com.talrira.feature.scheme.R
import com.talrira.feature.scheme.SchemeConext
import com.talrira.im.base.BaseActivity

class AppSSOActivity : BaseActivity(), View.OnClickListener {
    
    lateinit var fmSo_icon: ImageView
    lateinit var toSw_icon: ImageView
    lateinit var toSw_title: TextView
    lateinit var fmSo_title: TextView
    lateinit var btn_commit: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sso)

        initView()

        // initView must run first, because initData writes to the lateinit views and would throw
        // if they were unbound.
        if (SchemeConext.instance.isLogined()) {
            initData()
        } else {
            // The fields stay empty here until onActivityResult receives resultCode 200 while
            // logged in.
            SchemeConext.instance.doLogin(this)
        }
    }

    private fun initView() {
        setHeadTitle(getString(R.string.sso_auth_title))
        fmSo_icon = findViewById(R.id.app_sso_fm_icon)
        toSw_icon = findViewById(R.id.app_sso_toSw_icon)
        toSw_title = findViewById(R.id.app_sso_toSw_title)
        fmSo_title = findViewById(R.id.app_sso_fm_title)
        btn_commit = findViewById(R.id.app_sso_commit)
        btn_commit.setOnClickListener(this)
    }


    private fun initData() {
        fmSo_title.text = SchemeConext.instance.getUserName()
        fmSo_icon.showUserIcon(this, SchemeConext.instance.getUserIcon(), R.drawable.ic_launcher)
        // callingActivity is null unless the screen was started for a result; the caller's title
        // and icon are then left untouched.
        val caller = callingActivity?.packageName ?: return
        // The package name is shown first as a fallback: if the package is not found, the catch
        // leaves this text and the layout's icon in place.
        toSw_title.text = caller
        try {
            val info = packageManager.getApplicationInfo(caller, 0)
            toSw_title.text = packageManager.getApplicationLabel(info)
            toSw_icon.setImageDrawable(packageManager.getApplicationIcon(info))
        } catch (e: PackageManager.NameNotFoundException) {
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.app_sso_commit -> {
                // The result code is 246810, not RESULT_OK, so the calling app must check for this
                // code before reading the "userToken" extra.
                setResult(246810, Intent().putExtra("userToken", SchemeConext.instance.getUserToken()))
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // requestCode is ignored, so any result with code 200 triggers a refill if login has
        // succeeded.
        if (resultCode == 200) {
            if (SchemeConext.instance.isLogined()) {
                initData()
            }
        }
    }

}
