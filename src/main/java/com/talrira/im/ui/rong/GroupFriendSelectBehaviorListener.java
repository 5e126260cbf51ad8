/*
 * A hook the activity calls with the selected qsids before finishing; the shared default instance
 * ignores them.
 */
package com.talrira.im.ui.rong;

import android.app.Activity;

import java.util.ArrayList;

public class GroupFriendSelectBehaviorListener {

    public static GroupFriendSelectBehaviorListener instance = new GroupFriendSelectBehaviorListener();

    public GroupFriendSelectBehaviorListener() {
    }

    public void onCreateConference(Activity context, ArrayList<String> qsids){

    }
}
