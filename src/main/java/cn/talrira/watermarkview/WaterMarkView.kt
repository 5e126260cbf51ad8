/*
 * Inflates the watermark layout and fills every tagged watermark text view inside it. inflate
 * returns the view without attaching it to root. setText then walks the returned hierarchy through
 * getViewsByTag, so the view passed to setText must be a ViewGroup.
 */
package cn.talrira.watermarkview

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

class WaterMarkView {

    companion object {
        /**
         * 覆盖水印文本视图
         */
        fun inflate(context: Context, root: ViewGroup? = null): View {
            // Because attachToRoot is false, root only supplies layout params, and the caller must
            // add the view itself.
            val waterMarkView = LayoutInflater.from(context).inflate(R.layout.layout_watermark, root, false)
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(metrics)
            val resources: Resources = context.resources
            val density: Float = resources.displayMetrics.density

            return waterMarkView
        }


        /**
         *  设置水印文本
         */
        fun setText(waterMarkView: View, text: String) {
            for (it in (waterMarkView as ViewGroup).getViewsByTag("finger_watermark_item")) {
                it.setText(text)
            }
        }
    }

}
