/*
 * Shows a bubble-shaped popup anchored to a view that lists menu items in a RecyclerView. The list
 * is either a single column or a grid, chosen from spanCount. Each call builds a new adapter,
 * bubble layout and BubbleDialog. Clicking an item first calls function with its BubbleItemBean
 * and then cancels the dialog if it is still showing. The position is always TOP, and the value
 * passed to autoPosition is always null.
 */
package cn.talrira.feature.ui.components

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.talrira.feature.ui.R
import cn.talrira.feature.ui.components.bubble.Auto
import cn.talrira.feature.ui.components.bubble.BubbleDialog
import cn.talrira.feature.ui.components.bubble.BubbleLayout
import cn.talrira.feature.ui.components.bubble.CustomAdapter
import cn.talrira.feature.ui.components.bubble.Util

class UIBubbleDialog {

    companion object {

        /**
         * This is shared by all calls and replaced each time show runs.
         */
        private var layoutManager: LinearLayoutManager? = null

        private val mAuto: Auto? = null
        private val mPosition = BubbleDialog.Position.TOP

        fun show(
            activity: Activity,
            anchorView: View,
            menus: List<BubbleItemBean>,
            spanCount: Int? = 5,
            function: (BubbleItemBean) -> Unit,
            customBl: ((BubbleLayout) -> Unit)? = null
        ) {
            val adapter = CustomAdapter(menus, activity)
            val rootView = LayoutInflater.from(activity)
                .inflate(R.layout.ui_bubble_custome_layout, null)
            val rlv = rootView.findViewById<RecyclerView>(R.id.rv)

            // A spanCount of 0 gives a single-column list. Otherwise the column count is the
            // smaller of spanCount and the menu count. For example, 3 menus with a spanCount of 5
            // gives i = -2 and 3 columns, while 7 menus gives 5 columns.
            layoutManager =
                if (spanCount == 0) {
                    LinearLayoutManager(activity)
                } else {
                    val i = menus.size - spanCount!!
                    if (i >= 0) {
                        GridLayoutManager(activity, spanCount)
                    } else {
                        GridLayoutManager(activity, menus.size)
                    }
                }

            layoutManager?.orientation = RecyclerView.VERTICAL

            rlv.layoutManager = layoutManager
            rlv.adapter = adapter

            // These are the default bubble settings: black fill and shadow, a look length of 20, a
            // look width of 16, and a 3dp corner radius converted to pixels.
            val bubbleLayout = BubbleLayout(activity).apply {
                setBubbleColor(Color.BLACK)
                setShadowColor(Color.BLACK)
                setLookLength(20)
                setLookWidth(16)
                setAlpha(1.0f)
                setBubbleRadius(Util.dpToPx(activity, 3f))
            }
            // customBl runs after the defaults, so anything it sets replaces them before the
            // dialog receives the layout.
            customBl?.invoke(bubbleLayout)
            val bubbleDialog = BubbleDialog(activity)
            bubbleDialog.addContentView(rootView)
            bubbleDialog.setClickedView(anchorView)
            bubbleDialog.setPosition(mPosition)
            bubbleDialog.setBubbleLayout(bubbleLayout)
            bubbleDialog.autoPosition(mAuto)
            bubbleDialog.show()

            // The handler is attached after show. Clicks therefore reach the caller first, and the
            // dialog is then closed.
            adapter.OnRecyleViewItemClick = {
                function.invoke(it)
                if (bubbleDialog.isShowing) {
                    bubbleDialog.cancel()
                }
            }
        }
    }

    /**
     * Every field is nullable and defaults to null.
     */
    data class BubbleItemBean(var id: String? = null, var title: String? = null, var icon: Int? = null)
}
