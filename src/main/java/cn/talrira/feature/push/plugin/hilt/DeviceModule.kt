/*
 * Binds IDeviceService to DeviceService in the singleton component, which PushManager's entry
 * point then supplies.
 */
package cn.talrira.feature.push.plugin.hilt

import cn.talrira.feature.push.DeviceService
import cn.talrira.feature.push.IDeviceService
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class DeviceModule {
    @Binds
    abstract fun bindIDeviceService(deviceService: DeviceService) : IDeviceService
}
