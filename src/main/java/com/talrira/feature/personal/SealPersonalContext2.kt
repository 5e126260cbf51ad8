/*
 * Implements the personal feature's lock and profile-header hooks on top of
 * SealPersonalContextBase. Each lock method forwards to the shared LockManager.instance with
 * either LOCK_TYPE_PIN or LOCK_TYPE_GESTURE, so lock state lives in LockManager rather than here.
 * updateHeader posts the image file as the icon parameter through OkGo. It shows LoadDialog around
 * the request and reports through the optional callback: onSuccess with the response data, or
 * onError on a transport failure, a failed API result or an unusable file URI.
 */
package com.talrira.feature.personal

import android.app.Activity
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity

import cn.talrira.feature.personal.SealPersonalContextBase

import com.talrira.common.ICallback
import com.talrira.feature.newlock.LockManager
import com.talrira.feature.personal.api.UpdateHeaderData
import com.talrira.feature.personal.api.UpdateHeaderResponse2
import com.talrira.feature.userinfo.model.User
import com.talrira.im.api.UserAgent
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import com.talrira.im.view.LoadDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.request.BaseRequest

import java.io.File
import java.net.URI
import java.net.URISyntaxException

import okhttp3.Call
import okhttp3.Response

abstract class SealPersonalContext2 : SealPersonalContextBase() {

    override fun getCurrentUser(): User {
        return AppUtils.getUser()
    }


    override fun resetPin() {
        LockManager.instance.doSetOrResetPassword(LockManager.LOCK_TYPE_PIN)
    }

    override fun isUsePinLock(): Boolean {
        return LockManager.instance.isUseLock(LockManager.LOCK_TYPE_PIN)
    }

    override fun resetGesturePassword() {
        LockManager.instance.doSetOrResetPassword(LockManager.LOCK_TYPE_GESTURE)
    }

    override fun disableAllLock() {
        LockManager.instance.disableAllLock()
    }

    override fun isAllLockDisabled(): Boolean {
        return LockManager.instance.isAllLockDisabled()
    }

    override fun isUseCloseAllLock(): Boolean {
        return LockManager.instance.isUseCloseAllLock()
    }

    override fun useGestureLock(): Boolean {
        return LockManager.instance.isUseLock(LockManager.LOCK_TYPE_GESTURE)
    }

    override fun hasPinPassword(): Boolean {
        return LockManager.instance.hasPassword(LockManager.LOCK_TYPE_PIN)
    }

    override fun getGesturePassWord(): String? {
        return LockManager.instance.getPassword(LockManager.LOCK_TYPE_GESTURE)
    }

    override fun removeGesture() {
        // The gesture password is cleared by storing null for the gesture type.
        LockManager.instance.setPassword(LockManager.LOCK_TYPE_GESTURE, null)
    }

    override fun setGesturePassword(password: String?) {
        LockManager.instance.setPassword(LockManager.LOCK_TYPE_GESTURE, password)
    }

    override fun isSaveGesture(): Boolean {
        return LockManager.instance.isSetLock(LockManager.LOCK_TYPE_GESTURE)
    }

    /**
     * Only reports whether a gesture password is stored; nothing is changed.
     */
    override fun changerGesturePassword(): Boolean {
        return LockManager.instance.hasPassword(LockManager.LOCK_TYPE_GESTURE)
    }

    override fun reSetGesture() {
        // Uses LockManager's authentication-reset flow, unlike resetGesturePassword, which calls
        // doSetOrResetPassword.
        LockManager.instance.doAuthenticationReSet(LockManager.LOCK_TYPE_GESTURE)
    }

    override fun setLockGestureEnable(value: Boolean) {
        LockManager.instance.setEnable(LockManager.LOCK_TYPE_GESTURE, value)
    }


    override fun showLockChooseTypeDialog(activity: AppCompatActivity) {
        LockManager.instance.doChooseType(activity)
    }


    override fun updateHeader(
        context: Activity?,
        path: String?,
        uri: Uri?,
        callback: ICallback<UpdateHeaderData>?
    ) {
        try {
            // The Emp-Info header carries the JSON of a UserAgent built from the activity and the
            // current token's user token and did. The uri must be an absolute file: URI. A
            // malformed string raises URISyntaxException. A content: URI, or a null uri that
            // becomes the relative string null, makes File throw IllegalArgumentException. Both
            // exceptions are caught below.
            OkGo.post(AppUtils.getApiUrl(path, AppUtils.J_ECODE)).headers(
                "Emp-Info", JSONUtils.toJsonString(
                    UserAgent(
                        context,
                        AppUtils.getTokenInfo().getUserToken(),
                        AppUtils.getTokenInfo().getDid()
                    )
                )
            ).params(
                "icon", File(
                    URI(uri.toString())
                )
            )
                .execute(object : BaseModelCallback2<UpdateHeaderResponse2>(
                    UpdateHeaderResponse2::class.java
                ) {
                    override fun onSuccess(updateHearResponse2: UpdateHeaderResponse2, call: Call?, response: Response?) {
                        super.onSuccess(updateHearResponse2, call, response)
                        // A true result from showApiSucceedErrorToast counts as an API-level
                        // failure, so the callback gets onError and the data is never delivered.
                        if (AppUtils.showApiSucceedErrorToast(updateHearResponse2)) {
                            if (null != callback) callback.onError()
                            return
                        }
                        if (null != callback) callback.onSuccess(updateHearResponse2.data)
                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                        if (null != callback) callback.onError()
                    }

                    // onBefore and onAfter bracket the request, so the dialog shown here is
                    // dismissed in onAfter after both success and error.
                    override fun onBefore(request: BaseRequest<*>?) {
                        super.onBefore(request)
                        LoadDialog.show(context)
                    }

                    override fun onAfter(t: UpdateHeaderResponse2?, e: Exception?) {
                        super.onAfter(t, e)
                        LoadDialog.dismiss(context)
                    }
                })
        } catch (e: URISyntaxException) {
            e.printStackTrace()
            // Both exceptions are thrown while the request is being built, before execute, so no
            // dialog was shown and only onError is reported.
            if (null != callback) callback.onError()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            if (null != callback) callback.onError()
        }
    }


}
