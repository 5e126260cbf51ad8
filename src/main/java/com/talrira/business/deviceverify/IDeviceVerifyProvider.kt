package com.talrira.business.deviceverify

import android.app.Activity
import android.app.Application
import android.content.Context

import com.talrira.util.VerifyDeviceDialog

import java.lang.ref.WeakReference

/**
 * Contexts and activities are passed as weak references so verification work never keeps a screen
 * alive.
 */
interface IDeviceVerifyProvider {
    /**
     * Must be called before the other methods, since they rely on the supplied context.
     */
    fun init(context: IDeviceVerifyContext)
    /**
     * Null when the device holds no verification.
     */
    fun getDeviceVerification(contextReference: WeakReference<Context>): VerifyDeviceEntity?
    /**
     * Returns whether the entity was stored. A null entity clears the stored one.
     */
    fun setDeviceVerification(contextReference: WeakReference<Context>,deviceEntity: VerifyDeviceEntity?): Boolean
    /**
     * Returns a Boolean alongside the dialog listener, so callers learn the outcome both ways.
     */
    fun verifyDevice2User(
        activityReference: WeakReference<Activity>,
        userId: String,
        onClickListener: VerifyDeviceDialog.IOnClickListener?
    ): Boolean
    /**
     * Result arrives through the callback, not a return value.
     */
    fun postVerifyDevice(contextReference: WeakReference<Context>,verifyCallback: DeviceVerifyCallback)
    fun registerSlidKeyReceiver(application: Application)
}
