/*
 * Posts, updates and removes the one ongoing notification used while recording or playing audio.
 * The constructor sets up the recording channel on Android O and later; notifyRecorder and
 * notifyPlayer turn elapsed time into text, build the notification through NotificationUtils and
 * post it via onNotify. On O and later, notifyRecorder keeps the last built notification in mNoti
 * and uses preStatus to decide whether to rebuild or only change the title. cancel sets
 * isCanceled, which blocks notifyRecorder until reset is called.
 */
package com.lornevan.enote.notepad.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.lornevan.enote.notepad.R;

public class RecordAudioNotification {
    public NotificationChannel mChannel;
    private static final String TAG = "RecordAudioNotification";
    /**
     * Both the recorder and the player post under this id, so each new post replaces whichever
     * notification was shown before.
     */
    public static final int NOTIFICATIONID = 1;
    public final Context context;
    public final NotificationManager nm;
    public boolean isCanceled;
    public Notification mNoti = null;
    public static final String PRIMARY_CHANNEL_RECORD = "channel_record";
    public static final String PRIMARY_CHANNEL_PLAY = "channel_play";
    public final String mTimeFormat;
    /**
     * -1 means no known state and forces a rebuild, 0 means recording, 1 means paused.
     */
    public int preStatus = -1;// 记录上一次状态，"1"为录制暂停

    public RecordAudioNotification(Context context) {
        this.context = context;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mTimeFormat = context.getResources().getString(R.string.timer_format);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getResources().getString(R.string.recording_audio);
            mChannel = new NotificationChannel(PRIMARY_CHANNEL_RECORD, name,
                    NotificationManager.IMPORTANCE_LOW);
            mChannel.setDescription(name);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // The channel is created again before each recorder post, because cancel deletes it on
            // these SDK levels.
            nm.createNotificationChannel(mChannel);
        }
        reset();
    }

    public void reset() {
        isCanceled = false;
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    /**
     * Marks the notification ongoing, turns on default lights and sets when to 0 before posting it
     * under the shared id.
     */
    public void onNotify(Notification noti) {
        noti.defaults |= Notification.DEFAULT_LIGHTS;
        noti.flags |= Notification.FLAG_ONGOING_EVENT;
        noti.when = 0;// 设置通知发生的时间，以毫秒为单位
        nm.notify(NOTIFICATIONID, noti);
    }

    public void notifyRecorder(String currentTimeStr, boolean isPause) {
        // After cancel, timer updates are dropped until reset clears the flag.
        if (isCanceled) {
            return;
        }
        Log.d(TAG, "notifyRecorder");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only a second consecutive "recording" update (preStatus 0, not paused) reuses mNoti
            // and just replaces its title text; a change of state or any paused update rebuilds
            // the notification.
            if (preStatus == (isPause ? 1 : 0) && !isPause) {
                if (mNoti != null) {
                    nm.createNotificationChannel(mChannel);
                    mNoti.contentView.setTextViewText(R.id.title, currentTimeStr);
                    onNotify(mNoti);
                    preStatus = isPause ? 1 : 0;
                } else {
                    // No notification to reuse, so -1 makes the next call take the rebuild path.
                    preStatus = -1;
                }
            } else {
                nm.createNotificationChannel(mChannel);
                Notification.Builder builder = new Notification.Builder(context, PRIMARY_CHANNEL_RECORD);
                mNoti = NotificationUtils.buildNotification(context, builder, currentTimeStr, isPause);
                onNotify(mNoti);
                preStatus = isPause ? 1 : 0;
            }
        } else {
            Notification.Builder builder = new Notification.Builder(context);
            onNotify(NotificationUtils.buildNotification(context, builder, currentTimeStr, isPause));
        }
    }

    /**
     * Milliseconds are cut down to whole seconds. For example, 95000 and 30000 give d 95 and cur
     * 30, which format as minutes 0 and seconds 30.
     */
    public void notifyPlayer(int duration, int currentPos, boolean isPlay) {
        int d = duration / 1000;
        int cur = currentPos / 1000;
        String currentTimeStr = String.format(mTimeFormat, cur / 60, cur % 60);
        int left = d - cur;
        int s = left % 60;
        // When the remaining time is a whole minute, the seconds value becomes 1 if time is left
        // (60 left formats as 1 and 1) and stays 0 at the end, so the end shows as 0 and 0 without
        // the "- " prefix.
        if (s == 0) {
            s = left > 0 ? 1 : 0;// 结束时,显示 00:00
        }
        String surplusTimeStr = String.format(mTimeFormat, left / 60, s);
        if (left > 0) {
            surplusTimeStr = "- " + surplusTimeStr;
        }
        // Returning before any build keeps buildPlayerNotification from dividing by a zero
        // duration.
        if (d <= 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getResources().getString(R.string.playing_audio);
            NotificationChannel mChannel = new NotificationChannel(PRIMARY_CHANNEL_PLAY, name,
                    NotificationManager.IMPORTANCE_LOW);
            mChannel.setDescription(name);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            // The playback channel is built and registered on every call; registering an existing
            // channel id does not add a second channel.
            nm.createNotificationChannel(mChannel);

            Notification.Builder builder = new Notification.Builder(context, PRIMARY_CHANNEL_PLAY);
            onNotify(NotificationUtils.buildPlayerNotification(context, builder,
                    d, cur, currentTimeStr, surplusTimeStr, isPlay));
        } else {
            Notification.Builder builder = new Notification.Builder(context);

            onNotify(NotificationUtils.buildPlayerNotification(context, builder,
                    d, cur, currentTimeStr, surplusTimeStr, isPlay));
        }
    }

    public void cancel() {
        isCanceled = true;
        // On O and later, the record and play channels are deleted instead of cancelling the id,
        // and later posts create the channels again first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.deleteNotificationChannel(PRIMARY_CHANNEL_RECORD);
            nm.deleteNotificationChannel(PRIMARY_CHANNEL_PLAY);
        } else {
            nm.cancel(NOTIFICATIONID);
        }
    }
}
