/*
 * Binds three app store implementations to their interfaces in the application-wide singleton
 * component, so anything that injects an interface receives the concrete class. The bindings are
 * abstract and add no code, so each concrete class must itself be injectable for the graph to
 * build.
 */
package cn.talrira.feature.appstore.plugin.hilt

import cn.talrira.feature.appstore.api.AppStoreApi
import cn.talrira.feature.appstore.api.IAppStoreApi
import cn.talrira.feature.appstore.core.AppExtensionEntryRepository
import cn.talrira.feature.appstore.core.IAppExtensionEntryRepository
import cn.talrira.feature.appstore.plugin.AppStoreService
import com.talrira.business.appstore.IAppStoreProvider
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class AppStoreModule {

    @Binds
    abstract fun bindIAppStoreService(
        service: AppStoreService
    ): IAppStoreProvider

    @Binds
    abstract fun bindIAppStoreApi(api: AppStoreApi): IAppStoreApi

    @Binds
    abstract fun bindIAppExtensionEntryRepository(entryRepository: AppExtensionEntryRepository): IAppExtensionEntryRepository

}
