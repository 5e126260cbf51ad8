/*
 * Binds a list of users to rows for a contact list and, when selection mode is on, lets each row
 * toggle the user in or out of a shared selection. For each bound user, convert first looks for a
 * member record in mBeanMap and then asks DaoUtils for it. It then fills the avatar, name, a
 * configurable right-hand detail, the duty and the department from that record and the
 * AppConfigInfo read at construction. Taps update the SelectContactManager selection, redraw the
 * check icon through CheckBoxHelper and post an EventBus event so other screens can refresh.
 */
package com.mivinia.call.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.talrira.business.contact.ImageViewExKt;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talrira.app.bean.AppConfigInfo;
import com.talrira.contactkit.R;
import com.mivinia.call.ContactContext;
import com.mivinia.call.bridge.EventManager;
import com.mivinia.call.choosecontact.CheckBoxHelper;
import com.mivinia.call.choosecontact.ChooseContactActivity;
import com.mivinia.call.choosecontact.SelectContactManager;
import com.mivinia.call.choosecontact.SelectContactManager2;
import com.mivinia.call.dao.DaoUtils;
import com.mivinia.call.dao.DepartmentItem;
import com.mivinia.call.dao.DepartmentMemberBean;
import com.mivinia.call.dao.UserBean;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {
    /**
     * Cache of member records keyed by user id, filled lazily by convert so later binds of the
     * same row skip the DAO lookup.
     */
    public Map<String,DepartmentMemberBean> mBeanMap = new HashMap<>();
    /**
     * Read once, when the adapter is created, through ContactContext; later config changes are not
     * picked up by this adapter.
     */
    public AppConfigInfo appConfigInfo = (AppConfigInfo) getConfig(getContext());
    /**
     * Selection mode flag read by convert; it only takes effect on rows bound after it changes, so
     * callers need to refresh the list after setSelect.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
    public UserAdapter(List<UserBean> data, int layoutResId) {
        super(layoutResId, data);
    }

    public Object getConfig(Context applicationContext) {
        return ContactContext.instance.getConfig(applicationContext);
    }

    @Override
    public BaseViewHolder createBaseViewHolder(View view) {
        // Builds the holder class named by the second type argument (BaseViewHolder for
        // UserAdapter itself); a subclass of UserAdapter is not parameterized and gets a plain
        // BaseViewHolder.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Class z = (Class) ((ParameterizedType) type).getActualTypeArguments()[1];
            try {
                String modifiers = Modifier.toString(z.getModifiers());
                // inner and unstatic class
                if (z.getName().contains("$") && !modifiers.contains("static")) {
                    // A non-static inner class's constructor takes the enclosing instance as a
                    // hidden first parameter, so this adapter is passed before the view.
                    return (BaseViewHolder) z.getDeclaredConstructor(getClass(), View.class).newInstance(this, view);
                }
                return (BaseViewHolder) z.getDeclaredConstructor(View.class).newInstance(view);
            } catch (Exception e) {
                // Any reflection failure falls through to the plain BaseViewHolder below instead
                // of crashing the bind.
                e.printStackTrace();
            }
        }
        return new BaseViewHolder(view);
    }

    @Override
    public void convert(BaseViewHolder helper, final UserBean bean) {
        if (bean == null) {
            Log.w("UserAdapter", "bean is null");
            return;
        }
        // Only non-null lookups are cached, so an id the DAO does not know is queried again on
        // every bind and its row is left as the layout's default.
        DepartmentMemberBean item = mBeanMap.get(bean.getId());
        if (item == null ) {
            item = DaoUtils.Companion.getInstance().getUserById(bean.getId());
            if (item != null)
                mBeanMap.put(bean.getId(), item);
        }

        if (item != null) {
            ImageViewExKt.showUserIcon(helper.getViewOrNull(R.id.avatar), getContext(), item.getUser().getPortraitUri(), R.drawable.defultpor,R.drawable.defultpor);
            String tempText = "";
            // Picks the right-hand detail from the configured key; a value other than phone,
            // mobile or email leaves the text empty.
            switch (appConfigInfo.getShow_mail_list_right()) {
                case "phone":
                    tempText = item.getPhone();
                    break;
                case "mobile":
                    tempText = item.getMobile();
                    break;
                case "email":
                    tempText = item.getEmail();
                    break;
            }
            helper.setText(R.id.show, tempText);
            helper.setText(R.id.name, item.getName());
            if (appConfigInfo.isShow_duty()) {
                // When duties are hidden this view is not written, so a recycled row keeps
                // whatever text it last had.
                helper.setText(R.id.zwname,item.getDutyName());
            }
            String dutyName = null;
            if (item.getDuty() != null) {
                dutyName = item.getDuty().getDutyName();
            }
            // The separator shows only when department and duty are both enabled and the member
            // has a non-empty duty name; for example, with both flags on and duty null it is
            // hidden.
            helper.setVisible(R.id.spite, !appConfigInfo.isShow_department() || !appConfigInfo.isShow_duty() || TextUtils.isEmpty(dutyName) ? false : true);
            if (appConfigInfo.isShow_department()){
                // Starts with the member's own department name, replaced by the attached
                // department object's name, or failing that by the DAO record for the member's
                // department id when one exists.
                helper.setText(R.id.department_name,item.getDepartmentName());
                if (item.getDepartment() != null) {
                    helper.setText(R.id.department_name, item.getDepartment().getName());
                } else {
                    DepartmentItem departmentItem = DaoUtils.Companion.getInstance().getDepartmentDetailById(item.getDeptId());
                    if (departmentItem != null) {
                        helper.setText(R.id.department_name, departmentItem.getName());
                    }
                }
            }
            ImageView iv = (ImageView) helper.getViewOrNull(R.id.check);
            if (!isSelect){
                iv.setVisibility(View.GONE);
            } else {
                final DepartmentMemberBean finalItem = item;
                iv.setVisibility(View.VISIBLE);
                helper.itemView.setOnClickListener(v -> {
                    // At the limit, tapping an unselected row only shows the tip; a selected row
                    // can still be deselected.
                    if (SelectContactManager.INSTANCE.getSelectedUserIds().size() >= SelectContactManager2.INSTANCE.getMax()
                            && !CheckBoxHelper.INSTANCE.isCheckedSingle(finalItem)) {
                        Toast.makeText(v.getContext(), ChooseContactActivity.limitTips, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Users already in getSelectedUids ignore taps and cannot be toggled from this
                    // row.
                    if (SelectContactManager.INSTANCE.getSelectedUids().contains(bean.getId()))
                        return;

                    if (CheckBoxHelper.INSTANCE.isCheckboxDisable(finalItem)) {
                        return;
                    }
                    // The new state is the inverse of the current one: a checked member is
                    // removed, an unchecked one is saved.
                    boolean nowChecked = !CheckBoxHelper.INSTANCE.isCheckedSingle(finalItem);
                    if (nowChecked) {
                        SelectContactManager.INSTANCE.saveSingle(finalItem);
                    } else {
                        SelectContactManager.INSTANCE.removeSingle(finalItem);
                    }
                    CheckBoxHelper.INSTANCE.renderCheckBoxSingle(iv, finalItem);
                    // Carries the new checked state so listeners can tell additions from removals.
                    EventBus.getDefault().post(new EventManager.OnChooseContactDataSetChanged(nowChecked));
                });
                // Draws the check icon's current state at bind time, separately from the click
                // path, so recycled rows show the right state.
                CheckBoxHelper.INSTANCE.renderCheckBoxSingle(iv, item);
            }
        }
    }
}
