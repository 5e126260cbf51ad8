/*
 * Handles the video-call plugin's click and its result for group conversations, and hands every
 * other conversation type, or a missing one, to the base VideoPlugin. A group click needs the
 * permission check to pass, refuses if a call session already has a positive active time or the
 * network is down, then loads the group in a coroutine and opens MyCallSelectMemberActivity with
 * all member ids and the current user preselected. The selected ids come back through
 * onActivityResult, which adds the current user and starts the multi-video call screen. The click
 * stores the context, conversation type and target id in fields that onActivityResult reads later,
 * so a result that arrives before any click is passed to the base class.
 */
package cn.talrira.io.rong.callkit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.fragment.app.Fragment

import cn.talrira.util.BuildConfigUtil

import com.talrira.business.BusinessContext
import com.talrira.im.repository.GroupRepository

import io.rong.callkit.R
import io.rong.callkit.RongCallAction
import io.rong.callkit.RongCallKit
import io.rong.callkit.VideoPlugin
import io.rong.calllib.RongCallClient
import io.rong.calllib.RongCallCommon
import io.rong.common.RLog
import io.rong.imkit.RongExtension
import io.rong.imkit.utilities.PermissionCheckUtil
import io.rong.imlib.RCRTCConfigCompat
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation.ConversationType

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MyVideoPlugin : VideoPlugin() {
    /**
     * Taken from the fragment's activity on each click; the context!! uses below need the fragment
     * to be attached at click time.
     */
    private var context: Context? = null
    /**
     * Set on every click and read again in onActivityResult to decide whether the result is
     * handled here or by the base class.
     */
    private var conversationType: ConversationType? = null
    private var targetId: String? = null
    private val TAG = "VideoPlugin"
    override fun onClick(currentFragment: Fragment, extension: RongExtension) {
        context = currentFragment.activity?.applicationContext
        conversationType = extension.conversationType
        targetId = extension.targetId
        // Runs before the type check, so the RTC configuration applies to both the group path and
        // the base plugin path.
        RCRTCConfigCompat.setRTCConfig()
        if (conversationType != null) {
            when (conversationType) {
                ConversationType.GROUP -> {
                    // The group path goes on only when this call returns true; otherwise the click
                    // ends with nothing started.
                    if (PermissionCheckUtil.requestPermissions(
                            currentFragment,
                            arrayOf(
                                "android.permission.CAMERA", "android.permission.RECORD_AUDIO"
                            )
                        )
                    ) {
                        val callSession = RongCallClient.getInstance().callSession

                        if (callSession != null) {
                            // A session with a positive activeTime blocks a new call, and the
                            // toast names that session's media type: an audio session gives the
                            // audio failure text, any other type the video one.
                            if (callSession.activeTime > 0L) {
                                val errString =
                                    if (callSession.mediaType == RongCallCommon.CallMediaType.AUDIO) context!!.getString(
                                        R.string.rc_voip_call_audio_start_fail
                                    ) else context!!.getString(
                                        R.string.rc_voip_call_video_start_fail
                                    )
                                Toast.makeText(context, errString, Toast.LENGTH_SHORT).show()
                                return
                            }
                        }

                        val cm = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val activeNetInfo = cm.activeNetworkInfo

                        // Any one of the three gives the network error: no active network, a
                        // network that is not connected, or one that is not available.
                        if (activeNetInfo == null || !activeNetInfo.isConnected || !activeNetInfo.isAvailable) {
                            Toast.makeText(
                                context, context!!.getString(
                                    R.string.rc_voip_call_network_error
                                ), Toast.LENGTH_SHORT
                            ).show()
                            return
                        }

                        if (conversationType == ConversationType.GROUP) {
                            val application = context!!
                            // The application context is also used by the catch block below for
                            // its toast.
                            val groupRepository = GroupRepository(application)
                            // The group lookup runs in a coroutine, so the selection screen opens
                            // only after the repository returns, and failures are logged and shown.
                            GlobalScope.launch {
                                try {
                                    // A null result and any exception from the repository both end
                                    // in the catch block.
                                    val groupResult = groupRepository.get(targetId!!)
                                    if (groupResult == null) {
                                        // A missing group is turned into an exception so that it
                                        // reaches the same catch as any repository
                                        // failure.
                                        throw java.lang.Exception("group not found")
                                    }

                                    // The flag chooses how the selection screen is started: from
                                    // the hosting activity, or through the extension so the result
                                    // returns to this plugin.
                                    if (BuildConfigUtil.getBoolean("useOnlineConference")) {
                                        // Online conference: member selection is started from the hosting activity
                                        var allMembers = ArrayList(groupResult.users.map { it.imid })
                                        val invitedMembers = ArrayList<String>()
                                        invitedMembers.add(BusinessContext.user?.imid!!)

                                        val intent = Intent(context, MyCallSelectMemberActivity::class.java)
                                        intent.putStringArrayListExtra("allMembers", allMembers)
                                        intent.putStringArrayListExtra("invitedMembers", invitedMembers)
                                        intent.putExtra("groupId", groupResult.groupId)
                                        intent.putExtra(
                                            "mediaType",
                                            RongCallCommon.CallMediaType.VIDEO.value
                                        )
                                        // Request code 366 goes to the hosting activity rather
                                        // than through startActivityForPluginResult, and nothing
                                        // starts if the fragment has no activity.
                                        currentFragment.activity?.startActivityForResult(
                                            intent,
                                            366
                                        )
                                    } else {
                                        val intent = Intent(context, MyCallSelectMemberActivity::class.java)

                                        // The same list is sent as the intent extra and returned
                                        // by the provider below.
                                        var uids = ArrayList(groupResult.users.map { it.imid })

                                        intent.putStringArrayListExtra("allMembers", uids)

                                        // The provider ignores its groupId and observer and always
                                        // returns this group's ids; it is registered on
                                        // RongCallKit, so it answers member lookups until another
                                        // provider replaces it.
                                        val mGroupMemberProvider: RongCallKit.GroupMembersProvider =
                                            object : RongCallKit.GroupMembersProvider {
                                                override fun getMemberList(
                                                    groupId: String,
                                                    observer: RongCallKit.OnGroupMembersResult
                                                ): java.util.ArrayList<String> {
                                                    return uids
                                                }
                                            }

                                        RongCallKit.setGroupMemberProvider(mGroupMemberProvider)

                                        // In this branch the preselected user comes from
                                        // RongIMClient, not from BusinessContext.
                                        val myUserId = RongIMClient.getInstance().currentUserId
                                        val invitedMembers = java.util.ArrayList<String>()
                                        invitedMembers.add(myUserId)

                                        intent.putStringArrayListExtra(
                                            "invitedMembers",
                                            invitedMembers
                                        )
                                        // This branch passes the conversation's target id as
                                        // groupId, while the other passes the repository's
                                        // groupId.
                                        intent.putExtra("groupId", targetId)
                                        intent.putExtra(
                                            "mediaType",
                                            RongCallCommon.CallMediaType.VIDEO.value
                                        )

                                        // Request code 110 with this plugin routes the selection
                                        // result back to onActivityResult below.
                                        extension.startActivityForPluginResult(
                                            intent,
                                            110,
                                            this@MyVideoPlugin
                                        )
                                    }
                                } catch (e: Exception) {
                                    // Errors are logged at debug level, and the user gets a
                                    // toast.
                                    RLog.d(TAG, "get group errorCode = ${e.message}")
                                    // The coroutine runs on GlobalScope's default dispatcher, not
                                    // the main thread, so the toast is posted to the main looper.
                                    Handler(Looper.getMainLooper()).post {
                                        Toast.makeText(
                                            application,
                                            application.getString(R.string.rc_voip_call_video_start_fail),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Conversation types other than GROUP use the base plugin's own call flow.
                    super.onClick(currentFragment, extension)
                }
            }
        } else {
            super.onClick(currentFragment, extension)
        }
    }

    /**
     * The request code is not checked: for a group conversation, any RESULT_OK starts an outgoing
     * multi-video call, and any other result code does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (conversationType != null) {
            when (conversationType) {
                ConversationType.GROUP -> {
                    if (resultCode == Activity.RESULT_OK) {
                        val intent = Intent("io.rong.intent.action.voip.MULTIVIDEO")
                        // With no "invited" extra the list starts empty, so the call is placed
                        // with only the current user.
                        var invited = data?.getStringArrayListExtra("invited")
                        if (invited == null) {
                            invited = ArrayList()
                        }
                        // The current user is appended without a check: a selection of [a, b]
                        // gives invitedUsers [a, b, me], and a list that already holds the current
                        // user will hold it twice.
                        invited.add(RongIMClient.getInstance().currentUserId)
                        // The conversation type is passed as its name in lower case, with the
                        // target id from the last click.
                        intent.putExtra("conversationType", conversationType!!.getName().lowercase())
                        intent.putExtra("targetId", targetId)
                        intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName())
                        intent.putStringArrayListExtra("invitedUsers", invited)
                        // The activity is started from the application context rather than an
                        // activity, which requires FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // Setting the package limits this implicit action to activities in this
                        // app's own package.
                        intent.setPackage(context!!.packageName)
                        context!!.applicationContext.startActivity(intent)
                    }
                }
                else -> {
                    super.onActivityResult(requestCode, resultCode, data)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
