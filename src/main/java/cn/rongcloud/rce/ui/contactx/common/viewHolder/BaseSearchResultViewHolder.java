/*
 * A RecyclerView view holder that keeps its own reference to the row view; setItemView replaces
 * only this reference, not the base class's final itemView.
 */
package cn.rongcloud.rce.ui.contactx.common.viewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 搜索 View 类
 */
public class BaseSearchResultViewHolder extends RecyclerView.ViewHolder {
    private View view;

    public BaseSearchResultViewHolder(View itemView) {
        super(itemView);
        view = itemView;
    }


    public View getItemView() {
        return view;
    }

    public void setItemView(View view) {
        this.view = view;
    }

}
