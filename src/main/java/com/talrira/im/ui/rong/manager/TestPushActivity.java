/*
 * Logs push data delivered by intent, both when the activity is created and when a new intent
 * arrives. Only intents whose data URI scheme is "rong" are read, for their pushContent, pushId
 * and extra query parameters.
 */
package com.talrira.im.ui.rong.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrira.talrira_rong.R;
import com.talrira.im.utils.LogUtils;

public class TestPushActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_detail_group layout; nothing in this class reads views from it.
        setContentView(R.layout.activity_detail_group);
        getPushMessage(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getPushMessage(intent);
    }

    private void getPushMessage(Intent intent) {


        LogUtils.i("====hello======");
        // The scheme is logged for any intent with data, even when it is not "rong".
        if (intent != null && intent.getData() != null) {
            LogUtils.i("--scheme=" + intent.getData().getScheme());
        }
        if (intent != null && intent.getData() != null && ((intent.getData().getScheme().equals("rong")))) {

            // getQueryParameter returns null for an absent parameter, so missing fields are logged
            // as "null".
            String pushContent = intent.getData().getQueryParameter("pushContent");
            String id = intent.getData().getQueryParameter("pushId");
            String extra = intent.getData().getQueryParameter("extra");
            LogUtils.i("--content:" + pushContent + "--id:" + id + "---extra:" + extra);


        }
    }

}
