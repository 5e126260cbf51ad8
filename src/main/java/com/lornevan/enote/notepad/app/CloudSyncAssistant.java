/*
 * Sends explicit broadcasts to a fixed sync receiver, either to start a sync or to report renames,
 * each tagged with a source name, the mode "sync" and the caller's package. It also binds to a
 * sync status service, keeping the connection and remote interface in static fields shared by
 * every caller. setItemDeleteStatus reaches the service only while that interface is set, that is
 * after onServiceConnected and before a disconnect or unBindService.
 */
package com.lornevan.enote.notepad.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import cn.eben.android.services.ISyncStatusService;

import com.elnovex.utils.latest.Log;

import java.util.ArrayList;

public class CloudSyncAssistant {

    public static final String SYNCSRC_NAME_NOTEPAD = "enote_notepad";

    public static final String KEY_SYNC_SRCNAME = "syncSrcName";
    public static final String KEY_SYNC_ORIGPKG = "syncOrigPkg";

    public static final String MC_ACTION_SYNC_START = "cn.eben.sync.START_SYNC";

    public static final String MC_SERVACTION_SYNCITEM_STATUS = "cn.eben.android.services.SyncStatus";
    public static final String SYNC_MODE_NORMAL = "sync";
    public static final String KEY_SYNC_MODE = "syncType";

    public static ServiceConnection mServiceConnection;
    public static ISyncStatusService mRemoteService;

    private static final int DELETE_STATUS = 0;

    private static final String TAG = "CloudSyncAssistant";

    public static void notifyItemRename(Context application, ArrayList<String> moldname,
                                        ArrayList<String> mnewname) {

        Intent intent = new Intent(MC_ACTION_SYNC_START);
        // The component restricts delivery to that one receiver; here the source name is fixed to
        // the notepad, unlike startSync, and the renamed items travel as the "oldname" and
        // "newname" lists.
        intent.setComponent(new ComponentName("cn.eben.sync", "cn.eben.android.receiver.AppSyncReceiver"));
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SYNC_SRCNAME, SYNCSRC_NAME_NOTEPAD);
        bundle.putString(KEY_SYNC_MODE, SYNC_MODE_NORMAL);
        bundle.putString(KEY_SYNC_ORIGPKG, application.getPackageName());
        bundle.putStringArrayList("oldname", moldname);
        bundle.putStringArrayList("newname", mnewname);
        intent.putExtras(bundle);

        Log.d("RenameSyc~", "~重新命名启动智慧云同步");

        application.sendBroadcast(intent);
    }

    /**
     * Same broadcast as notifyItemRename without the name lists, with the caller choosing the
     * source name.
     */
    public static void startSync(Context application, String itemName) {
        Intent intent = new Intent(MC_ACTION_SYNC_START);
        intent.setComponent(new ComponentName("cn.eben.sync", "cn.eben.android.receiver.AppSyncReceiver"));
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SYNC_SRCNAME, itemName);
        bundle.putString(KEY_SYNC_MODE, SYNC_MODE_NORMAL);
        bundle.putString(KEY_SYNC_ORIGPKG, application.getPackageName());

        intent.putExtras(bundle);

        Log.d("StartSyc~", "~同步启动智慧云同步");

        application.sendBroadcast(intent);
    }

    public static void bindService(Context application) {
        // The connection is reused across calls. It becomes null on unbind, so the
        // next bind creates a new one.
        if (mServiceConnection == null) {
            // mRemoteService is filled asynchronously when the service connects, so it is still
            // null when bindService returns.
            mServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    mRemoteService = ISyncStatusService.Stub.asInterface(service);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    mRemoteService = null;
                }
            };
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("cn.eben.sync", "cn.eben.android.services.SyncStatusService"));
        intent.setAction(MC_SERVACTION_SYNCITEM_STATUS);
        Log.d("BindSyc~", "~绑定启动智慧云同步");

        try {
            // Any exception from binding is printed and swallowed, leaving mRemoteService unset.
            application.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unBindService(Context application) {
        if (mServiceConnection != null) {
            // Clearing the fields allows a new bind later.
            application.unbindService(mServiceConnection);
            mServiceConnection = null;
            mRemoteService = null;
        }
    }

    /**
     * Marks the item at path with status 0 on the remote service; nothing happens while
     * unconnected, and a failed remote call is only logged.
     */
    public static void setItemDeleteStatus(String path) {
        try {
            if (mRemoteService != null) {
                mRemoteService.setItemStatus(path, DELETE_STATUS);
            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
            Log.d("mRemoteService", "sync failed ex");
        }
    }

    public static void name() {
    }
}
