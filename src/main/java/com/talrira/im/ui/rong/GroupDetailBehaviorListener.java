/*
 * Default IGroupDetailBehaviorListener with empty bodies; GroupDetailActivity's behaviorListener
 * starts as the shared static instance, so info edits, avatar taps and removals do nothing extra
 * unless another listener is set.
 */
package com.talrira.im.ui.rong;

import android.app.Activity;
import android.content.Context;

import com.talrira.im.event.EventManager;
import com.talrira.im.model.Group;
import com.talrira.im.model.User;

import java.util.List;

public class GroupDetailBehaviorListener implements IGroupDetailBehaviorListener {

	public static IGroupDetailBehaviorListener instance = new GroupDetailBehaviorListener();

	@Override
	public void onGroupInfoModifyEvent(Activity activity, EventManager.OnGroupInfoModify data, Group group) {

	}

	@Override
	public void onClickAvator(Context mContext, String imid) {

	}

	@Override
	public void onClickRemove(Context mContext, String mTargetId, List<User> users, int maxSelect, boolean isDel) {

	}

}
