/*
 * Shows one burn-after-reading text message on a window marked FLAG_SECURE, which blocks
 * screenshots and screen recording. For a received message it counts down and then destroys the
 * message: it deletes it, sends a destroy notification and inserts a destroy record, then closes.
 * It is launched through the companion startActivity, which puts the content and message extras
 * that onCreate requires. The fields timer, remainingMillis and destroying are shared across the
 * lifecycle callbacks. Together they let the countdown pause on stop, resume on restart, and
 * destroy the message only once, whichever trigger comes first.
 */
package cn.talrira.im.rong.burn.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.WindowManager
import cn.talrira.im.rong.burn.message.BurnTextMessageContent
import cn.talrira.im.rong.burn.insertBurnDestroyMessage
import cn.talrira.im.rong.burn.sendBurnDestroyNotificationMessage
import com.talrira.talrira_rong.R
import com.talrira.im.base.BaseActivity
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BurnTextMessageDetailActivity:BaseActivity() {


    private lateinit var messageContent:BurnTextMessageContent
    private lateinit var message:Message

    private var timer:BurnTimer? = null
    private var remainingMillis = 0L
    private var destroying = false

    private var conversationType: Conversation.ConversationType? = null
    private var targetId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_burn_text_message_detail)
        setHeadTitle(getString(R.string.rc_burn_message_detail_title))

        // The !! throws if either extra is missing, so launch only through startActivity below.
        messageContent = intent.getParcelableExtra("content")!!
        message = intent.getParcelableExtra("message")!!

        textViewMessage.text = messageContent.content

        textViewMessage.movementMethod = ScrollingMovementMethod()

        when(message.messageDirection){
            Message.MessageDirection.SEND ->{
                textViewTimer.visibility = View.INVISIBLE
            }
            Message.MessageDirection.RECEIVE ->{
                textViewTimer.visibility = View.VISIBLE

                // Converts seconds to milliseconds: readingSecondTime 10 gives 10000 ms, ticking
                // once per 1000 ms.
                val time = (messageContent.readingSecondTime * 1000).toLong()

                remainingMillis = time
                timer = BurnTimer(time,1000)
                timer?.start()

                // The left header button becomes another destroy trigger, alongside back press and
                // timer expiry.
                mBtnLeft?.setOnClickListener {
                    destroyMessage()
                }
            }
            else ->{}
        }
    }

    override fun onStop() {
        super.onStop()
        // Only stops the countdown; remainingMillis keeps the value from the last tick so
        // onRestart can continue from there.
        timer?.cancel()
    }

    override fun onRestart() {
        super.onRestart()
        // timer is non-null only for a received message still counting down, so sent messages and
        // already destroyed ones are never restarted.
        if (timer != null && !destroying) {
            timer = BurnTimer(remainingMillis,1000)
            timer?.start()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        when(message.messageDirection){
            Message.MessageDirection.RECEIVE ->{
                destroyMessage()
            }
            else ->{}
        }
    }

    private fun destroyMessage() {
        // Guards against a second run when the button, back press and timer finish overlap.
        if (destroying) return
        destroying = true
        timer?.cancel()
        timer = null
        // The work runs in GlobalScope so it is not tied to this activity; any exception is
        // swallowed, and finish is reached either way.
        GlobalScope.launch {
            try {
                RongIM.getInstance().deleteMessages(intArrayOf(message.messageId), null)
                RongIM.getInstance().sendBurnDestroyNotificationMessage(message)
                RongIM.getInstance().insertBurnDestroyMessage(message)

            }catch (e:Exception){

            }finally {
                finish()
            }
        }
    }

    inner class BurnTimer(millisInFuture: Long, countDownInterval: Long):CountDownTimer(millisInFuture, countDownInterval) {

        private val FORMAT = "%02d:%02d"

        override fun onFinish() {
            // Cleared before destroying so a later onRestart cannot start a new timer.
            timer = null
            destroyMessage()

        }

        override fun onTick(millisUntilFinished: Long) {
            remainingMillis = millisUntilFinished
            val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
            // Example: 125000 ms gives 0 hours, 2 minutes and 125 - 120 = 5 seconds, shown as
            // "02:05"; hours are computed but not displayed.
            val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(hours)
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
            textViewTimer.text = String.format(FORMAT, minutes, seconds)
        }

    }


    companion object {

        fun startActivity(context: Context,content: BurnTextMessageContent, message: Message){
            val intent = Intent(context,BurnTextMessageDetailActivity::class.java)
            intent.putExtra("content",content)
            intent.putExtra("message",message)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is  Activity){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)

        }
    }
}

// Views of the layout set in onCreate.
private val BurnTextMessageDetailActivity.textViewMessage: android.widget.TextView get() = findViewById(R.id.textViewMessage)
private val BurnTextMessageDetailActivity.textViewTimer: android.widget.TextView get() = findViewById(R.id.textViewTimer)
