/*
 * The adapter hands out the given image views instead of creating pages, adding and removing them
 * in the container as the pager asks.
 */
package com.talrira.plugins.image

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import cn.talrira.io.rong.photoview.PhotoView

/** One page per image view of the preview, in list order. */
class ImagePreviewPagerAdapter(private val views: MutableList<PhotoView>) : PagerAdapter() {
    override fun getCount(): Int = views.size

    /**
     * A page is the view object itself, so identity decides a match.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
