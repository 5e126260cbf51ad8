/*
 * Binds indexed member rows: each proxy's member is reloaded by id from DaoUtils and cached in
 * mBeanMap, then name, contact column, department, duty and avatar are filled according to the app
 * config. In select mode, a check image is shown and a row click toggles the member in
 * SelectContactManager. The check is then re-rendered through CheckBoxHelper, and an EventBus
 * event tells listeners whether the member was added.
 */
package com.mivinia.call.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.talrira.business.contact.ImageViewExKt;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talrira.app.bean.AppConfigInfo;
import com.talrira.contactkit.R;
import com.mivinia.call.ContactContext;
import com.mivinia.call.bridge.EventManager;
import com.mivinia.call.choosecontact.CheckBoxHelper;
import com.mivinia.call.choosecontact.SelectContactManager;
import com.mivinia.call.choosecontact.SelectContactManager2;
import com.mivinia.call.dao.DaoUtils;
import com.mivinia.call.dao.DepartmentMemberBean;
import com.mivinia.call.dao.DutyBean;
import com.mivinia.call.proxy.DepartmentMemberBeanIndexableProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class MemberIndexableAdapter extends BaseQuickAdapter<DepartmentMemberBeanIndexableProxy, BaseViewHolder>  {

    /**
     * Members loaded by id; convert only adds to it, so a member once found is served from here on
     * later binds.
     */
    public Map<String, DepartmentMemberBean> mBeanMap= new HashMap<>();
    public AppConfigInfo appConfigInfo;
    public MemberIndexableAdapter(Context context, int layoutResId, List<DepartmentMemberBeanIndexableProxy> data) {
        super(layoutResId, data);
        // The config is read once per adapter instance.
        appConfigInfo= (AppConfigInfo) getConfig(context);
    }

    public Object getConfig(Context context) {
        return ContactContext.instance.getConfig(context);
    }

    public void setSelect(boolean select) {
        // Takes effect for rows bound afterwards; rows already shown keep their state until
        // rebound.
        isSelect = select;
    }

    public boolean isSelect;

    @Override
    public void convert(BaseViewHolder baseViewHolder, DepartmentMemberBeanIndexableProxy departmentMemberBeanIndexableProxy) {
        // Misses are not cached, so a member that cannot be found is looked up again on every
        // bind.
        DepartmentMemberBean temp = mBeanMap.get(departmentMemberBeanIndexableProxy.getBean().getId());
        if (temp==null){
            temp = DaoUtils.Companion.getInstance().getUserById(departmentMemberBeanIndexableProxy.getBean().getId());
            if (temp!=null) {
                mBeanMap.put(departmentMemberBeanIndexableProxy.getBean().getId(), temp);
            }
        }
        if (temp==null){
            // If the member cannot be loaded the row is cleared so it shows no recycled member.
            // Only the select-mode toggle is dropped; outside select mode the row keeps the
            // adapter's own item click listener.
            baseViewHolder.setText(R.id.name, "");
            baseViewHolder.setText(R.id.show, "");
            baseViewHolder.setText(R.id.department_name, "");
            baseViewHolder.setText(R.id.zwname, "");
            baseViewHolder.setImageResource(R.id.avatar, R.drawable.defultpor);
            if (isSelect) {
                baseViewHolder.itemView.setOnClickListener(null);
            }
            return;
        }
        // A final copy is needed because temp is reassigned, and the click lambda can only capture
        // an effectively final variable.
        final DepartmentMemberBean bean=temp;
        // getViewOrNull returns null when the layout lacks the view, so the layout must hold
        // avatar, spite and check.
        ImageView imageView = (ImageView) baseViewHolder.getViewOrNull(R.id.avatar);
        // bean.getUser() must be non-null here, as it is dereferenced for the portrait.
        ImageViewExKt.showUserIcon(imageView,this.getContext(), bean.getUser().getPortraitUri(), R.drawable.defultpor, R.drawable.defultpor);

        String phone="";
        // Other values leave the column empty; a null value throws NullPointerException in a
        // String switch.
        switch (appConfigInfo.getShow_mail_list_right()){
            //显示字段
            case "phone":
                phone=bean.getPhone();
                break;
            case "mobile":
                phone=bean.getMobile();
                break;
            case "email"://邮箱
                phone=bean.getEmail();
                break;
        }

        baseViewHolder.setText(R.id.show, phone);
        baseViewHolder.setText(R.id.name, bean.getName());

        // When departments are disabled, this view is not written by convert.
        if (appConfigInfo.isShow_department()){
            baseViewHolder.setText(R.id.department_name, bean.getDepartmentName());
        }
        DutyBean duty = bean.getDuty();

        String dutyName=duty!=null?duty.getDutyName():null;

        baseViewHolder.getViewOrNull(R.id.spite).setVisibility(appConfigInfo.isShow_department()&&appConfigInfo.isShow_duty()&&!TextUtils.isEmpty(dutyName)?View.VISIBLE:View.GONE);
        if (appConfigInfo.isShow_duty()) {
            baseViewHolder.setText(R.id.zwname, dutyName);
        }

        ImageView check = (ImageView) baseViewHolder.getViewOrNull(R.id.check);
        // Outside select mode the check is hidden and the row's click listener is left untouched.
        if (!isSelect){
            check.setVisibility(View.GONE);
        }else {
            // 多选
            check.setVisibility(SelectContactManager2.INSTANCE.getMultiple() ? View.VISIBLE : View.GONE);

            // 设置点击监听事件
            baseViewHolder.itemView.setOnClickListener(v -> {
                // 如果checkbox不可用，直接返回
                if (CheckBoxHelper.INSTANCE.isCheckboxDisable(bean)) return;

                // 单选
                boolean isAdd = !CheckBoxHelper.INSTANCE.isCheckedSingle(bean);
                // isAdd is true when the member was unchecked, so one tap adds and the next
                // removes; the same flag is sent in the event.
                if (isAdd) {
                    SelectContactManager.INSTANCE.saveSingle(bean);
                } else {
                    SelectContactManager.INSTANCE.removeSingle(bean);
                }

                // 对checkbox进行UI渲染
                CheckBoxHelper.INSTANCE.renderCheckBox(check, bean);
                // 发送通知更新UI
                // 列表选择人员数据集发生改变
                EventBus.getDefault().post(new EventManager.OnChooseContactDataSetChanged(isAdd));
            });

            // 渲染checkbox状态
            CheckBoxHelper.INSTANCE.renderCheckBoxSingle(check, bean);
        }
    }


}
