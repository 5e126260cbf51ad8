/*
 * Hilt module in the singleton component that supplies AgreementUiService wherever
 * IAgreementUiService is injected.
 */
package cn.talrira.feature.login.agreement.plugin.hilt

import cn.talrira.business.agreement.ui.IAgreementUiService
import cn.talrira.feature.login.agreement.ui.AgreementUiService
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class AgreementModule {
    @Binds
    abstract fun bindIAgreementUiService(service: AgreementUiService): IAgreementUiService
}
