package com.lornevan.enote.notepad.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.browser.BrowserController;
import com.lornevan.enote.notepad.logic.data.ThumbsLazyLoader;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.logic.model.browser.BrowserModel;

import java.io.File;

/**
 * The thumbnail grid of the browser, over BrowserModel's grid items. Each cell is tagged with its
 * position and holds the page image (R.id.page_image) and a label with the title and the page
 * number (or the group span "1/3"). Dragging swaps whole grid items in the model's page order.
 */
public class BrowserGridAdapter extends BaseAdapter {

    private final Context context;
    private final BrowserController controller;
    private final ThumbsLazyLoader thumbsLoader;
    private boolean selectionMode;
    private boolean showDropItem = true;
    private int dragPosition = -1;

    public BrowserGridAdapter(Context context, BrowserController controller) {
        this.context = context;
        this.controller = controller;
        this.thumbsLoader = new ThumbsLazyLoader(context, 1, false);
    }

    @Override
    public int getCount() {
        return BrowserModel.getInstance().getGridCount();
    }

    @Override
    public PageInfo getItem(int position) {
        return BrowserModel.getInstance().getGridItem(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getPageNumber();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView image = new ImageView(context);
            image.setId(R.id.page_image);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cell.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            cell.addView(new TextView(context));
        }
        PageInfo info = getItem(position);
        cell.setTag(position);
        ImageView image = (ImageView) cell.findViewById(R.id.page_image);
        image.setTag(info.getPagePath());
        thumbsLoader.loadThumbnail(image, new File(info.getPagePath()));
        TextView label = (TextView) cell.getChildAt(1);
        String number = info.isGroupSubject() && info.getGroupNumberSpace() != null
                ? info.getGroupNumberSpace() : String.valueOf(info.getPageNumber());
        String title = info.getPageTitle();
        label.setText(title == null || title.length() == 0 ? number : title + "  " + number);
        boolean selected = selectionMode && BrowserModel.getInstance().isSelected(info.getPageNumber());
        cell.setBackgroundColor(selected ? Color.rgb(0x5D, 0xA2, 0xCA) : Color.TRANSPARENT);
        cell.setVisibility(!showDropItem && position == dragPosition ? View.INVISIBLE : View.VISIBLE);
        return cell;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /** Hides the cell being dragged (the drop position) until the drop. */
    public void showDropItem(boolean show) {
        showDropItem = show;
        if (!show && dragPosition < 0 && controller != null) {
            dragPosition = controller.getSelectedPosition();
        }
        if (show) {
            dragPosition = -1;
        }
    }

    /** Moves the pages of grid item from to the place of grid item to. */
    public void exchangePages(int from, int to) {
        BrowserModel model = BrowserModel.getInstance();
        if (from == to || from < 0 || to < 0 || from >= getCount() || to >= getCount()) {
            return;
        }
        PageInfo target = to > from
                ? (to + 1 < getCount() ? model.getGridItem(to + 1) : null)
                : model.getGridItem(to);
        model.movePages(model.getGridItemPages(from), target);
        dragPosition = to;
    }

    /** The drop ended at dropPosition: the grid is grouped again over the new order. */
    public void draggedChangeData(int dropPosition) {
        BrowserModel model = BrowserModel.getInstance();
        int pageNumber = dropPosition >= 0 && dropPosition < getCount()
                ? model.getGridItem(dropPosition).getPageNumber() : 1;
        model.reBuildData(model.isFilterMark(), pageNumber);
        notifyDataSetChanged();
    }

    /** Forgets the thumbnails loaded, so the pages' files are read again. */
    public void clearThumbs() {
        thumbsLoader.clear();
    }

    /** Drops the thumbnails the cells held. */
    public void destroy() {
        thumbsLoader.stop();
        BrowserModel model = BrowserModel.getInstance();
        for (PageInfo info : model.getPages()) {
            info.setThumbBitmap(null);
        }
    }
}
