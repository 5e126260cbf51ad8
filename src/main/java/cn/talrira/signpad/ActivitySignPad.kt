/*
 * Draws a signature with the finger on a white pad and turns it into a PNG file whose path reaches
 * the caller in up to three ways. startActivity decides which screen opens. onCreate reads the
 * request code and pen width from the intent and builds the pad and a button bar in code. PadView
 * keeps all strokes in one Path, and both the screen and the saved bitmap are drawn from it. The
 * companion's behavior is static, so every instance shares it and it must be settled before the
 * screen starts.
 */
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
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileOutputStream

/**
 * Full-screen handwriting pad. Save writes the strokes as a PNG into the cache directory and hands
 * its path to the behavior; cancel tells the behavior and closes. Started without a behavior, both
 * go out as Events.SaveEvent / Events.CancelEvent.
 */
class ActivitySignPad : Activity() {

    companion object {
        /**
         * Set by the caller before starting the screen; null when started without a behavior.
         */
        @JvmStatic
        var behavior: IActivitySignPadBehavior? = null

        @JvmStatic
        @JvmOverloads
        fun startActivity(activity: Context?, requestCode: Int, behavior: IActivitySignPadBehavior? = null) {
            // A fragment no longer attached has no context to start from.
            if (activity == null) return
            // With a behavior, ActivitySignPad2 is started instead and this screen never opens.
            if (behavior != null) {
                ActivitySignPad2.startActivity(activity, requestCode, behavior)
                return
            }
            // Clears a behavior left by an earlier start, so the buttons here fall back to events.
            ActivitySignPad.behavior = null
            val intent = Intent(activity, ActivitySignPad::class.java)
            intent.putExtra("REQUEST_CODE", requestCode)
            // The platform needs a new task when an activity is started from a context that is not
            // an activity, such as the application.
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivity(intent)
        }
    }

    private lateinit var padView: PadView
    private var requestCode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to 0 when the extra is missing.
        requestCode = intent.getIntExtra("REQUEST_CODE", 0)
        // startActivity above does not put "penWidth", so screens it opens draw with width 11.
        padView = PadView(this, intent.getFloatExtra("penWidth", 11f))

        val root = FrameLayout(this)
        root.addView(padView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val bar = LinearLayout(this)
        bar.orientation = LinearLayout.HORIZONTAL
        val cancel = Button(this).apply { setText(R.string.signpad_button_cancel) }
        val clear = Button(this).apply { text = "↺" }
        val save = Button(this).apply { text = "✓" }
        bar.addView(cancel)
        bar.addView(clear)
        bar.addView(save)
        root.addView(bar, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.END))
        setContentView(root)

        cancel.setOnClickListener {
            // Without a behavior the result goes out as an event, as the e-ink pad does.
            behavior?.onCancel(this, requestCode) ?: EventBus.getDefault().post(Events.CancelEvent(requestCode))
            // There is no setResult on this path, so a caller waiting for a result gets the
            // default, RESULT_CANCELED.
            finish()
        }
        clear.setOnClickListener { padView.clear() }
        save.setOnClickListener {
            // An empty pad is not saved.
            if (padView.isEmpty()) return@setOnClickListener
            // The millisecond timestamp in the name keeps repeated saves from overwriting each
            // other.
            val file = File(cacheDir, "sign_" + System.currentTimeMillis() + ".png")
            // use closes the stream even when compress throws, and PNG is lossless, so the quality
            // 100 has no effect.
            FileOutputStream(file).use { padView.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
            // onSave returns Unit, so the elvis branch runs only when behavior is null, never in
            // addition to the callback.
            behavior?.onSave(this, requestCode, file.absolutePath)
                ?: EventBus.getDefault().post(Events.SaveEvent(requestCode, file.absolutePath))
            // Callers that started the screen for a result read the same path from the extra
            // "path".
            setResult(RESULT_OK, Intent().putExtra("path", file.absolutePath))
            finish()
        }
    }

    private class PadView(context: Context, penWidth: Float) : View(context) {
        private val path = Path()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            style = Paint.Style.STROKE
            strokeWidth = penWidth
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }

        fun isEmpty() = path.isEmpty

        fun clear() {
            // reset empties the path, so isEmpty is true again and save is ignored until the next
            // stroke.
            path.reset()
            invalidate()
        }

        fun toBitmap(): Bitmap {
            // createBitmap rejects zero sizes, so a pad that was never laid out yields a 1 by 1
            // bitmap.
            val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // The saved PNG keeps a transparent background; the white seen on screen comes only
            // from onDraw.
            canvas.drawColor(Color.TRANSPARENT)
            canvas.drawPath(path, paint)
            return bitmap
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(Color.WHITE)
            canvas.drawPath(path, paint)
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.action) {
                // Each touch-down starts a new sub-path, so lifting the finger between strokes
                // leaves no joining line.
                MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
                MotionEvent.ACTION_MOVE -> path.lineTo(event.x, event.y)
            }
            invalidate()
            // Returning true claims the gesture, so the MOVE events that follow reach this view.
            return true
        }
    }
}
