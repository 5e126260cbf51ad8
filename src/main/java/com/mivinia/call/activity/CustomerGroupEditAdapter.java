/*
 * Shows contacts in an indexed list with letter headers and contact rows, and adds a checkbox to
 * each row in select mode. Each row is drawn by UserHelper. The check image appears only while
 * mIsSelectMode is set. Tapping it flips the contact's checked flag, redraws the box, informs the
 * optional listener and posts an EventBus notice that the chosen-contact set changed.
 */
package com.mivinia.call.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talrira.app.bean.AppConfigInfo;
import com.talrira.contactkit.R;
import com.mivinia.call.ContactContext;
import com.mivinia.call.bridge.EventManager;
import com.mivinia.call.dao.UserBean;
import com.mivinia.call.helper.CheckBoxHelper;
import com.mivinia.call.helper.UserHelper;
import com.mivinia.call.listener.OnCheckboxClickListener;

import me.yokeyword.indexablerv.IndexableAdapter;

import org.greenrobot.eventbus.EventBus;

public class CustomerGroupEditAdapter extends IndexableAdapter<UserBean> {
    /**
     * Read only when a row is bound, and setSelectMode does not refresh anything, so rows already
     * on screen keep their old look until they are rebound.
     */
    public boolean mIsSelectMode = false;
    public Context mContext;
    public AppConfigInfo appConfigInfo;
    public LayoutInflater mInflater;
    public OnCheckboxClickListener<UserBean> mOnCheckboxClickListener;

    public CustomerGroupEditAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // The value from ContactContext is cast, so getConfig must return an AppConfigInfo or
        // construction fails with a ClassCastException.
        this.appConfigInfo = (AppConfigInfo) getConfig(mContext);
    }

    public Object getConfig(Context c) {
        return ContactContext.instance.getConfig(c);
    }

    // Title ViewHolder for the index header; the layout must contain a TextView with id tv_index
    public static class IndexVH extends RecyclerView.ViewHolder {
        public TextView tv;

        public IndexVH(View view) {
            super(view);
            tv = view.findViewById(R.id.tv_index);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_customer_group_index, parent, false);
        return new IndexVH(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.member_list_item_home, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((IndexVH) holder).tv.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, final UserBean entity) {
        // The cast holds because onCreateContentViewHolder always builds a BaseViewHolder for
        // content rows.
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        UserHelper.INSTANCE.renderUI(mContext, baseHolder, entity);
        ImageView view = baseHolder.getView(R.id.check);
        if (!this.mIsSelectMode) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            // The disabled state is captured once per bind, and the click handler tests this
            // stored value. A change to the disabled set therefore only takes effect after the row
            // is bound again.
            boolean disable = CheckBoxHelper.INSTANCE.isCheckboxDisable(entity);
            CheckBoxHelper.INSTANCE.renderCheckBox(view, entity);
            view.setOnClickListener(v -> {
                if (disable) {
                    return;
                }
                entity.setChecked(!entity.getChecked());
                CheckBoxHelper.INSTANCE.renderCheckBox(view, entity.getChecked());
                if (mOnCheckboxClickListener != null) {
                    // getAdapterPosition is read at click time, so it gives the row's current
                    // place rather than its place when it was bound.
                    mOnCheckboxClickListener.toggle(entity, baseHolder.getAdapterPosition(), entity.getChecked());
                }
                // Posted after the listener has run, so subscribers such as
                // CustomerGroupListActivity redraw with the new checked state already recorded.
                EventBus.getDefault().post(new EventManager.OnChooseContactDataSetChanged(false));
            });
        }
    }

    public void setSelectMode(boolean selectMode) {
        mIsSelectMode = selectMode;
    }

    public void setOnCheckboxClickListener(OnCheckboxClickListener<UserBean> l) {
        this.mOnCheckboxClickListener = l;
    }
}
