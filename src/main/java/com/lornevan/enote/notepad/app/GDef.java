package com.lornevan.enote.notepad.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import com.lornevan.enote.notepad.logic.PageNumberGenerator;
import com.lornevan.enote.notepad.logic.data.BookFilesManager;
import com.lornevan.enote.notepad.logic.model.BookModel;
import com.lornevan.enote.notepad.logic.model.been.BookInfo;

import java.io.File;

/**
 * Global state of the notebook screens: the open book (its folder is PathDef.STORAGE_PATH), the
 * password typed for it, the edit mode, the actions handed in by the caller and the page paper.
 */
public class GDef {

    /** Edit mode: 0 writes, 1 only views. */
    public static int CURRENTMODE = 0;

    private static String sPassword;
    private static int sBookType;
    private static Intent sClickAction;
    private static Intent sDropAction;
    private static String sButtonText;
    private static String sTodoText;
    private static Bitmap sPaper;
    private static String sPaperPath;
    private static Point sPaperSize;
    private static Bitmap sLockedMask;
    private static Bitmap sLockedMaskPaper;

    public static File getBookPath() {
        return PathDef.STORAGE_PATH == null ? null : new File(PathDef.STORAGE_PATH);
    }

    public static String getBookName() {
        File book = getBookPath();
        return book == null ? "" : book.getName();
    }

    /** The name shown in titles: the book's own name, else its folder name. */
    public static String getShowBookName() {
        BookInfo info = BookModel.current();
        if (info != null && info.getName() != null && info.getName().length() > 0) {
            return info.getName();
        }
        return getBookName();
    }

    public static String getPassword() {
        return sPassword;
    }

    public static void setPassword(String password) {
        sPassword = password;
    }

    public static int getCurrentMode() {
        return CURRENTMODE;
    }

    public static int getBookType() {
        return sBookType;
    }

    public static void setBookType(int bookType) {
        sBookType = bookType;
    }

    public static Intent getClickAction() {
        return sClickAction;
    }

    public static void setClickAction(Intent clickAction) {
        sClickAction = clickAction;
    }

    public static Intent getDropAction() {
        return sDropAction;
    }

    public static void setDropAction(Intent dropAction) {
        sDropAction = dropAction;
    }

    public static String getButtonText() {
        return sButtonText;
    }

    public static void setButtonText(String buttonText) {
        sButtonText = buttonText;
    }

    public static String getTodoText() {
        return sTodoText;
    }

    public static void setTodoText(String todoText) {
        sTodoText = todoText;
    }

    /** Path of a new page appended after the last page of the book. */
    public static String createNewPageName() {
        File[] files = BookFilesManager.getSortPageFiles();
        String last = files.length == 0 ? null : BookFilesManager.numberOf(files[files.length - 1]);
        return new File(getBookPath(), PageNumberGenerator.getAppendPageNumber(last)).getPath();
    }

    /** Margins of the writing area inside a page. */
    public static Rect getMargins() {
        return new Rect(0, 0, 0, 0);
    }

    /**
     * The paper of the current book (its paper image, else plain white at document size). The
     * cached paper is kept only while the book's paper path and document size stay the same.
     */
    public static Bitmap getPaper() {
        BookInfo info = BookModel.current();
        String path = info == null ? null : info.getPaperPath();
        Point size = BookModel.getCurrentDocSize();
        if (sPaper != null && !sPaper.isRecycled() && equals(path, sPaperPath) && size.equals(sPaperSize)) {
            return sPaper;
        }
        Bitmap paper = null;
        if (path != null && path.length() > 0 && new File(path).isFile()) {
            paper = BitmapFactory.decodeFile(path);
        }
        if (paper == null) {
            paper = Bitmap.createBitmap(Math.max(1, size.x), Math.max(1, size.y), Bitmap.Config.ARGB_8888);
            paper.eraseColor(Color.WHITE);
        }
        sPaper = paper;
        sPaperPath = path;
        sPaperSize = size;
        return paper;
    }

    /** Background drawn under exported and shared pages. */
    public static Bitmap getBackground() {
        return getPaper();
    }

    /** Background of PDF pages: a copy of the paper that the caller may recycle. */
    public static Bitmap getBackground2(Context context) {
        Bitmap paper = getPaper();
        return paper.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Shown instead of the thumbnail of an encrypted page. */
    public static Bitmap getLockedMaskBitmap() {
        Bitmap paper = getPaper();
        if (sLockedMask == null || sLockedMask.isRecycled() || sLockedMaskPaper != paper) {
            Bitmap mask = Bitmap.createBitmap(paper.getWidth(), paper.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mask);
            canvas.drawBitmap(paper, 0, 0, null);
            canvas.drawColor(0x80808080);
            sLockedMask = mask;
            sLockedMaskPaper = paper;
        }
        return sLockedMask;
    }

    private static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
