/*
 * Shows a dialog window next to an anchor view, with its content framed by a BubbleLayout whose
 * pointer faces that view. Callers set the content, anchor and side, and optionally an Auto mode,
 * before show. show moves the content into the bubble and clears the window background so only the
 * drawn bubble shows. placeBubble then works out the window's top-left offset from the anchor's
 * screen rectangle.
 */
package cn.talrira.feature.ui.components.bubble

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window

/**
 * Dialog shown as a bubble next to a clicked view: the content view sits in a BubbleLayout
 * whose look points at the view, on the side given by setPosition (or chosen by autoPosition).
 */
class BubbleDialog(context: Context) : Dialog(context) {

	enum class Position { LEFT, TOP, RIGHT, BOTTOM }

	private var contentView: View? = null
	private var clickedView: View? = null
	private var position = Position.TOP
	private var auto: Auto? = null
	private var bubbleLayout: BubbleLayout = BubbleLayout(context)

	init {
		requestWindowFeature(Window.FEATURE_NO_TITLE)
	}

	fun addContentView(view: View) {
		contentView = view
	}

	fun setClickedView(view: View) {
		clickedView = view
	}

	fun setPosition(position: Position) {
		this.position = position
	}

	fun setBubbleLayout(layout: BubbleLayout) {
		bubbleLayout = layout
	}

	/** A null value keeps the side given by setPosition. */
	fun autoPosition(auto: Auto?) {
		this.auto = auto
	}

	override fun show() {
		val content = contentView
		// Skips re-adding on a repeated show; otherwise it detaches the content from any old
		// parent, because a view that already has a parent cannot be added to another.
		if (content != null && content.parent !== bubbleLayout) {
			(content.parent as? ViewGroup)?.removeView(content)
			bubbleLayout.removeAllViews()
			bubbleLayout.addView(content)
		}
		setContentView(bubbleLayout)
		window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		placeBubble()
		super.show()
	}

	private fun placeBubble() {
		val anchor = clickedView ?: return
		val window = window ?: return
		val metrics = context.resources.displayMetrics
		val loc = IntArray(2)
		anchor.getLocationOnScreen(loc)
		val left = loc[0]
		val top = loc[1]
		val right = left + anchor.width
		val bottom = top + anchor.height
		// Auto modes take the side with more free space. On a 2000px-tall display, an anchor
		// spanning 1500 to 1600 has 1500 above and 400 below, so UP_AND_DOWN picks TOP. AROUND
		// takes the largest of the four gaps, and the first entry wins ties.
		val side = when (auto) {
			null -> position
			Auto.UP_AND_DOWN -> if (top > metrics.heightPixels - bottom) Position.TOP else Position.BOTTOM
			Auto.LEFT_AND_RIGHT -> if (left > metrics.widthPixels - right) Position.LEFT else Position.RIGHT
			Auto.AROUND -> mapOf(
				Position.TOP to top, Position.BOTTOM to metrics.heightPixels - bottom,
				Position.LEFT to left, Position.RIGHT to metrics.widthPixels - right
			).maxByOrNull { it.value }!!.key
		}
		// A bubble above the view points its look down, and so on for the other sides.
		bubbleLayout.setLook(
			when (side) {
				Position.TOP -> BubbleLayout.Look.BOTTOM
				Position.BOTTOM -> BubbleLayout.Look.TOP
				Position.LEFT -> BubbleLayout.Look.RIGHT
				Position.RIGHT -> BubbleLayout.Look.LEFT
			}
		)
		bubbleLayout.measure(
			View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
			View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST)
		)
		val w = bubbleLayout.measuredWidth
		val h = bubbleLayout.measuredHeight
		val x: Int
		val y: Int
		if (side == Position.TOP || side == Position.BOTTOM) {
			// Centres the bubble on the anchor, then clamps it on screen. For anchor 0..100 and w
			// 300, 50 - 150 = -100 clamps to 0, so the look moves to 50 - lookWidth/2 and still
			// points at the anchor's centre.
			x = ((left + right) / 2 - w / 2).coerceIn(0, maxOf(0, metrics.widthPixels - w))
			y = if (side == Position.TOP) top - h else bottom
			bubbleLayout.setLookPosition((left + right) / 2 - x - bubbleLayout.lookWidth / 2)
		} else {
			y = ((top + bottom) / 2 - h / 2).coerceIn(0, maxOf(0, metrics.heightPixels - h))
			x = if (side == Position.LEFT) left - w else right
			bubbleLayout.setLookPosition((top + bottom) / 2 - y - bubbleLayout.lookWidth / 2)
		}
		val params = window.attributes
		params.gravity = Gravity.TOP or Gravity.START
		params.x = x
		params.y = y
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT
		window.attributes = params
	}
}
