/*
 * Adds a shortcut that sets Glide as the image engine on a selection builder.
 */
package com.zhihu.matisse

import androidx.annotation.Keep
import com.zhihu.matisse.engine.impl.GlideEngine

@Keep
fun SelectionCreator.useGlideImageEngine(): SelectionCreator {
    return imageEngine(GlideEngine())
}
