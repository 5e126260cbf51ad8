/*
 * Extension helpers for a "more" tab screen: lazy view binding, a default avatar by gender, wiring
 * for the language, theme and signature buttons, and a clear-cache confirmation dialog. Button
 * visibility comes from AppConfigInfo flags together with switches on PersonalContext.instance.
 * The dialog clears the cache and then posts an event on the default EventBus.
 */
package com.talrira.im.ui.home

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment

import cn.talrira.feature.signpad.ui.SignatureActivity
import cn.talrira.util.BuildConfigUtil

import com.talrira.app.bean.AppConfigInfo
import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.R
import com.talrira.feature.personal.ui.LanguageSettingActivity
import com.talrira.im.event.EventManager
import com.talrira.im.utils.DialogWithYesOrNoUtils
import com.talrira.image.ImageUtils

import org.greenrobot.eventbus.EventBus

/**
 * The lookup waits until first access, and that first result is kept for the life of the Lazy.
 * requireView throws if the fragment has no view at that moment. NONE mode does no locking, so
 * read it from one thread.
 */
fun <T : View> Fragment.bind(res: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<T>(res) }

fun <T : View> Activity.bind(res: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findViewById<T>(res) }

/**
 * A null or unrecognised gender gets the same placeholder as "UNKNOWN".
 */
fun userIconDefault(context: Context, gender: String?) =
    when (gender) {
        "MALE" -> ImageUtils.getImageByName(context, "emp_ab_icon_placeholder_boy")
        "FEMALE" -> ImageUtils.getImageByName(context, "emp_ab_icon_placeholder_girl")
        "UNKNOWN" -> ImageUtils.getImageByName(context, "emp_ab_icon_placeholder_null")
        else -> ImageUtils.getImageByName(context, "emp_ab_icon_placeholder_null")
    }

fun View.bindMoreLanguageButton(context: Context, appConfigInfo: AppConfigInfo?) {
    // This only ever sets VISIBLE. When the config is null or the flag is false, the view keeps
    // its current visibility, but the click listener is still attached.
    if (appConfigInfo != null) {
        if (appConfigInfo.isEmp_language) {
            visibility = View.VISIBLE
        }
    }
    setOnClickListener { LanguageSettingActivity.start(context) }
}

/**应用主题*/
fun View.bindAppThemeButton(context: Context?, appConfigInfo: AppConfigInfo?) {
    val useTheme = PersonalContext.instance.isUseTheme
    // Both theme support and the skin flag must hold; otherwise neither visibility nor the
    // listener is touched.
    if (useTheme && appConfigInfo != null) {
        if (appConfigInfo.isChange_skin) {
            visibility = View.VISIBLE
            setOnClickListener { PersonalContext.instance.jumpTheme(context) }
        }
    }
}

/**手写签名*/
fun View.bindSignButton(activity: Activity) {
    // Unlike the other buttons, this one sets visibility either way, so it never depends on the
    // layout default.
    if (!PersonalContext.instance.useWriteSignature()) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        setOnClickListener { SignatureActivity.startActivity(activity) }
    }
}

fun showClearCacheDialog(context: Context) {
    DialogWithYesOrNoUtils.getInstance().showDialog(context,
        context.getString(R.string.more_clearcache_title),
        context.getString(R.string.more_clearcache_message),
        context.getString(R.string.more_clearcache_clear),
        context.getString(R.string.more_clearcache_cancel),
        object : DialogWithYesOrNoUtils.BaseCallBack {
            // The cache is cleared before OnCatchCleaned is posted, so subscribers react to the
            // already-cleared state.
            override fun executeEvent() {
                PersonalContext.instance.clearCache()
                EventBus.getDefault().post(EventManager.OnCatchCleaned())
            }
        })
}
