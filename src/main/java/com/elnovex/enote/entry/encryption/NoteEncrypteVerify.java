package com.elnovex.enote.entry.encryption;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

/**
 * Finds the page whose password stands for a whole notebook folder.
 */
public class NoteEncrypteVerify {

    private static final FileFilter PAGES = new FileFilter() {
        @Override
        public boolean accept(File f) {
            return f.isFile() && !f.getName().startsWith(".") && f.getName().endsWith(".enote");
        }
    };

    /** The first page file of the folder in name order, or null when it has none. */
    public static File getFirstPage(String folderPath) {
        File[] pages = new File(folderPath).listFiles(PAGES);
        if (pages == null || pages.length == 0) {
            return null;
        }
        Arrays.sort(pages);
        return pages[0];
    }
}
