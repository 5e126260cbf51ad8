/*
 * Runs in the background to watch the notepad and meeting page folders and to start integrity
 * checks on them. onCreate loads the recognition and pen libraries, records the screen metrics,
 * sets up a notification channel and a handler thread, then publishes the instance through
 * getInstance. The observers and the broadcast receiver use that instance. Each start request
 * stores its intent's password and book path in static fields, replaces both folder observers and
 * starts them through the binder's startMonitor; bound clients reach the same calls through
 * IPageMonitor. startIntegrityChecking replaces any running IntegrityChecking and runs the new
 * one's cleanup and check steps on the calling thread.
 */
package com.lornevan.enote.notepad.logic.monitor.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.logic.monitor.IntegrityChecking;
import com.lornevan.enote.notepad.logic.monitor.MeetingPagesObserver;
import com.lornevan.enote.notepad.logic.monitor.PagesObserver;
import com.lornevan.enote.notepad.utils.RecognitionEngine;
import com.elnovex.epen.Libraries;

public class MonitorService extends Service {
    /**
     * Start id of the latest request seen by onStartCommand, passed to stopSelf when a newer
     * request arrives.
     */
    public static int mStartId = 0;
    private IntegrityChecking integrityChecking;
    /**
     * Assigned in onCreate after mDisplayMetrics, so a non-null instance already has the metrics
     * startIntegrityChecking reads.
     */
    private static MonitorService instance; 
    public static final String TAG = "MonitorService";
    public static final boolean DEBUGABLE = false;
    private PagesObserver pagesObserver;
    private MeetingPagesObserver meetingpagesObserver;
    /**
     * Static, so each new IntegrityChecking reuses the values from the last start request.
     */
    public static String PASSWORD;
    public static String mScanBookName;
    private DisplayMetrics mDisplayMetrics;
    public static final int NOTIFICATIONID = 1;
    private NotificationManager nm;
    private int msgCount = 0;
    private MyHandler mhandler;
    
    private final static int MSG_UPDATE = 2001;
    private static final int MSG_LENGTH = 5000;
    private final static int MSG_NEW_THREAD = 2002;
    private static final int MSG_LONG_LENGTH = 5 * 1000;
    private static final int MSG_SHORT_LENGTH = 5 * 1000;

    private final IPageMonitor.Stub binder = new IPageMonitor.Stub() {

        @Override
        public void startMonitor() throws RemoteException {
            Log.i(TAG, "startMonitor");
            // Restarting does not rescan the roots; each observer keeps the book folders found
            // when it was built or last rescanned.
            pagesObserver.stopWatching();
            pagesObserver.startWatching();
            meetingpagesObserver.stopWatching();
            meetingpagesObserver.startWatching();
        }

        @Override
        public void stopMonitor() throws RemoteException {
            Log.i(TAG, "stopMonitor");
            pagesObserver.stopWatching();
            meetingpagesObserver.stopWatching();
        }

        @Override
        public void integrityCheck() throws RemoteException {
            Log.i(TAG, "integrityCheck");
            startIntegrityChecking();
        }
    };    
    
    public MonitorService(String name) {
    }

    public MonitorService() {
        Log.i(TAG, "MonitorService TAG=" + TAG);
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate");
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        Context context = getApplicationContext();
        RecognitionEngine.getInstance().install(context);
        Libraries.install(context);
        mDisplayMetrics = context.getResources().getDisplayMetrics();
        // Published only after the metrics are set, so a caller that sees a non-null instance can
        // build an IntegrityChecking.
        instance = this;
        HandlerThread handlerThread = new HandlerThread("monitor Handler Thread");
        handlerThread.start();
        // MyHandler gets the HandlerThread's looper, so its polling stays off the main thread.
        mhandler = new MyHandler(handlerThread.getLooper());
    }

