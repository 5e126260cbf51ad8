/*
 * Holds the current notebook's BookInfo in one static field. prepare() parses the .bookinfo XML in
 * GDef.getBookPath(), taking the name from the folder and the page count from the page files on
 * disk. createBookInfo() builds a new BookInfo, makes it current and writes it with
 * BookInfoWriter. getCurrentDocSize() falls back from the book's size to the device's default view
 * size, then to the window size.
 */
package com.lornevan.enote.notepad.logic.model;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Xml;

import com.lornevan.enote.notepad.app.DeviceInfo;
import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.logic.data.BookFilesManager;
import com.lornevan.enote.notepad.logic.data.BookInfoWriter;
import com.lornevan.enote.notepad.logic.model.been.BookInfo;
import com.lornevan.enote.notepad.utils.StringUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

/**
 * The notebook being edited: prepare() reads the ".bookinfo" of GDef.getBookPath() (current() is
 * null when it is missing or unreadable), createBookInfo() makes and saves a new one.
 */
public class BookModel {

    /**
     * This is null when no book path is set or the book's .bookinfo is missing or unreadable.
     */
    private static BookInfo sCurrent;

    public static BookInfo current() {
        return sCurrent;
    }

    /** Loads the properties of the current book folder. */
    public static void prepare() {
        File bookPath = GDef.getBookPath();
        sCurrent = bookPath == null ? null : read(new File(bookPath, ".bookinfo"), bookPath.getName());
        if (sCurrent != null) {
            // The page count is never read from the file; it is counted from the page files on
            // each prepare().
            sCurrent.setPageCount(BookFilesManager.calcPageCount());
        }
    }

    public static BookInfo createBookInfo(Context context, String name, int pageCount, int coverIndex,
                                          int paperIndex, String paperPath, String templatePath,
                                          float docWidth, float docHeight, Matrix viewTransform) {
        BookInfo info = new BookInfo();
        info.setName(name);
        info.setPageCount(pageCount);
        info.setCoverIndex(coverIndex);
        info.setPaperIndex(paperIndex);
        info.setPaperPath(paperPath);
        info.setTemplatePath(templatePath);
        info.setDocWidth(docWidth);
        info.setDocHeight(docHeight);
        info.setViewTransform(viewTransform);
        // Both dates get the same timestamp, and the last edited page is the last page: pageCount
        // 5 sets page 5.
        String now = StringUtils.dateToString("yyyy-MM-dd HH:mm:ss", new Date());
        info.setCreateDate(now);
        info.setModifyDate(now);
        info.setLastEditorPageNumber(pageCount);
        // The field is set before the write, so the new book is current whatever the write does.
        sCurrent = info;
        BookInfoWriter.write(context, info);
        return info;
    }

    /** The document size of the current book, or the default page view size when it has none. */
    public static Point getCurrentDocSize() {
        BookInfo book = sCurrent;
        // A width of 0 or less counts as no size. apply() reads no document size, so a book loaded
        // by prepare() keeps whatever BookInfo starts with.
        if (book != null && book.getDocWidth() > 0) {
            return new Point((int) book.getDocWidth(), (int) book.getDocHeight());
        }
        DeviceInfo device = DeviceInfo.getInstance();
        if (device != null) {
            Rect r = device.getDefaultDocViewSize();
            return new Point(r.width(), r.height());
        }
        // This is the last resort, used when no DeviceInfo instance exists.
        return new Point(DeviceInfo.windowWidth, DeviceInfo.windowHeight);
    }

    private static BookInfo read(File file, String name) {
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            BookInfo info = new BookInfo();
            info.setName(name);
            String tag = null;
            boolean root = false;
            // tag holds the element just opened and is cleared at any end tag. Text is applied
            // only when it directly follows a start tag, so text after a nested element's end is
            // ignored.
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    // root records whether a BookInfo element appeared anywhere; without one the
                    // file is rejected even if other tags were read.
                    root |= "BookInfo".equals(tag);
                } else if (e == XmlPullParser.TEXT && tag != null) {
                    apply(info, tag, parser.getText().trim());
                } else if (e == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
            return root ? info : null;
        } catch (Exception e) {
            // Any read or parse failure yields null, the same as a missing file, so current()
            // becomes null.
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Reads one tag as written by BookInfoWriter. */
    private static void apply(BookInfo info, String tag, String text) {
        if ("DateCreated".equals(tag)) {
            // Replacing the T separator with a space gives the "yyyy-MM-dd HH:mm:ss" form that
            // createBookInfo stores.
            info.setCreateDate(text.replace("T", " "));
        } else if ("DateModified".equals(tag)) {
            info.setModifyDate(text.replace("T", " "));
        } else if ("Template".equals(tag) && text.startsWith("standard")) {
            // A value like "standard3.7" yields cover 3 and paper 7. Any other shape leaves both
            // unchanged, and a non-numeric part becomes 0.
            String[] parts = text.substring("standard".length()).split("\\.");
            if (parts.length == 2) {
                info.setCoverIndex(parseInt(parts[0]));
                info.setPaperIndex(parseInt(parts[1]));
            }
        } else if ("LastEditorPageNumber".equals(tag)) {
            info.setLastEditorPageNumber(parseInt(text));
        } else if ("BookType".equals(tag)) {
            info.setBookType(parseInt(text));
        } else if ("PageTemplate".equals(tag)) {
            info.setTemplatePath(text);
        } else if ("PagePaper".equals(tag)) {
            info.setPaperPath(text);
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // Unparseable or empty text reads as 0 instead of failing the whole file.
            return 0;
        }
    }
}
