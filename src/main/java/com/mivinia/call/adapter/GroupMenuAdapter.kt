/*
 * Supplies rows for a horizontal-style list of department names in which each row shows a name
 * followed by an arrow or divider image. Styling depends on a row's place in the list: the first
 * row gets larger text, the last row hides its image, and the second-to-last row gets a distinct
 * arrow. When isUi2() is true, a second pass overrides those styles. setList swaps the whole list
 * and triggers a redraw.
 */
package com.mivinia.call.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talrira.contactkit.R
import com.mivinia.call.dao.DepartmentItem
import com.mivinia.call.fragment.isUi2

open class GroupMenuAdapter(private val context: Context, private var result: List<DepartmentItem>) : BaseAdapter() {

    override fun getCount(): Int {
        return result.size
    }

    override fun getItem(position: Int): Any {
        return result.get(position)
    }

    /**
     * The row id is simply its position, so ids change when the list is replaced.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView1: View?, parent: ViewGroup?): View {
        val convertView: View
        val viewHolder: ViewHolder
        // The inflated row stores its ViewHolder in tag, and recycled rows read it back from
        // there, so every convertView passed in must come from this adapter.
        if (convertView1 == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_top_menu_item, null)
            viewHolder = ViewHolder(convertView)

            convertView.tag = viewHolder
        } else {
            convertView = convertView1

            viewHolder = convertView1.tag as ViewHolder
        }

        // Other positions go back to the layout's text size, since the row may be recycled.
        if (position == 0) {
            // setTextSize(float) is in sp.
            viewHolder.text.textSize = 18f
        } else {
            // defaultTextSize was read in pixels, so it must be restored with the pixel unit.
            viewHolder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.defaultTextSize)
        }
        // With 3 rows, row 0 shows big_arrow, row 1 shows last_big_arrow and row 2 has no image on
        // a white background. With 1 row, count - 2 is -1 and never matches.
        if (position == count - 1) {
            viewHolder.imageView.visibility = View.GONE
            viewHolder.itemView.setBackgroundColor(context.resources.getColor(R.color.white))
        } else {
            viewHolder.itemView.setBackgroundColor(context.resources.getColor(R.color.backgroundColor))
            viewHolder.imageView.visibility = View.VISIBLE
        }
        if (position == count - 2) {
            viewHolder.imageView.setImageResource(R.drawable.last_big_arrow)
        } else {
            viewHolder.imageView.setImageResource(R.drawable.big_arrow)
        }

        viewHolder.text.text = result.get(position).name
        // This block runs after the default styling and overrides it. Rows get a divider image on
        // white with blue 17sp text (18sp for row 0), and the last row hides its image and turns
        // grey.
        if(isUi2()){
            viewHolder.imageView.visibility = View.VISIBLE
            viewHolder.imageView.setImageResource(R.drawable.contact_address_list_bread_crumbs_divider)
            viewHolder.itemView.setBackgroundColor(context.resources.getColor(R.color.white))
            viewHolder.text.setTextColor(Color.parseColor("#4AA7FE"))
            viewHolder.text.textSize = 17f
            if (position == 0) {
                viewHolder.text.textSize = 18f
            }
            if (position == count - 1) {
                viewHolder.imageView.visibility = View.GONE
                viewHolder.text.setTextColor(Color.parseColor("#7E8185"))
            }
        }
        return convertView
    }


    /**
     * The list is replaced by reference and not copied.
     */
    fun setList(result: List<DepartmentItem>) {
        this.result = result
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var text: TextView
        var imageView: ImageView
        /**
         * Captured once at construction, from the layout's own size, so recycled rows can be
         * reset.
         */
        val defaultTextSize: Float

        init {
            text = view.findViewById(R.id.text)
            imageView = view.findViewById(R.id.imageView)
            defaultTextSize = text.textSize
        }
    }
}
