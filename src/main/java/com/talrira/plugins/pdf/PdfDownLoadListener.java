package com.talrira.plugins.pdf;

import java.io.File;

/**
 * Result of downloading a PDF for reading: the saved file, or an error text.
 */
public interface PdfDownLoadListener {
    void onSuccess(File file);

    void onError(String msg);
}
