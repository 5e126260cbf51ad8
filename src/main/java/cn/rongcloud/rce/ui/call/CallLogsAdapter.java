/*
 * Shows each call log entry as a list row and turns a tap on a row into a dialog that redials or
 * removes that entry. onBindViewHolder clears the row and tags it with its entry. It fills the
 * name and portrait from async lookups that check the tag before writing, then sets the type text,
 * participant count, status icon and colors. The list is shared with CallLogsFragment, which
 * replaces it through setData; a removal deletes the entry through CallLogTask and from the list,
 * then redraws everything. Call starts pass checkStartCall and a permission request before an
 * outgoing-call activity is launched.
 */
package cn.rongcloud.rce.ui.call;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.talrira.business.rong.call.ImageViewExKt;
import io.rong.imkit.utilities.OptionsPopupDialog;
import cn.rongcloud.rce.lib.CacheTask;
import cn.rongcloud.rce.lib.CallLogTask;
import cn.rongcloud.rce.lib.SimpleResultCallback;
import cn.rongcloud.rce.lib.UserTask;
import cn.rongcloud.rce.lib.calllog.CallLogInfo;
import cn.rongcloud.rce.lib.calllog.CallStatus;
import cn.rongcloud.rce.lib.calllog.CallType;
import cn.rongcloud.rce.meeting.R;
import cn.rongcloud.rce.ui.utils.Const;

import com.talrira.business.BusinessContext;
import com.talrira.business.contact.IContactProvider;
import com.talrira.im.utils.ToastUtils;

import io.rong.callkit.RongCallAction;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row uses callLogsFragment for its context, resources, string lookup and startActivity, so
 * the adapter must be bound to a fragment that is attached while rows bind and dialogs run.
 */
public class CallLogsAdapter extends RecyclerView.Adapter<CallLogsAdapter.ViewHolder> {
    private static final String TAG = "CallLogsAdapter";
    public CallLogsFragment callLogsFragment;
    /**
     * Starts empty so getItemCount returns 0 before setData. setData later assigns the caller's
     * list itself, so removals made here also change the list the fragment passed in.
     */
    public List<CallLogInfo> callLogInfoList;

