/*
 * Restyles the Rong IM input extension for a per-conversation burn mode that BurnUtils reports.
 * Construction pulls private child views out of RongExtension by reflection, wires a custom send
 * handler and calls bindData. bindData switches visibility, backgrounds and tints between the burn
 * layout and the normal one. It runs again when setConversation sets a target and when a
 * BurnModeChangedEvent arrives for the current conversation. Each instance registers with EventBus
 * in its constructor and unregisters only in onDestroy, so onDestroy must be called.
 */
package cn.talrira.io.rong.imkit

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import cn.talrira.facebook.react.bridge.runOnUiThread
import cn.talrira.feature.im.common.theme.themedButtonRoundedBackground
import cn.talrira.im.rong.burn.BurnModeChangedEvent
import cn.talrira.im.rong.burn.BurnUtils

import com.talrira.talrira_rong.R
import com.talrira.im.view.dp2px

import io.rong.imkit.IExtensionClickListener
import io.rong.imkit.RongExtension
import io.rong.imkit.plugin.ImagePlugin
import io.rong.imlib.model.Conversation

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.math.roundToInt

class MyRongExtension : RongExtension {

    /**
     * Child views found once in initViews; the edit-layout ones stay null if findViewById finds
     * nothing.
     */
    private var voiceToggle: ImageView? = null
    private var sendToggle: FrameLayout? = null
    private var extensionBar: ViewGroup? = null
    private var editTextLayout: ViewGroup? = null
    private var containerLayout: ViewGroup? = null

    // Reads the private extension bar of RongExtension via reflection.
    private fun getExtensionBar(): ViewGroup? {
        // The lookup goes through RongExtension::class rather than this class, because
        // getDeclaredField only sees fields declared on that exact class.
        return RongExtension::class.java.getDeclaredField("mExtensionBar")
            .apply {
                isAccessible = true
            }.get(this) as ViewGroup?
    }

    private var switchLayout: LinearLayout? = null
    private var pluginLayout: LinearLayout? = null

    private var layout_edit_text: ViewGroup? = null
    private var emotion_toggle: ImageView? = null
    private var rc_burn_close: ImageView? = null
    private var rc_burn_image: ImageView? = null

    /**
     * initViews runs after the super constructor, so the parent's private views already exist when
     * they are read.
     */
    constructor (context: Context?) : super(context) {
        initViews()
        EventBus.getDefault().register(this)
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initViews()
        EventBus.getDefault().register(this)
    }

    // Reads the private edit text layout of RongExtension via reflection.
    private fun getEditTextLayout_2(): ViewGroup? {
        return RongExtension::class.java.getDeclaredField("mEditTextLayout")
            .apply {
                isAccessible = true
            }.get(this) as ViewGroup?
    }

    // Reads the private click listener of RongExtension via reflection.
    private val extensionClickListener_2: IExtensionClickListener?
        get() {
            return RongExtension::class.java.getDeclaredField("mExtensionClickListener")
                .apply {
                    isAccessible = true
                }.get(this) as IExtensionClickListener?
        }

    private fun initViews() {
        this.layout_edit_text = getEditTextLayout_2()
            ?.findViewById(R.id.rc_relative_layout_edit_text)
        this.emotion_toggle = getEditTextLayout_2()
            ?.findViewById(R.id.rc_emoticon_toggle)
        this.rc_burn_close = getEditTextLayout_2()
            ?.findViewById(R.id.rc_burn_close)
        this.rc_burn_image = getEditTextLayout_2()
            ?.findViewById(R.id.rc_burn_image)
        // The non-null casts here and at the container lookup need the extension bar and each view
        // to exist; a missing one throws during construction.
        this.sendToggle = getExtensionBar()?.findViewById<View>(io.rong.imkit.R.id.rc_send_toggle) as FrameLayout
        this.voiceToggle = getExtensionBar()?.findViewById<View>(io.rong.imkit.R.id.rc_voice_toggle) as ImageView
        this.switchLayout = this.findViewById(io.rong.imkit.R.id.rc_switch_layout)
        this.pluginLayout = this.findViewById(io.rong.imkit.R.id.rc_plugin_layout)
        // The click work runs in a GlobalScope coroutine, so it is not tied to the view's
        // lifetime.
        this.sendToggle?.setOnClickListener { view ->
            GlobalScope.launch {

                // The text is captured first, and that captured value is what gets sent, even if
                // the field changes while the reading time is being chosen.
                val text = inputEditText.text.toString()
                // In burn mode the user picks a reading time before the message is sent.
                if (BurnUtils.isBurn(targetId, conversationType)) {
                    // A null selection ends the coroutine, so nothing is sent and the input keeps
                    // its text.
                    val seconds = BurnUtils.selectReadingSecondTime(fragment.activity!!, text)
                        ?: return@launch
                    BurnUtils.setReadingSecondTime(targetId, conversationType, seconds)
                }
                // Clearing the input and sending both happen on the UI thread.
                context.runOnUiThread {
                    inputEditText.text.clear()
                    inputEditText.setText("")
                    // Sending goes through the parent's private listener, so the host's normal
                    // send path still runs.
                    extensionClickListener_2?.onSendToggleClick(view, text)
                }
            }
        }

        containerLayout = getExtensionBar()?.findViewById<View>(io.rong.imkit.R.id.rc_container_layout) as ViewGroup

        bindData()
    }

