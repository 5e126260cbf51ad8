/*
 * Declares callbacks for removing a user, refreshing, and creating a group contact from a view.
 */
package com.mivinia.call.choosecontact;

import android.view.View;

import com.mivinia.call.dao.DepartmentMemberBean;

public interface onSelectedTabListener {
    void removeUser(DepartmentMemberBean mExUser);

    void onRefresh();

    void onCreateGroupContact(View view);
}
