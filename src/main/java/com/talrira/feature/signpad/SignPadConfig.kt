package com.talrira.feature.signpad

import android.content.Context
import cn.talrira.eben.ui.EBenSignActivity
import cn.talrira.signpad.IActivitySignPadBehavior
import cn.talrira.signpad.ISignPadConfig
import com.talrira.im.utils.AppUtils

class SignPadConfig: ISignPadConfig {
    override fun startEbenActivity(context: Context, behavior: IActivitySignPadBehavior) {
        EBenSignActivity.startActivity(context, behavior);
    }

    override fun startEbenActivity(context: Context) {
        EBenSignActivity.startActivity(context)
    }

    override fun getEBenHandwritingEnabled(): Boolean {
        return AppUtils.EBenHandwritingEnabled()
    }

    override fun getCurrentUserInfo(): String{
        // A null userId is returned as an empty string, never as null.
        return AppUtils.getUser().userId?: ""
    }

    override fun getSign(): String {
        return AppUtils.getString("SIGN", "")
    }

    override fun getCopyRight(): String? {
        return ""
    }
}
