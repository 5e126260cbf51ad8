/*
 * Enum singleton that draws contact checkboxes from the selection state held in
 * SelectContactManager. A member whose id is in the disabled set gets the default-checked image;
 * otherwise the image shows whether the id is in the selected user ids, and for
 * DepartmentMemberBean rows the checked image is tinted with the theme color. The query methods
 * return false for a null item instead of throwing.
 */
package com.mivinia.call.choosecontact;

import android.widget.ImageView;

import com.talrira.contactkit.R;
import com.talrira.image.SkxDrawableHelper;
import com.mivinia.call.ContactContext;
import com.mivinia.call.dao.DepartmentMemberBean;
import com.mivinia.call.dao.UserBean;

public enum CheckBoxHelper {
    INSTANCE;

    public void renderCheckBox(ImageView checkBoxView, DepartmentMemberBean bean) {
        int mTintColor = ContactContext.instance.getThemeColor();

        // A missing view or bean leaves the checkbox untouched.
        if (checkBoxView == null || bean == null)
            return;
        boolean disable = isCheckboxDisable(bean);
        // Disabled entries are also made unclickable, and enabled entries are re-enabled each
        // time, which resets a view that was previously disabled for another bean.
        if (disable) {
            checkBoxView.setImageResource(R.drawable.emp_ab_employee_defaultchecked);
            checkBoxView.setEnabled(false);
        } else {
            checkBoxView.setEnabled(true);
            checkBoxView.setImageDrawable(isChecked(bean) ?
                    SkxDrawableHelper.tintDrawable(checkBoxView.getResources().getDrawable(R.drawable.emp_ab_employee_checked), mTintColor)
                    :
                    checkBoxView.getResources().getDrawable(R.drawable.emp_ab_employee_uncheck));
        }
    }

    /**
     * Applies the same disabled, checked and tint rules as renderCheckBox for
     * DepartmentMemberBean.
     */
    public void renderCheckBoxSingle(ImageView checkBoxView, DepartmentMemberBean bean) {
        int mTintColor = ContactContext.instance.getThemeColor();
        if (checkBoxView == null || bean == null) {
            return;
        }

        boolean disable = isCheckboxDisable(bean);
        if (disable) {
            checkBoxView.setImageResource(R.drawable.emp_ab_employee_defaultchecked);
            checkBoxView.setEnabled(false);
        } else {
            checkBoxView.setEnabled(true);
            checkBoxView.setImageDrawable(isChecked(bean) ?
                    SkxDrawableHelper.tintDrawable(checkBoxView.getResources().getDrawable(R.drawable.emp_ab_employee_checked), mTintColor)
                    :
                    checkBoxView.getResources().getDrawable(R.drawable.emp_ab_employee_uncheck));
        }
    }


    /**
     * For UserBean rows only the image changes: the enabled state is left as it was and the
     * checked image is not tinted.
     */
    public void renderCheckBox(ImageView checkBoxView, UserBean bean) {

        if (checkBoxView == null || bean == null)
            return;
        boolean disable = isCheckboxDisable(bean);
        if (disable) {
            checkBoxView.setImageResource(R.drawable.emp_ab_employee_defaultchecked);
        } else {
            checkBoxView.setImageResource(isChecked(bean) ? R.drawable.emp_ab_employee_checked : R.drawable.emp_ab_employee_uncheck);
        }
    }

    /**
     * Draws a plain untinted checked or unchecked image from the given flag, without consulting
     * SelectContactManager.
     */
    public void renderCheckBox(ImageView checkBoxView, boolean checked) {
        if (checkBoxView == null)
            return;
        checkBoxView.setImageResource(checked ? R.drawable.emp_ab_employee_checked : R.drawable.emp_ab_employee_uncheck);
    }

    public boolean isCheckboxDisable(DepartmentMemberBean item) {
        return item != null ? (SelectContactManager.INSTANCE.getDisableUsers().contains(item.getId())) : false;
    }

    /**
     * Checks getSelectedUids, a different collection from the getSelectedUserIds set that
     * isChecked and the render methods use.
     */
    public boolean isCheckboxSelected(DepartmentMemberBean item) {
        return item != null ? SelectContactManager.INSTANCE.getSelectedUids().contains(item.getId()) : false;
    }

    public boolean isCheckboxDisable(UserBean item) {
        return item != null ? (SelectContactManager.INSTANCE.getDisableUsers().contains(item.getId())) : false;
    }

    public boolean isChecked(DepartmentMemberBean item) {
        return item != null ? SelectContactManager.INSTANCE.getSelectedUserIds().contains(item.getId()) : false;
    }

    /**
     * Checks the single-selection id set in SelectContactManager.
     */
    public boolean isCheckedSingle(DepartmentMemberBean item) {
        return item != null ? SelectContactManager.INSTANCE.getSelectedSingleUserIds().contains(item.getId()) : false;
    }

    public boolean isChecked(UserBean item) {
        return item != null ? SelectContactManager.INSTANCE.getSelectedUserIds().contains(item.getId()) : false;
    }
}
