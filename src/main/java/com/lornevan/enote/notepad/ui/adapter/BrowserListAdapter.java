/*
 * Feeds an ExpandableListView from the BrowserModel singleton, reading every count and item from
 * the model on each call, so the adapter keeps only its check box mode. Group and child rows share
 * one row built by bind, and each row is tagged with its positions for the browser's long press
 * and drag. The two exchangePages overloads turn a drag between rows into one
 * BrowserModel.movePages call, naming the pages moved and the page they go in front of.
 */
package com.lornevan.enote.notepad.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.logic.model.browser.BrowserModel;
import com.lornevan.enote.notepad.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The list mode of the browser over BrowserModel's groups: a group row per title group (or single
 * page), its pages as children. Rows show a check box in selection mode. Dragging moves pages in
 * the model's page order.
 */
public class BrowserListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * Read in bind, so a change shows only once rows are bound again, for example after
     * notifyDataSetChanged.
     */
    private boolean checkBoxStatus;
    private boolean showDropItem = true;

    public BrowserListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return BrowserModel.getInstance().getListGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return BrowserModel.getInstance().getListChildren(groupPosition).size();
    }

    @Override
    public PageInfo getGroup(int groupPosition) {
        return BrowserModel.getInstance().getListGroupItem(groupPosition);
    }

    @Override
    public PageInfo getChild(int groupPosition, int childPosition) {
        return BrowserModel.getInstance().getListChildItem(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View row = bind(convertView, getGroup(groupPosition), true);
        row.setTag(groupPosition);
        // The browser's long press and drag read a row's place from these; -1: a group row.
        row.setTag(R.id.list_group_key, groupPosition);
        row.setTag(R.id.list_child_key, -1);
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View row = bind(convertView, getChild(groupPosition, childPosition), false);
        row.setTag(R.id.list_group_key, groupPosition);
        row.setTag(R.id.list_child_key, childPosition);
        return row;
    }

    /**
     * Builds or reuses a horizontal LinearLayout whose child 0 is the check box and child 1 the
     * label, the order the getChildAt calls below depend on.
     */
    private View bind(View convertView, PageInfo info, boolean group) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // As high with its mark as without: showing the marks moves no row under a finger.
            row.setMinimumHeight((int) (48 * context.getResources().getDisplayMetrics().density));
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            CheckBox box = new CheckBox(context);
            // The box only mirrors the model's selection, so it takes neither clicks nor focus and
            // taps reach the list row.
            box.setClickable(false);
            box.setFocusable(false);
            row.addView(box);
            row.addView(new TextView(context));
        }
        CheckBox box = (CheckBox) row.getChildAt(0);
        box.setId(group ? R.id.group_page_select : R.id.child_page_select);
        box.setVisibility(checkBoxStatus ? View.VISIBLE : View.GONE);
        // Checked state comes from the model by page number, so a recycled row shows the right
        // mark.
        box.setChecked(BrowserModel.getInstance().isSelected(info.getPageNumber()));
        // A non-empty title is followed by two spaces: title "Trip" on page 7 gives "Trip  7", and
        // no title gives "7".
        String title = StringUtils.isEmpty(info.getPageTitle()) ? "" : info.getPageTitle() + "  ";
        // A subject group's row shows its group number text in place of the page number when the
        // model has one.
        String number = group && info.isGroupSubject() && info.getGroupNumberSpace() != null
                ? info.getGroupNumberSpace() : String.valueOf(info.getPageNumber());
        ((TextView) row.getChildAt(1)).setText(title + number);
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setCheckBoxStatus(boolean checkBoxStatus) {
        this.checkBoxStatus = checkBoxStatus;
    }

    public void showDropItem(boolean show) {
        showDropItem = show;
        notifyDataSetChanged();
    }

    /** Moves the pages of group from in front of group to (after it when dragging down). */
    public void exchangePages(int fromGroup, int toGroup) {
        BrowserModel model = BrowserModel.getInstance();
        int count = getGroupCount();
        // The same group, or any position outside 0..count-1, is ignored.
        if (fromGroup == toGroup || fromGroup < 0 || toGroup < 0 || fromGroup >= count || toGroup >= count) {
            return;
        }
        // Dragging down aims at the group after toGroup, so the pages land behind it: with 5
        // groups, 1 to 3 targets group 4, and 1 to 4 targets null, as MovePageDialog passes for
        // after the last page. Dragging up targets toGroup, so the pages land in front of it.
        PageInfo target = toGroup > fromGroup
                ? (toGroup + 1 < count ? model.getListGroupItem(toGroup + 1) : null)
                : model.getListGroupItem(toGroup);
        // A copy of the group's pages, or of its lone page, goes to the model rather than the
        // model's own children list.
        model.movePages(new ArrayList<PageInfo>(groupPages(fromGroup)), target);
    }

    /** Moves one child page of group fromGroup in front of group toGroup. */
    public void exchangePages(int dragPosition, int toGroup, int fromGroup, long fromChildId) {
        BrowserModel model = BrowserModel.getInstance();
        int count = getGroupCount();
        if (fromGroup < 0 || fromGroup >= count || toGroup < 0 || toGroup >= count) {
            return;
        }
        List<PageInfo> children = model.getListChildren(fromGroup);
        // fromChildId is a child position, because getChildId returns childPosition; one outside
        // the group's children ends the move.
        int child = (int) fromChildId;
        if (child < 0 || child >= children.size()) {
            return;
        }
        List<PageInfo> moved = new ArrayList<PageInfo>();
        moved.add(children.get(child));
        model.movePages(moved, model.getListGroupItem(toGroup));
    }

    private List<PageInfo> groupPages(int groupPosition) {
        List<PageInfo> children = BrowserModel.getInstance().getListChildren(groupPosition);
        // A group without children stands for one page, the group item itself.
        if (children.isEmpty()) {
            List<PageInfo> single = new ArrayList<PageInfo>();
            single.add(getGroup(groupPosition));
            return single;
        }
        return children;
    }
}
