package com.lornevan.enote.notepad.logic.data;

import android.content.Context;

import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.elnovex.util.Eoxml;

import java.io.File;
import java.io.IOException;

/**
 * Keeps a page's handwriting analysis in its page file: the text in the entry SafePageLoader
 * reads it from, the analysis date in the page config.
 */
public class AnalysisResultWriter {
    public static final String ANALYSIS_PATH = "enote/analysis.data";

    public static boolean saveAnalysisResult(Context context, PageInfo pageInfo) {
        return rewrite(pageInfo, pageInfo.getAnalysisResult());
    }

    public static boolean deleteAnalysisResult(PageInfo pageInfo) {
        return rewrite(pageInfo, null);
    }

    /** Copies the page file with the analysis entry and config replaced (the entry dropped for null). */
    private static boolean rewrite(PageInfo pageInfo, String result) {
        String path = pageInfo.getPagePath();
        if (path == null || !new File(path).exists()) {
            return false;
        }
        Eoxml eoxml = null;
        try {
            eoxml = new Eoxml(path, "enote", path + ".tmp", Eoxml.RECOVER_DELETE);
            SafePageWriter.setPassword(eoxml, GDef.getPassword());
            eoxml.deleteEntry(ANALYSIS_PATH);
            eoxml.deleteEntry(SafePageWriter.PAGE_CONFIG);
            if (result != null) {
                eoxml.write(ANALYSIS_PATH, result.getBytes("UTF-8"));
            }
            SafePageWriter.saveConfigData(eoxml, pageInfo);
            // close() moves the copy over the page file, so once it is called the finally below
            // must not touch the copy.
            Eoxml done = eoxml;
            eoxml = null;
            done.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // A rewrite that failed before close() leaves the page file as it was: the reader and
            // the half-made copy are closed without committing, and the copy is deleted.
            if (eoxml != null) {
                try {
                    eoxml.getReader().close();
                } catch (Exception ignored) {
                }
                try {
                    eoxml.getWriter().close();
                } catch (Exception ignored) {
                }
                new File(path + ".tmp").delete();
            }
        }
    }
}
