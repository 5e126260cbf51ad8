/*
 * Callbacks for group detail actions: tapping a member avatar, removing a member at a list
 * position, and reacting to a group-info-modify event with the group.
 */
package com.talrira.im.ui.rong;

import android.app.Activity;
import android.content.Context;

import com.talrira.im.event.EventManager;
import com.talrira.im.model.Group;
import com.talrira.im.model.User;

import java.util.List;

public interface IGroupDetailBehaviorListener {
  void onClickAvator(Context context, String userId);

  void onClickRemove(Context context, String ownerId,List<User> userList,int position,boolean isReuqest);

  void onGroupInfoModifyEvent(Activity activity, EventManager.OnGroupInfoModify event, Group group);
}
