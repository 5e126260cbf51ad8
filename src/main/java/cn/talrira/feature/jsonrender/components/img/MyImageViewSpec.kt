/*
 * Mounts an ImageView whose size follows an aspect ratio and whose picture comes from the "src"
 * key of a JSON prop. Litho calls onMeasure to size it, onCreateMountContent to create the view,
 * and onMount to start loading through MyImageLoader. It calls onUnmount to clear the loader
 * before the view is reused.
 */
package cn.talrira.feature.jsonrender.components.img

import android.content.Context
import android.widget.ImageView

import cn.talrira.feature.jsonrender.imports.MyImageLoader

import com.facebook.litho.ComponentContext
import com.facebook.litho.ComponentLayout
import com.facebook.litho.Size
import com.facebook.litho.annotations.MountSpec
import com.facebook.litho.annotations.OnCreateMountContent
import com.facebook.litho.annotations.OnMeasure
import com.facebook.litho.annotations.OnMount
import com.facebook.litho.annotations.OnUnmount
import com.facebook.litho.annotations.Prop
import com.facebook.litho.annotations.PropDefault
import com.facebook.litho.annotations.ResType
import com.facebook.litho.utils.MeasureUtils

import org.json.JSONObject

@MountSpec
object MyImageViewSpec {
    @PropDefault
    val imageAspectRatio: Float = 1f

    @OnMeasure
    fun onMeasureLayout(
        c: ComponentContext, layout: ComponentLayout, widthSpec: Int,
        heightSpec: Int, size: Size, @Prop(optional = true, resType = ResType.FLOAT) imageAspectRatio: Float
    ) {
        // The ratio is width over height, so a 300px width with a ratio of 1.5 measures 200px
        // tall. The default of 1 gives a square.
        MeasureUtils.measureWithAspectRatio(widthSpec, heightSpec, imageAspectRatio, size)
    }

    @OnCreateMountContent
    fun onCreateMountContent(c: Context?): ImageView {
        return ImageView(c)
    }
    @OnMount
    fun onMount(c: ComponentContext, imageView: ImageView?, @Prop json :JSONObject) {
        imageView?.let { MyImageLoader.load(c.androidContext, json.optString("src", ""), it) }
    }
    @OnUnmount
    fun onUnmount(
        c: ComponentContext,
        imageView: ImageView?
    ) {
        MyImageLoader.clear(imageView)
    }
    private const val DEFAULT_INT_VALUE = -1
}
