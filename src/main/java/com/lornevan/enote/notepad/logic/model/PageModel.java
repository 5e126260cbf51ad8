/*
 * Keeps the page being edited in one static field and reads page properties out of a page document
 * through EoxmlReader. prepaer builds the current page: it tries SafePageLoader first, falls back
 * to an empty page carrying the file path from BookFilesManager, and adds a root graphics node if
 * the page has none before it stores the page. loadTitle opens a page file only to read its Title
 * value, while retrieveFromXmlReader fills a caller's PageInfo from a reader that is already open.
 * sCurrent is shared by every caller and is not synchronized.
 */
package com.lornevan.enote.notepad.logic.model;

import android.content.Context;

import com.lornevan.enote.notepad.logic.data.BookFilesManager;
import com.lornevan.enote.notepad.logic.data.SafePageLoader;
import com.lornevan.enote.notepad.logic.data.SafePageWriter;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.utils.PageUtils;
import com.lornevan.enote.notepad.utils.StringUtils;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlReader;
import com.elnovex.util.eoxml.EoxmlUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The page being edited, and reading a page's properties (title, version, dates, config) from
 * its document.
 */
public class PageModel {

    /**
     * Text dates in the page config entry are parsed with this pattern and the default locale; a
     * value in any other form gives a null date.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Starts as an empty page numbered 1, so curentPageInfo has a page before the first prepaer;
     * reBuild ignores null, so the field never becomes null.
     */
    private static PageInfo sCurrent = PageUtils.createPageInfo(1);

    /**
     * Returns the stored object itself, so a caller's changes go straight to the current page.
     */
    public static PageInfo curentPageInfo() {
        return sCurrent;
    }

    /** Makes the page the current one; null is ignored. */
    public static void reBuild(PageInfo pageInfo) {
        if (pageInfo != null) {
            sCurrent = pageInfo;
        }
    }

    /**
     * Loads the page with the given 1-based number as the current page; when it cannot be loaded
     * an empty page at that number is used.
     */
    public static void prepaer(Context context, int pageNumber) {
        // A null result means nothing could be loaded for this number and takes the fallback
        // below.
        PageInfo page = SafePageLoader.loadPageData(context, pageNumber);
        if (page == null) {
            page = PageUtils.createPageInfo(pageNumber);
            // With no file for the number the fallback page has no path.
            File file = BookFilesManager.findFile(pageNumber);
            if (file != null) {
                page.setPagePath(file.getPath());
            }
        }
        // Applies to loaded and fallback pages alike, so the page stored below always has a root
        // node to draw into.
        if (page.getRootNode() == null) {
            page.setRootNode(GraphicsNodeFactory.newEditableRootGraphicsNode());
        }
        // The page is stored only after it has a root node, so readers of sCurrent never see one
        // without it.
        sCurrent = page;
    }

    /** The title of the page with the given number ("" when it has none or cannot be read). */
    public static String loadTitle(int pageNumber) {
        File file = BookFilesManager.findFile(pageNumber);
        if (file == null) {
            return "";
        }
        // Declared outside the try so finally can close it; it stays null if getReader throws,
        // which close() allows.
        EoxmlReader reader = null;
        try {
            reader = EoxmlFactory.getReader(file);
            String title = reader.getDoucmentValue("Title");
            // A document with no Title value gives "", the same as a missing or unreadable file,
            // so callers cannot tell these cases apart.
            return title == null ? "" : title;
        } catch (IOException e) {
            return "";
        } finally {
            close(reader);
        }
    }

    /** Fills the page from its document: title, version, dates and the page config entry. */
    public static PageInfo retrieveFromXmlReader(EoxmlReader reader, PageInfo pageInfo) throws IOException {
        // Unlike loadTitle, read errors are passed to the caller here, and setDataNormal below is
        // then never reached.
        Map<String, String> doc = reader.getDocumentInfo();
        String title = doc.get("Title");
        pageInfo.setPageTitle(title == null ? "" : title);
        String ns = doc.get("DocumentProperties");
        // With no DocumentProperties value the page keeps the version it already had.
        if (ns != null) {
            pageInfo.setPageVersion(EoxmlUtils.getVersion(ns));
        }
        // A missing date keeps the page's existing value rather than clearing it.
        Date created = reader.getDateCreated();
        if (created != null) {
            pageInfo.setCreateDate(created);
        }
        Date modified = reader.getDateModified();
        if (modified != null) {
            pageInfo.setModifyDate(modified);
        }
        // A missing or empty config entry leaves pick date, analysis date, mark and audio duration
        // as they were.
        byte[] config = reader.read(SafePageWriter.PAGE_CONFIG);
        if (config != null && config.length > 0) {
            Map<String, String> values = EoxmlUtils.fromXml(config, new HashMap<String, String>());
            // Missing or malformed values overwrite earlier ones with null for dates and 0 for
            // numbers, for example a mark of "x" becomes 0.
            pageInfo.setPickDate(parseDate(values.get(SafePageWriter.PICK_DATE)));
            pageInfo.setAnalysisDate(parseDate(values.get(SafePageWriter.ANALYSIS_DATE)));
            pageInfo.setSpecialMark(parseInt(values.get(SafePageWriter.SPECIAL_MARK)));
            pageInfo.setAudioDuration(parseInt(values.get(SafePageWriter.AUDIO_DURATION)));
        }
        // Set last, so it is true only when every read above succeeded.
        pageInfo.setDataNormal(true);
        return pageInfo;
    }

    private static Date parseDate(String s) {
        if (StringUtils.isEmpty(s)) {
            return null;
        }
        try {
            // A format object is made on each call, so no SimpleDateFormat instance, a class that
            // is not thread-safe, is ever shared.
            return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    private static int parseInt(String s) {
        try {
            // Whitespace is trimmed before parsing, so " 3 " gives 3; null gives 0, and "abc"
            // throws and gives 0 below.
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Errors on close are swallowed, so the result loadTitle has already chosen still stands.
     */
    private static void close(EoxmlReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }
}
