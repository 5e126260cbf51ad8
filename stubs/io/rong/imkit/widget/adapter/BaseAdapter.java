// Stand-in for io.rong.imkit.widget.adapter.BaseAdapter of RongCloud IMKit 4.x: list adapter over an in-memory item list
// with newView/bindView hooks for the subclasses.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context mContext;
    private final List<T> mList = new ArrayList<>();

    public BaseAdapter() {}

    public BaseAdapter(Context context) { mContext = context; }

    protected abstract View newView(Context context, int position, ViewGroup group);

    protected abstract void bindView(View v, int position, T data);

    public void add(T item) { mList.add(item); }

    public void add(T item, int position) { mList.add(Math.max(0, Math.min(position, mList.size())), item); }

    public void addCollection(Collection<T> items) { if (items != null) mList.addAll(items); }

    public void addCollection(T... items) { for (T t : items) mList.add(t); }

    public void remove(int position) { if (position >= 0 && position < mList.size()) mList.remove(position); }

    public void removeAll() { mList.clear(); }

    public void clear() { mList.clear(); }

    public int findPosition(T item) { return mList.indexOf(item); }

    public int findPosition(long id) { return id >= 0 && id < mList.size() ? (int) id : -1; }

    protected List<T> getList() { return mList; }

    @Override
    public int getCount() { return mList.size(); }

    @Override
    public T getItem(int position) { return position >= 0 && position < mList.size() ? mList.get(position) : null; }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(mContext != null ? mContext : parent.getContext(), position, parent);
        bindView(view, position, getItem(position));
        return view;
    }
}
