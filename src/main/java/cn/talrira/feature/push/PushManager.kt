/*
 * Holds the Application from init and, on each registerAsync, looks up the Hilt-bound
 * IDeviceService through an entry point and forwards the push type and token to it.
 */
package cn.talrira.feature.push

import android.app.Application
import android.content.Context
import androidx.annotation.Keep
import cn.talrira.feature.push.pushplugin.IPushPlugin
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

@Keep
object PushManager {
    private lateinit var application: Application
    private val plugins = mutableListOf<IPushPlugin>()
    fun init(application: Application) {
        this.application = application
    }
    /**
     * Lets this non-injected object reach the singleton component's IDeviceService binding.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface PushManagerEntryPoint {
        fun deviceService(): IDeviceService
    }

    suspend fun registerAsync(type: String?, regId: String?) {
        // Requires init to have run first, since reading application before then throws
        // UninitializedPropertyAccessException.
        val appContext: Context = application.applicationContext ?: throw IllegalStateException()
        val hiltEntryPoint = EntryPointAccessors.fromApplication(appContext, PushManagerEntryPoint::class.java)
        hiltEntryPoint.deviceService().registerDeviceAsync(type,regId)
    }
}
