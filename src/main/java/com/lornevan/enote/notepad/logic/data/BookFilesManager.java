package com.lornevan.enote.notepad.logic.data;

import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.app.PathDef;

import java.io.File;
import java.io.FileFilter;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * The page files of the current book: "&lt;number&gt; &lt;stamp&gt;.enote" in the book folder,
 * ordered by number; page numbers shown to the user are 1-based positions in that order.
 */
public class BookFilesManager {

    public static final String PAGE_SUFFIX = ".enote";

    /** Accepts page files (not hidden, ending with .enote). */
    public static final FileFilter fileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            String name = file.getName();
            return file.isFile() && !name.startsWith(".") && name.endsWith(PAGE_SUFFIX);
        }
    };

    private static final Comparator<File> ORDER = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            BigDecimal na = number(a);
            BigDecimal nb = number(b);
            if (na != null && nb != null && na.compareTo(nb) != 0) {
                return na.compareTo(nb);
            }
            return a.getName().compareTo(b.getName());
        }
    };

    private static BigDecimal number(File file) {
        try {
            String n = numberOf(file);
            return n == null ? null : new BigDecimal(n);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The number part of a page file name "&lt;number&gt; &lt;stamp&gt;.enote", or null. */
    public static String numberOf(File file) {
        String name = file == null ? null : file.getName();
        if (name == null || !name.endsWith(PAGE_SUFFIX)) {
            return null;
        }
        String[] parts = name.substring(0, name.length() - PAGE_SUFFIX.length()).trim().split(" ");
        return parts.length == 2 ? parts[0].trim() : null;
    }

    public static File[] getSortPageFiles() {
        return getSortPageFiles(GDef.getBookPath());
    }

    private static File[] getSortPageFiles(File bookPath) {
        File[] files = bookPath == null ? null : bookPath.listFiles(fileFilter);
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, ORDER);
        return files;
    }

    public static int calcPageCount() {
        return getSortPageFiles().length;
    }

    /** Page count of the named book under the notebook folder (0 for an empty name). */
    public static int calcPageCount(String bookName) {
        if (bookName == null || bookName.length() == 0) {
            return 0;
        }
        File book = new File(PathDef.SCAN_ROOT_FOLDER, bookName);
        if (!book.isDirectory() && GDef.getBookPath() != null
                && bookName.equals(GDef.getBookPath().getName())) {
            book = GDef.getBookPath();
        }
        return getSortPageFiles(book).length;
    }

    /** The file of the 1-based page number, or null. */
    public static File findFile(int pageNumber) {
        return findFile(getSortPageFiles(), pageNumber);
    }

    public static File findFile(File[] sortedFiles, int pageNumber) {
        if (sortedFiles == null || pageNumber < 1 || pageNumber > sortedFiles.length) {
            return null;
        }
        return sortedFiles[pageNumber - 1];
    }

    /** Deletes the page file and its derived files. */
    public static boolean deletePageFile(String path) {
        File file = new File(path);
        for (File derived : new File[] { PathDef.getRelatedThumbFile(file),
                PathDef.getRelatedIndexFile(file), PathDef.getRelatedIndexXmlFile(file),
                PathDef.getRelatedPicFile(file), PathDef.getRelatedPdfFile(file) }) {
            derived.delete();
        }
        return file.delete();
    }

    /**
     * The numbers ("prev", "next") of the pages around a page inserted at the 1-based position
     * pageNum; a missing neighbour is null. Null when the book holds no pages.
     */
    public static Map<String, String> getPrevAndNextPageName(int pageNum) {
        File[] files = getSortPageFiles();
        if (files.length == 0) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        File prev = findFile(files, pageNum - 1);
        File next = findFile(files, pageNum);
        map.put("prev", prev == null ? null : numberOf(prev));
        map.put("next", next == null ? null : numberOf(next));
        return map;
    }
}
