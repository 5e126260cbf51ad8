/*
 * Runs a bound Android service that records and plays audio on one background handler thread.
 * Control requests from several sources become WHAT_* messages for ServiceHandler: binder calls,
 * notification actions delivered through onStartCommand, phone-call changes, recorder and player
 * errors, playback completion, and file-observer events. ServiceHandler starts, pauses, resumes
 * and stops the recorder or player, broadcasts state intents built by createIntent, and keeps a
 * self-rescheduling WHAT_NOTIFY loop that refreshes the notification. Focus decides which
 * component a generic pause, restart or stop applies to, with the player checked first. onCreate
 * must have built the handler and components before any binder call arrives, and status queries
 * read the components directly on the binder thread.
 */
package com.lornevan.enote.notepad.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.lornevan.enote.notepad.R;
import com.elnovex.utils.latest.Log;

@SuppressLint("HandlerLeak")
public class RecordAudioService extends Service {
    /**
     * Broadcast actions sent from ServiceHandler through createIntent, so receivers also get
     * EXTRA_AUDIO_TYPE and EXTRA_KEY_PATH for the component that had focus at send time.
     */
    public static final String ACTION_AUDIO_PAUSE = "elnovex.actions.ACTION_AUDIO_PAUSE";
    public static final String ACTION_AUDIO_RESTART = "elnovex.actions.ACTION_AUDIO_RESTART";
    public static final String ACTION_AUDIO_STOP = "elnovex.actions.ACTION_AUDIO_STOP";
    public static final String
            TAG = "RecordAudioService";
    /**
     * createIntent puts 1 here when the player has focus and 0 otherwise, even when the recorder
     * has no focus either.
     */
    public static final String EXTRA_AUDIO_TYPE = "extra_audio_type";
    public static final String EXTRA_KEY_PATH = "extra_key_path";
    private AudioDog mAudioDog;
    private AudioPlayer mAudioPlayer;
    private AudioRecorder mAudioRecorder;
    public Handler mMainHandler;
    private RecordAudioNotification mRANotification;
    public ServiceHandler mServiceHandler;
    private String mTimerFormat;
    /**
     * Values returned by the binder's getState; STATE_RECORD_PREPARE (0) is also what a client
     * sees when neither the player nor the recorder has focus.
     */
    public static final int STATE_NONE = -1;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_RECORD_PAUSE = 2;
    public static final int STATE_RECORD_PREPARE = 0;
    public static final int STATE_PLAY_PREPARE = 3;
    public static final int STATE_PLAY_PAUSE = 5;
    public static final int STATE_PLAYING = 4;
    /**
     * Message codes handled by ServiceHandler.handleMessage; codes not listed in its switch are
     * ignored.
     */
    public final static int WHAT_NOTIFY = 5;
    public final static int WHAT_OTHER_NOTIFY = 7;
    public final static int WHAT_PAUSE = 2;
    public final static int WHAT_RESTART = 3;
    public final static int WHAT_SEEK = 8;
    public final static int WHAT_START = 1;
    public final static int WHAT_START_PLAYER = 6;
    public final static int WHAT_STOP = 4;

    /**
     * Last position passed to the binder's seekTo, kept static so the WHAT_SEEK case can reapply
     * it later.
     */
    private static int progresses = 0;
    /**
     * Activity intent supplied by a client through setGoToIntent; WHAT_OTHER_NOTIFY launches it,
     * and the binder's value helpers read and write its extras.
     */
    public Intent mIntent = null;

    /**
     * Watches the directory of the file currently being recorded or played; WHAT_START and
     * WHAT_START_PLAYER stop and replace it each time.
     */
    private SingleFileObserver fileObserver;

    /**
     * Stops work only when the reported path equals the path of a focused component, checking the
     * player before the recorder; events for other files in the watched directory are ignored.
     */
    public final SingleFileObserver.FileObserverCallBack mFileObserverCallBack = new SingleFileObserver.FileObserverCallBack() {
        @Override
        public void setStatusForFileObserver(String path) {
            Log.v("TAGOOD", "setStatusForFileObserver......path = " + path);
            if(mAudioPlayer.isFocus() && mAudioPlayer.getPath().equals(path)){
                mServiceHandler.sendEmptyMessage(WHAT_STOP);
            }else if(mAudioRecorder.isFocus() && mAudioRecorder.getPath().equals(path)){
                mServiceHandler.sendEmptyMessage(WHAT_STOP);
            }

        }
    };

