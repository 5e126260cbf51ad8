/*
 * Keeps its own copy of the chosen images and shows each in a square cell with a delete mark in
 * its top-end corner, plus one trailing add cell while there is room. setImages is the one place
 * that replaces the list; it recomputes whether the add cell shows and redraws everything. Taps go
 * to the single registered listener, with ADD_IMAGE standing for the add cell. Images are drawn
 * through the ImagePicker singleton's image loader, so that loader must be set up before cells are
 * bound.
 */
package com.talrira.feature.personal.ui.adapter

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talrira.feature.personal.R
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem

/**
 * Grid of the images chosen for a form, followed by an "add" cell while fewer than maxImgCount
 * are chosen. A tap on the add cell reports position ADD_IMAGE; a tap on an image or its delete
 * mark reports that image's position.
 */
class ImagePickerAdapter(
    private val activity: Activity,
    data: List<ImageItem>,
    private val maxImgCount: Int
) : RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder>() {

    companion object {
        /** Position reported for the add cell. */
        const val ADD_IMAGE = -1
    }

    /**
     * Both callbacks receive the tapped view and either an index into images or ADD_IMAGE.
     */
    interface OnRecyclerViewItemClickListener {
        fun onItemClick(view: View?, position: Int)
        fun onDeleteClick(view: View?, position: Int)
    }

    /** The images shown, without the add cell. */
    var images: MutableList<ImageItem> = ArrayList(data)
        /**
         * Only setImages replaces the list, and it always stores a fresh copy, so later changes to
         * the caller's list do not show here.
         */
        private set
    /**
     * True when an add cell follows the images.
     */
    private var isAdded = false
    private var listener: OnRecyclerViewItemClickListener? = null

    /**
     * Runs setImages so that isAdded matches the initial data.
     */
    init {
        setImages(data)
    }

    fun setOnItemClickListener(listener: OnRecyclerViewItemClickListener?) {
        this.listener = listener
    }

    /**
     * With maxImgCount 9, three images give isAdded true and four cells, while nine images give
     * false and nine cells. A maxImgCount of 0 or less never shows the add cell.
     */
    fun setImages(data: List<ImageItem>) {
        images = ArrayList(data)
        isAdded = images.size < maxImgCount
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = images.size + if (isAdded) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedPicViewHolder {
        // Cells are a third of the screen width on each side, for example 360 px on a 1080 px wide
        // screen, with a delete mark a quarter of that size (90 px).
        val size = parent.resources.displayMetrics.widthPixels / 3
        val root = FrameLayout(parent.context)
        root.layoutParams = ViewGroup.LayoutParams(size, size)
        val image = ImageView(parent.context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        root.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val delete = ImageView(parent.context)
        delete.setImageResource(R.drawable.delete)
        root.addView(delete, FrameLayout.LayoutParams(size / 4, size / 4, Gravity.TOP or Gravity.END))
        return SelectedPicViewHolder(root, image, delete)
    }

    override fun onBindViewHolder(holder: SelectedPicViewHolder, position: Int) {
        val clickPosition: Int
        // The add cell is the position just past the last image. It hides its delete mark, so only
        // the image tap can fire on it.
        if (isAdded && position == images.size) {
            holder.image.setImageResource(R.drawable.yunpan_add)
            holder.delete.visibility = View.GONE
            clickPosition = ADD_IMAGE
        } else {
            val item = images[position]
            holder.delete.visibility = View.VISIBLE
            ImagePicker.getInstance().imageLoader?.displayImage(activity, item.path, holder.image, 0, 0)
            clickPosition = position
        }
        // Click handlers are set again on every bind, so a recycled holder reports the position it
        // now shows and not the one it was first bound to.
        holder.image.setOnClickListener { listener?.onItemClick(it, clickPosition) }
        holder.delete.setOnClickListener { listener?.onDeleteClick(it, clickPosition) }
    }

    class SelectedPicViewHolder(itemView: View, val image: ImageView, val delete: ImageView) :
        RecyclerView.ViewHolder(itemView)
}
