package com.talrira.plugins.pdf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.talrira.im.utils.CallOtherOpenFile;
import com.talrira.plugins.PluginsContext;

import java.io.File;

/**
 * Reads a PDF from a url or a local path: a url is downloaded first through the plugins context,
 * then the file is handed to a PDF viewer. orientation ("ver"/"hor") and isShowMenu are the
 * viewer's display wishes.
 */
public class PdfReader {
    private static final String TAG = "PdfReader";
    private static final PdfReader instance = new PdfReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PdfReader getInstance() {
        return instance;
    }

    private PdfReader() {
    }

    /**
     * @param type "url" for a remote file; anything else means path is a local file path
     */
    public void readPdf(Context context, String type, String path, String orientation, boolean isShowMenu) {
        if ("url".equals(type)) {
            readPdfFromUrl(context, path, orientation, isShowMenu);
        } else {
            open(context, new File(path));
        }
    }

    public void readPdfFromUrl(final Context context, String url, String orientation, boolean isShowMenu) {
        if (url == null || PluginsContext.instance == null) {
            Log.e(TAG, "no url or plugins context to read pdf");
            return;
        }
        PluginsContext.instance.getPdf(context, url, new PdfDownLoadListener() {
            @Override
            public void onSuccess(final File file) {
                mainHandler.post(() -> open(context, file));
            }

            @Override
            public void onError(String msg) {
                Log.e(TAG, "pdf download failed: " + msg);
            }
        });
    }

    private void open(Context context, File file) {
        // The downloaded file has no extension to tell its type by.
        if (!CallOtherOpenFile.openFileAs(context, file, "application/pdf")) {
            Toast.makeText(context, file.getName(), Toast.LENGTH_SHORT).show();
        }
    }
}
