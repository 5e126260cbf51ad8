/*
 * Koin module that supplies the ImageLoader, backed by Glide.
 */
package cn.talrira.common

import androidx.annotation.Keep
import cn.talrira.common.imageloader.GlideImageLoader
import cn.talrira.common.imageloader.ImageLoader
import org.koin.dsl.module

@Keep
val commonModule = module {
    // single keeps one shared instance.
    single<ImageLoader> {
        GlideImageLoader()
    }
}
