/*
 * WorkForWidgetTask keeps data for the home-screen widget. Off the main thread it stores the
 * draft's path, its name and the text passed to execute in the "draft_widget" preferences. Then,
 * on the main thread, it broadcasts ACTION_WIDGET_UPDATE so the widget can read them again.
 */
package com.elnovex.enote.draft.enote.extrawork;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.elnovex.enote.draft.enote.DocumentInfo;

/**
 * Work done beside the editor for other parts of the device.
 */
public class EbenExtraWork {
    public static final String ACTION_WIDGET_UPDATE = "com.elnovex.enote.action.DRAFT_WIDGET_UPDATE";

    private EbenExtraWork() {
    }

    /** Keeps the start of the draft's text for the home-screen widget and tells the widget. */
    public static class WorkForWidgetTask extends AsyncTask<String, Void, Void> {
        private final Context mContext;
        private final DocumentInfo mDocInfo;

        public WorkForWidgetTask(Context context, DocumentInfo docInfo) {
            // The application context is kept so that the task does not hold the caller's context,
            // such as an activity, while it runs.
            mContext = context.getApplicationContext();
            mDocInfo = docInfo;
        }

        @Override
        protected Void doInBackground(String... params) {
            // With no argument or a null one, an empty string is stored as the text.
            String text = params.length > 0 ? params[0] : null;
            SharedPreferences sp = mContext.getSharedPreferences("draft_widget", Context.MODE_PRIVATE);
            sp.edit().putString("file_path", mDocInfo.getFilePath())
                    .putString("file_name", mDocInfo.getFileName())
                    .putString("text", text == null ? "" : text).apply();
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // Runs on the main thread only after doInBackground has stored the values.
            mContext.sendBroadcast(new Intent(ACTION_WIDGET_UPDATE));
        }
    }
}
