/*
 * Binds the collect repository interface to its concrete class in the singleton component, so
 * consumers such as the collect ViewModel receive that class when they inject the interface.
 */
package cn.talrira.feature.collect.plugin.hilt

import cn.talrira.feature.collect.CollectRepository
import cn.talrira.feature.collect.ICollectRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class CollectModule {
    @Binds
    abstract fun bindICollectRepository(
        repository: CollectRepository
    ): ICollectRepository
}
