package com.lornevan.enote.notepad.umeng;

import android.content.Context;
import android.graphics.RectF;

import com.lornevan.enote.notepad.app.DeviceInfo;
import com.lornevan.enote.notepad.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Static facade over MobclickAgent, like BaiduAgent: a failure inside the statistics library is
 * only printed and never reaches the caller. The count* methods report page statistics as event
 * labels.
 */
public final class UmengAgent {

    public static final String PAGE_FILE_SIZE = "page_file_size";
    public static final String RECOGNIZE_TEXT = "page_recognize_text";
    public static final String PAGE_IMAGE_COUNT = "page_image_count";
    public static final String PAGE_TITLE = "page_title";
    public static final String CONTENT_PERCENTAGE = "page_content_percentage";

    private UmengAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        try {
            MobclickAgent.onEvent(context, eventId);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void onEvent(Context context, String eventId, String label) {
        try {
            MobclickAgent.onEvent(context, eventId, label);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /** The page file size in KB. */
    public static void countPageFileSize(Context context, File file) {
        if (file != null && file.exists()) {
            onEvent(context, PAGE_FILE_SIZE, String.valueOf(file.length() / 1024));
        }
    }

    /** The length of the text recognised on the page. */
    public static void countRecognizeText(Context context, String text) {
        onEvent(context, RECOGNIZE_TEXT, String.valueOf(text == null ? 0 : text.length()));
    }

    public static void countPageImageCount(Context context, int count) {
        onEvent(context, PAGE_IMAGE_COUNT, String.valueOf(count));
    }

    /** Whether the page has a title. */
    public static void countPageTitle(Context context, String title) {
        onEvent(context, PAGE_TITLE, String.valueOf(!StringUtils.isEmpty(title)));
    }

    /** The inked area as a percentage of the window. */
    public static void countContentPercentage(Context context, RectF inkArea) {
        float window = DeviceInfo.windowWidth * (float) DeviceInfo.windowHeight;
        if (inkArea == null || window <= 0) {
            return;
        }
        int percent = (int) (Math.abs(inkArea.width() * inkArea.height()) * 100 / window);
        onEvent(context, CONTENT_PERCENTAGE, String.valueOf(Math.min(100, percent)));
    }
}
