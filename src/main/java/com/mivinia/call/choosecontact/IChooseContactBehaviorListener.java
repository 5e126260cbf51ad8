/*
 * Declares the callback that receives the activity, share text, chosen members and selected id
 * strings.
 */
package com.mivinia.call.choosecontact;

import android.app.Activity;

import com.mivinia.call.dao.DepartmentMemberBean;

import java.util.List;

public interface IChooseContactBehaviorListener {
    void onChooseContactSubmit(Activity activity, String shareText, List<DepartmentMemberBean> list, List<String> selectedList);
}
