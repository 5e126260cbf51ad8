package com.elnovex.enote.draft.cloud;

import android.content.Context;
import android.content.Intent;

/**
 * Asks the device's cloud sync service to sync the drafts; the service is not part of this app,
 * so the request is a broadcast it may or may not answer.
 */
public class EbenSyncEngine {
    public static final String ACTION_START_SYNC = "com.elnovex.sync.action.START_SYNC";

    private EbenSyncEngine() {
    }

    public static void startSync(Context context, String from) {
        Intent intent = new Intent(ACTION_START_SYNC);
        intent.putExtra("from", from);
        intent.putExtra("package", context.getPackageName());
        context.sendBroadcast(intent);
    }
}
