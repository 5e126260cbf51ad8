package com.lornevan.enote.notepad.umeng;

import android.content.Context;
import android.graphics.RectF;

import com.baidu.mobstat.StatService;

import java.io.File;

/**
 * Usage counters of the notebook (events and page content figures), sent to the statistics
 * service.
 */
public final class UmengAgent {

    private UmengAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, "");
    }

    public static void onEvent(Context context, String eventId, String label) {
        try {
            StatService.onEvent(context, eventId, label);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void countPageFileSize(Context context, File file) {
        if (file != null && file.exists()) {
            onEvent(context, "page_file_size", String.valueOf(file.length() / 1024));
        }
    }

    public static void countRecognizeText(Context context, String text) {
        onEvent(context, "page_text_length", String.valueOf(text == null ? 0 : text.length()));
    }

    public static void countPageImageCount(Context context, int count) {
        onEvent(context, "page_image_count", String.valueOf(count));
    }

    public static void countPageTitle(Context context, String title) {
        onEvent(context, "page_title", String.valueOf(title != null && title.length() > 0));
    }

    /** Reports how much of the page height the ink covers, in percent. */
    public static void countContentPercentage(Context context, RectF inkArea) {
        if (inkArea == null) {
            return;
        }
        int percent = (int) Math.min(100, Math.max(0, inkArea.bottom / Math.max(1f,
                context.getResources().getDisplayMetrics().heightPixels) * 100));
        onEvent(context, "page_content_percentage", String.valueOf(percent));
    }
}
