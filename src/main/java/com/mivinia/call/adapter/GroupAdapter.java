/*
 * Binds rows that are either departments or members, using the view type of the given position to
 * choose the cast and layout: type 0 is a DepartmentItem, any other type a DepartmentMemberBean.
 * Member rows get a gender-based placeholder avatar, a contact column chosen by the app config,
 * and department and duty text. When deptId is set, those texts are replaced by database lookups
 * for that department.
 */
package com.mivinia.call.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.talrira.business.contact.ImageViewExKt;

import com.talrira.app.bean.AppConfigInfo;
import com.talrira.contactkit.R;
import com.talrira.image.ImageUtils;
import com.mivinia.call.ContactContext;
import com.mivinia.call.activity.base.RecyclerViewHolder;
import com.mivinia.call.dao.DaoUtils;
import com.mivinia.call.dao.Department;
import com.mivinia.call.dao.DepartmentItem;
import com.mivinia.call.dao.DepartmentMemberBean;
import com.mivinia.call.dao.DutyBean;

import io.realm.RealmObject;

import java.util.List;

@Deprecated
public abstract class GroupAdapter extends com.mivinia.call.activity.base.RecyclerAdapter<RealmObject> {



    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    /**
     * Department whose name and the member's duty there replace the member's own values when
     * found; set it before rows are bound.
     */
    public String deptId;
    public com.mivinia.call.activity.base.RecyclerAdapter.OnItemClickListener mOnSaveShortcutListener;
    public AppConfigInfo appConfigInfo;
    public GroupAdapter(Context ctx, List<RealmObject> list) {
        super(ctx, list);
        // The config is read once here; later changes to it are not seen by this adapter.
        appConfigInfo= (AppConfigInfo) getConfig(ctx);
    }

    public Object getConfig(Context context) {
        return ContactContext.instance.getConfig(context);
    }

    @Override
    public int getLayoutIdType(int viewType) {
        // Type 0 gets the department layout; every other type gets the member layout.
        if (viewType == 0) {
            return R.layout.department_list_item;
        } else {
            return R.layout.member_list_item;
        }

    }

    @Override
    public void bindData(RecyclerViewHolder holder, RealmObject model, final int position) {

        // Rows with a null holder or model are left as they were.
        if (holder == null || model == null) {
            return;
        }
        if (getItemViewType(position) == 0) {
            DepartmentItem departmentItem = (DepartmentItem) model;
            holder.setText(R.id.name, departmentItem.getName());

        } else {
            DepartmentMemberBean member = (DepartmentMemberBean) model;
            // Starts with the neutral placeholder; only the exact, case-sensitive gender values
            // below replace it.
            int defaultImgResId = ImageUtils.getImageByName(mContext, "emp_ab_icon_placeholder_null");

            if ("FEMALE".equals(member.getGender())) {
                defaultImgResId = ImageUtils.getImageByName(mContext, "emp_ab_icon_placeholder_girl");
            }
            if ("MALE".equals(member.getGender())) {
                defaultImgResId = ImageUtils.getImageByName(mContext, "emp_ab_icon_placeholder_boy");
            }
            if ("UNKNOWN".equals(member.getGender())) {
                defaultImgResId = ImageUtils.getImageByName(mContext, "emp_ab_icon_placeholder_null");
            }
            ImageView imageView = (ImageView) holder.findViewById(R.id.avatar);

            ImageViewExKt.showUserIcon(imageView,mContext, member.getIcon(), defaultImgResId, defaultImgResId);

            String phone="";
            // Values other than the three cases leave the column empty. The value must not be
            // null, since a switch on a null String throws NullPointerException.
            switch (appConfigInfo.getShow_mail_list_right()){
                //显示字段
                case "phone":
                    phone=member.getPhone();
                    break;
                case "mobile":
                    phone=member.getMobile();
                    break;
                case "email"://邮箱
                    phone=member.getEmail();
                    break;
            }

            holder.setText(R.id.show, phone);
            holder.setText(R.id.name, member.getName());
            if (appConfigInfo.isShow_department()){

                // The member's own department name is written first and stays unless the deptId
                // department is found.
                holder.setText(R.id.department_name, member.getDepartmentName());
                DepartmentItem departmentDetailById = DaoUtils.Companion.getInstance().getDepartmentDetailById(deptId);
                if (departmentDetailById!=null){
                    holder.setText(R.id.department_name, departmentDetailById.getName());
                }

            }
            DutyBean duty = member.getDuty();
            String dutyName=duty!=null?duty.getDutyName():null;

            // The separator shows only when department and duty are both enabled and a duty name
            // exists.
            holder.findViewById(R.id.spite).setVisibility(appConfigInfo.isShow_department()&&appConfigInfo.isShow_duty()&&!TextUtils.isEmpty(dutyName)?View.VISIBLE:View.GONE);
            if (appConfigInfo.isShow_duty()) {
                holder.setText(R.id.zwname, dutyName);
                // A null deptId is passed as an empty string; a found record's duty name overrides
                // the member's.
                Department userDepartMent = DaoUtils.Companion.getInstance().getUserDepartMent(member.getId(), deptId!=null?deptId:"");
                if (userDepartMent!=null){


                    holder.setText(R.id.zwname, userDepartMent.getDutyName());
                }
            }



        }
    }

}
