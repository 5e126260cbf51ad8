/*
 * Installs a GlideImageLoader with the given drawables as the picker's loader.
 */
package cn.talrira.business.workcircle.com.lzy.imagepicker.loader

import com.lzy.imagepicker.ImagePicker

fun ImagePicker.useGlideImageLoader(placeholder: Int, error: Int) {
    imageLoader = GlideImageLoader(placeholder, error)
}
