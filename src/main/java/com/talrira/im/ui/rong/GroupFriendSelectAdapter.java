/*
 * A ListView adapter that draws each User with a name, an avatar and a checkbox. The selection
 * state lives on the User objects, which lets the activity find the selected users later. A row
 * click toggles that selection, except in transfer mode, where it asks for confirmation and then
 * calls MasterInfo.changeMaster with that user's IM id.
 */
package com.talrira.im.ui.rong;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrira.talrira_rong.R;
import com.talrira.im.base.HBaseAdapter;
import com.talrira.im.model.User;
import com.talrira.im.ui.rong.utils.MasterInfo;
import com.talrira.im.utils.DialogWithYesOrNoUtils;
import com.talrira.im.utils.HViewHolder;
import com.talrira.im.utils.RongAppUtils;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class GroupFriendSelectAdapter extends HBaseAdapter<User> {

    /**
     * Receives ownership-transfer requests from row clicks; the activity passes itself here.
     */
    private MasterInfo masterInfo;
    private int type;
    /**
     * Checked on every bind; when false, each row's checkbox is hidden.
     */
    private boolean isCheckboxVisible = true;



    public GroupFriendSelectAdapter(Context context, List<User> list, MasterInfo master, int type) {
        super(context, list);
        this.masterInfo = master;
        this.type = type;
    }

    @Override
    public int onNewItemViewRes() {
        return R.layout.item_group_friend_select;
    }

    public boolean isCheckboxVisible() {
        return isCheckboxVisible;
    }
    public void setCheckboxVisible(boolean is){
        isCheckboxVisible = is;
    }

    /**
     * Each row first shows the default avatar and uses the photo URL as the image view's tag, so a
     * load that finishes late can tell whether the row still belongs to the same user.
     */
    @Override
    public void onBindItemView(View convertView, final User data, int position, ViewGroup parent) {
        TextView textView = HViewHolder.getTextView(convertView, R.id.user_name);
        textView.setText(data.getRealName());

        final ImageView userAvatarView = HViewHolder.getImageView(convertView, R.id.user_avatar);
        userAvatarView.setTag(data.getEmpLivingPhoto());
        userAvatarView.setImageResource(R.drawable.default_useravatar);
        ImageLoader.getInstance().loadImage(data.getEmpLivingPhoto(), RongAppUtils.getUserAvatarDisplayImageOptions(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // If the view was reused for another user before loading finished, the tag holds a
                // different URL and the bitmap is dropped, so no row ever shows a wrong avatar.
                if (TextUtils.isEmpty(imageUri) || !imageUri.equals(userAvatarView.getTag())) return;
                try {
                    userAvatarView.setImageBitmap(loadedImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        final CheckBox checkBox = (CheckBox) HViewHolder.get(convertView, R.id.item_checkbox);
        if (!isCheckboxVisible()) {
            checkBox.setVisibility(View.GONE);
        }else{
            checkBox.setVisibility(View.VISIBLE);
        }
        // Rows are recycled, so the checkbox is set from the model on every bind instead of
        // keeping its old state.
        checkBox.setChecked(data.isSelected());
        // The listener is set again on every bind so that it refers to the User currently shown in
        // this row.
        convertView.setOnClickListener((v)->{
            if(type == GroupFriendSelectActivity.TYPE_GROUP_TRANSFER){
                DialogWithYesOrNoUtils.getInstance().showDialog(getContext(), mContext.getString(R.string.rc_group_transfer_tip_message3),new DialogWithYesOrNoUtils.DialogCallBack() {
                    @Override
                    public void executeEvent() {
                        masterInfo.changeMaster(data.getImid());
                    }
                    @Override
                    public void executeEditEvent(String editText) {
                    }
                    @Override
                    public void updatePassword(String oldPassword, String newPassword) {
                    }
                });
            }else{
                // Toggles the model first and then mirrors it on the checkbox, so the activity
                // reads the same state the user sees.
                data.setSelected(!data.isSelected());
                checkBox.setChecked(data.isSelected());
            }
        });
    }
}
