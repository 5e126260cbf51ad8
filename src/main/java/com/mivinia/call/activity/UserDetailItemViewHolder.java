/*
 * Builds one label and value row of a user detail view. The constructor inflates
 * layout_user_info_item with the parent's layout params but without attaching it, so the caller
 * must add getItemView() to a parent. It then fills both texts and sets the separators.
 */
package com.mivinia.call.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrira.contactkit.R;

public abstract class UserDetailItemViewHolder {
    public Activity mActivity;
    public View itemView;
    public String key;
    public String name;
    public String value;
    public Boolean isLast = false;
    public Boolean isFirst = false;

    public TextView nameTextView;
    public TextView valueTextView;

    public View preSplitView;
    public View aftSplitView;


    public View getItemView() {
        return itemView;
    }

    public UserDetailItemViewHolder(Activity activity, ViewGroup parent, String name, String value, Boolean isFirst, Boolean isLast) {
        BindView(activity, parent, name, value, isFirst, isLast);
    }

    /**
     * Empty, null or the text null in any case, such as NULL, are shown as an empty field.
     */
    private void setText(TextView textView, String value) {
        if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value))
            value = "";
        textView.setText(value);
    }

    /**
     * isFirst and isLast are unboxed, so passing null throws NullPointerException.
     */
    public void BindView(Activity activity, ViewGroup parent, String name, String value, Boolean isFirst, Boolean isLast) {
        this.mActivity = activity;
        this.key = key;
        this.name = name;
        this.value = value;
        this.isLast = isLast;
        this.isFirst = isFirst;

        itemView = mActivity.getLayoutInflater().inflate(R.layout.layout_user_info_item, parent, false);
        nameTextView = (TextView) itemView.findViewById(R.id.user_info_item_name);
        valueTextView = (TextView) itemView.findViewById(R.id.user_info_item_value);
        preSplitView = (View) itemView.findViewById(R.id.user_info_item_split_pre);
        aftSplitView = (View) itemView.findViewById(R.id.user_info_item_split_aft);

        setText(nameTextView, name);
        setText(valueTextView, value);
        // Only the first row shows the top separator and only the last row hides the bottom one,
        // so a single row that is both first and last shows just the top line.
        if (isFirst) {
            preSplitView.setVisibility(View.VISIBLE);
        } else {
            preSplitView.setVisibility(View.GONE);
        }
        if (isLast) {
            aftSplitView.setVisibility(View.GONE);
        } else {
            aftSplitView.setVisibility(View.VISIBLE);
        }
    }
}
