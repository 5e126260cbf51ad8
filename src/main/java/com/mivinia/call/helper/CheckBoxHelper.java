/*
 * Picks the checkbox image for a contact row from the selection state held in
 * SelectContactManager.INSTANCE. A member whose id is among the disabled users shows the
 * default-checked image whatever its selection. Otherwise the multi-select list or the
 * single-select list decides between the checked and unchecked images. The boolean overloads skip
 * the manager and draw straight from the caller's flags.
 */
package com.mivinia.call.helper;

import android.widget.ImageView;

import com.talrira.contactkit.R;
import com.mivinia.call.choosecontact.SelectContactManager;
import com.mivinia.call.dao.DepartmentMemberBean;
import com.mivinia.call.dao.UserBean;

public enum CheckBoxHelper {
    INSTANCE;

    /**
     * Null view or item leaves the image untouched; the disabled test runs first, so a disabled
     * member that is also selected still shows default-checked.
     */
    public void renderCheckBox(ImageView imageView, DepartmentMemberBean item) {
        if (imageView == null || item == null) {
            return;
        }
        //render UI
        if (isCheckboxDisable(item)) {
            imageView.setImageResource(R.drawable.emp_ab_employee_defaultchecked);
        } else {
            imageView.setImageResource(isChecked(item) ? R.drawable.emp_ab_employee_checked : R.drawable.emp_ab_employee_uncheck);
        }
    }

    public void renderCheckBoxSingle(ImageView imageView, DepartmentMemberBean item) {
        if (imageView == null || item == null) {
            return;
        }
        if (isCheckboxDisable(item)) {
            imageView.setImageResource(R.drawable.emp_ab_employee_defaultchecked);
        } else {
            imageView.setImageResource(isCheckedSingle(item) ? R.drawable.emp_ab_employee_checked : R.drawable.emp_ab_employee_uncheck);
        }
    }


    /**
     * The UserBean is converted and then drawn through the single-select path, so its checked
     * state comes from getSingleList, not getList.
     */
    public void renderCheckBox(ImageView imageView, UserBean item) {
        if (imageView == null || item == null) {
            return;
        }
        //render UI
        renderCheckBoxSingle(imageView, item.convertToDepartmentMemberBean());
    }

    public void renderCheckBox(ImageView imageView, boolean isChecked) {
        if (imageView == null) {
            return;
        }
        //render UI
        imageView.setImageResource(isChecked ? R.drawable.emp_ab_employee_checked : R.drawable.emp_ab_employee_uncheck);
    }

    /**
     * isForCustom is not read; only isDisabled picks between default-checked and unchecked.
     */
    public void renderCheckBox(ImageView imageView, boolean isDisabled, boolean isForCustom) {
        if (imageView == null) {
            return;
        }
        //render UI
        imageView.setImageResource(isDisabled ? R.drawable.emp_ab_employee_defaultchecked : R.drawable.emp_ab_employee_uncheck);
    }

    /**
     * Disabled users are matched by id, not by bean; null gives false.
     */
    public boolean isCheckboxDisable(DepartmentMemberBean item) {
        return item != null && SelectContactManager.INSTANCE.getDisableUsers().contains(item.getId());
    }

    public boolean isCheckboxDisable(UserBean item) {
        return item != null && SelectContactManager.INSTANCE.getDisableUsers().contains(item.getId());
    }

    /**
     * Membership uses contains on the bean itself, so it depends on DepartmentMemberBean equality
     * rather than on id.
     */
    public boolean isChecked(DepartmentMemberBean item) {
        return item != null && SelectContactManager.INSTANCE.getList().contains(item);
    }


    public boolean isCheckedSingle(DepartmentMemberBean item) {
        return item != null && SelectContactManager.INSTANCE.getSingleList().contains(item);
    }

    /**
     * A freshly converted bean is looked up in the multi-select list, so it only matches when bean
     * equality does not rely on object identity.
     */
    public boolean isChecked(UserBean item) {
        return item != null && SelectContactManager.INSTANCE.getList().contains(item.convertToDepartmentMemberBean());
    }
}
