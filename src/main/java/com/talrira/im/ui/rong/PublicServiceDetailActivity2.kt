/*
 * Shows a public service's profile and lets the user switch its message alerts and pinning,
 * building on a base detail screen. onCreate reads the target id and type value from the intent
 * and attaches LiveData observers to the view model so that the profile, do-not-disturb state and
 * top state fill the views. onResume starts the fetches, so the data is reloaded each time the
 * screen comes back to the foreground. Switch changes return through onCheckedChanged and go to
 * the view model together with the same target id and conversation type.
 */
package com.talrira.im.ui.rong

import android.os.Bundle
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.talrira.talrira_rong.R
import com.talrira.im.RongContext
import com.talrira.im.rong.respository.PublicServiceProfileRepository
import com.talrira.im.ui.rong.manager.publicServiceConversationType
import com.talrira.im.utils.ToastUtils
import com.mivinia.call.util.GlideRoundTransform
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.PublicServiceProfile

class PublicServiceDetailActivity2 : PublicServiceDetailActivity() {

    companion object {
        /**
         * Cut to 23 characters, the log tag limit on older Android releases, so the 28-character
         * class name becomes "PublicServiceDetailActi".
         */
        private val TAG = "PublicServiceDetailActivity2".take(23)
    }

    private lateinit var publicServiceProfileRepository: PublicServiceProfileRepository
    private lateinit var viewModel: PublicServiceDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        publicServiceProfileRepository = PublicServiceProfileRepository(this)
        super.onCreate(savedInstanceState)
        //targetId
        mTargetId = intent.getStringExtra("targetId")
        // Falls back to publicServiceConversationType when the caller passed no type value.
        mPublicServiceTypeValue =
            intent.getIntExtra("publicServiceTypeValue", publicServiceConversationType)

        viewModel = ViewModelProviders.of(this).get(PublicServiceDetailViewModel::class.java)
        viewModel.profile.observe(this, object: Observer<PublicServiceProfile?> {
            override fun onChanged(profile: PublicServiceProfile?) {
                // A null profile is ignored, so the views keep whatever they showed before.
                if(profile == null) return
                mServiceBean = profile
                try {
                    avatar?.let {
                        // The error image serves as both the placeholder and the failure image, so
                        // a missing portrait URI still shows something.
                        Glide.with(this@PublicServiceDetailActivity2)
                            .load(profile.portraitUri?.toString())
                            .fitCenter()
                            .placeholder(R.drawable.rc_image_error)
                            .error(R.drawable.rc_image_error)
                            .dontAnimate()
                            .transform(GlideRoundTransform(this@PublicServiceDetailActivity2, 3))
                            .into(it)
                    }
                    title = profile.name
                    service_name?.let {
                        it.text = profile.name
                    }
                    service_number?.let{
                        // Label text followed by the target id, for example "<public_service
                        // string>:abc123".
                        it.text = "${this@PublicServiceDetailActivity2.getString(R.string.public_service)}:${profile.targetId}"
                    }
                    introduction?.let{
                        it.text = profile.introduction
                    }
                }catch (e: Exception){
                    // Any exception while binding the views becomes a toast instead of a crash.
                    ToastUtils.show(e.message)
                }
            }
        })

        viewModel.isDoNotDisturb.observe(this, object : Observer<Boolean?> {
            override fun onChanged(isDoNotDisturb: Boolean?) {
                // The alert switch shows the inverse of do-not-disturb: a true value turns the
                // switch off, and a null value leaves it unchanged.
                isDoNotDisturb?.let {
                    notDisturb ->
                    mMessageAlertSwitch?.isChecked = !notDisturb
                }
            }
        })
        mMessageAlertSwitch?.setOnCheckedChangeListener(this)

        viewModel.isTop.observe(this, object: Observer<Boolean?> {
            override fun onChanged(isTop: Boolean?) {
                isTop?.let {
                    top ->
                    mLockTopSwitch?.isChecked = top
                }
            }
        })
        mLockTopSwitch?.setOnCheckedChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        mTargetId?.let {
            try {
                //请求服务内容
                val isPublic = RongContext.instance.rongIsPublic
                // With the public flag set and the target "emppush", the fetch runs without a type
                // or id; otherwise the int type value is converted to a PublicServiceType and
                // passed with the target id.
                if (isPublic!! && it == "emppush") {
                    viewModel.fetch(publicServiceProfileRepository)
                }else{
                    viewModel.fetch(publicServiceProfileRepository, mPublicServiceTypeValue.toConversationType(), it)
                }
            }catch (e: Error){
                // The message is shown through runOnUiThread, since the toast must run on the main
                // thread.
                runOnUiThread {
                    ToastUtils.show(e.message)
                }
            }
            // The same int is read here as a ConversationType, while the profile fetch read it as
            // a PublicServiceType.
            val type = Conversation.ConversationType.setValue(mPublicServiceTypeValue)
            // Both states are fetched again on each resume, and the observers in onCreate apply
            // them to the switches.
            viewModel.fetchIsDoNotDisturb(this, type, it)
            viewModel.fetchIsTop(this, type, it)
        }

    }

    /**
     * Routes by view id, because one listener serves both switches; any other id is ignored.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val id = buttonView.id
        val checkedId = buttonView.isChecked
        if (id == R.id.message_alert_switch) {
            changeConversationNotif(checkedId)
        } else if (id == R.id.lock_top_switch) {
            changeConversationTop(checkedId)
        }
    }

    private fun changeConversationTop(isChecked: Boolean) {
        mTargetId?.let {
            val type = Conversation.ConversationType.setValue(mPublicServiceTypeValue)
            // Needs mContext to be non-null, or the !! throws.
            viewModel.setConversationTop(mContext!!, type, it, isChecked)
        }
    }

    private fun changeConversationNotif(isChecked: Boolean) {
        mTargetId?.let {
            val type = Conversation.ConversationType.setValue(mPublicServiceTypeValue)
            // Negated to match the switch: switched on means alerts are enabled, so do-not-disturb
            // is set to false.
            viewModel.setConversationDoNotDisturb(mContext!!, type, it, !isChecked)
        }
    }

}
