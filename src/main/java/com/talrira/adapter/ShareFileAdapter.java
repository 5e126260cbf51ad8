/*
 * BaseAdapter over a list of ShareFileMessage entries. It builds each grid cell in code rather
 * than inflating a layout, and reuses cells through a ViewHolder kept in the view's tag.
 */
package com.talrira.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrira.util.ShareFileMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter of the share/action popup: each cell shows the entry's icon above its label.
 */
public class ShareFileAdapter extends BaseAdapter {
    private final Context context;
    private final List<ShareFileMessage> list;

    public ShareFileAdapter(Context context, List<ShareFileMessage> list) {
        this.context = context;
        // A null list is replaced by an empty one, so getCount and getView never meet null; a
        // non-null list is kept as the same object.
        this.list = list != null ? list : new ArrayList<ShareFileMessage>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ShareFileMessage getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an entry if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            // 48 dp is converted to pixels for the current density and used as both the width and
            // the height of the icon.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
            holder = new ViewHolder();
            holder.icon = new ImageView(context);
            cell.addView(holder.icon, new LinearLayout.LayoutParams(size, size));
            holder.name = new TextView(context);
            holder.name.setGravity(Gravity.CENTER);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            cell.addView(holder.name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cell.setTag(holder);
            convertView = cell;
        } else {
            // A recycled view must be one built above, since its tag is cast to ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        ShareFileMessage message = list.get(position);
        // Only the icon and the label are rebound on each call; the cell's structure stays as it
        // was created.
        holder.icon.setImageDrawable(message.getImg());
        holder.name.setText(message.getName());
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
