/*
 * Tells Hilt which implementation to supply for each work-feature interface: each @Binds method
 * takes a concrete class and returns its interface, so anything in the singleton component that
 * injects the interface receives that class. @Binds adds no scope of its own, so whether one
 * instance is shared depends on how each implementation class is declared.
 */
package cn.talrira.feature.work.plugin.hilt

import cn.talrira.feature.work.IAppStoreAppRepository
import cn.talrira.feature.work.IWorkAppLocalInfoRepository
import cn.talrira.feature.work.IWorkApplicationInfoRepository
import cn.talrira.feature.work.IWorkNewsInfoRepository
import cn.talrira.feature.work.api.IWorkApi
import cn.talrira.feature.work.api.impl.WorkApi
import cn.talrira.feature.work.repositories.AppStoreAppRepository
import cn.talrira.feature.work.repositories.WorkAppLocalInfoRepository
import cn.talrira.feature.work.repositories.WorkApplicationInfoRepository
import cn.talrira.feature.work.repositories.WorkNewsInfoRepository

import com.talrira.feature.work.serverApi.IWorkServerApi
import com.talrira.feature.work.serverApi.WorkServerApi

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * 工作相关业务模块
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class WorkModule {

    @Binds
    abstract fun bindIWorkServerApi(api: WorkServerApi): IWorkServerApi

    /**
     * Kept internal because AppStoreAppRepository is internal, and Kotlin forbids a public
     * function from exposing an internal parameter type; the news binding below is internal for
     * the same reason.
     */
    @Binds
    internal abstract fun bindIAppStoreAppRepository(repository: AppStoreAppRepository): IAppStoreAppRepository

    @Binds
    internal abstract fun bindIWorkNewsInfoRepository(repository: WorkNewsInfoRepository): IWorkNewsInfoRepository

    @Binds
    abstract fun bindIWorkApplicationInfoRepository(repository: WorkApplicationInfoRepository): IWorkApplicationInfoRepository

    @Binds
    abstract fun bindIWorkAppLocalInfoRepository(repository: WorkAppLocalInfoRepository): IWorkAppLocalInfoRepository

    @Binds
    abstract fun bindWorkApi(api: WorkApi): IWorkApi
}
