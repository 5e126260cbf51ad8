package com.lornevan.enote.notepad.logic.model.browser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.logic.data.BookFilesManager;
import com.lornevan.enote.notepad.logic.data.SafePageWriter;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.utils.StringUtils;
import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlReader;
import com.elnovex.util.eoxml.EoxmlUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * The pages of the current book as the browser shows them. Pages are indexed from zero, page
 * numbers start at one. Consecutive pages with the same non-empty title form a group: in the grid a
 * group is one item (its first page, marked as group subject) unless it is expanded; in the list
 * each group is a group row whose children are its pages. Selection is kept by page number.
 */
public class BrowserModel {

    private static BrowserModel sInstance;

    /** Set while pages are being reordered by a drag, with the number of pages moved. */
    public boolean mdragModel;
    public static int mdragcount;

    private final List<PageInfo> pages = new ArrayList<PageInfo>();
    private final List<List<PageInfo>> groups = new ArrayList<List<PageInfo>>();
    private final List<PageInfo> gridItems = new ArrayList<PageInfo>();
    private final TreeMap<Integer, PageInfo> selectedPages = new TreeMap<Integer, PageInfo>();
    private final Set<Integer> expandedNumbers = new HashSet<Integer>();
    private boolean filterMark;
    private volatile boolean loading;
    private int gridViewPosition;
    private int listViewPosition;

    public static synchronized BrowserModel getInstance() {
        if (sInstance == null) {
            sInstance = new BrowserModel();
        }
        return sInstance;
    }