    /**
     * 注册电话状态的监听器
     */
    public final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state != TelephonyManager.CALL_STATE_IDLE) {
                mServiceHandler.sendEmptyMessage(WHAT_STOP);
            }
        }
    };

    /**
     * Recorder errors are turned into WHAT_STOP so teardown runs on the handler thread, in order
     * with other queued commands.
     */
    public final MediaRecorder.OnErrorListener mOnErrorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            Log.w(TAG, String.format("onError >> what:%s,extra:%s", what, extra));
            mServiceHandler.sendEmptyMessage(WHAT_STOP);
        }
    };
    /**
     * Only the max-duration-reached code stops recording; every other info code is just logged.
     */
    public final MediaRecorder.OnInfoListener mOnInfoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            Log.v(TAG,"getMaxAmplitude: "+mr.getMaxAmplitude()+" getAudioSourceMax "+MediaRecorder.getAudioSourceMax() + ", what = " + what + ", extra = " + extra);
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) { // Too long
                mServiceHandler.sendEmptyMessage(WHAT_STOP);
            }
        }
    };
    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call the completion
     * listener; stopping is done here through WHAT_STOP instead.
     */
    public final MediaPlayer.OnErrorListener mOnPlayerOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.e(TAG, String.format("onError >> what:%s,extra:%s", what, extra));
            mServiceHandler.sendEmptyMessage(WHAT_STOP);
            return true;
        }
    };
    /**
     * Natural end of playback goes through the same WHAT_STOP path, which broadcasts
     * ACTION_AUDIO_STOP and cancels the notification.
     */
    public final MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            mServiceHandler.sendEmptyMessage(WHAT_STOP);
        }
    };
    /**
     * Control methods only enqueue messages and return at once, while query methods call the
     * player or recorder directly on the calling binder thread.
     */
    public final IAudioService.Stub mBinder = new IAudioService.Stub() {
        public void stop() throws RemoteException {
            mServiceHandler.sendEmptyMessage(WHAT_STOP);
        }

        public void start(String path) throws RemoteException {
            // The file path travels in msg.obj and is cast back to String in the WHAT_START case.
            mServiceHandler.obtainMessage(WHAT_START, path).sendToTarget();
        }

        // reStart and reStartPlayer both send WHAT_RESTART, as pause/pausePlayer and
        // stop/stopPlayer share their codes; the handler picks the target from focus, not from
        // which method was called.
        public void reStart() throws RemoteException {
            mServiceHandler.sendEmptyMessage(WHAT_RESTART);
        }

        public void pause() throws RemoteException {
            mServiceHandler.sendEmptyMessage(WHAT_PAUSE);
        }

        public boolean isRecording() throws RemoteException {
            return mAudioRecorder.isRecording();
        }

        // Seeks directly on the binder thread, not through the handler, and also stores the
        // position in progresses for WHAT_SEEK.
        public void seekTo(int progress) throws RemoteException {
            Log.e(TAG,"seekTo function:  progress====" + progress);
            progresses = progress;
            mAudioPlayer.seekTo(progresses);
        }

        // Maps component states to STATE_* codes, player first; for example, a focused player in
        // State.Stop yields STATE_PLAY_PREPARE (3), and a focused recorder in any state other than
        // None, Start, Restart or Pause also yields STATE_PLAY_PREPARE.
        public int getState() throws RemoteException {
            if (mAudioPlayer.isFocus()) {
                AudioPlayer.State state = mAudioPlayer.getState();
                if (state == AudioPlayer.State.None) {
                    return STATE_NONE;
                }
                if (state == AudioPlayer.State.Prepare || state == AudioPlayer.State.Stop) {
                    return STATE_PLAY_PREPARE;
                }
                if (state == AudioPlayer.State.Start || state == AudioPlayer.State.Restart) {
                    return STATE_PLAYING;
                }
                if (state == AudioPlayer.State.Pause) {
                    return STATE_PLAY_PAUSE;
                }
                return STATE_PLAY_PREPARE;
            } else if (mAudioRecorder.isFocus()) {
                AudioRecorder.State state = mAudioRecorder.getState();
                if (state == AudioRecorder.State.None) {
                    return STATE_NONE;
                }
                if (state == AudioRecorder.State.Start || state == AudioRecorder.State.Restart) {
                    return STATE_RECORDING;
                }
                if (state == AudioRecorder.State.Pause) {
                    return STATE_RECORD_PAUSE;
                }
                return STATE_PLAY_PREPARE;
            } else {
                return STATE_RECORD_PREPARE;
            }
        }

        public long getRecordDuration() throws RemoteException {
            return mAudioRecorder.getAudioDuration();
        }

        // Asks the player for the length of an arbitrary file path, unlike getMax, which reports
        // the file being played.
        public long getDuration(String path) throws RemoteException {
            return mAudioPlayer.getMax(path);
        }

        public String getPath() throws RemoteException {
            // Returns the player's path when it has focus; otherwise the recorder's path is
            // returned even if the recorder has no focus.
            return mAudioPlayer.isFocus() ?
                    mAudioPlayer.getPath() : mAudioRecorder.getPath();
        }

        public void startPlayer(String path) throws RemoteException {
            mServiceHandler.obtainMessage(WHAT_START_PLAYER, path).sendToTarget();
        }

        public void reStartPlayer() throws RemoteException {
            mServiceHandler.sendEmptyMessage(WHAT_RESTART);
        }

        public void pausePlayer() throws RemoteException {
            mServiceHandler.sendEmptyMessage(WHAT_PAUSE);
        }

        public void stopPlayer() throws RemoteException {
            mServiceHandler.sendEmptyMessage(WHAT_STOP);
        }

        public boolean isPlaying() throws RemoteException {
            return mAudioPlayer.isPlaying();
        }

        public int getMax() throws RemoteException {
            return mAudioPlayer.getMax();
        }

        public int getProgress() throws RemoteException {
            return mAudioPlayer.getProgress();
        }

        @Override
        public int getSurplusProgress() throws RemoteException {
            return mAudioPlayer.getSurplusProgress();
        }

        @Override
        public void onBackground() throws RemoteException {
        }

        @Override
        public void onForeground() throws RemoteException {

        }

        @Override
        public void setGoToIntent(Intent intent) throws RemoteException {
            mIntent = intent;
        }

        // Stores boolean extras on the intent set by setGoToIntent; with no intent set the write
        // is dropped, and getBooleanValueFromIntent then answers false.
        @Override
        public void setValueToIntent(String key, boolean value) throws RemoteException {
            if (mIntent != null) {
                mIntent.putExtra(key, value);
            }
        }

        @Override
        public boolean getBooleanValueFromIntent(String key) throws RemoteException {
            if (mIntent != null) {
                return mIntent.getBooleanExtra(key, false);
            }
            return false;
        }

        // Treats packagename as an extra name and compares its string value to key; false when no
        // intent is set or the extra is absent.
        @Override
        public boolean isValueWithIntent(String packagename, String key) throws RemoteException {
            return (mIntent != null && mIntent.getStringExtra(packagename) != null
                    && mIntent.getStringExtra(packagename).equals(key));
        }
    };


    /**
     * Returns the text before the last slash, trimmed; for example "/sdcard/rec/a.amr" gives
     * "/sdcard/rec", a path with no slash comes back unchanged, "/a.amr" gives "", and null gives
     * "".
     */
    public static String getDirPath(String strFilePath) {
        if (null != strFilePath) {
            int idx = strFilePath.lastIndexOf("/");
            if (idx != -1)
                return strFilePath.substring(0,idx).trim();
            else
                return strFilePath;
        }
        return "";
    }
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
        // The thread is started before its looper is requested, because getLooper only returns a
        // looper for a running thread; all message handling then happens off the main thread.
        HandlerThread handlerThread = new HandlerThread(RecordAudioService.class.getName());
        handlerThread.start();
        this.mServiceHandler = new ServiceHandler(handlerThread.getLooper());

        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        PowerManager mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // One AudioDog, built with telephony, power and the phone listener, is shared by the
        // recorder and the player.
        mAudioDog = new AudioDog(tm, mPowerManager, mPhoneStateListener);
        this.mAudioRecorder = new AudioRecorder(this.mOnErrorListener, this.mOnInfoListener, mAudioDog);
        this.mAudioPlayer = new AudioPlayer(this.mOnPlayerOnErrorListener, this.mOnCompletionListener,mAudioDog);
        // Created on the thread running onCreate, so this handler is bound to the main looper.
        this.mMainHandler = new Handler();
        this.mRANotification = new RecordAudioNotification(this);
        mTimerFormat = getResources().getString(R.string.timer_format);
        // Starting itself keeps the service alive after clients unbind; on Android O and later,
        // startForegroundService requires a startForeground call soon after, which
        // createNotificationChannel makes.
        Intent intent = new Intent(this,RecordAudioService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            startForegroundService(intent);

        } else {

            startService(intent);

        }
        Log.d(TAG, "Service onCreate");
        this.mRANotification.reset();
        // The first WHAT_NOTIFY finds no focused component and so cancels the notification.
        this.mServiceHandler.sendEmptyMessage(WHAT_NOTIFY);
        createNotificationChannel();
    }

    /**
     * On Android O and later, creates a minimum-importance channel and promotes the service to the
     * foreground with notification id 2; on older versions it does nothing.
     */
    private void createNotificationChannel() {
        android.util.Log.i(TAG, "createNotificationChannel");
        NotificationManager mNM;
        Notification notification = null;

        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        CharSequence name = getApplicationContext().getResources().getString(R.string.audio_service);
        String description = getApplicationContext().getResources().getString(R.string.audio_service);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String CHANNEL_ID = "recording_channel_01";
            int importance = NotificationManager.IMPORTANCE_MIN;
            @SuppressLint("WrongConstant")
            android.app.NotificationChannel mChannel = new android.app.NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mNM.createNotificationChannel(mChannel);

            notification = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle(name)
                    .setContentText(description)
                    .setSmallIcon(null)
                    .setChannelId(CHANNEL_ID)

                    .build();

            startForeground(2, notification);
        }

    }
    /**
     * Every client receives the same binder instance.
     */
    public IBinder onBind(Intent intent) {
        return this.mBinder;
    }

    /**
     * Notification button actions arrive here as intents and become handler messages; a null
     * intent or an unknown action, such as the action-less self-start from onCreate, sends
     * nothing.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if ("recordaudio.notification.onpause".equals(action)) {
                mServiceHandler.sendEmptyMessage(WHAT_PAUSE);
            } else if ("recordaudio.notification.onstop".equals(action)) {
                mServiceHandler.sendEmptyMessage(WHAT_STOP);
            } else if ("recordaudio.notification.onrestart".equals(action)) {
                mServiceHandler.sendEmptyMessage(WHAT_RESTART);
            } else if("recordaudio.notification.onclick".equals(action)){
                mServiceHandler.sendEmptyMessage(WHAT_OTHER_NOTIFY);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Stops the service only when both components are in the same idle state (both None, both Stop
     * or both Error); a mixed pair such as recorder Stop with player None keeps it running.
     * Returning false means onRebind is not called on later binds.
     */
    public boolean onUnbind(Intent intent) {
        AudioRecorder.State recorderState = this.mAudioRecorder.getState();
        AudioPlayer.State playerState = this.mAudioPlayer.getState();
        if ((recorderState == AudioRecorder.State.None) && (playerState == AudioPlayer.State.None))
            stopSelf();
        else if ((recorderState == AudioRecorder.State.Stop) && (playerState == AudioPlayer.State.Stop))
            stopSelf();
        else if ((recorderState == AudioRecorder.State.Error) && (playerState == AudioPlayer.State.Error))
            stopSelf();
        return false;
    }

    /**
     * Removing the app's task only clears the notification; recording or playback continues.
     */
    public void onTaskRemoved(Intent intent) {
        this.mRANotification.cancel();
        super.onTaskRemoved(intent);
    }

    /**
     * Quitting the looper drops any queued messages, including pending WHAT_NOTIFY or WHAT_STOP,
     * so nothing runs against the components afterwards.
     */
    public void onDestroy() {
        mRANotification.cancel();
        mRANotification.reset();
        mServiceHandler.getLooper().quit();
        if (fileObserver != null) {
            fileObserver.stopWatching();
            fileObserver = null;
        }
        super.onDestroy();
        Log.d(TAG, "Service onDestroy");
    }

    /**
     * Describes the focused component; for example, with the player focused on "/x/a.amr" the
     * intent carries type 1 and that path, and otherwise type 0 and the recorder's path.
     */
    public final Intent createIntent(String action) {
        Intent intent = new Intent(action);
        if (this.mAudioPlayer.isFocus()) {
            intent.putExtra(EXTRA_AUDIO_TYPE, 1);
            intent.putExtra(EXTRA_KEY_PATH, this.mAudioPlayer.getPath());
            return intent;
        }
        intent.putExtra(EXTRA_AUDIO_TYPE, 0);
        intent.putExtra(EXTRA_KEY_PATH, this.mAudioRecorder.getPath());
        return intent;
    }

    /**
     * Runs on the service's HandlerThread, so all start, pause, restart and stop transitions run
     * one at a time in arrival order.
     */
    public final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(final Message msg) {

            Log.d(TAG, "msg:" + msg);
            switch (msg.what) {
                // Stops any active playback or recording, starts recording to the path in msg.obj,
                // shows "00:00", starts the one-second notification loop and moves the file
                // observer to the new file's directory.
                case WHAT_START:
                    Log.d(TAG, "msg: WHAT_START   :" + msg + " State.Stop :" + (mAudioPlayer.getState() != AudioPlayer.State.Stop));

                    // The stop broadcast is sent before stopping, so createIntent still reports
                    // the path and type of the component being stopped.
                    if (RecordAudioService.this.mAudioPlayer.getState() != AudioPlayer.State.Stop) {
                        RecordAudioService.this.sendBroadcast(RecordAudioService.this.createIntent(ACTION_AUDIO_STOP));
                        RecordAudioService.this.mAudioPlayer.stopPlay();
                    }
                    if (RecordAudioService.this.mAudioRecorder.getState() != AudioRecorder.State.Stop) {
                        RecordAudioService.this.sendBroadcast(RecordAudioService.this.createIntent(ACTION_AUDIO_STOP));
                        RecordAudioService.this.mAudioRecorder.stop();
                        RecordAudioService.this.mRANotification.cancel();
                    }
                    // Dropping the player's focus makes later pause, restart, stop and notify
                    // messages act on the recorder.
                    RecordAudioService.this.mAudioPlayer.releaseFocus();
                    RecordAudioService.this.mAudioRecorder.start((String) msg.obj);
                    RecordAudioService.this.mRANotification.reset();
                    RecordAudioService.this.mRANotification.notifyRecorder("00:00", false);
                    sendEmptyMessageDelayed(WHAT_NOTIFY, 1000L);
                    if (RecordAudioService.this.fileObserver != null) {
                        RecordAudioService.this.fileObserver.stopWatching();
                        RecordAudioService.this.fileObserver = null;
                    }
                    // The recorder's path is read after start, so the observer watches the
                    // directory of the new recording.
                    RecordAudioService.this.fileObserver = new SingleFileObserver(getDirPath(mAudioRecorder.getPath()));
                    RecordAudioService.this.fileObserver.setCallBack(mFileObserverCallBack);
                    RecordAudioService.this.fileObserver.startWatching();

                    break;
                case WHAT_PAUSE:
                    Log.d(TAG, "msg: WHAT_PAUSE   :" + msg);
                    // The pause broadcast is sent even when neither component has focus, in which
                    // case nothing else changes.
                    RecordAudioService.this.sendBroadcast(RecordAudioService.this.createIntent(ACTION_AUDIO_PAUSE));
                    if (RecordAudioService.this.mAudioPlayer.isFocus()) {
                        RecordAudioService.this.mAudioPlayer.pausePlay();
                    } else if (RecordAudioService.this.mAudioRecorder.isFocus()) {
                        RecordAudioService.this.mAudioRecorder.pause();
                    }
                    break;
                case WHAT_RESTART:
                    Log.d(TAG, "msg: WHAT_RESTART   :" + msg);
                    RecordAudioService.this.sendBroadcast(RecordAudioService.this.createIntent(ACTION_AUDIO_RESTART));
                    if (RecordAudioService.this.mAudioPlayer.isFocus()) {
                        RecordAudioService.this.mAudioPlayer.restartPlay();
                    } else if (RecordAudioService.this.mAudioRecorder.isFocus()) {
                        RecordAudioService.this.mAudioRecorder.reStart();
                    }
                    // The notify loop stops rescheduling itself while paused, so restart kicks it
                    // off again after 800 ms.
                    sendEmptyMessageDelayed(WHAT_NOTIFY, 800L);

                    break;
                case WHAT_STOP:
                    Log.d(TAG, "msg: WHAT_STOP   :" + msg);
                    RecordAudioService.this.sendBroadcast(RecordAudioService.this.createIntent(ACTION_AUDIO_STOP));
                    if (RecordAudioService.this.mAudioPlayer.isFocus()) {
                        RecordAudioService.this.mAudioPlayer.stopPlay();
                    } else if (RecordAudioService.this.mAudioRecorder.isFocus()) {
                        // Recorder stops also send ACTION_STOP_STATE, which player stops do not.
                        RecordAudioService.this.sendBroadcast(new Intent("elnovex.actions.ACTION_STOP_STATE"));
                        RecordAudioService.this.mAudioRecorder.stop();
                    }
                    // Cancelling here is what later WHAT_NOTIFY runs see through isCanceled.
                    RecordAudioService.this.mRANotification.cancel();
                    break;
                case WHAT_SEEK:
                    Log.d(TAG, "msg: WHAT_SEEK   :" + msg);
                    // Reapplies the last position stored by the binder's seekTo.
                    RecordAudioService.this.mAudioPlayer.seekTo(progresses);
                    break;
                // Refreshes the notification for the focused component and reschedules itself only
                // while playback or recording is running; the post calls run later on this same
                // handler thread.
                case WHAT_NOTIFY:
                    Log.d(TAG, "msg: WHAT_NOTIFY   :" + msg);
                    if (RecordAudioService.this.mAudioPlayer.isFocus()) {
                        final boolean isplaying = RecordAudioService.this.mAudioPlayer.isPlaying();
                        if (!RecordAudioService.this.mRANotification.isCanceled()) {
                            post(new Runnable() {
                                public void run() {
                                    RecordAudioService.this.mRANotification.notifyPlayer(RecordAudioService.this.mAudioPlayer.getMax(),
                                            RecordAudioService.this.mAudioPlayer.getProgress(),
                                            isplaying);
                                }
                            });
                        }
                        if (isplaying) {
                            // Playback is polled every 500 ms; once paused or finished the loop
                            // ends until a restart or new start schedules it.
                            sendEmptyMessageDelayed(WHAT_NOTIFY, 500L);
                        }
                    } else if (RecordAudioService.this.mAudioRecorder.isFocus()) {
                        long duration = RecordAudioService.this.mAudioRecorder.getAudioDuration();
                        // Splits the duration into two fields for the timer format with /60 and
                        // %60; for example, 125 gives 2 and 5.
                        final String timeStr = String.format(RecordAudioService.this.mTimerFormat, duration / 60, duration % 60);
                        if (RecordAudioService.this.mAudioRecorder.isRecording()) {
                            post(new Runnable() {
                                public void run() {
                                    RecordAudioService.this.mRANotification.notifyRecorder(timeStr, false);
                                }
                            });
                            // A notification cancelled while recording leads to a stop 500 ms
                            // later; otherwise ACTION_DOING_STATE is broadcast and the loop
                            // repeats after one second.
                            if (RecordAudioService.this.mRANotification.isCanceled()) {
                                sendEmptyMessageDelayed(WHAT_STOP, 500L);
                            } else {
                                RecordAudioService.this.sendBroadcast(new Intent("elnovex.actions.ACTION_DOING_STATE"));
                                sendEmptyMessageDelayed(WHAT_NOTIFY, 1000L);
                            }
                        } else if (RecordAudioService.this.mAudioRecorder.getState() == AudioRecorder.State.Error) {
                            // A recorder in the Error state is stopped after 500 ms through the
                            // normal stop path.
                            sendEmptyMessageDelayed(WHAT_STOP, 500L);
                        } else {
                            // A focused recorder that is neither recording nor in error, such as
                            // when paused, shows its time with the true flag and ends the loop.
                            RecordAudioService.this.sendBroadcast(new Intent("elnovex.actions.ACTION_STOP_STATE"));
                            RecordAudioService.this.mRANotification.notifyRecorder(timeStr, true);
                        }
                    } else {
                        // With no focused component there is nothing to show, so the notification
                        // is cleared.
                        RecordAudioService.this.mRANotification.cancel();
                    }


                    break;
                case WHAT_START_PLAYER:
                    Log.d(TAG, "msg: WHAT_START_PLAYER   :" + msg);
                    // Mirrors WHAT_START for playback: any non-stopped recording is stopped first,
                    // and the player is stopped only when it is neither Stop nor None.
                    if (RecordAudioService.this.mAudioRecorder.getState() != AudioRecorder.State.Stop) {
                        RecordAudioService.this.sendBroadcast(RecordAudioService.this.createIntent(ACTION_AUDIO_STOP));
                        RecordAudioService.this.sendBroadcast(new Intent("elnovex.actions.ACTION_STOP_STATE"));
                        RecordAudioService.this.mAudioRecorder.stop();
                        RecordAudioService.this.mRANotification.cancel();
                    }
                    if ((RecordAudioService.this.mAudioPlayer.getState() != AudioPlayer.State.Stop) && (RecordAudioService.this.mAudioPlayer.getState() != AudioPlayer.State.None)) {
                        RecordAudioService.this.sendBroadcast(RecordAudioService.this.createIntent(ACTION_AUDIO_STOP));
                        RecordAudioService.this.mAudioPlayer.stopPlay();
                    }
                    // Dropping the recorder's focus makes later pause, restart, stop and notify
                    // messages act on the player.
                    RecordAudioService.this.mAudioRecorder.releaseFocus();
                    RecordAudioService.this.mAudioPlayer.startPlay((String) msg.obj);
                    RecordAudioService.this.mRANotification.reset();
                    // The length is read right after startPlay so the first notification shows
                    // progress 0 out of that length, before the 500 ms loop takes over.
                    final int max = RecordAudioService.this.mAudioPlayer.getMax();
                    RecordAudioService.this.mRANotification.notifyPlayer(max, 0, true);
                    sendEmptyMessageDelayed(WHAT_NOTIFY, 500L);
                    if (RecordAudioService.this.fileObserver != null) {
                        RecordAudioService.this.fileObserver.stopWatching();
                        RecordAudioService.this.fileObserver = null;
                    }
                    RecordAudioService.this.fileObserver = new SingleFileObserver(getDirPath(mAudioPlayer.getPath()));
                    RecordAudioService.this.fileObserver.setCallBack(mFileObserverCallBack);
                    RecordAudioService.this.fileObserver.startWatching();
                    break;

                case WHAT_OTHER_NOTIFY:
                    // Sent when the notification itself is tapped; launches the client-supplied
                    // intent from the service context and does nothing if none was set.
                    Log.d(TAG, "msg: WHAT_OTHER_NOTIFY   :" + msg);
                    if(mIntent != null){
                        startActivity(mIntent);
                    }
                    break;
            }
            super.handleMessage(msg);

        }
    }
}
