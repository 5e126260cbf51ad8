// Stand-in for the StickyGridHeadersGridView of a renamed sticky-headers fork (package
// com.calmelor.widget.stickygridheaders; upstream com.tonicartos:stickygridheaders) that no
// registry serves: a GridView that, given a StickyGridHeadersSimpleAdapter, starts each header
// group on a new row with its header view in the first cell (the rest of that row left empty);
// every cell is as high as its row's tallest.
// Headers scroll with the grid; item clicks report the adapter's own positions.
package com.calmelor.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class StickyGridHeadersGridView extends GridView {

    private HeadersAdapter mWrapper;
    private int mColumns = 1;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mWrapper != null) {
            mWrapper.release();
            mWrapper = null;
        }
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            mWrapper = new HeadersAdapter((StickyGridHeadersSimpleAdapter) adapter);
            super.setAdapter(mWrapper);
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int columns = Math.max(1, getNumColumns());
        if (columns != mColumns) {
            mColumns = columns;
            if (mWrapper != null) {
                mWrapper.rebuild();
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * Only item clicks are translated to delegate positions here; long-click and selection
     * listeners set through GridView still get grid cell positions, headers and fillers included,
     * whereas the library translates those too.
     */
    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mWrapper == null) {
                    listener.onItemClick(parent, view, position, id);
                    return;
                }
                int real = mWrapper.cells.get(position);
                if (real >= 0) {
                    listener.onItemClick(parent, view, real, id);
                }
            }
        });
    }

    private static final int HEADER = -1;
    private static final int FILLER = -2;

    private class HeadersAdapter extends BaseAdapter {
        final StickyGridHeadersSimpleAdapter delegate;
        /** Per cell: the delegate position of an item, or HEADER/FILLER. */
        final List<Integer> cells = new ArrayList<>();
        /** Per cell: the delegate position whose header a HEADER cell shows. */
        final List<Integer> headerOf = new ArrayList<>();
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuild();
            }

            @Override
            public void onInvalidated() {
                rebuild();
                notifyDataSetInvalidated();
            }
        };

        HeadersAdapter(StickyGridHeadersSimpleAdapter delegate) {
            this.delegate = delegate;
            delegate.registerDataSetObserver(observer);
            build();
        }

        void release() {
            delegate.unregisterDataSetObserver(observer);
        }

        void rebuild() {
            build();
            notifyDataSetChanged();
        }

        private void add(int cell, int header) {
            cells.add(cell);
            headerOf.add(header);
        }

        private void fillRow() {
            while (cells.size() % mColumns != 0) {
                add(FILLER, -1);
            }
        }

        private void build() {
            cells.clear();
            headerOf.clear();
            long lastHeader = Long.MIN_VALUE;
            for (int i = 0; i < delegate.getCount(); i++) {
                long id = delegate.getHeaderId(i);
                if (i == 0 || id != lastHeader) {
                    fillRow();
                    add(HEADER, i);
                    fillRow();
                    lastHeader = id;
                }
                add(i, -1);
            }
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int real = cells.get(position);
            return real >= 0 ? delegate.getItem(real) : null;
        }

        @Override
        public long getItemId(int position) {
            int real = cells.get(position);
            return real >= 0 ? delegate.getItemId(real) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Header and filler cells are disabled, so tapping a header reports nothing; the library
         * instead passes header taps to its own header click listener.
         */
        @Override
        public boolean isEnabled(int position) {
            int real = cells.get(position);
            return real >= 0 && delegate.isEnabled(real);
        }

        @Override
        public int getViewTypeCount() {
            return delegate.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int real = cells.get(position);
            if (real == HEADER) {
                return delegate.getViewTypeCount();
            }
            if (real == FILLER) {
                return delegate.getViewTypeCount() + 1;
            }
            return delegate.getItemViewType(real);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int real = cells.get(position);
            if (real == HEADER) {
                return delegate.getHeaderView(headerOf.get(position), convertView, parent);
            }
            // Every cell is as high as its row's tallest: the grid starts the next row below them.
            View cell = real != FILLER ? delegate.getView(real, convertView, parent)
                    : convertView != null ? convertView : new View(parent.getContext());
            cell.setMinimumHeight(rowHeight(position, parent));
            return cell;
        }

        private int rowHeight(int position, ViewGroup parent) {
            int height = 0;
            int start = position - position % mColumns;
            for (int p = start; p < Math.min(start + mColumns, cells.size()); p++) {
                int real = cells.get(p);
                if (real == FILLER) {
                    continue;
                }
                View cell = real == HEADER ? delegate.getHeaderView(headerOf.get(p), null, parent)
                        : delegate.getView(real, null, parent);
                cell.measure(MeasureSpec.makeMeasureSpec(getColumnWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, cell.getMeasuredHeight());
            }
            return height;
        }
    }
}
