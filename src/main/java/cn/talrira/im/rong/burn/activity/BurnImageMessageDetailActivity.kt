/*
 * Shows a burn-after-reading image on a screen that has FLAG_SECURE set. For a sent message it
 * only shows the image and closes when tapped. For a received message it counts down
 * readingSecondTime seconds as mm:ss. When the countdown ends or back is pressed, it deletes the
 * local message, sends the destroy notification, inserts the placeholder and finishes. The
 * countdown is cancelled in onStop and rebuilt from remainingMillis in onRestart. The destroying
 * flag makes the destroy sequence run at most once.
 */
package cn.talrira.im.rong.burn.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import cn.talrira.business.rong.burn.showImage
import cn.talrira.im.rong.burn.insertBurnDestroyMessage
import cn.talrira.im.rong.burn.message.BurnImageMessageContent
import cn.talrira.im.rong.burn.sendBurnDestroyNotificationMessage
import com.talrira.talrira_rong.R
import com.talrira.ui.setTransparent
import io.rong.imkit.RongIM
import io.rong.imlib.model.Message
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BurnImageMessageDetailActivity : Activity() {

    private lateinit var messageContent: BurnImageMessageContent
    private lateinit var message: Message

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window flag is set before the content view is created.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_burn_image_message_detail)

        // Both extras are required, and !! throws if either is missing; startActivity below
        // supplies both.
        messageContent = intent.getParcelableExtra("content")!!
        message = intent.getParcelableExtra("message")!!

        setTransparent()
        when (message.messageDirection) {
            Message.MessageDirection.SEND -> {
                findViewById<TextView>(R.id.textViewTimer).visibility = View.GONE
            }
            Message.MessageDirection.RECEIVE -> {
                findViewById<TextView>(R.id.textViewTimer).visibility = View.VISIBLE
                // For example, readingSecondTime 10 gives a 10,000 ms countdown that ticks every
                // 1,000 ms.
                timer = BurnTimer(messageContent.readingSecondTime * 1000L, 1000).also {
                    it.start()
                }
            }
        }
        findViewById<ImageView>(R.id.imageViewImage).showImage(this, messageContent.mediaUrl, R.drawable.im_image_error)
    }

    /**
     * Only the sender can close the screen by tapping; a receiver must wait for the countdown or
     * press back.
     */
    fun onClickImage(view: View) {
        when (message.messageDirection) {
            Message.MessageDirection.SEND -> finish()
            else -> {}
        }
    }

    override fun onStop() {
        super.onStop()
        // cancel stops the ticks but leaves timer non-null, which is what onRestart checks; after
        // onFinish, timer is null and nothing restarts.
        timer?.cancel()
    }

    override fun onRestart() {
        super.onRestart()
        // Resumes the countdown from the time left when the screen was stopped.
        if (timer != null) {
            // The new BurnTimer's init block sets remainingMillis to the value passed in here.
            timer = BurnTimer(remainingMillis, 1000).also { it.start() }
        }
    }

    override fun onBackPressed() {
        // The super call finishes the screen first; destroyMessage then runs in the background and
        // calls finish again when done.
        super.onBackPressed()
        when (message.messageDirection) {
            Message.MessageDirection.RECEIVE -> {
                destroyMessage()
            }
            else -> {}
        }
    }

    /**
     * Declared inner so it can update timer and remainingMillis and call destroyMessage on the
     * activity.
     */
    inner class BurnTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        init {
            // Set at construction, so remainingMillis holds the full duration even before the
            // first tick.
            remainingMillis = millisInFuture
        }

        override fun onFinish() {
            // Cleared so that onRestart does not start a countdown that has already ended.
            timer = null
            destroyMessage()
        }

        private val FORMAT = "%02d:%02d"
        override fun onTick(millisUntilFinished: Long) {
            remainingMillis = millisUntilFinished
            // Hours are dropped from the display. For example, 75,000 ms gives 1 - 0 = 1 minute
            // and 75 - 60 = 15 seconds, shown as 01:15.
            findViewById<TextView>(R.id.textViewTimer).text = String.format(
                FORMAT,
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                ),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                )
            )
        }
    }

    private var timer: BurnTimer? = null
    private var remainingMillis = 0L
    private var destroying = false

    private fun destroyMessage() {
        // Both onFinish and onBackPressed call here, and only the first call proceeds.
        if (destroying) return
        destroying = true
        // GlobalScope lets the work continue after the activity finishes. The two suspend calls
        // run in order, so if the notification send throws, no placeholder is inserted.
        GlobalScope.launch {
            try {
                RongIM.getInstance().run {
                    // Called with a null callback, so the coroutine does not wait for the delete
                    // result.
                    deleteMessages(intArrayOf(message.messageId), null)
                    sendBurnDestroyNotificationMessage(message)
                    insertBurnDestroyMessage(message)
                }
            } catch (e: Exception) {
                // Failures are ignored; the screen is closed either way.
            } finally {
                finish()
            }
        }
    }

    companion object {
        fun startActivity(context: Context, content: BurnImageMessageContent, message: Message) {
            val intent = Intent(context, BurnImageMessageDetailActivity::class.java)
            intent.putExtra("content", content)
            intent.putExtra("message", message)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
