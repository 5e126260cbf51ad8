/*
 * Tracks whether an address-book sync is running and announces each state change on the default
 * EventBus as an EventFilter tagged with TAG and one of the three status codes. Callers report
 * progress with start, then succeed or failed. While the flag is set, screens can call
 * checkAndShowSyncingDialog to hold back an action and show a confirm-only dialog.
 */
package com.mivinia.call;

import android.app.Activity;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.mivinia.call.bean.EventFilter;

import org.greenrobot.eventbus.EventBus;

public class AddressBookSyncManager {
    public static final String TAG = "AddressBookSyncManager";
    public static final int ADDRESS_BOOK_SYNC_STARTED = 1;
    public static final int ADDRESS_BOOK_SYNC_SUCCEED = 2;
    public static final int ADDRESS_BOOK_SYNC_FAILED = 3;

    private static AddressBookSyncManager instance;

    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static AddressBookSyncManager instance() {
        if(instance == null) {
            instance = new AddressBookSyncManager();
        }
        return instance;
    }

    private EventBus eventBus = EventBus.getDefault();
    private boolean isSyncing = false;

    private AddressBookSyncManager() {

    }

    public boolean isSyncing() {
        return isSyncing;
    }

    public void start() {
        isSyncing = true;
        eventBus.post(new EventFilter(TAG, ADDRESS_BOOK_SYNC_STARTED));
        Log.i(TAG, "start");
    }

    public void failed() {
        isSyncing = false;
        eventBus.post(new EventFilter(TAG, ADDRESS_BOOK_SYNC_FAILED));
        Log.i(TAG, "failed");
    }

    public void succeed(boolean isAdded) {
        isSyncing = false;
        // A sync that added nothing counts as a failure: failed() posts ADDRESS_BOOK_SYNC_FAILED
        // instead of SUCCEED, and the "succeed" log line still follows.
        if(isAdded) {
            eventBus.post(new EventFilter(TAG, ADDRESS_BOOK_SYNC_SUCCEED));
        } else {
            failed();
        }
        Log.i(TAG, "succeed");
    }

    /**
     * Returns true, after showing the dialog, only while a sync is in progress, so callers can
     * skip their own action on true.
     */
    public boolean checkAndShowSyncingDialog(Activity activity) {
        if(isSyncing) {
            showSyncingDialog(activity);
            return true;
        }
        return false;
    }

    public void showSyncingDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("员工信息同步中请稍候！")
                .setPositiveButton(R.string.contact_button_confirm, null)
                .create().show();
    }
}