    fun bindData() {
        // With no target yet this does nothing; setConversation calls it again once a target is
        // set.
        val conversationId = targetId ?: return
        val burn = BurnUtils.isBurn(conversationId, conversationType)
        if (burn) {
            // The keyboard is shown and both boards are hidden through reflected private methods
            // of the parent.
            call_showInputKeyBoard()

            containerLayout?.apply {
                isSelected = true
            }
            call_hidePluginBoard()
            call_hideEmoticonBoard()

            this.layout_edit_text?.apply {
                setBackgroundResource(R.drawable.burn_border_bg)
                // Fires the edit layout's own click listener.
                callOnClick()
            }
            // The emoticon toggle is hidden, but it still gets the burn tint.
            this.emotion_toggle?.apply {
                visibility = View.GONE
                ImageViewCompat.setImageTintList(
                    this,
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            R.color.burn_color
                        )
                    )
                )
            }
            this.rc_burn_close?.apply {
                setOnClickListener {
                    BurnUtils.leave(conversationId, conversationType)
                }
                visibility = View.VISIBLE
            }
            this.rc_burn_image?.apply {
                setOnClickListener {
                    // Reuses the first ImagePlugin in pluginModules; if there is none, the click
                    // does nothing.
                    pluginModules.firstOrNull { it is ImagePlugin }
                        ?.onClick(fragment, this@MyRongExtension)
                }
                visibility = View.VISIBLE
            }
            switchLayout?.visibility = View.GONE
            pluginLayout?.visibility = View.GONE

            sendToggle?.apply {
                setBackgroundDrawable(this@MyRongExtension.context.resources.getDrawable(R.drawable.rc_burn_send_toggle_selector))
            }
        } else {
            // The normal branch undoes the burn branch's changes to the edit background, toggles,
            // switch and plugin layouts and send button.
            this.layout_edit_text?.apply {
                // Resource id 0 removes the background.
                setBackgroundResource(0)
            }
            this.emotion_toggle?.apply {
                visibility = View.VISIBLE
                ImageViewCompat.setImageTintList(
                    this,
                    null
                )
            }
            this.rc_burn_close?.apply {
                visibility = View.GONE
            }
            this.rc_burn_image?.apply {
                visibility = View.GONE
            }
            this.switchLayout?.visibility = View.VISIBLE

            this.pluginLayout?.visibility = View.VISIBLE

            sendToggle?.apply {
                // Size arguments are converted from dp to pixels by the helper below.
                background =
                    themedButtonRoundedBackground(this@MyRongExtension.context, dp2px(43.5f), dp2px(31.5f))
            }
        }
    }

    /**
     * Rounds the density-scaled value to the nearest pixel, e.g. 43.5 dp at density 3 is 130.5,
     * which becomes 131.
     */
    private fun dp2px(dp: Float): Int {
        return context.dp2px(dp).roundToInt()
    }

    /**
     * Calls the parent's private method by reflection, looking it up again on every call.
     */
    private fun call_hideEmoticonBoard() {
        RongExtension::class.java.getDeclaredMethod("hideEmoticonBoard").apply {
            isAccessible = true
        }.invoke(this)
    }

    private fun call_hidePluginBoard() {
        RongExtension::class.java.getDeclaredMethod("hidePluginBoard").apply {
            isAccessible = true
        }.invoke(this)
    }

    private fun call_showInputKeyBoard() {
        RongExtension::class.java.getDeclaredMethod("showInputKeyBoard").apply {
            isAccessible = true
        }.invoke(this)
    }

    /**
     * Unregistering here is what stops events from reaching this view and keeps EventBus from
     * holding it.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun setConversation(conversationType: Conversation.ConversationType?, targetId: String?) {
        // The parent stores the new type and target first, so bindData reads the updated values.
        super.setConversation(conversationType, targetId)
        bindData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BurnModeChangedEvent) {
        // Events for other conversations are ignored.
        if (event.conversationId != targetId) {
            return
        }
        // Without a fragment context, the rebind is skipped.
        val context = fragment?.context ?: return

        context.runOnUiThread {
            bindData()
        }
    }
}
