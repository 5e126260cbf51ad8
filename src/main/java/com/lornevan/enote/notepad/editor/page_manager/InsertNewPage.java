package com.lornevan.enote.notepad.editor.page_manager;

import android.content.Context;

import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.logic.PageNumberGenerator;
import com.lornevan.enote.notepad.logic.data.BookFilesManager;
import com.lornevan.enote.notepad.logic.data.SafePageWriter;
import com.lornevan.enote.notepad.logic.model.BookModel;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.logic.model.browser.BrowserModel;
import com.lornevan.enote.notepad.utils.PageUtils;
import com.elnovex.eink.data.RootGraphicsNode;

import java.io.File;

/**
 * Writes a new page holding rootNode between pageFile and the page that now has the number
 * pageNumber, so the new page takes that number. Returns null when it could not be written.
 */
public class InsertNewPage implements IInsertNewPage {

    public InsertNewPage() {
    }

    @Override
    public PageInfo insertNewPage(Context context, File pageFile, int pageNumber, RootGraphicsNode rootNode) {
        String prev = BookFilesManager.numberOf(pageFile);
        String next = BookFilesManager.numberOf(BookFilesManager.findFile(pageNumber));
        String name = PageNumberGenerator.getInsertPageNumber(prev, next);

        PageInfo page = PageUtils.createPageInfo(pageNumber);
        page.setRootNode(rootNode);
        page.setPagePath(new File(GDef.getBookPath(), name).getPath());
        if (!SafePageWriter.savePage(context, page, true)) {
            return null;
        }
        BookModel.current().setPageCount(BookFilesManager.calcPageCount());
        BrowserModel.getInstance().load(context, pageNumber, false);
        return page;
    }
}
