package com.talrira.dexload;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.lang.ref.WeakReference;

/**
 * Runs the first-start dex pre-load in its own process, records it as done and answers the
 * waiting application thread through the Messenger it was given.
 */
public class PreLoadDexActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The runtime loads every dex of the apk itself, so the pre-load has nothing left to install.
        DexLoadUtil.getInstance().setPreloadstatus(new WeakReference<>(getApplicationContext()), true);
        Messenger messenger = getIntent().getParcelableExtra("MESSENGER");
        if (messenger != null) {
            try {
                messenger.send(Message.obtain());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
