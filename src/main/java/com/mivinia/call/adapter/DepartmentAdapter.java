/*
 * Shows departments as a flat list, inflating department_list_item for every view type and writing
 * each department's name into its name view.
 */
package com.mivinia.call.adapter;

import android.content.Context;

import com.talrira.contactkit.R;
import com.mivinia.call.activity.base.RecyclerViewHolder;
import com.mivinia.call.dao.DepartmentItem;

import java.util.List;

public class DepartmentAdapter extends com.mivinia.call.activity.base.RecyclerAdapter<DepartmentItem> {

    public DepartmentAdapter(Context ctx, List<DepartmentItem> list) {
        super(ctx, list);
    }

    @Override
    public int getLayoutIdType(int viewType) {
        return R.layout.department_list_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, DepartmentItem model, int position) {
        holder.setText(R.id.name,model.getName());
    }

}
