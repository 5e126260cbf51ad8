/*
 * Default hooks for removing, adding and tapping members in a group member list, shared through
 * one static instance; every body here is empty, so these calls have no effect.
 */
package com.talrira.im.ui.rong;

import android.content.Context;

import com.talrira.im.model.User;

import java.util.List;

public class GroupFriendListBehaviorListener {

	public static GroupFriendListBehaviorListener instance = new GroupFriendListBehaviorListener();

	public void onClickRemove(Context mContext, String mTargetId, List<User> users, int maxSelect, boolean isDel) {

	}

	public void onClickAdd(Context mContext, List<User> users, String mTargetId) {

	}


	public void onClickAvator(Context mContext, String  imid ) {

	}

}
