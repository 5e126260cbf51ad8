/*
 * Skips all work when the storage path contains the meeting folder; otherwise it looks up the last
 * matching history row, builds values holding a density-scaled thumbnail, the uuid, note id, page
 * number and storage path, then updates that row or inserts a new one. Every Exception and Error
 * is caught and printed, so a failed update never reaches the caller.
 */
package com.lornevan.enote.notepad.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.utils.EncryptHelper;
import com.lornevan.enote.notepad.utils.InkframeworkUtils;
import com.lornevan.enote.notepad.widget.InkBrowser;
import com.elnovex.enote.utils.HistoryContract;

/**
 * Updates the page thumbnail shown by the history widget.
 */
public class EbenExtraWork {
    private static final int THUMB_WIDTH = 180;
    private static final int THUMB_HEIGHT = 215;
    /**
     * Returned by getLastRecord when the query yields no row; any other value is taken as a row id
     * to update.
     */
    private static final int NO_RECORD_EXIST = Integer.MIN_VALUE;

    public static void updateThumbOnWidget(Context ctxt, String uuid, int noteID, PageInfo pageInfo, InkBrowser itb){
        try {
            if (PathDef.STORAGE_PATH.contains(PathDef.MEETING_FOLDER))
                return;

            int recID = getLastRecord(ctxt);
            // The values are built before choosing insert or update, so both paths write the same
            // columns.
            ContentValues cd = prepareData(ctxt, uuid, noteID, pageInfo, itb);
            if (recID == NO_RECORD_EXIST)
                insertNewRecord(ctxt, cd);
            else
                updateRecord(ctxt, recID, cd);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Update a record in database.
     */
    private static void updateRecord(Context ctxt, int recordID, ContentValues data){
        // The record id is appended as the last path segment.
        Uri uri = Uri.parse(HistoryContract.CONTENT_URI + "/" + recordID);
        // No selection is passed, so the row is addressed by the uri alone.
        ctxt.getContentResolver().update(uri, data, null, null);
    }

    /**
     * Insert a new record into database.
     */
    private static boolean insertNewRecord(Context ctxt, ContentValues data){
        return ctxt.getContentResolver().insert(HistoryContract.CONTENT_URI, data) != null;
    }

    /**
     * Get the latest existing record ID.
     */
    private static int getLastRecord(Context ctxt) {
        String[] mProjection = { "_id" };
        Cursor rslt = null;
        try {
            rslt = ctxt.getContentResolver().query(HistoryContract.CONTENT_URI, mProjection, HistoryContract.NoteBook.Selection,
                    HistoryContract.NoteBook.SelectionArgs, null);
            // moveToLast picks the final row in the provider's default order, since no sort order
            // is given; a null cursor or an empty result yields the sentinel.
            if (rslt != null && rslt.moveToLast())
                return rslt.getInt(0);
            else
                return NO_RECORD_EXIST;
        } finally {
            // The cursor is closed here even after the early returns in the try block.
            if (rslt != null)
                rslt.close();
        }
    }

    /**
     * Get the data to insert into database.
     * @param itb mean "Ink Text Browser"
     */
    private static ContentValues prepareData(Context ctxt, String uuid, int noteID, PageInfo pageInfo, InkBrowser itb) {
        int pageNo = pageInfo.getPageNumber();
        EncryptHelper.isEncrypted(pageInfo.getPagePath());

        WindowManager wm = (WindowManager) ctxt.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float factor = 1.0f;

        factor = metrics.density;

        // The base size is scaled by screen density and truncated, e.g. density 1.5 gives 270 by
        // 322, since 215 * 1.5 = 322.5.
        int tw = (int)(THUMB_WIDTH * factor);
        int th = (int)(THUMB_HEIGHT * factor);
        byte[] bmp = InkframeworkUtils.getThumbnail(itb, tw, th);

        ContentValues rslt = new ContentValues();
        rslt.put("type", 1);
        rslt.put("data5", uuid);
        rslt.put("data1", noteID);
        rslt.put("data2", pageNo);
        rslt.put("data9", bmp);

        rslt.put("data6", PathDef.STORAGE_PATH);

        return rslt;
    }
}
