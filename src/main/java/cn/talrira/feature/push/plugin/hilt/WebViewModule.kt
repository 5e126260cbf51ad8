/*
 * Binds IWebViewService to WebViewService in the singleton component, which TransferActivity
 * receives by field injection.
 */
package cn.talrira.feature.push.plugin.hilt

import cn.talrira.feature.push.IWebViewService
import cn.talrira.feature.push.WebViewService
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class WebViewModule {
    @Binds
    abstract fun bindIWebViewService(webViewService: WebViewService) : IWebViewService
}