    public CallLogsAdapter(CallLogsFragment callLogsFragment) {
        this.callLogsFragment = callLogsFragment;
        callLogInfoList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the row's own layout_width and layout_height are not applied at
        // inflation, and RecyclerView gives the row default layout params from its LayoutManager.
        View view = View.inflate(parent.getContext(), R.layout.rce_call_log_list_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CallLogInfo callLogInfo = callLogInfoList.get(position);
        // Rows are recycled, so the tag records which entry this row currently shows. The async
        // callbacks below compare against it by identity.
        holder.mainView.setTag(callLogInfo);
        // Name and portrait are cleared first so a recycled row shows nothing from its previous
        // entry while the lookups below are pending.
        holder.name.setText(null);
        holder.portrait.setImageDrawable(null);

        // && binds tighter than ||, so this reads as: a single-phone-number conference, or a
        // CONFERENCE with more than 2 participants, or any CONFERENCE_AUDIO or CONFERENCE_VIDEO.
        // For example, a CONFERENCE with exactly 2 participants skips this block and gets no group
        // portrait.
        if (callLogInfo.isSinglePhoneNumberConference() || callLogInfo.getType().equals(CallType.CONFERENCE) && callLogInfo.getParticipantCount() > 2 ||
                callLogInfo.getType().equals(CallType.CONFERENCE_AUDIO) || callLogInfo.getType().equals(CallType.CONFERENCE_VIDEO)) {
            // With no stored portrait URL, one is generated from the entry and then saved through
            // CallLogTask. With a stored URL, it is loaded directly.
            if (TextUtils.isEmpty(callLogInfo.getPortraitUrl())) {
                callLogInfo.generateCallLogPortrait(callLogsFragment.getContext(), new SimpleResultCallback<Uri>() {
                    @Override
                    public void onSuccessOnUiThread(Uri uri) {
                        // This callback holds the holder from this bind; the portrait is only
                        // shown while the row is still bound to this entry.
                        if (holder.mainView.getTag() == callLogInfo) {
                            holder.portrait.setAvatar(uri);
                        }
                        // Saved even if the row was rebound meanwhile, because the generated URI
                        // belongs to callLogInfo and not to the row.
                        CallLogTask.getInstance().updateCallLogPortrait(callLogInfo.getUId(), uri.toString());
                    }
                });
            } else {
                holder.portrait.setAvatar(Uri.parse(callLogInfo.getPortraitUrl()));
            }
        }

        // One-to-one audio and video calls, and conferences that isSingleConference marks, take
        // their title and portrait from the other party's staff record.
        if (callLogInfo.getType().equals(CallType.AUDIO) || callLogInfo.getType().equals(CallType.VIDEO) ||
                callLogInfo.isSingleConference()) {
            // A null target id leaves the name and portrait cleared.
            final String singleCallTargetId = callLogInfo.getSingleCallTargetId();
            if (singleCallTargetId != null) {
                UserTask.getInstance().getStaffInfo(singleCallTargetId, new SimpleResultCallback<IContactProvider.UserInfo>() {
                    @Override
                    public void onSuccessOnUiThread(IContactProvider.UserInfo userInfo) {
                        // Dropped if the row was rebound to another entry while the lookup ran, so
                        // a late reply cannot overwrite a newer entry's row.
                        if (holder.mainView.getTag() != callLogInfo) {
                            return;
                        }
                        holder.name.setText(userInfo.getName());

                        String avatar = userInfo.getAvatar();
                        // An empty avatar string goes to showAvatar with the fragment's context; a
                        // non-empty one is parsed as a URI and loaded by the AsyncImageView.
                        if (TextUtils.isEmpty(avatar)) {
                            ToastUtils.showWithoutDelay("TODO holder.portrait");
                            ImageViewExKt.showAvatar(holder.portrait, callLogsFragment.getContext(), avatar);
                        } else {
                            holder.portrait.setAvatar(Uri.parse(avatar));
                        }
                    }
                });
            }
        }

        // Group entries show a participant count, while a CONFERENCE that isSingleConference marks
        // hides it like a one-to-one call. This test differs from the portrait test above: a
        // non-single CONFERENCE with 2 participants still shows its count here.
        if ((callLogInfo.getType().equals(CallType.CONFERENCE) && !callLogInfo.isSingleConference()) ||
                callLogInfo.getType().equals(CallType.CONFERENCE_AUDIO) || callLogInfo.getType().equals(CallType.CONFERENCE_VIDEO)) {
            holder.number.setVisibility(View.VISIBLE);
            holder.number.setText(callLogsFragment.getString(R.string.rce_call_log_participants_number, callLogInfo
                    .getParticipantCount()));
        } else {
            holder.number.setVisibility(View.GONE);
        }

        // setCallType runs after the lookups are started. For AUDIO and VIDEO it sets the name
        // synchronously, and the staff lookup may replace it when it returns for the same row.
        setCallType(holder, callLogInfo);

        holder.time.setText(RongDateUtils.getConversationListFormatDate(callLogInfo.getStartTime(), callLogsFragment.getContext()));

        // REJECTED uses the same icon as INCOMING. Any other status sets no icon, so the row keeps
        // whatever icon it had when recycled.
        if (callLogInfo.getStatus().equals(CallStatus.OUTGOING)) {
            holder.status.setImageResource(R.drawable.rce_ic_call_log_mo);
        } else if (callLogInfo.getStatus().equals(CallStatus.INCOMING)) {
            holder.status.setImageResource(R.drawable.rce_ic_call_log_mt);
        } else if (callLogInfo.getStatus().equals(CallStatus.MISSED)) {
            holder.status.setImageResource(R.drawable.rce_ic_call_log_miss);
        } else if (callLogInfo.getStatus().equals(CallStatus.REJECTED)) {
            holder.status.setImageResource(R.drawable.rce_ic_call_log_mt);
        }

        // Missed calls get the reminder color on both the name and the count. Every other status,
        // rejected included, uses the normal text color.
        holder.name.setTextColor(callLogInfo.getStatus().equals(CallStatus.MISSED) ? callLogsFragment.getResources()
                .getColor(R.color.rce_call_log_remind_text) : callLogsFragment.getResources().getColor(R.color
                .color_normal_text));
        holder.number.setTextColor(callLogInfo.getStatus().equals(CallStatus.MISSED) ? callLogsFragment.getResources()
                .getColor(R.color.rce_call_log_remind_text) : callLogsFragment.getResources().getColor(R.color
                .color_normal_text));

        // The remove options remove the bound entry itself, so other removals or reloads since
        // this bind do not shift it.
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // More than 9 participants offers only a remove option, and no participant lookup
                // is made.
                if (callLogInfo.getParticipantCount() > 9) {
                    String[] items = new String[]{v.getContext().getResources().getString(R.string.rce_remove)};
                    OptionsPopupDialog.newInstance(v.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                        @Override
                        public void onOptionsItemClicked(int which) {
                            if (which == 0) {
                                // The store entry is deleted, then the same object is removed from
                                // the shared list. notifyDataSetChanged rebinds every row because
                                // no removed position is computed.
                                CallLogTask.getInstance().deleteCallLog(callLogInfo);
                                callLogInfoList.remove(callLogInfo);
                                notifyDataSetChanged();
                            }
                        }
                    }).show();
                } else {
                    // The dialog is built only after the participants' staff info comes back on
                    // the UI thread. If the fragment is detached by then, the context calls on v
                    // still work, but a later call start needs the fragment's activity.
                    UserTask.getInstance().getStaffInfoList(callLogInfo.getParticipantIds(), new SimpleResultCallback<List<IContactProvider.UserInfo>>() {
                        @Override
                        public void onSuccessOnUiThread(List<IContactProvider.UserInfo> userInfos) {
                            String[] items;
                            // Entries with a phone number offer only the conference and remove
                            // options.
                            if (callLogInfo.havePhoneNumber() || callLogInfo.getParticipantCount() > 9) {
                                items = new String[]{v.getContext().getResources().getString(R.string.rce_call_conference),
                                        v.getContext().getResources().getString(R.string.rce_remove)};

                                OptionsPopupDialog.newInstance(v.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog
                                        .OnOptionsItemClickedListener() {
                                    @Override
                                    public void onOptionsItemClicked(int which) {
                                        switch (which) {
                                            case 0:
                                                startConferenceCall(callLogInfo);
                                                break;
                                            case 1:
                                                CallLogTask.getInstance().deleteCallLog(callLogInfo);
                                                callLogInfoList.remove(callLogInfo);
                                                notifyDataSetChanged();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }).show();
                            } else {
                                // Exactly two participant user ids is treated as a one-to-one call
                                // with audio, video and remove options. Any other count gets the
                                // multi-party dialog, where the first two options come in the
                                // opposite order.
                                boolean isSingle = callLogInfo.getParticipantUserIdCount() == 2;

                                if (isSingle) {
                                    items = new String[]{v.getContext().getResources().getString(R.string
                                            .rce_call_voip_audio), v.getContext().getResources().getString(R.string
                                            .rce_call_voip_video), v.getContext().getResources().getString(R.string
                                            .rce_remove)};

                                    OptionsPopupDialog.newInstance(v.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog
                                            .OnOptionsItemClickedListener() {
                                        @Override
                                        public void onOptionsItemClicked(int which) {
                                            switch (which) {
                                                case 0:
                                                    // The action string picks the callkit screen, and
                                                    // isVideo must match it because it decides whether
                                                    // CAMERA is requested.
                                                    Intent intent = new Intent("io.rong.intent.action.voip.SINGLEAUDIO");
                                                    startSingleCall(intent, callLogInfo, false);
                                                    break;
                                                case 1:
                                                    Intent intent2 = new Intent("io.rong.intent.action.voip.SINGLEVIDEO");
                                                    startSingleCall(intent2, callLogInfo, true);
                                                    break;
                                                // Index 2 is remove in both call dialogs, so the
                                                // entry is deleted the same way as in the other
                                                // removal branches.
                                                case 2:
                                                    CallLogTask.getInstance().deleteCallLog(callLogInfo);
                                                    callLogInfoList.remove(callLogInfo);
                                                    notifyDataSetChanged();
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }).show();
                                } else if (callLogInfo.getParticipantCount() <= 9) {
                                    items = new String[]{v.getContext().getResources().getString(R.string
                                            .rce_call_conference_voip_video), v.getContext().getResources()
                                            .getString(R.string.rce_call_voip_audio), v.getContext().getResources()
                                            .getString(R.string.rce_remove)};

                                    OptionsPopupDialog.newInstance(v.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                                        @Override
                                        public void onOptionsItemClicked(int which) {
                                            switch (which) {
                                                case 0:
                                                    // Index 0 is video here, while in the one-to-one
                                                    // dialog index 0 is audio. The intent action and the
                                                    // isVideo flag must stay paired per index.
                                                    Intent intent = new Intent("io.rong.intent.action.voip.MULTIVIDEO");
                                                    startMultiCall(intent, callLogInfo, true);
                                                    break;
                                                case 1:
                                                    Intent intent3 = new Intent("io.rong.intent.action.voip.MULTIAUDIO");
                                                    startMultiCall(intent3, callLogInfo, false);
                                                    break;
                                                case 2:
                                                    CallLogTask.getInstance().deleteCallLog(callLogInfo);
                                                    callLogInfoList.remove(callLogInfo);
                                                    notifyDataSetChanged();
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }).show();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets the type label for each known type and, for some types, the title as well. A single
     * conference keeps the name from the staff lookup, while other conferences get the fixed
     * conference title. ORDINARY and BIZ_CALL set only the type, so their title stays empty unless
     * the staff lookup fills it. The lookups here go through BusinessContext's contact provider
     * and return at once, unlike the async UserTask lookup.
     */
    private void setCallType(ViewHolder holder, CallLogInfo callLogInfo) {
        switch (callLogInfo.getType()) {
            case ORDINARY:
                holder.type.setText(R.string.rce_call_type_ordinary);
                break;
            case AUDIO:
                holder.type.setText(R.string.rce_call_type_audio);
                final String singleCallTargetId = callLogInfo.getSingleCallTargetId();
                if (singleCallTargetId != null) {
                    holder.name.setText(BusinessContext.Companion.getContact().getUserInfoByImid(singleCallTargetId).getName());
                }
                break;
            case VIDEO:
                holder.type.setText(R.string.rce_call_type_video);
                holder.name.setText(BusinessContext.Companion.getContact().getUserInfoByImid(callLogInfo.getSingleCallTargetId()).getName());
                break;
            case CONFERENCE:
                if (!callLogInfo.isSingleConference()) {
                    holder.name.setText(R.string.rce_call_conference);
                }
                holder.type.setText(R.string.rce_call_type_conference);
                break;
            case BIZ_CALL:
                holder.type.setText(R.string.rce_call_type_biz_call);
                break;
            case CONFERENCE_AUDIO:
                holder.type.setText(R.string.rce_call_type_conference_audio);
                holder.name.setText(R.string.rce_call_voip_audio);
                break;
            case CONFERENCE_VIDEO:
                holder.type.setText(R.string.rce_call_type_conference_video);
                holder.name.setText(R.string.rce_call_conference_voip_video);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Reads the current list, so after setData the count follows the list the fragment passed
        // in.
        return callLogInfoList.size();
    }

    /**
     * Replaces the list reference rather than copying its contents, then redraws every row. From
     * then on, removals edit the caller's list.
     */
    public void setData(List<CallLogInfo> callLogInfoList) {
        this.callLogInfoList = callLogInfoList;
        notifyDataSetChanged();
    }

    /**
     * Looks up each subview once when the row is created, so every later bind reuses the same
     * references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mainView;
        public AsyncImageView portrait;
        public TextView name;
        public ImageView status;
        public TextView number;
        public TextView type;
        public TextView time;

        public ViewHolder(View itemView) {
            super(itemView);

            mainView = itemView;

            portrait = (AsyncImageView) itemView.findViewById(R.id.rce_portrait);
            name = (TextView) itemView.findViewById(R.id.rce_title);
            status = (ImageView) itemView.findViewById(R.id.rce_call_status);
            number = (TextView) itemView.findViewById(R.id.rce_participant_number);
            type = (TextView) itemView.findViewById(R.id.rce_call_type);
            time = (TextView) itemView.findViewById(R.id.rce_call_start_time);
        }
    }

    /**
     * Returns early if checkStartCall fails. It then requests camera and microphone for video, or
     * the microphone alone for audio. A false return from requestPermissions ends this attempt,
     * and nothing here retries after the user grants, so another tap is needed.
     */
    final void startSingleCall(Intent intent, CallLogInfo callLogInfo, boolean isVideo) {
        if (!checkStartCall()) {
            return;
        }

        if (isVideo) {
            String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            if (!PermissionCheckUtil.requestPermissions(callLogsFragment, permissions)) {
                return;
            }
        } else {
            String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
            if (!PermissionCheckUtil.requestPermissions(callLogsFragment, permissions)) {
                return;
            }
        }

        // The conversation type is sent as the lowercased PRIVATE name along with the single
        // target id. setPackage limits resolution of the action to this app's own package.
        intent.putExtra(Const.CONVERSATION_TYPE, Conversation.ConversationType.PRIVATE.getName().toLowerCase());
        intent.putExtra(Const.TARGET_ID, callLogInfo.getSingleCallTargetId());
        intent.putExtra(Const.CALL_ACTION, RongCallAction.ACTION_OUTGOING_CALL.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(callLogsFragment.getActivity()
                .getPackageName());
        callLogsFragment.startActivity(intent);
    }

    /**
     * Uses the same gating as startSingleCall, but the permission request is made against the
     * hosting activity rather than the fragment.
     */
    final void startMultiCall(Intent intent, CallLogInfo callLogInfo, boolean isVideo) {
        if (!checkStartCall()) {
            return;
        }

        if (isVideo) {
            String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            if (!PermissionCheckUtil.requestPermissions(callLogsFragment.getActivity(), permissions)) {
                return;
            }
        } else {
            String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
            if (!PermissionCheckUtil.requestPermissions(callLogsFragment.getActivity(), permissions)) {
                return;
            }
        }

        // A multi-party call is sent with the lowercased NONE conversation type and no target id;
        // the invited users list identifies the parties instead.
        intent.putExtra(Const.CONVERSATION_TYPE, Conversation.ConversationType.NONE.getName().toLowerCase());

        // Copies the participant ids and appends the current user id. For example, 3 participant
        // ids become 4 entries in invitedUsers, even if the current user is already among them,
        // since an ArrayList keeps duplicates.
        ArrayList<String> userIds = new ArrayList<>(callLogInfo.getParticipantIds());
        userIds.add(CacheTask.getInstance().getUserId());
        intent.putStringArrayListExtra("invitedUsers", userIds);

        intent.putExtra(Const.CALL_ACTION, RongCallAction.ACTION_OUTGOING_CALL.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(callLogsFragment.getActivity().getPackageName());
        callLogsFragment.startActivity(intent);
    }

    /**
     * Returns false with a short toast when a call is already connected or no network is
     * connected. In the first case, the toast text follows the active call's media type.
     */
    private boolean checkStartCall() {
        RongCallSession callSession = RongCallClient.getInstance().getCallSession();
        // Only a session with a positive active time blocks a new call. A session whose active
        // time is 0 lets this check pass.
        if (callSession != null && callSession.getActiveTime() > 0) {
            Toast.makeText(callLogsFragment.getActivity(),
                    (callSession.getMediaType() == RongCallCommon.CallMediaType.AUDIO) ?
                            callLogsFragment.getResources().getString(io.rong.callkit.R.string.rc_voip_call_audio_start_fail) :
                            callLogsFragment.getResources().getString(io.rong.callkit.R.string.rc_voip_call_video_start_fail),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) callLogsFragment.getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // A null NetworkInfo means there is no active network. A network that is present but not
        // connected or not available is also refused.
        if (networkInfo == null || !networkInfo.isConnected() || !networkInfo.isAvailable()) {
            Toast.makeText(callLogsFragment.getActivity(),
                    callLogsFragment.getString(io.rong.callkit.R.string.rc_voip_call_network_error),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    final void startConferenceCall(CallLogInfo callLogInfo) {

    }
}
