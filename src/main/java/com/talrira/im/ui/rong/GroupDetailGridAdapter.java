/*
 * Adapts a group's member list to the detail grid, adding an add tile at position size and, for
 * owners, a remove tile at size+1. getCount decides how many extra tiles appear from the owner and
 * manage flags, and onBindItemView draws avatars or tile icons for each position. Taps on an
 * item's image go to the listener set with setOnItemClickListener, which GroupDetailActivity
 * installs per role.
 */
package com.talrira.im.ui.rong;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import cn.talrira.feature.rong.im.GroupDetailGridVariantAdapter;

import com.talrira.talrira_rong.R;
import com.talrira.im.model.User;
import com.talrira.im.utils.HViewHolder;
import com.talrira.im.utils.RongAppUtils;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 群聊设置界面的群成员网格列表适配器
 */
public class GroupDetailGridAdapter extends GroupDetailGridVariantAdapter {
	/**
	 * When false, getCount returns only the member count and no add or remove tiles appear.
	 */
	private boolean mIsShowAddDelete = true;

	private boolean mIsGroupOwner;

	// 适用于群主权限设置
	private boolean mIsManage;

	private AdapterView.OnItemClickListener mOnItemClickListener;

	public GroupDetailGridAdapter(Context context, List<User> list, boolean isGroupOwner, boolean isGroupOwnerManage) {
		super(context, list);
		mIsGroupOwner = isGroupOwner;
		mIsManage = isGroupOwnerManage;
	}

	@Override
	public void onBindItemView(View view, User data, final int position, ViewGroup parent) {
		final AppCompatImageView imageView = (AppCompatImageView) HViewHolder.get(view, R.id.user_avatar);
		final TextView textName = HViewHolder.getTextView(view, R.id.user_name);
		int listSize = getList().size();
		if (position < listSize) {
			// The URL is stored as the view's tag so the async load below can tell whether this
			// view still shows the same member.
			imageView.setTag(data.getEmpLivingPhoto());
			textName.setText(data.getRealName());
			imageView.setImageResource(R.drawable.default_useravatar);

			ImageLoader.getInstance().loadImage(data.getEmpLivingPhoto(), RongAppUtils.getUserAvatarDisplayImageOptions(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					//判断是否是同一个 URL，防止错位
					if (!TextUtils.isEmpty(imageUri) && imageUri.equals(imageView.getTag())) {
						try {
							imageView.setImageBitmap(loadedImage);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		} else if (position == listSize) {
			// The add tile is drawn for owners and for members of groups not restricted to owner
			// management.
			if (mIsGroupOwner || !mIsManage) {
				imageView.setTag("");
				textName.setText("");
				imageView.setImageResource(R.drawable.emp_im_con_addicon);
			}
		} else if (position == (listSize + 1)) {
			if (mIsGroupOwner) {
				imageView.setTag("");
				textName.setText("");
				imageView.setImageResource(R.drawable.emp_im_con_subicon);
			}

		}

		imageView.setOnClickListener(v -> {
			if (mOnItemClickListener != null) {
				// There is no parent AdapterView, so null is passed and the position doubles as
				// the id.
				mOnItemClickListener.onItemClick(null, imageView, position, position);
			}
		});
	}

	@Override
	public int getCount() {
		if (!mIsShowAddDelete) {
			return super.getCount();
		}
		int count = super.getCount();
		// An empty group shows no tiles at all.
		if (count == 0) {
			return 0;
		}
		if (count == 1) {
			// With a single member only an owner gets one extra cell, the add tile at position 1;
			// the remove tile needs at least two members.
			return mIsGroupOwner ? count + 1 : count;
		}
		// For example, 3 members give an owner 5 cells, a plain member 4, and a member of an
		// owner-managed group 3.
		if (mIsGroupOwner) {
			return super.getCount() + 2;
		} else {
			return mIsManage ? super.getCount() : super.getCount() + 1;
		}
	}

	public void setGroupOwner(boolean groupOwner) {
		mIsGroupOwner = groupOwner;
	}

	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return mOnItemClickListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}


	public void setShowAddDelete(boolean isShowAddDelete) {
		mIsShowAddDelete = isShowAddDelete;
	}

	public boolean ismIsManage() {
		return mIsManage;
	}

	public void setmIsManage(boolean isShowAddDelete) {
		mIsManage = isShowAddDelete;
	}
}
