/*
 * Feeds the call-setup grid from the entry list the activity builds, drawing four kinds of cells:
 * the add tile, the remove tile, staff members including the current user, and phone contacts. The
 * entry and phone-contact lists are shared with the activity by reference, so the activity changes
 * them and then calls notifyDataSetChanged. A delete flag set through setDeleteStatus shows a
 * removal icon on members other than the current user, and tapping it reports the entry through
 * DeleteMemberListener.
 */
package cn.rongcloud.rce.ui.call;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rongcloud.rce.lib.conference.model.PhoneContact;
import cn.rongcloud.rce.meeting.R;
import cn.rongcloud.rce.ui.call.conference.ParticipantInfo;
import cn.rongcloud.rce.ui.utils.MAsyncImageView;

import com.talrira.business.BusinessContext;
import com.talrira.im.utils.ToastUtils;

import java.util.List;

/**
 * 发起通话界面成员列表
 */
public class CallOpeningAdapter extends BaseAdapter {
    /**
     * 是否显示"-"图标，点击"-"移除对应的人
     */
    private boolean isDeleteStatus = false;
    private Context context;
    private List<ParticipantInfo> participantInfoList;
    /**
     * Same list the activity edits; type 4 cells look up their display name and photo here by
     * number.
     */
    private List<PhoneContact> phoneContacts;
    private DeleteMemberListener deleteMemberListener;

    public CallOpeningAdapter(Context context,
                              List<ParticipantInfo> participantInfoList,
                              List<PhoneContact> phoneContacts,
                              DeleteMemberListener deleteMemberListener) {
        this.context = context;
        this.participantInfoList = participantInfoList;
        this.phoneContacts = phoneContacts;
        this.deleteMemberListener = deleteMemberListener;
    }

    public boolean isDeleteStatus() {
        return isDeleteStatus;
    }

    /**
     * Redraws the grid right away so delete icons appear or vanish along with the flag.
     */
    public void setDeleteStatus(boolean deleteStatus) {
        isDeleteStatus = deleteStatus;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return participantInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return participantInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.rce_item_conference_opening, null);
            holder.ivAvatar = (MAsyncImageView) v.findViewById(R.id.iv_conference_opening_avatar);
            holder.tvName = (TextView) v.findViewById(R.id.tv_conference_opening_name);
            holder.ivDelete = (ImageView) v.findViewById(R.id.iv_conference_opening_delete);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        holder.ivDelete.setVisibility(View.GONE);
        final ParticipantInfo participantInfo = participantInfoList.get(position);
        if (participantInfo.getType() == 1) {
            // 剩余可选人数 = 上限 - 已有成员数（列表中除去添加、自己，以及有成员时的移除项）
            holder.tvName.setText(context.getString(R.string.rce_conference_can_select_person, 9 - (participantInfoList.size() - (participantInfoList.size() > 2 ? 3 : 2))));
            // Example: with two other members the list holds 5 entries, and the label shows 9 - (5
            // - 3) = 7; at 12 entries the count reaches 0 and the add icon switches to its
            // disabled image.
            if (participantInfoList.size() == 9 + 3) {
                holder.ivAvatar.setImageResource(R.drawable.rce_ic_conference_call_add_disable);
            } else {
                holder.ivAvatar.setImageResource(R.drawable.rce_ic_conference_call_add_default);
            }
        } else if (participantInfo.getType() == 2) {
            holder.tvName.setText(context.getString(R.string.rce_conference_remove));
            // 因创建需要至少2个人以上（不包括自己）
            if (participantInfoList.size() <= 4) {
                // At 4 entries (add, remove, self and one other) the tile gets the pressed image
                // and its avatar is made non-clickable.
                holder.ivAvatar.setClickable(false);
                holder.ivAvatar.setImageResource(R.drawable.rce_ic_conference_call_remove_pressed);
            } else {
                holder.ivAvatar.setImageResource(R.drawable.rce_ic_conference_call_remove);
            }

        } else if (participantInfo.getType() == 4) {
            // Finds the contact by number for its name and photo; the cell returns from inside the
            // loop at the first match.
            for (PhoneContact phoneContact : phoneContacts) {
                if (phoneContact.getPhoneNum().equals(participantInfo.getPhoneNum())) {
                    holder.tvName.setText(phoneContact.getDisplayName());
                    if (TextUtils.isEmpty(phoneContact.getPhotoUri())) {
                        ToastUtils.showWithoutDelay("TODO CallOpeningAdapter line 110");
                    } else {
                        // The photo is loaded from a URI built from the contact id, not from the
                        // stored photo URI string.
                        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, phoneContact.getContactId());
                        holder.ivAvatar.setAvatar(uri);
                    }
                    if (isDeleteStatus) {
                        holder.ivDelete.setVisibility(View.VISIBLE);
                        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (deleteMemberListener != null) {
                                    deleteMemberListener.onDeleteMember(participantInfo);
                                }
                            }
                        });
                    }
                    return v;
                }
            }

        } else if (participantInfo.getType() == 3) {
            // The current user's cell shows the "me" label and never gets a delete icon, so it
            // can't be removed from here.
            if (TextUtils.equals(BusinessContext.Companion.getUser().getUserInfo().getImid(), participantInfo.getUserId())) {
                holder.tvName.setText(context.getString(R.string.rce_conference_me));
            } else {
                holder.tvName.setText(participantInfo.getName());
                if (isDeleteStatus) {
                    holder.ivDelete.setVisibility(View.VISIBLE);
                    holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (deleteMemberListener != null) {
                                deleteMemberListener.onDeleteMember(participantInfo);
                            }
                        }
                    });
                }
            }
            String avatarUrl = participantInfo.getAvatar();
            // Without an avatar URL the image view gets the user id, name and a default portrait;
            // otherwise the URL is parsed and loaded.
            if (TextUtils.isEmpty(avatarUrl)) {
                holder.ivAvatar.setAvatar(participantInfo.getUserId(),
                        participantInfo.getName(),
                        R.drawable.rc_default_portrait);
            } else {
                holder.ivAvatar.setAvatar(Uri.parse(avatarUrl));
            }
        }
        return v;
    }

    /**
     * Called with the entry whose delete icon was tapped; the activity updates its lists and
     * refreshes the grid.
     */
    public interface DeleteMemberListener {
        void onDeleteMember(ParticipantInfo userInfo);
    }

    /**
     * Holds the three child views so recycled cells skip repeated findViewById lookups.
     */
    public class ViewHolder {
        public MAsyncImageView ivAvatar;
        public TextView tvName;
        public ImageView ivDelete;

        private ViewHolder() {
        }
    }

}
