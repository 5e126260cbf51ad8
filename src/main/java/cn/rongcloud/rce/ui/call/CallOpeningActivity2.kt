/*
 * Abstract base for screens that place an outgoing call. Subclasses set participantIds and then
 * call startSingleCall or startMultiCall with an intent they prepared. Both paths first run
 * checkStartCall, which rejects the call when a session is already connected or no network is
 * active. They then request microphone permission, plus camera for video, and fill in the
 * conversation type, target or invited users and the outgoing-call action. In landscape the intent
 * is wrapped in an ActivityFragment on the default navigation host; otherwise it is started from
 * the application context and this activity finishes.
 */
package cn.rongcloud.rce.ui.call

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.Toast

import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import cn.rongcloud.rce.lib.CacheTask
import cn.rongcloud.rce.ui.utils.Const

import com.talrira.im.base.BaseActivity

import io.rong.callkit.MultiAudioCallActivity
import io.rong.callkit.MultiVideoCallActivity
import io.rong.callkit.R
import io.rong.callkit.RongCallAction
import io.rong.callkit.SingleCallActivity
import io.rong.calllib.RongCallClient
import io.rong.calllib.RongCallCommon
import io.rong.imkit.utilities.PermissionCheckUtil
import io.rong.imlib.model.Conversation

import java.util.Locale

abstract class CallOpeningActivity2: BaseActivity() {

    /**
     * Must be set before either start method runs, since both dereference it with !!; single calls
     * use only the first id.
     */
    var participantIds: ArrayList<String>? = null

    fun startSingleCall(intent: Intent, isVideo: Boolean) {
        if (!checkStartCall()) {
            return
        }

        val permissions: Array<String> = if (isVideo) {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
            )
        } else {
            arrayOf(
                Manifest.permission.RECORD_AUDIO,
            )
        }

        // When requestPermissions returns false the method returns without starting the call.
        if (!PermissionCheckUtil.requestPermissions(this, permissions)) {
            return
        }
        intent.putExtra(
            Const.CONVERSATION_TYPE,
            Conversation.ConversationType.PRIVATE.getName().lowercase(Locale.US)
        )
        intent.putExtra(Const.TARGET_ID, participantIds!![0])
        intent.putExtra(
            Const.CALL_ACTION,
            RongCallAction.ACTION_OUTGOING_CALL.getName()
        )

        // Starting an activity from the application context, a non-Activity context, requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Restricts intent resolution to components inside this app's own package.
        intent.setPackage(packageName)
        if (checkLandscape(this)) {
            ActivityFragment().apply {
                setActivityClass(SingleCallActivity::class)
                setActivityId(SingleCallActivity::class.java.name)
                setIntent(intent)
            }.let {
                // If no host named default exists, the safe call skips the start and nothing
                // opens, and this activity stays open.
                NavigationHostManager.getNavigationHost("default")?.startFragment(it)
            }
        } else{
            applicationContext.startActivity(intent)
            // Finishes only after the call screen was requested, so the back stack returns past
            // this screen.
            finish()
        }
    }

    fun startMultiCall(intent: Intent, isVideo: Boolean) {
        if (!checkStartCall()) {
            return
        }

        val permissions: Array<String> = if (isVideo) {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
            )
        } else {
            arrayOf(
                Manifest.permission.RECORD_AUDIO,
            )
        }
        if (!PermissionCheckUtil.requestPermissions(this, permissions)
        ) {
            return
        }
        intent.putExtra(
            Const.CONVERSATION_TYPE,
            Conversation.ConversationType.NONE.getName().lowercase(Locale.getDefault())
        )
        // Copies the field so adding the own user id leaves it unchanged, e.g. two ids become
        // three in the intent while participantIds keeps two.
        val participantIds: MutableList<String> = ArrayList(participantIds!!)
        participantIds.add(
            CacheTask.getInstance().userId
        )
        // The cast holds because the list was created as an ArrayList just above.
        intent.putStringArrayListExtra("invitedUsers", participantIds as ArrayList<String>)
        intent.putExtra(
            Const.CALL_ACTION,
            RongCallAction.ACTION_OUTGOING_CALL.getName()
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setPackage(packageName)
        if (checkLandscape(this)) {
            // Only the two multi-call actions are routed; an intent with any other action starts
            // nothing in landscape and this activity stays open.
            when(intent.action){
                "io.rong.intent.action.voip.MULTIAUDIO"->{
                    ActivityFragment().apply {
                        setActivityClass(MultiAudioCallActivity::class)
                        setActivityId(MultiAudioCallActivity::class.java.name)
                        setIntent(intent)
                    }.let {
                        NavigationHostManager.getNavigationHost("default")?.startFragment(it)
                    }
                }
                "io.rong.intent.action.voip.MULTIVIDEO"->{
                    ActivityFragment().apply {
                        setActivityClass(MultiVideoCallActivity::class)
                        setActivityId(MultiVideoCallActivity::class.java.name)
                        setIntent(intent)
                    }.let {
                        NavigationHostManager.getNavigationHost("default")?.startFragment(it)
                    }
                }
            }
        } else{
            applicationContext.startActivity(intent)
            finish()
        }
    }

    //检测是否能建立通话
    private fun checkStartCall(): Boolean {
        val callSession = RongCallClient.getInstance().callSession
        //已有接通中的通话时不能发起新通话
        if (callSession != null && callSession.activeTime > 0) {
            Toast.makeText(
                    this,
                    if (callSession.mediaType === RongCallCommon.CallMediaType.AUDIO) getString(
                        R.string.rc_voip_call_audio_start_fail
                    ) else getString(R.string.rc_voip_call_video_start_fail),
                    Toast.LENGTH_SHORT
            ).show()
            return false
        }
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNet = cm!!.activeNetworkInfo
        // A network must exist, be connected and be available, so failing any of the three checks
        // shows the network error toast.
        if (activeNet == null || !activeNet.isConnected || !activeNet.isAvailable) {
            Toast.makeText(
                    this, getString(R.string.rc_voip_call_network_error), Toast.LENGTH_SHORT
            ).show()
            return false
        }
        return true
    }

}