    /**
     * Reads the page files of the current book. In the background when inBackground is set; the
     * context is told through ILoadDataObersver when it listens.
     */
    public void load(final Context context, final int pageNumber, boolean inBackground) {
        if (!inBackground) {
            reBuildPageList(null, pageNumber, false);
            reBuildData(filterMark, pageNumber);
            return;
        }
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PageInfo> list = readPages();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        reBuildPageList(list, pageNumber, false);
                        reBuildData(filterMark, pageNumber);
                        loading = false;
                        if (context instanceof ILoadDataObersver) {
                            ((ILoadDataObersver) context).loaded();
                        }
                    }
                });
            }
        }, "BrowserModel-load").start();
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Replaces the page list by pageList, or by the page files on disk when it is null. Thumbnails
     * of pages still present are kept when keepThumbs is set.
     */
    public synchronized void reBuildPageList(List<PageInfo> pageList, int pageNumber, boolean keepThumbs) {
        List<PageInfo> list = pageList != null ? pageList : readPages();
        if (keepThumbs) {
            for (PageInfo info : list) {
                for (PageInfo old : pages) {
                    if (old.getPagePath() != null && old.getPagePath().equals(info.getPagePath())) {
                        info.setThumbBitmap(old.getThumbBitmap());
                    }
                }
            }
        }
        pages.clear();
        pages.addAll(list);
        selectedPages.clear();
    }

    private List<PageInfo> readPages() {
        File[] files = BookFilesManager.getSortPageFiles();
        List<PageInfo> list = new ArrayList<PageInfo>();
        if (files == null) {
            return list;
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            PageInfo info = new PageInfo();
            info.setPageNumber(i + 1);
            info.setPagePath(file.getPath());
            info.setPageTitle(readTitle(file));
            info.setSpecialMark(readSpecialMark(file));
            info.setModifyDate(new Date(file.lastModified()));
            list.add(info);
        }
        return list;
    }

    private static String readTitle(File file) {
        EoxmlReader reader = null;
        try {
            reader = EoxmlFactory.getReader(file);
            String title = reader.getDoucmentValue("Title");
            return title == null ? "" : title;
        } catch (Exception e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** The special mark kept in the page's config entry (0 when it has none or cannot be read). */
    private static int readSpecialMark(File file) {
        EoxmlReader reader = null;
        try {
            reader = EoxmlFactory.getReader(file);
            reader.setPassword(GDef.getPassword());
            byte[] config = reader.read(SafePageWriter.PAGE_CONFIG);
            if (config == null || config.length == 0) {
                return 0;
            }
            String mark = EoxmlUtils.fromXml(config, new HashMap<String, String>()).get(SafePageWriter.SPECIAL_MARK);
            return mark == null ? 0 : Integer.parseInt(mark.trim());
        } catch (Exception e) {
            return 0;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Groups the pages again (only marked pages when filterMark is set) and points the grid and
     * list positions at the item holding pageNumber.
     */
    public synchronized void reBuildData(boolean filterMark, int pageNumber) {
        this.filterMark = filterMark;
        groups.clear();
        List<PageInfo> current = null;
        String currentTitle = null;
        for (PageInfo info : pages) {
            if (filterMark && info.getSpecialMark() == 0) {
                continue;
            }
            String title = info.getPageTitle();
            if (current != null && !StringUtils.isEmpty(title) && title.equals(currentTitle)) {
                current.add(info);
            } else {
                current = new ArrayList<PageInfo>();
                current.add(info);
                groups.add(current);
                currentTitle = title;
            }
        }
        gridItems.clear();
        for (List<PageInfo> group : groups) {
            int size = group.size();
            PageInfo first = group.get(0);
            boolean folded = size > 1 && !expandedNumbers.contains(first.getPageNumber());
            for (int i = 0; i < size; i++) {
                PageInfo info = group.get(i);
                info.setGroupSubject(i == 0 && size > 1);
                info.setGroupNumberSpace(size > 1 ? (i + 1) + "/" + size : null);
                if (i == 0 || !folded) {
                    gridItems.add(info);
                }
            }
        }
        gridViewPosition = Math.max(0, indexOfGridItem(pageNumber));
        listViewPosition = Math.max(0, indexOfGroup(pageNumber));
    }

    private int indexOfGridItem(int pageNumber) {
        for (int i = 0; i < gridItems.size(); i++) {
            PageInfo item = gridItems.get(i);
            if (item.getPageNumber() == pageNumber) {
                return i;
            }
            List<PageInfo> children = getListChild(i);
            for (PageInfo child : children) {
                if (child.getPageNumber() == pageNumber) {
                    return i;
                }
            }
        }
        return -1;
    }

    private int indexOfGroup(int pageNumber) {
        for (int g = 0; g < groups.size(); g++) {
            for (PageInfo info : groups.get(g)) {
                if (info.getPageNumber() == pageNumber) {
                    return g;
                }
            }
        }
        return -1;
    }

    private List<PageInfo> groupOf(int pageNumber) {
        int g = indexOfGroup(pageNumber);
        return g < 0 ? null : groups.get(g);
    }

    /** Expands or folds the group whose first page is pageNumber; forceFold always folds it. */
    public void adjustExpandedNumbers(boolean forceFold, int pageNumber) {
        List<PageInfo> group = groupOf(pageNumber);
        int first = group == null ? pageNumber : group.get(0).getPageNumber();
        if (forceFold || expandedNumbers.contains(first)) {
            expandedNumbers.remove(first);
        } else {
            expandedNumbers.add(first);
        }
    }

    /** Rebuilds the grid after a group at position was folded or expanded. */
    public void buildGridGroupData(int position, String pageTitle, int pageNumber, boolean forceFold) {
        reBuildData(filterMark, pageNumber);
        gridViewPosition = Math.max(0, Math.min(position, gridItems.size() - 1));
    }

    /** Whether the group holding pageNumber is shown expanded in the grid. */
    public boolean gridIsExpanded(int pageNumber) {
        List<PageInfo> group = groupOf(pageNumber);
        return expandedNumbers.contains(group == null ? pageNumber : group.get(0).getPageNumber());
    }

    public void clearExpandedNumbers() {
        expandedNumbers.clear();
    }

    /** Number of pages shown (marked pages only in filter mode). */
    public int getCount() {
        int count = 0;
        for (List<PageInfo> group : groups) {
            count += group.size();
        }
        return count;
    }

    public int getGridCount() {
        return gridItems.size();
    }

    public PageInfo getGridItem(int position) {
        return gridItems.get(position);
    }

    /** The page at index (page number - 1) of the book. */
    public PageInfo getPageInfo(int index) {
        return pages.get(index);
    }

    public int getMarkCount() {
        int count = 0;
        for (PageInfo info : pages) {
            if (info.getSpecialMark() != 0) {
                count++;
            }
        }
        return count;
    }

    public int getGridViewPosition() {
        return gridViewPosition;
    }

    public int getListViewPosition() {
        return listViewPosition;
    }

    /** The pages folded under grid item position; empty when it stands for a single page. */
    public List<PageInfo> getListChild(int position) {
        if (position < 0 || position >= gridItems.size()) {
            return null;
        }
        PageInfo item = gridItems.get(position);
        List<PageInfo> group = groupOf(item.getPageNumber());
        if (group == null || group.size() < 2 || expandedNumbers.contains(group.get(0).getPageNumber())) {
            return new ArrayList<PageInfo>();
        }
        return new ArrayList<PageInfo>(group);
    }

    public int getListGroupCount() {
        return groups.size();
    }

    public PageInfo getListGroupItem(int groupPosition) {
        return groups.get(groupPosition).get(0);
    }

    /** The pages of a list group; a single page has no children. */
    public List<PageInfo> getListChildren(int groupPosition) {
        List<PageInfo> group = groups.get(groupPosition);
        return group.size() < 2 ? new ArrayList<PageInfo>() : group;
    }

    public PageInfo getListChildItem(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    /**
     * Toggles the page (or, for a folded group item, all its pages) at grid position; selectAll
     * selects without toggling.
     */
    public void selectPageFromGrid(int pageNumber, int position, boolean selectAll) {
        List<PageInfo> children = getListChild(position);
        List<PageInfo> targets = children == null || children.isEmpty()
                ? Arrays.asList(gridItems.get(position)) : children;
        boolean select = selectAll || !isSelected(pageNumber);
        for (PageInfo info : targets) {
            if (select) {
                selectedPages.put(info.getPageNumber(), info);
            } else {
                selectedPages.remove(info.getPageNumber());
            }
        }
    }

    public void cancelSelectPageFromGrid(int pageNumber, int position) {
        List<PageInfo> children = getListChild(position);
        if (children == null || children.isEmpty()) {
            selectedPages.remove(pageNumber);
            return;
        }
        for (PageInfo info : children) {
            selectedPages.remove(info.getPageNumber());
        }
    }

    /** Toggles a list child, or a whole group when childPosition is -1. */
    public void selectPageFromList(int groupPosition, int childPosition, PageInfo pageInfo) {
        List<PageInfo> targets = childPosition == -1 ? groups.get(groupPosition) : Arrays.asList(pageInfo);
        boolean select = !isSelected(pageInfo.getPageNumber());
        for (PageInfo info : targets) {
            if (select) {
                selectedPages.put(info.getPageNumber(), info);
            } else {
                selectedPages.remove(info.getPageNumber());
            }
        }
    }

    public boolean isSelected(int pageNumber) {
        return selectedPages.containsKey(pageNumber);
    }

    /** Selected pages by page number, in page order. */
    public TreeMap<Integer, PageInfo> getSelectedPages() {
        return selectedPages;
    }

    public Integer[] getSelectPagesNumbers() {
        return selectedPages.keySet().toArray(new Integer[0]);
    }

    public void clearSelectedPages() {
        selectedPages.clear();
    }

    /** The title shared by all selected pages, or null when they have none in common. */
    public String checkSelectedSubject() {
        String subject = null;
        for (PageInfo info : selectedPages.values()) {
            String title = info.getPageTitle();
            if (StringUtils.isEmpty(title) || (subject != null && !subject.equals(title))) {
                return null;
            }
            subject = title;
        }
        return subject;
    }

    /**
     * Moves pages in front of page before (to the end when before is null or one of them) in the
     * page order; the files keep their numbers until DragMode renames them.
     */
    public synchronized void movePages(List<PageInfo> moved, PageInfo before) {
        if (moved == null || moved.isEmpty()) {
            return;
        }
        pages.removeAll(moved);
        int index = before == null || moved.contains(before) ? pages.size() : pages.indexOf(before);
        pages.addAll(index < 0 ? pages.size() : index, moved);
    }

    /** The pages shown by grid item position: the folded group or the single page. */
    public List<PageInfo> getGridItemPages(int position) {
        List<PageInfo> children = getListChild(position);
        if (children == null || children.isEmpty()) {
            List<PageInfo> single = new ArrayList<PageInfo>();
            single.add(gridItems.get(position));
            return single;
        }
        return children;
    }

    public boolean isFilterMark() {
        return filterMark;
    }

    /** All pages of the book, in page order. */
    public List<PageInfo> getPages() {
        return pages;
    }
}
