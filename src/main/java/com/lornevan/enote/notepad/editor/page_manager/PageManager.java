package com.lornevan.enote.notepad.editor.page_manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.app.PathDef;
import com.lornevan.enote.notepad.inksdk.NormalNoteConfiguration;
import com.lornevan.enote.notepad.logic.data.BookFilesManager;
import com.lornevan.enote.notepad.logic.model.BookModel;
import com.lornevan.enote.notepad.logic.model.PageModel;
import com.lornevan.enote.notepad.utils.InkframeworkUtils;
import com.lornevan.enote.notepad.utils.PageUtils;
import com.lornevan.enote.notepad.widget.ActionBar;
import com.lornevan.enote.notepad.widget.InkBrowser;

/**
 * Creates the open book (GDef.getBookPath()) and its pages, and puts the book's paper under the
 * page being edited.
 */
public class PageManager {

    /**
     * Makes the book folder with its book info (paper and template from the "configuration" extra
     * when given) and a first empty page, which becomes the page being edited.
     */
    public static void createBook(Context context, Intent intent, InkBrowser inkBrowser) {
        GDef.getBookPath().mkdirs();
        String template = PathDef.SCAN_ROOT_FOLDER + ".template/01.xml";
        String paper = PathDef.SCAN_ROOT_FOLDER + ".paper/02.png";
        NormalNoteConfiguration config = (NormalNoteConfiguration) intent.getSerializableExtra("configuration");
        if (config != null) {
            template = config.getBackgroundPicStyle();
            paper = config.getBackgroundColorStyle();
        }
        BookModel.createBookInfo(context, GDef.getBookName(), 0, 0, 0, paper, template, 0f, 0f, null);
        createBlankPage(context);
        PageModel.prepaer(context.getApplicationContext(), 1);
        InkframeworkUtils.setInkNode(inkBrowser, PageModel.curentPageInfo().getRootNode());
        inkBrowser.setModified(false);
    }

    /** Writes an empty page after the last page of the book. */
    public static void createBlankPage(Context context) {
        PageUtils.createNewPage(context);
        BookModel.current().setPageCount(BookFilesManager.calcPageCount());
    }

    /** Shows the paper of the current book behind the page. */
    public static void setPageBackground(Context context, InkBrowser inkBrowser, ActionBar actionBar) {
        inkBrowser.setBackground(new BitmapDrawable(context.getResources(), GDef.getPaper()));
    }
}
