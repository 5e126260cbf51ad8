/*
 * A RecyclerView adapter that shows each BubbleItemBean as a row with an optional icon and a
 * title. It reports taps through the OnRecyleViewItemClick callback, which callers set after
 * construction.
 */
package cn.talrira.feature.ui.components.bubble

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.talrira.feature.ui.R
import cn.talrira.feature.ui.components.UIBubbleDialog.BubbleItemBean
import java.util.ArrayList

class CustomAdapter(mdata: List<BubbleItemBean>, mContext: Context) :
	RecyclerView.Adapter<CustomAdapter.ViewHolder>() {
	var mContext: Context
	 var mdata: List<BubbleItemBean> = ArrayList()
	/**
	 * Holds the most recently inflated row; each onCreateViewHolder overwrites it.
	 */
	private var inflater: View? = null
	var OnRecyleViewItemClick: ((BubbleItemBean) -> Unit)? = null

	init {
		this.mdata = mdata
		this.mContext = mContext
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		inflater = LayoutInflater.from(mContext)
			.inflate(R.layout.ui_bubble_custome_layout_item, parent, false)
		return ViewHolder(inflater!!)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		// GONE rather than INVISIBLE, so a row without an icon leaves no empty space for it.
		if (mdata[position].icon == null) {
			holder.imageView.visibility = View.GONE
		} else {
			holder.imageView.visibility = View.VISIBLE
			holder.imageView.setImageResource(mdata[position].icon!!)
		}
		holder.textView.setText(mdata[position].title)
		holder.itemView.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View) {
				// The position is the one captured at binding, and the item is read from mdata at
				// tap time. With no callback set, a tap does nothing.
				OnRecyleViewItemClick?.invoke(mdata[position])
			}
		})
	}

	override fun getItemCount(): Int {
		return mdata.size
	}

	inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		var textView: TextView
		var imageView: ImageView

		init {
			textView = itemView.findViewById(R.id.tv_text)
			imageView = itemView.findViewById(R.id.iv_image)
		}
	}
}
