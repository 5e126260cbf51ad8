package com.talrira.im.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items: each row is inflated from onNewItemViewRes once and bound by
 * onBindItemView. Positions past the end of the list (extra cells a subclass counts) bind null.
 */
public abstract class HBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private List<T> mList;

    public HBaseAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getList() {
        return mList;
    }

    /** Shows the given list in place of the current one. */
    public void notifyDataSetChanged(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public abstract int onNewItemViewRes();

    public abstract void onBindItemView(View convertView, T data, int position, ViewGroup parent);

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList != null && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(onNewItemViewRes(), parent, false);
        }
        onBindItemView(convertView, getItem(position), position, parent);
        return convertView;
    }
}
