/*
 * Fills one contact row in a BaseViewHolder: avatar, name, one chosen contact field, department
 * and duty, plus message and dial buttons. The DepartmentMemberBean overload converts to UserBean,
 * and the main renderUI then reloads the stored record by id, so displayed values come from
 * DaoUtils rather than from the passed object. AppConfigInfo from ContactContext decides which
 * field fills the right-hand text and whether department and duty appear. The remaining methods
 * map a sex code to a placeholder drawable and join duty and position into one label.
 */
package com.mivinia.call.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.talrira.business.contact.ImageViewExKt;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talrira.app.bean.AppConfigInfo;
import com.talrira.contactkit.R;
import com.mivinia.call.ContactContext;
import com.mivinia.call.bridge.CallBridgeManager;
import com.mivinia.call.dao.DaoUtils;
import com.mivinia.call.dao.DepartmentMemberBean;
import com.mivinia.call.dao.UserBean;
import com.mivinia.call.util.ToastUtils;

public enum UserHelper {
    INSTANCE;

    public void renderUI(Context mContext, BaseViewHolder holder, DepartmentMemberBean departmentMemberBean) {
        renderUI(mContext, holder, new UserBean().convertFromDepartmentMemberBean(departmentMemberBean));
    }

    public Object getConfig(Context mContext) {
        return (AppConfigInfo) ContactContext.instance.getConfig(mContext);
    }

    public void renderUI(Context mContext, BaseViewHolder holder, UserBean userBeans) {
        // Only the id of the passed bean is used; every shown field and both click handlers work
        // on this reloaded record.
        DepartmentMemberBean userBean = DaoUtils.Companion.getInstance().getUserById(userBeans.getId());
        AppConfigInfo config = (AppConfigInfo) getConfig(mContext);
        ImageView imageView = holder.getViewOrNull(R.id.avatar);
        // The same gender drawable is passed for both drawable arguments of showUserIcon.
        int defaultRes = getDefaultGenderImageRes(userBean.getUser().getSex());
        ImageViewExKt.showUserIcon(imageView, mContext, userBean.getUser().getPortraitUri(), defaultRes, defaultRes);
        holder.setText(R.id.name, userBean.getName());
        String showString = "";
        // The config value "mobile", "phone" or "email" picks the field; any other value leaves
        // the right-hand text empty.
        switch (config.getShow_mail_list_right()) {
            case "mobile":
                showString = userBean.getMobile();
                break;
            case "phone":
                showString = userBean.getPhone();
                break;
            case "email":
                showString = userBean.getEmail();
                break;
        }
        holder.setText(R.id.show, showString);
        if (config.isShow_department()) {
            holder.setText(R.id.department_name, userBean.getDepartmentName());
        }
        // Null when the member has no duty, which also hides the separator below.
        String zwName = userBean.getDuty() != null ? userBean.getDuty().getDutyName() : null;
        View view = holder.getViewOrNull(R.id.spite);
        // The separator shows only when department and duty are both enabled and a duty name
        // exists, e.g. both flags true but no duty hides it.
        view.setVisibility((!config.isShow_department() || !config.isShow_duty() || TextUtils.isEmpty(zwName)) ? View.GONE : View.VISIBLE);
        if (config.isShow_duty()) {
            holder.setText(R.id.zwname, zwName);
        }
        View msgView = holder.getViewOrNull(R.id.msg);
        if (msgView != null) {
            msgView.setOnClickListener(v -> {
                // The context must be an Activity here because it is cast before opening the chat.
                CallBridgeManager.getInstance().startPrivateChat((Activity) mContext, userBean);
                // The time stamp is set on the in-memory record after the action starts.
                userBean.setTime(System.currentTimeMillis());
            });
        }
        View phoneView = holder.getViewOrNull(R.id.phone);
        if (phoneView != null) {
            phoneView.setOnClickListener(v -> {
                //Check phone number
                if (!TextUtils.isEmpty(userBean.getPhone()) && !"null".equals(userBean.getPhone())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + userBean.getPhone());
                    intent.setData(data);
                    mContext.startActivity(intent);
                    userBean.setTime(System.currentTimeMillis());
                } else {
                    ToastUtils.show(mContext, mContext.getString(R.string.contact_user_detail_no_phone));
                }
            });
        }
    }

    public int getDefaultGenderImageRes(String sex) {
        // "0" maps to male, "1" to female, and anything else, including null, to the unknown icon.
        if ("0".equals(sex)) {
            return R.drawable.icon_gender_male;
        } else if ("1".equals(sex)) {
            return R.drawable.icon_gender_female;
        }
        return R.drawable.icon_gender_unknow;
    }

    /**
     * Joins duty and position: with only one present that one is returned, with both it gives
     * "duty-position", e.g. "Manager" and "Sales" become "Manager-Sales"; null input or a null
     * result yields "".
     */
    public String getPositionDutyString(DepartmentMemberBean item) {
        if (item == null) {
            return "";
        }

        String value = null;
        if (TextUtils.isEmpty(item.getDutyName())) {
            value = item.getPosition();
        } else if (TextUtils.isEmpty(item.getPosition())) {
            value = item.getDutyName();
        } else {
            value = String.format("%s-%s", item.getDutyName(), item.getPosition());
        }
        return value != null ? value : "";
    }

    public String getPositionDutyString(UserBean item) {
        if (item == null) {
            return "";
        }

        // Reuses the DepartmentMemberBean rules after conversion.
        return getPositionDutyString(item.convertToDepartmentMemberBean());
    }
}
