package com.lornevan.enote.notepad.logic.model.browser;

import android.content.Context;

import com.lornevan.enote.notepad.logic.data.BookFilesManager;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Page reordering by drag. The browser moves pages in BrowserModel's page list; adjustData() then
 * works out, for each page whose place changed, the page file it is to be renamed to
 * ("&lt;new number&gt; &lt;stamp&gt;.enote"), which the DRAG task applies when drag mode is left.
 */
public class DragMode {

    private static DragMode sInstance;

    public static synchronized DragMode getInstance() {
        if (sInstance == null) {
            sInstance = new DragMode();
        }
        return sInstance;
    }

    /**
     * The list adapter has moved pages in the model's page order: the groups are built again
     * and the list stays on group dragPosition.
     */
    public void draggedChangeListData(Context context, int dragPosition) {
        BrowserModel model = BrowserModel.getInstance();
        int pageNumber = dragPosition >= 0 && dragPosition < model.getListGroupCount()
                ? model.getListGroupItem(dragPosition).getPageNumber() : 1;
        model.reBuildData(model.isFilterMark(), pageNumber);
    }

    /** Counts the pages that changed place; drag mode is on while there are any. */
    public void adjustData() {
        int count = getDragPageData().size();
        BrowserModel.getInstance().mdragModel = count > 0;
        BrowserModel.mdragcount = count;
    }

    /** Worked out from the model's present order: leaving drag mode saves the order the list shows. */
    public Map<PageInfo, File> getDragPageData() {
        Map<PageInfo, File> data = new LinkedHashMap<PageInfo, File>();
        List<PageInfo> pages = BrowserModel.getInstance().getPages();
        for (int i = 0; i < pages.size(); i++) {
            PageInfo info = pages.get(i);
            int newNumber = i + 1;
            if (info.getPageNumber() == newNumber || info.getPagePath() == null) {
                continue;
            }
            File oldFile = new File(info.getPagePath());
            String name = oldFile.getName();
            String stamp = name.substring(0, name.length() - BookFilesManager.PAGE_SUFFIX.length()).trim();
            int space = stamp.indexOf(' ');
            stamp = space < 0 ? stamp : stamp.substring(space + 1);
            data.put(info, new File(oldFile.getParentFile(),
                    newNumber + " " + stamp + BookFilesManager.PAGE_SUFFIX));
        }
        return data;
    }

    /** Nothing is kept between drags: the renames are worked out from the order each time. */
    public void cleaerDragData() {
    }
}
