/*
 * Lists chosen contacts, departments as type 0 and members as type 1. Each row's arrow removes its
 * entry from SelectContactManager and from datalist, posts a change event with false, then calls
 * MyClick.click(). The adapter sends no RecyclerView notify call itself, so MyClick.click() is
 * where the owner reacts to a removal.
 */
package com.mivinia.call.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.talrira.business.contact.ImageViewExKt;

import com.talrira.app.bean.AppConfigInfo;
import com.talrira.contactkit.R;
import com.mivinia.call.ContactContext;
import com.mivinia.call.bridge.EventManager;
import com.mivinia.call.choosecontact.SelectContactManager;
import com.mivinia.call.dao.DaoUtils;
import com.mivinia.call.dao.DepartmentItem;
import com.mivinia.call.dao.DepartmentMemberBean;
import com.mivinia.call.dao.DutyBean;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor argument; the arrows remove entries from this shared list
     * directly.
     */
    public List<RealmObject> datalist = new ArrayList<>();
    public Context context;
    /**
     * Must be set before any arrow is tapped, because it is called without a null check.
     */
    public MyOnClickListener MyClick;
    public AppConfigInfo appConfigInfo;

    public RecyclerAdapter(Context mContext, List<RealmObject> datalist) {
        this.datalist = datalist;
        context=mContext;
        appConfigInfo= (AppConfigInfo) ContactContext.instance.getConfig(mContext);
    }


    public MyOnClickListener getMyClick() {
        return MyClick;
    }

    public void setMyClick(MyOnClickListener myClick) {
        MyClick = myClick;
    }

    /**
     * Only swaps the reference; no notify call is made.
     */
    public void setDatalist(List<RealmObject> datalist) {
        this.datalist = datalist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder;
        // Both layouts use ContentViewHolder; views a layout lacks come back null from
        // findViewById.
        if (i == 0) {
            holder = new ContentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.addcontacts_department_list_item, viewGroup, false));
        } else {
            holder = new ContentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.addcontacts_member_list_item, viewGroup, false));
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // A null or empty list binds nothing.
        if (datalist != null && datalist.size() > 0) {
        // An exact class test, not instanceof; it must stay the same as the test in
        // getItemViewType so the row and its layout agree.
        if (datalist.get(i).getClass() == DepartmentItem.class) {
              final DepartmentItem departmentItem = (DepartmentItem) datalist.get(i);
                List<DepartmentMemberBean> users=new ArrayList<>();
                // The member count is queried again on every bind; a department with 12 members
                // shows its name followed by (12人).
                DaoUtils.Companion.getInstance().getAllMemberByDepartId(users, departmentItem.getId());
                ContentViewHolder holder = (ContentViewHolder) viewHolder;
                holder.name.setText(departmentItem.getName()+"("+users.size()+"人)");
                // The lambda keeps the bind-time index i, so datalist must not be reordered
                // between this bind and the tap.
                holder.arrow.setOnClickListener(v -> {
                    SelectContactManager.INSTANCE.removeDepartments(String.valueOf(departmentItem.getId()));

                    datalist.remove(i);
                    // false reports a removal; the member picker sends true when a member is
                    // added.
                    EventBus.getDefault().post(new EventManager.OnChooseContactDataSetChanged(false));
                    MyClick.click();
                });
        } else {
            ContentViewHolder holder = (ContentViewHolder) viewHolder;
            final DepartmentMemberBean memberbean = (DepartmentMemberBean) datalist.get(i);
            DepartmentMemberBean departmentMemberBean;
            // A member saved with only an id and a blank name is reloaded in full by id before
            // display; a missing record falls back to the stored member.
            if (memberbean.getName()==null|| memberbean.getName().trim().isEmpty()){
                departmentMemberBean = DaoUtils.Companion.getInstance().getUserById(memberbean.getId());
                if (departmentMemberBean == null) {
                    departmentMemberBean = memberbean;
                }
            }else {
                departmentMemberBean=memberbean;
            }
            // The same drawable serves as placeholder and error image.
            ImageViewExKt.showUserIcon(holder.avatar,context, departmentMemberBean.getIcon(), R.drawable.defultpor, R.drawable.defultpor);
            holder.name.setText(departmentMemberBean.getName());
            holder.department_name.setText(departmentMemberBean.getDepartmentName());


            DutyBean duty =departmentMemberBean.getDuty();
            String dutyName=duty!=null?duty.getDutyName():null;

            holder.spite.setVisibility(appConfigInfo.isShow_department()&&appConfigInfo.isShow_duty()&&!TextUtils.isEmpty(dutyName)?View.VISIBLE:View.GONE);
            // Unlike the other adapters, the duty name is always written here, not gated by
            // isShow_duty.
            holder.zwname.setText(dutyName);

            holder.arrow.setOnClickListener(v -> {
                // Removes the stored entry, not the reloaded copy used for display.
                SelectContactManager.INSTANCE.removeSingle(memberbean);
                datalist.remove(i);
                EventBus.getDefault().post(new EventManager.OnChooseContactDataSetChanged(false));
                MyClick.click();
            });

        }
        }
    }
    public interface MyOnClickListener{
         void click();
    }

    @Override
    public int getItemCount() {
        // datalist must be non-null for counting and type lookup.
        return datalist.size();
    }


    @Override
    public int getItemViewType(int position) {
        if (datalist.get(position).getClass() == DepartmentItem.class) {
            return 0;
        } else {
            return 1;
        }

    }

    /**
     * Looks up each row view once, when the holder is created, so binding needs no view searches.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar, arrow;
        private TextView name, department_name, spite, zwname;

        public ContentViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            arrow = (ImageView) itemView.findViewById(R.id.arrow);
            name = (TextView) itemView.findViewById(R.id.name);
            department_name = (TextView) itemView.findViewById(R.id.department_name);
            spite = (TextView) itemView.findViewById(R.id.spite);
            zwname = (TextView) itemView.findViewById(R.id.zwname);

        }
    }


}
