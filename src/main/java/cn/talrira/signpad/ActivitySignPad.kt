package cn.talrira.signpad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileOutputStream

/**
 * Full-screen pad to write a signature with finger or pen. Save writes the signature as a PNG in
 * the cache folder and reports its path (to the behavior and as Events.SaveEvent); leaving
 * without saving reports a cancel (Events.CancelEvent).
 */
class ActivitySignPad : Activity() {

    companion object {
        /** Told of save/cancel of the next pad opened; static, so the latest caller wins. */
        var behavior: IActivitySignPadBehavior? = null

        fun startActivity(context: Context, requestCode: Int, behavior: IActivitySignPadBehavior? = null) {
            ActivitySignPad.behavior = behavior
            val intent = Intent(context, ActivitySignPad::class.java)
            intent.putExtra("REQUEST_CODE", requestCode)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var requestCode = 0
    private var reported = false
    private lateinit var pad: SignView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestCode = intent.getIntExtra("REQUEST_CODE", 0)
        pad = SignView(this, intent.getFloatExtra("penWidth", 11f))
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        val bar = LinearLayout(this)
        bar.gravity = Gravity.END
        bar.addView(button(R.string.signpad_button_cancel) { cancel() })
        bar.addView(button(R.string.save) { save() })
        root.addView(bar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT))
        root.addView(pad, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT))
    }

    private fun button(text: Int, onClick: () -> Unit): Button {
        val b = Button(this)
        b.setText(text)
        b.setOnClickListener { onClick() }
        return b
    }

    private fun save() {
        if (pad.isEmpty()) {
            SignPadContext.behavior?.toast(getString(R.string.signpad_no_sign))
            return
        }
        val file = File(cacheDir, "signature_" + System.currentTimeMillis() + ".png")
        FileOutputStream(file).use { pad.export().compress(Bitmap.CompressFormat.PNG, 100, it) }
        reported = true
        behavior?.onSave(this, requestCode, file.path)
        EventBus.getDefault().post(Events.SaveEvent(requestCode, file.path))
        finish()
    }

    private fun cancel() {
        finish()
    }

    override fun onDestroy() {
        if (!reported) {
            reported = true
            behavior?.onCancel(this, requestCode)
            EventBus.getDefault().post(Events.CancelEvent(requestCode))
        }
        super.onDestroy()
    }

    /** The writing surface: strokes are kept as paths and drawn in black. */
    private class SignView(context: Context, penWidth: Float) : View(context) {
        private val paths = ArrayList<Path>()
        private var current: Path? = null
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            style = Paint.Style.STROKE
            strokeWidth = penWidth
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }

        fun isEmpty() = paths.isEmpty()

        /** The strokes on a transparent bitmap of the view's size. */
        fun export(): Bitmap {
            val bitmap = Bitmap.createBitmap(maxOf(1, width), maxOf(1, height), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            for (p in paths) {
                canvas.drawPath(p, paint)
            }
            return bitmap
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            for (p in paths) {
                canvas.drawPath(p, paint)
            }
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    val p = Path()
                    p.moveTo(event.x, event.y)
                    p.lineTo(event.x + 0.1f, event.y)
                    paths.add(p)
                    current = p
                }
                MotionEvent.ACTION_MOVE -> current?.lineTo(event.x, event.y)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> current = null
            }
            invalidate()
            return true
        }
    }
}
