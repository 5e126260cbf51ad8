/*
 * Paints a filled rounded body and a triangular pointer behind a FrameLayout's children, with a
 * soft shadow. updatePadding reserves lookLength on the pointer's side, so children stay inside
 * the body and the triangle is drawn in that padded strip. Setters store a value and invalidate;
 * look and lookLength also reset the padding.
 */
package cn.talrira.feature.ui.components.bubble

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Frame drawn as a rounded bubble with a small triangle (the "look") on one side, pointing at
 * the view the bubble belongs to. Children are padded so they sit inside the bubble body.
 */
class BubbleLayout @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

	enum class Look { LEFT, TOP, RIGHT, BOTTOM }

	private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
	private val path = Path()

	var look = Look.BOTTOM
		private set
	/** Offset of the look's start along its side, from the bubble's left (or top) edge. */
	var lookPosition = 0
		private set
	var lookLength = 0
		private set
	/**
	 * Length of the triangle's base along its side; lookPosition plus this value is where the base
	 * ends.
	 */
	var lookWidth = 0
		private set
	var bubbleColor = Color.WHITE
		private set
	var shadowColor = Color.GRAY
		private set
	var bubbleRadius = 0
		private set

	init {
		// FrameLayout skips onDraw by default; without this call the bubble would never be
		// painted.
		setWillNotDraw(false)
		// Software rendering, so the shadow layer set on the paint is drawn around the path.
		setLayerType(LAYER_TYPE_SOFTWARE, null)
		updatePadding()
	}

	fun setBubbleColor(color: Int) {
		bubbleColor = color
		invalidate()
	}

	fun setShadowColor(color: Int) {
		shadowColor = color
		invalidate()
	}

	fun setLookLength(length: Int) {
		lookLength = length
		updatePadding()
	}

	fun setLookWidth(width: Int) {
		lookWidth = width
		invalidate()
	}

	fun setBubbleRadius(radius: Int) {
		bubbleRadius = radius
		invalidate()
	}

	fun setLook(look: Look) {
		this.look = look
		updatePadding()
	}

	fun setLookPosition(position: Int) {
		lookPosition = position
		invalidate()
	}

	private fun updatePadding() {
		setPadding(
			if (look == Look.LEFT) lookLength else 0,
			if (look == Look.TOP) lookLength else 0,
			if (look == Look.RIGHT) lookLength else 0,
			if (look == Look.BOTTOM) lookLength else 0
		)
		invalidate()
	}

	override fun onDraw(canvas: Canvas) {
		val w = width.toFloat()
		val h = height.toFloat()
		val body = RectF(
			paddingLeft.toFloat(), paddingTop.toFloat(), w - paddingRight, h - paddingBottom
		)
		val r = bubbleRadius.toFloat()
		val p = lookPosition.toFloat()
		val lw = lookWidth.toFloat()
		path.reset()
		path.addRoundRect(body, r, r, Path.Direction.CW)
		when (look) {
			Look.BOTTOM -> {
				// The base runs from p to p + lw on the body's bottom edge and the tip reaches the
				// view's bottom; p = 40 and lw = 20 put the tip at x = 50.
				path.moveTo(p, body.bottom); path.lineTo(p + lw / 2, h); path.lineTo(p + lw, body.bottom)
			}
			Look.TOP -> {
				path.moveTo(p, body.top); path.lineTo(p + lw / 2, 0f); path.lineTo(p + lw, body.top)
			}
			Look.LEFT -> {
				path.moveTo(body.left, p); path.lineTo(0f, p + lw / 2); path.lineTo(body.left, p + lw)
			}
			Look.RIGHT -> {
				path.moveTo(body.right, p); path.lineTo(w, p + lw / 2); path.lineTo(body.right, p + lw)
			}
		}
		// Closes the triangle so it fills as one shape joined to the body.
		path.close()
		paint.color = bubbleColor
		paint.setShadowLayer(2f, 0f, 0f, shadowColor)
		canvas.drawPath(path, paint)
		super.onDraw(canvas)
	}
}
