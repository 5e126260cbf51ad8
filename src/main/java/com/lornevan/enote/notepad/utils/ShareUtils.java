package com.lornevan.enote.notepad.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.print.PrintHelper;

import com.lornevan.enote.notepad.app.DeviceInfo;
import com.lornevan.enote.notepad.app.PathDef;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.elnovex.eink.data.CanvasGraphicsNode;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.utils.InkUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Sharing note pages: page images go out through the system share sheet, as mail attachments or
 * to the printer.
 */
public final class ShareUtils {

    private static final String IMAGE_TYPE = "image/png";
    /** The notebook's FileProvider (the manifest's), through which a file leaves the app. */
    private static final String AUTHORITY = "com.lornevan.enote.enotepad.fileprovider";

    private ShareUtils() {
    }

    /** The image name of a shared page: the page number and the time, without suffix. */
    public static String prepareImageName(int pageNumber) {
        return "page" + pageNumber + "_"
                + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** Renders the ink into a png under the share folder; "" when the page holds nothing or nothing could be rendered. */
    public static String saveInkToImage(RootGraphicsNode ink) {
        if (ink == null || ink.getFocusNode() == null || !ink.getFocusNode().listIterator().hasNext()) {
            return "";
        }
        Bitmap bitmap = exportPage(ink);
        if (bitmap == null) {
            return "";
        }
        File file = new File(PathDef.SHARE_PATH, prepareImageName(0) + ".png");
        file.getParentFile().mkdirs();
        try {
            return BitmapUtils.writeBitmap(bitmap, file) ? file.getPath() : "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            bitmap.recycle();
        }
    }

    /** Renders the page's ink as the screen shows it: scaled to the window's width, at the screen's density. */
    private static Bitmap exportPage(RootGraphicsNode ink) {
        if (ink != null && ink.getFocusNode() instanceof CanvasGraphicsNode) {
            InkUtils.setBitmapTransform(InkframeworkUtils.getViewTransform(((CanvasGraphicsNode) ink.getFocusNode()).getCanvasWidth()),
                    DeviceInfo.getInstance().getScreenDensity());
        }
        return InkUtils.exportBitmap(-1, -1, ink);
    }

    /** Sends the page's ink to the printer. */
    public static void printInkToImage(Context context, RootGraphicsNode ink) {
        Bitmap bitmap = exportPage(ink);
        if (bitmap == null) {
            return;
        }
        PrintHelper helper = new PrintHelper(context);
        helper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        helper.printBitmap(prepareImageName(0), bitmap);
    }

    /** Shares one page image, titled with the page title. */
    public static void standardSharePage(Uri uri, Context context, PageInfo pageInfo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(IMAGE_TYPE);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, title(pageInfo));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent);
    }

    /** Shares a page image together with its recordings. */
    public static void standardMultiSharePage(ArrayList<Uri> uris, Context context, PageInfo pageInfo) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.putExtra(Intent.EXTRA_SUBJECT, title(pageInfo));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent);
    }

    /** Shares the images of several selected pages. */
    public static void moreSharePage(List<File> files, Context context, Map<Integer, PageInfo> pages) {
        if (files == null || files.isEmpty()) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (File f : files) {
            uris.add(uriOf(context, f));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(IMAGE_TYPE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent);
    }

    /** Mails the page file; in text mode the page's text is the mail body. */
    public static void sendEbenEmail(Context context, PageInfo pageInfo, boolean textMode, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, title(pageInfo));
        if (textMode && text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        } else if (pageInfo != null && pageInfo.getPagePath() != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uriOf(context, new File(pageInfo.getPagePath())));
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent);
    }

    /** Mails the files of the selected pages. */
    public static void sendEbenEmail(Map<Integer, PageInfo> pages, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("message/rfc822");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, pageUris(context, pages));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent);
    }

    /** Puts the files of the selected pages on the clip board of the device (a share of the files). */
    public static void sendEbenClip(Map<Integer, PageInfo> pages, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("application/octet-stream");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, pageUris(context, pages));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent);
    }

    private static ArrayList<Uri> pageUris(Context context, Map<Integer, PageInfo> pages) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        if (pages != null) {
            for (PageInfo p : pages.values()) {
                if (p != null && p.getPagePath() != null) {
                    uris.add(uriOf(context, new File(p.getPagePath())));
                }
            }
        }
        return uris;
    }

    /** A file's content:// address: the system refuses file:// addresses leaving the app. */
    private static Uri uriOf(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }

    private static String title(PageInfo pageInfo) {
        return pageInfo == null || pageInfo.getPageTitle() == null ? "" : pageInfo.getPageTitle();
    }

    private static void start(Context context, Intent intent) {
        Intent chooser = Intent.createChooser(intent, null);
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
