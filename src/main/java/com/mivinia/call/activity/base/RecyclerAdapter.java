/*
 * A generic RecyclerView adapter over a list of items, with an optional header row at position 0,
 * an optional footer row at the end, and an optional empty row that takes the items' place while
 * the list is empty. getItemCount and getItemViewType map adapter positions to these rows.
 * onCreateViewHolder wraps the set view, or inflates the subclass layout for item types.
 * onBindViewHolder subtracts headerViewCount to turn the adapter position into a list index for
 * bindData. add, delete and swap edit the list and shift their notify positions past the header.
 * Click listeners are attached only to holders created after they are set.
 */
package com.mivinia.call.activity.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Reserved view types for the extra rows; getDefItemViewType must not return these values, or
     * item rows would be built and bound as extra rows.
     */
    public static final int HEADER_VIEW = 0x0111;
    public static final int FOOTER_VIEW = 0x0222;
    public static final int EMPTY_VIEW = 0x0333;
    /**
     * Offset between list indexes and adapter positions, 0 or 1; setHeaderView sets it to 1.
     */
    private int headerViewCount = 0;

    /**
     * position is the list index, not the adapter position: with a header, adapter position 3
     * arrives here as 2.
     */
    public abstract void bindData(RecyclerViewHolder holder, T model, int position);

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * The list passed to the constructor is kept as is, not copied, so caller and adapter see the
     * same contents; only add, delete and swap send notify calls.
     */
    public final List<T> mItems;
    public final Context mContext;
    private OnItemClickListener mClickListener;
    private OnItemLongClickListener mLongClickListener;
    public LayoutInflater mInflater;
    private View emptyView;
    private View footerView;
    private View headerView;

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * The empty row is counted only while the list has no items.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }
    public void setHeaderView(View headerView) {
        headerViewCount = 1;
        this.headerView = headerView;
    }
    public RecyclerAdapter(Context ctx, ArrayList<T> list) {
        // A null list becomes a new empty list, so mItems is never null after construction.
        mItems = (list == null) ? new ArrayList<T>() : list;
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    public RecyclerAdapter(Context ctx, List<T> list) {
        mItems = (list == null) ? new ArrayList<T>() : list;
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerViewHolder holder;
        switch (viewType) {
            case EMPTY_VIEW:
                holder = new RecyclerViewHolder(mContext, emptyView);
                break;
            case HEADER_VIEW:
                holder = new RecyclerViewHolder(mContext, headerView);
                break;

            case FOOTER_VIEW:
                holder = new RecyclerViewHolder(mContext, footerView);
                break;

            default:
                // Item rows inflate the subclass layout with attachToRoot false, leaving
                // RecyclerView to attach the view.
                holder = new RecyclerViewHolder(mContext, mInflater.inflate(getLayoutIdType(viewType), parent, false));
                break;
        }

        // Listeners set after a holder is made are not added to it. The callbacks report
        // getLayoutPosition, which is the adapter position including the header, not the list
        // index.
        if (mClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the list is empty, clicks are ignored, including clicks on the header,
                    // footer and empty rows.
                    if (mItems == null || mItems.isEmpty()) {
                        return;
                    }
                    mClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
        if (mLongClickListener != null) {

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mItems == null || mItems.isEmpty()) {
                        // Returning true in both branches marks the long press as handled.
                        return true;
                    }
                    mLongClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    return true;
                }
            });
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        int itemViewType = holder.getItemViewType();
        // Extra rows have nothing to bind, because their views were supplied whole through the
        // setters.
        switch (itemViewType) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            default:
                // The holder's layout position is used instead of the position argument; with a
                // header, layout position 1 reads mItems index 0.
                T model = mItems.get(holder.getLayoutPosition() - headerViewCount);
                bindData(holder, model, holder.getLayoutPosition() - headerViewCount);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 items with a header and footer give 5; an empty list with empty, header and
        // footer views gives 3.
        int size = mItems == null ? 0 : mItems.size();

        if (emptyView != null && size == 0) {
            size++;
        }
        if (footerView != null) {
            size++;
        }
        if (headerView != null) {
            size++;
        }

        return size;
    }

    /**
     * The position is a list index; the notify call shifts it past the header. The first item added
     * or the last one deleted takes the place of the empty row, so that row is reported changed.
     */
    public void add(int pos, T item) {
        mItems.add(pos, item);
        if (emptyView != null && mItems.size() == 1) {
            notifyItemChanged(headerViewCount);
        } else {
            // With a header, inserting at list index 2 notifies adapter position 3.
            notifyItemInserted(pos + headerViewCount);
        }
    }

    public void delete(int pos) {
        mItems.remove(pos);
        if (emptyView != null && mItems.isEmpty()) {
            notifyItemChanged(headerViewCount);
        } else {
            // With a header, deleting list index 0 notifies adapter position 1.
            notifyItemRemoved(pos + headerViewCount);
        }
    }

    public void swap(int fromPosition, int toPosition) {
        // Both indexes are list indexes; Collections.swap throws IndexOutOfBoundsException if
        // either is out of range.
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition + headerViewCount, toPosition + headerViewCount);
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public final void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mLongClickListener = listener;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5,
        // so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;

        // Example: 30px at density 2.75 gives 10.9 + 0.5, cast to 11.
        return (int) (pxValue / scale + 0.5f);
    }

    public abstract int getLayoutIdType(int viewType);

    /**
     * Takes a list index; the default returns RecyclerView.Adapter's type, 0. Subclasses override
     * it, and getLayoutIdType receives the result.
     */
    public int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return HEADER_VIEW;
        }
        // The last row is the footer, below the items or the empty row; with a header and 5 items
        // the footer is at 6.
        if (footerView != null && position == getItemCount() - 1) {
            return FOOTER_VIEW;
        }

        // && binds before ||, so item types are used when the list has items or no empty view is
        // set; otherwise every row between header and footer is the empty row.
        if (mItems != null && !mItems.isEmpty() || emptyView == null) {
            int itemType = getDefItemViewType(position - headerViewCount);
            return itemType;
        } else {
            return EMPTY_VIEW;
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }
}
