/*
 * Replaces the chat panel's voice-call button. In a group conversation it loads the group, opens
 * MyCallSelectMemberActivity with its members, and after a pick launches the multi-person audio
 * call screen; other conversation types use AudioPlugin unchanged. onClick stores the context,
 * conversation type and target id in fields that onActivityResult reads back, so the result path
 * relies on an earlier click on the same instance. Before loading, the click stops with a toast if
 * an existing call session has started or the network is down.
 */
package cn.talrira.io.rong.callkit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.Toast

import androidx.fragment.app.Fragment

import cn.talrira.util.BuildConfigUtil

import com.talrira.business.BusinessContext
import com.talrira.im.repository.GroupRepository

import io.rong.callkit.AudioPlugin
import io.rong.callkit.R
import io.rong.callkit.RongCallAction
import io.rong.callkit.RongCallKit
import io.rong.calllib.RongCallClient
import io.rong.calllib.RongCallCommon
import io.rong.common.RLog
import io.rong.imkit.RongExtension
import io.rong.imkit.utilities.PermissionCheckUtil
import io.rong.imlib.RCRTCConfigCompat
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation.ConversationType

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The voice-call twin of MyVideoPlugin: group conversations pick the members first and then start a
 * multi-person audio call; every other conversation type keeps the stock AudioPlugin behaviour.
 */
class MyAudioPlugin : AudioPlugin() {
    private var context: Context? = null
    private var conversationType: ConversationType? = null
    private var targetId: String? = null
    private val TAG = "AudioPlugin"

    override fun onClick(currentFragment: Fragment, extension: RongExtension) {
        context = currentFragment.activity?.applicationContext
        conversationType = extension.conversationType
        targetId = extension.targetId
        RCRTCConfigCompat.setRTCConfig()
        if (conversationType != ConversationType.GROUP) {
            super.onClick(currentFragment, extension)
            return
        }
        // Only the microphone is needed for a voice call.
        if (!PermissionCheckUtil.requestPermissions(currentFragment, arrayOf("android.permission.RECORD_AUDIO"))) {
            return
        }
        val callSession = RongCallClient.getInstance().callSession
        // An existing session with a positive activeTime refuses the new call. The toast follows
        // that session's media type, so an ongoing video call shows the video start-failure text.
        if (callSession != null && callSession.activeTime > 0L) {
            val errString = if (callSession.mediaType == RongCallCommon.CallMediaType.AUDIO) context!!.getString(
                R.string.rc_voip_call_audio_start_fail
            ) else context!!.getString(R.string.rc_voip_call_video_start_fail)
            Toast.makeText(context, errString, Toast.LENGTH_SHORT).show()
            return
        }
        val cm = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetInfo = cm.activeNetworkInfo
        if (activeNetInfo == null || !activeNetInfo.isConnected || !activeNetInfo.isAvailable) {
            Toast.makeText(context, context!!.getString(R.string.rc_voip_call_network_error), Toast.LENGTH_SHORT).show()
            return
        }
        val groupRepository = GroupRepository(context!!)
        // The work moves into a GlobalScope coroutine so onClick returns at once. A missing group
        // becomes an exception so that it shares the failure toast below.
        GlobalScope.launch {
            try {
                val groupResult = groupRepository.get(targetId!!) ?: throw java.lang.Exception("group not found")
                val uids = ArrayList(groupResult.users.map { it.imid })
                val invitedMembers = ArrayList<String>()
                val intent = Intent(context, MyCallSelectMemberActivity::class.java)
                intent.putStringArrayListExtra("allMembers", uids)
                intent.putExtra("mediaType", RongCallCommon.CallMediaType.AUDIO.value)
                // With the useOnlineConference build flag, the picker is started from the hosting
                // activity with request code 366. Its result therefore reaches that activity's
                // onActivityResult, not this plugin. The current user comes from BusinessContext,
                // and the group id from the loaded group.
                if (BuildConfigUtil.getBoolean("useOnlineConference")) {
                    invitedMembers.add(BusinessContext.user?.imid!!)
                    intent.putStringArrayListExtra("invitedMembers", invitedMembers)
                    intent.putExtra("groupId", groupResult.groupId)
                    currentFragment.activity?.startActivityForResult(intent, 366)
                } else {
                    // Otherwise the call kit is given a provider that answers member-list queries
                    // with the ids just loaded. The picker is then started through the extension
                    // with code 110, so its result returns to onActivityResult below.
                    RongCallKit.setGroupMemberProvider(object : RongCallKit.GroupMembersProvider {
                        override fun getMemberList(
                            groupId: String,
                            observer: RongCallKit.OnGroupMembersResult
                        ): java.util.ArrayList<String> {
                            return uids
                        }
                    })
                    invitedMembers.add(RongIMClient.getInstance().currentUserId)
                    intent.putStringArrayListExtra("invitedMembers", invitedMembers)
                    intent.putExtra("groupId", targetId)
                    extension.startActivityForPluginResult(intent, 110, this@MyAudioPlugin)
                }
            } catch (e: Exception) {
                RLog.d(TAG, "get group errorCode = ${e.message}")
                // Toasts need the main thread, while GlobalScope.launch runs on the default
                // dispatcher.
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, context!!.getString(R.string.rc_voip_call_audio_start_fail), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Finishes the group flow. The picker returns only newly picked ids, so the current user is
     * appended: a result of [a, b] becomes invitedUsers [a, b, me]. Any result other than
     * RESULT_OK starts nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (conversationType != ConversationType.GROUP) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        val intent = Intent("io.rong.intent.action.voip.MULTIAUDIO")
        val invited = data?.getStringArrayListExtra("invited") ?: ArrayList()
        invited.add(RongIMClient.getInstance().currentUserId)
        intent.putExtra("conversationType", conversationType!!.getName().lowercase())
        intent.putExtra("targetId", targetId)
        intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName())
        intent.putStringArrayListExtra("invitedUsers", invited)
        // The start uses the application context, which has no task, so the new-task flag is
        // required. setPackage keeps the implicit action inside this app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setPackage(context!!.packageName)
        context!!.applicationContext.startActivity(intent)
    }
}
