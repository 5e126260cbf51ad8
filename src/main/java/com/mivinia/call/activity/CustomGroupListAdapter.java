/*
 * Binds custom group entries to list rows that show an avatar and a name, and in select mode also
 * a checkbox and an edit shortcut. A checkbox tap flips the item's own checked flag and reports
 * the new state through OnCheckboxClickListener. Row taps and long presses go to the item and
 * long-click listeners when those are set.
 */
package com.mivinia.call.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.talrira.business.contact.ImageViewExKt;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talrira.contactkit.R;
import com.mivinia.call.helper.CheckBoxHelper;
import com.mivinia.call.listener.OnCheckboxClickListener;
import com.mivinia.call.listener.OnItemClickListener;
import com.mivinia.call.listener.OnItemLongClickListener;
import com.mivinia.call.model.CustomGroupInfo;

import java.util.List;

public class CustomGroupListAdapter extends BaseQuickAdapter<CustomGroupInfo, BaseViewHolder> {

    public Activity mContext;
    /**
     * Read while binding, so a change takes effect only on rows that are bound again.
     */
    public boolean mIsSelectMode = false;
    public OnCheckboxClickListener<CustomGroupInfo> mOnCheckboxClickListener;
    private OnItemClickListener<CustomGroupInfo> mOnItemClickListener;
    private OnItemLongClickListener<CustomGroupInfo> mOnLongClickListener;

    public CustomGroupListAdapter(int layoutResId, List<CustomGroupInfo> data, Activity context) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    public void convert(BaseViewHolder helper, final CustomGroupInfo item) {
        ImageView avatar = helper.getView(R.id.avatar);
        ImageViewExKt.showUserIcon(avatar, mContext, item.getImageUrl(), R.drawable.defultpor, R.drawable.defultpor);
        helper.setText(R.id.name, item.getName());
        final ImageView checkBox = helper.getView(R.id.checkbox);
        final LinearLayout mL1 = helper.getView(R.id.mL1);
        if (!mIsSelectMode) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            CheckBoxHelper.INSTANCE.renderCheckBox(checkBox, item.isChecked());
            // A disabled item is drawn again with the three-argument overload, replacing the
            // checked rendering just applied.
            if (item.isDisabled()) {
                CheckBoxHelper.INSTANCE.renderCheckBox(checkBox, item.isDisabled(), true);
            }
            checkBox.setOnClickListener(v -> {
                // A tap on a disabled checkbox changes nothing and is not reported.
                if (item.isDisabled()) {
                    return;
                }
                // The checked flag lives on the data item, so it survives rebinding and scrolling.
                item.setChecked(!item.isChecked());
                CheckBoxHelper.INSTANCE.renderCheckBox(checkBox, item.isChecked());
                if (mOnCheckboxClickListener != null) {
                    // getAdapterPosition is read at tap time, so it gives the row's current place
                    // rather than its place at bind time.
                    mOnCheckboxClickListener.toggle(item, helper.getAdapterPosition(), item.isChecked());
                }
            });
            // In select mode, tapping the mL1 area opens the group editor for this item.
            mL1.setOnClickListener(v -> {
                CustomerGroupEditActivity.start(mContext, item, mIsSelectMode, false);
            });
        }
        View layout = helper.getView(R.id.item_layout);
        layout.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.simpleClick(item, helper.getAdapterPosition(), helper);
            }
        });
        // Returns true only when a listener handled the long press; otherwise it returns false, so
        // the press counts as not consumed.
        layout.setOnLongClickListener(v -> {
            if (mOnLongClickListener != null) {
                mOnLongClickListener.longClick(item, helper.getAdapterPosition(), helper);
                return true;
            }
            return false;
        });
    }

    public void setSelectMode(boolean isSelectMode) {
        mIsSelectMode = isSelectMode;
    }

    public void setOnCheckboxClickListener(OnCheckboxClickListener<CustomGroupInfo> onCheckboxClickListener) {
        mOnCheckboxClickListener = onCheckboxClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener<CustomGroupInfo> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnLongClickListener(OnItemLongClickListener<CustomGroupInfo> onLongClickListener) {
        mOnLongClickListener = onLongClickListener;
    }
}
