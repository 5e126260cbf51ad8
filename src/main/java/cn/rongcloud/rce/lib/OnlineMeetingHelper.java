/*
 * Provides entry points for online meetings, all gated by the useOnlineConference build flag,
 * which every other method checks before doing anything. init wires the signal sender, call
 * context, call log and portrait helpers, and only in the app's main process. Callers then either
 * open CallOpeningActivity to choose invitees, or start a multi-party call directly. The direct
 * path parses ids on a worker thread, checks for an active call and a network connection, requests
 * permissions, and launches the call screen with the current user appended to the invite list.
 */
package cn.rongcloud.rce.lib;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.talrira.util.BuildConfigUtil;
import cn.rongcloud.rce.lib.utils.PortraitUtils;
import cn.rongcloud.rce.lib.utils.ThreadPoolUtil;
import cn.rongcloud.rce.meeting.R;
import cn.rongcloud.rce.ui.call.CallContext;
import cn.rongcloud.rce.ui.call.CallOpeningActivity;
import cn.rongcloud.rce.ui.utils.Const;

import com.talrira.business.contact.IContactProvider;
import com.talrira.im.utils.CommonUtils;
import com.talrira.im.utils.ToastUtils;

import io.rong.callkit.RongCallAction;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imkit.utils.SystemUtils;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 移动端RCE客户端任务类
 */

public class OnlineMeetingHelper {

    /**
     * RCE框架初始化
     *
     * @param application Application
     */
    public static void init(Application application) {
        // 仅在主进程中初始化
        if (application.getApplicationInfo().packageName.equals(SystemUtils.getCurProcessName(application))) {
            // When the flag is off nothing is registered, and each later meeting method returns
            // early.
            if (useOnlineConference()) {
                // Registers ConferenceHelper so media ids and call signals go through its HTTP
                // requests.
                RongCallClient.setCallSignalSender(new ConferenceHelper(application));
                CallContext.init(application);
                CallLogTask.init(application);
                PortraitUtils.init(application);
            }
        }
    }

    private static boolean useOnlineConference() {
        // Reads the flag by name through BuildConfigUtil on every call; the value is not cached
        // here.
        return BuildConfigUtil.INSTANCE.getBoolean("useOnlineConference");
    }

    /**
     * start meeting invite
     *
     * @param context        Context
     * @param addMembersInfo invited members' user info
     * @param addMembers     invited members' user ids
     */
    public static void startMettingActivity(Context context, ArrayList<IContactProvider.UserInfo> addMembersInfo, ArrayList<String> addMembers) {
        if (!useOnlineConference()) return;

        // No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity. The info list is
        // passed as Parcelable extras under addMembersInfo, and the ids under addMembers.
        Intent localIntent = new Intent(context, CallOpeningActivity.class);
        localIntent.putParcelableArrayListExtra("addMembersInfo", addMembersInfo);
        localIntent.putStringArrayListExtra("addMembers", addMembers);
        context.startActivity(localIntent);
    }

    /**
     * start meeting
     *
     * @param activity Activity
     * @param callType "audio" for an audio call, anything else for video
     * @param userIds  comma separated user ids
     */
    public static void startMettingActivity(final Activity activity, final String callType, final String userIds) {
        if (!useOnlineConference()) return;

        // Runs on the pool thread, so the permission request, the toasts and startActivity in
        // startMultiCall are all invoked off the main thread.
        ThreadPoolUtil.init().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Splits on commas, so "u1,u2" gives [u1, u2] and "" gives a single empty id.
                    // A null userIds throws here and is only printed.
                    ArrayList<String> userIdList = new ArrayList(Arrays.asList(userIds.split(",")));
                    // Any callType other than exactly "audio", including null, selects video.
                    boolean isVideo = !"audio".equals(callType);
                    Intent intent;
                    if (isVideo) {
                        intent = new Intent("io.rong.intent.action.voip.MULTIVIDEO");
                    } else {
                        intent = new Intent("io.rong.intent.action.voip.MULTIAUDIO");
                    }
                    startMultiCall(activity, intent, isVideo, userIdList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void startMultiCall(Activity activity, Intent intent, boolean isVideo, ArrayList<String> userIds) {
        if (!useOnlineConference()) return;

        // Stops when another call is active or the network is down; checkStartCall shows the
        // matching toast itself.
        if (!checkStartCall(activity)) {
            return;
        }

        if (isVideo) {
            // A video call needs both camera and microphone. When requestPermissions returns
            // false, no call is started from this invocation.
            if (!PermissionCheckUtil.requestPermissions(activity, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO})) {
                return;
            }
        } else {
            if (!PermissionCheckUtil.requestPermissions(activity,
                    new String[]{Manifest.permission.RECORD_AUDIO})) {
                return;
            }
        }
        // The conversation type extra is NONE's name in lower case.
        intent.putExtra(Const.CONVERSATION_TYPE, Conversation.ConversationType.NONE.getName().toLowerCase());

        // Copies the list before appending, so the caller's list is unchanged. For example, [u1,
        // u2] is sent as [u1, u2, current user id].
        ArrayList<String> cpUserIds = new ArrayList<>(userIds);
        cpUserIds.add(CacheTask.getInstance().getUserId());

        intent.putStringArrayListExtra("invitedUsers", cpUserIds);

        intent.putExtra(Const.CALL_ACTION, RongCallAction.ACTION_OUTGOING_CALL.getName());
        // The activity is started from the application context, which requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Limits the implicit MULTIVIDEO or MULTIAUDIO action to this app's own package.
        intent.setPackage(activity.getPackageName());

        activity.getApplicationContext().startActivity(intent);
    }


    /**
     * 检查是否可以开始通话
     *
     * @param context
     * @return
     */
    private static boolean checkStartCall(Context context) {
        if (!useOnlineConference()) return false;

        // An existing session blocks a new call only when its active time is positive.
        RongCallSession callSession = RongCallClient.getInstance().getCallSession();
        if (callSession != null && callSession.getActiveTime() > 0) {
            // The toast text follows the existing session's media type: audio sessions get the
            // audio message, and any other type gets the video one.
            ToastUtils.showWithoutDelay(callSession.getMediaType() == RongCallCommon.CallMediaType.AUDIO ? context.getString(R.string.rc_voip_call_audio_start_fail)
                    : context.getString(R.string.rc_voip_call_video_start_fail));
            return false;
        }
        // The network check runs only after the busy check passes, so at most one toast is shown.
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtils.showWithoutDelay(context.getString(io.rong.callkit.R.string.rc_voip_call_network_error));
            return false;
        }
        return true;
    }
}
