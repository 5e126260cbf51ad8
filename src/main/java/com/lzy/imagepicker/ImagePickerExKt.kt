/*
 * Makes ImagePicker load its images through a fresh GlideImageLoader.
 */
package com.lzy.imagepicker

import androidx.annotation.Keep

/**
 *  使用Glide 作为图片加载器
 *  [GlideImageLoader]
 */
@Keep
fun ImagePicker.useGlideImageLoader() {
    imageLoader = GlideImageLoader()
}
