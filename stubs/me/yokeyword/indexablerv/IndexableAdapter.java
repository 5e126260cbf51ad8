// Stand-in for me.yokeyword:indexablerecyclerview 1.3.x (IndexableAdapter), not served by any
// registry: holds the entities of an IndexableLayout and makes/binds its index-title and content
// rows; the layout groups and sorts the entities by index letter.
package me.yokeyword.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> {

    private List<T> mDatas = new ArrayList<>();
    private IndexableLayout mLayout;
    private OnItemTitleClickListener mTitleClickListener;
    private OnItemContentClickListener<T> mContentClickListener;
    private OnItemTitleLongClickListener mTitleLongClickListener;
    private OnItemContentLongClickListener<T> mContentLongClickListener;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    /** Keeps the caller's list (as the library does): later changes show on notifyDataSetChanged. */
    public void setDatas(List<T> datas) {
        mDatas = datas != null ? datas : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return mDatas;
    }

    /** Regroups the entities and redraws the attached layout. */
    public void notifyDataSetChanged() {
        if (mLayout != null) {
            mLayout.onDataChanged();
        }
    }

    void attach(IndexableLayout layout) {
        mLayout = layout;
    }

    public void setOnItemTitleClickListener(OnItemTitleClickListener listener) {
        mTitleClickListener = listener;
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        mContentClickListener = listener;
    }

    public void setOnItemTitleLongClickListener(OnItemTitleLongClickListener listener) {
        mTitleLongClickListener = listener;
    }

    public void setOnItemContentLongClickListener(OnItemContentLongClickListener<T> listener) {
        mContentLongClickListener = listener;
    }

    OnItemTitleClickListener getOnItemTitleClickListener() {
        return mTitleClickListener;
    }

    OnItemContentClickListener<T> getOnItemContentClickListener() {
        return mContentClickListener;
    }

    OnItemTitleLongClickListener getOnItemTitleLongClickListener() {
        return mTitleLongClickListener;
    }

    OnItemContentLongClickListener<T> getOnItemContentLongClickListener() {
        return mContentLongClickListener;
    }

    public interface OnItemTitleClickListener {
        void onItemClick(View v, int currentPosition, String indexTitle);
    }

    public interface OnItemContentClickListener<T> {
        /**
         * @param originalPosition position of the entity in the list given to setDatas
         * @param currentPosition  position of the row in the list view
         */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    public interface OnItemTitleLongClickListener {
        boolean onItemLongClick(View v, int currentPosition, String indexTitle);
    }

    public interface OnItemContentLongClickListener<T> {
        boolean onItemLongClick(View v, int originalPosition, int currentPosition, T entity);
    }
}