    private void createNotificationChannel() {
        Log.i(TAG, "createNotificationChannel");
        NotificationManager notification = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channelId = "monitor_channel_011";
        String channelName = getApplicationContext().getResources().getString(R.string.monitor_service_notify);
        String channelDescription = getApplicationContext().getResources().getString(R.string.monitor_service_des);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_MIN keeps notifications on this channel as unobtrusive as the platform
            // allows.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(channelDescription);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            
            notification.createNotificationChannel(channel);
            new Notification.Builder(this, channelId)
            .setContentTitle(channelName)
            .setContentText(channelDescription)
            .setSmallIcon(null)
            .setChannelId(channelId)
            .build();
        }
}
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand");
        // A null intent leaves the previous request's password and path in the static fields.
        if(intent != null) {
            PASSWORD = intent.getStringExtra("password");
            GDef.setPassword(PASSWORD);
            mScanBookName = intent.getStringExtra("path");
        }
        // On a repeat start, any running check is stopped and the old observers are switched off
        // before being replaced, so no folder ends up with two observers.
        if(pagesObserver != null) {
            closure();
            if(pagesObserver != null) {
                pagesObserver.stopWatching();
            }
            if(meetingpagesObserver != null) {
                meetingpagesObserver.stopWatching();
            }
        }
        // Each constructor scans its root right away; events flow only once startMonitor starts
        // the observers.
        pagesObserver = new PagesObserver();
        meetingpagesObserver = new MeetingPagesObserver();
        try {
            // This is a direct in-process call on the stub, so no transaction takes place.
            binder.startMonitor();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // stopSelf(int) stops the service only when the id given is the most recent one received,
        // so handing it the older mStartId while startId is newer leaves the service running.
        if(startId != mStartId){
            if(integrityChecking != null){
                integrityChecking.setStopFlag();
            }
            stopSelf(mStartId);
            mStartId = startId;
        }        
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");
        return binder;
    }
    
    public static MonitorService getInstance() {
        return instance;
    } 
    
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        closure();
        super.onDestroy();
    }
    
    private void closure() {
        // Waits at most 2000 ms for the check thread to end after asking it to stop; an interrupt
        // during the wait is ignored.
        if(integrityChecking != null && integrityChecking.isAlive()){
            integrityChecking.setStopFlag();
            try {
                integrityChecking.join(2000);
            } catch (InterruptedException ex) {
            }
        }  
    }
    
    /**
     * Called from observer event threads, the broadcast receiver and binder threads, so the check
     * steps below run on whichever thread calls.
     */
    public void startIntegrityChecking(){
        if(integrityChecking != null && integrityChecking.isAlive()){
            integrityChecking.setStopFlag();
            try {
                integrityChecking.join(2000);
            } catch (InterruptedException ex) {
            }
        }
        // A fresh object each time, so the run uses the password and book name stored by the
        // latest start request.
        integrityChecking = new IntegrityChecking(mDisplayMetrics.widthPixels,
                mDisplayMetrics.heightPixels, mDisplayMetrics.density, PASSWORD, mScanBookName);
        // The object is not started as a thread here; the steps run in order on the current
        // thread, removal before checking, notepads before meetings.
        integrityChecking.setStartFlag();
        integrityChecking.removeOmissive();
        integrityChecking.checkNotepads();

        integrityChecking.removeMettingsOmissive();
        integrityChecking.checkMettingsNotepads();
    } 
    /**
     * Runs on the HandlerThread from onCreate: MSG_NEW_THREAD launches a check as a real thread,
     * and MSG_UPDATE polls its state.
     */
    public class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_NEW_THREAD: {
                if (integrityChecking != null && integrityChecking.isAlive()) {
                    integrityChecking.setStopFlag();// 设置结束循环的标志，
                    try { // 等待integrityChecking线程结束
                        integrityChecking.join(2000);
                    } catch (InterruptedException ex) {
                    }
                }
                integrityChecking = new IntegrityChecking(mDisplayMetrics.widthPixels,
                        mDisplayMetrics.heightPixels, mDisplayMetrics.density, PASSWORD, mScanBookName);
                integrityChecking.setPriority(Thread.MIN_PRIORITY);
                integrityChecking.start();
                // Clears any pending poll so only one MSG_UPDATE chain runs; the first poll comes
                // after MSG_LONG_LENGTH, 5000 ms.
                mhandler.removeMessages(MSG_UPDATE);
                mhandler.sendEmptyMessageDelayed(MSG_UPDATE, MSG_LONG_LENGTH);
                break;
            }
            case MSG_UPDATE: {
                if (integrityChecking != null) {
                    // Each poll reschedules itself after MSG_LENGTH (5000 ms) while the thread is
                    // in any state but TERMINATED, and publishes RUNNABLE only for that state. For
                    // example, a thread in TIMED_WAITING keeps the chain going without a write.
                    // TERMINATED is written once and ends the chain.
                    if (Thread.State.RUNNABLE == (integrityChecking.getState())) {
                        mhandler.sendEmptyMessageDelayed(MSG_UPDATE, MSG_LENGTH);
                        Settings.Global.putString(getContentResolver(), "integrityChecking_state", "RUNNABLE");
                    } else if (Thread.State.TERMINATED == (integrityChecking.getState())) {
                        Settings.Global.putString(getContentResolver(), "integrityChecking_state", "TERMINATED");
                    } else {
                        mhandler.sendEmptyMessageDelayed(MSG_UPDATE, MSG_LENGTH);
                    }
                }
                break;
            }
            }
        }
    }
      
}
