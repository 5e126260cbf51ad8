/*
 * Builds the status-bar notifications for audio recording and playback, and the service
 * PendingIntents their buttons and taps fire. Each PendingIntent is an explicit intent to
 * RecordAudioService whose action is one of the ACTION_ strings, so the service tells the taps
 * apart by action. buildNotification shows the recording timer with pause or restart and stop
 * controls. buildPlayerNotification shows a progress bar, the elapsed and remaining times, and a
 * play or pause button. Both fill in the caller's builder, put a custom RemoteViews layout on the
 * result and mark it FLAG_NO_CLEAR.
 */
package com.lornevan.enote.notepad.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.lornevan.enote.notepad.R;

public class NotificationUtils {

    /**
     * These actions are what make the five PendingIntents distinct, because every one of them is
     * requested with the same request code 0.
     */
    public static final String ACTION_CLICK = "recordaudio.notification.onclick";
    public static final String ACTION_DELETE = "recordaudio.notification.ondelete";
    public static final String ACTION_PAUSE = "recordaudio.notification.onpause";
    public static final String ACTION_RESTART = "recordaudio.notification.onrestart";
    public static final String ACTION_STOP = "recordaudio.notification.onstop";

    /**
     * Returns true on every SDK level, because the local flag is fixed at true; the "&&
     * !isSupportOnlyOld()" test in buildNotification is therefore false, and the RemoteViews
     * branch builds the notification.
     */
    public static boolean isSupportOnlyOld() {
        boolean sIsMiuiSystem = true;
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB || sIsMiuiSystem;
    }

    public static boolean isJellybeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * PendingIntents are matched by intent action and component plus request code. Asking again
     * for the same action returns the existing entry, which FLAG_UPDATE_CURRENT refreshes, while a
     * different action gets its own entry.
     */
    public static PendingIntent getPendingIntent(Context context, int id, String action) {
        Intent deleteIntent = new Intent();
        deleteIntent.setAction(action);
        deleteIntent.setComponent(new ComponentName(context, RecordAudioService.class));
        PendingIntent retval = PendingIntent.getService(context, id, deleteIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return retval;
    }

    /**
     * Mutates the caller's builder and returns the built notification; currentTimeStr becomes the
     * title, and isPause chooses whether the left button restarts or pauses the recording.
     */
    public static Notification buildNotification(Context context, Notification.Builder builderOld,
                                                 String currentTimeStr, boolean isPause) {
        PendingIntent contentIntent = getPendingIntent(context, 0, ACTION_CLICK);
        PendingIntent deleteIntent = getPendingIntent(context, 0, ACTION_DELETE);
        PendingIntent pauseIntent = getPendingIntent(context, 0, ACTION_PAUSE);
        PendingIntent restartIntent = getPendingIntent(context, 0, ACTION_RESTART);
        PendingIntent stopIntent = getPendingIntent(context, 0, ACTION_STOP);

        builderOld.setContentTitle(currentTimeStr);// 设置通知标题
        builderOld.setSmallIcon(R.drawable.play_audio);
        builderOld.setContentIntent(contentIntent);
        builderOld.setDeleteIntent(deleteIntent);

        Notification notification;
        if (isJellybeanOrLater() && !isSupportOnlyOld()) {
            // 添加暂停、停止按钮
            builderOld.setWhen(0);
            builderOld.setPriority(Notification.PRIORITY_HIGH);// 设置该通知优先级

            if (pauseIntent != null) {
                builderOld.addAction(R.drawable.pause_audio_normall, "暂停", pauseIntent);
            }

            if (stopIntent != null) {
                builderOld.addAction(R.drawable.stop_audio_normall, "停止", stopIntent);
            }

            return builderOld.getNotification();
        } else {
            // The notification_record layout replaces the default content view, so the icon, title
            // and buttons set here are what the user sees.
            notification = builderOld.getNotification();
            RemoteViews text = new RemoteViews(context.getPackageName(), R.layout.notification_record);
            text.setImageViewResource(R.id.image, R.drawable.play_audio);
            text.setTextViewText(R.id.title, currentTimeStr);// 设置通知标题
            // When recording is paused the button shows the restart image and fires
            // ACTION_RESTART, otherwise it shows pause and fires ACTION_PAUSE, so one view id
            // serves both states.
            if (isPause) {
                text.setImageViewResource(R.id.pause_button,
                        R.drawable.btn_restart_record_selector);
                text.setOnClickPendingIntent(R.id.pause_button, restartIntent);
            } else {
                text.setImageViewResource(R.id.pause_button,
                        R.drawable.btn_pause_audio_selector);
                text.setOnClickPendingIntent(R.id.pause_button, pauseIntent);
            }
            text.setViewVisibility(R.id.stop_button, View.VISIBLE);
            text.setOnClickPendingIntent(R.id.stop_button, stopIntent);
            notification.contentView = text;
        }
        // FLAG_NO_CLEAR keeps "clear all" from dismissing the notification while it is up.
        notification.flags |= Notification.FLAG_NO_CLEAR;// 不能被消除
        return notification;
    }

    /**
     * duration and currentPos must share a unit (notifyPlayer passes whole seconds), and duration
     * must be non-zero because it is the divisor of the progress value.
     */
    public static Notification buildPlayerNotification(Context context,
                                                       Notification.Builder builderOld, int duration, int currentPos,
                                                       String currentTimeStr, String surplusTimeStr, boolean isPlay) {
        PendingIntent contentIntent = getPendingIntent(context, 0, ACTION_CLICK);
        PendingIntent deleteIntent = getPendingIntent(context, 0, ACTION_DELETE);
        PendingIntent pauseIntent = getPendingIntent(context, 0, ACTION_PAUSE);
        PendingIntent restartIntent = getPendingIntent(context, 0, ACTION_RESTART);

        builderOld.setSmallIcon(R.drawable.play_audio);
        builderOld.setContentIntent(contentIntent);
        builderOld.setDeleteIntent(deleteIntent);
        Notification notification = builderOld.getNotification();
        RemoteViews text = new RemoteViews(context.getPackageName(), R.layout.notification_play);
        // Integer percentage that truncates, for example 30 * 100 / 95 = 31 for the bar whose
        // maximum is 100; a duration of 0 would throw ArithmeticException here.
        int progress = currentPos * 100 / duration;
        text.setImageViewResource(R.id.image, R.drawable.play_audio);
        text.setProgressBar(R.id.play_seek_bar, 100,
                progress, false);
        text.setTextViewText(R.id.play_current_time, currentTimeStr);
        text.setTextViewText(R.id.play_surplus_time, surplusTimeStr);

        // A stopped or paused player shows the start image wired to ACTION_RESTART; a playing one
        // shows pause wired to ACTION_PAUSE.
        if (!isPlay) {
            text.setImageViewResource(R.id.pause_button,
                    R.drawable.btn_start_play);
            text.setOnClickPendingIntent(R.id.pause_button, restartIntent);
        } else {
            text.setImageViewResource(R.id.pause_button,
                    R.drawable.btn_pause_audio_selector);
            text.setOnClickPendingIntent(R.id.pause_button, pauseIntent);
        }

        notification.contentView = text;
        notification.flags |= Notification.FLAG_NO_CLEAR;// 不能被消除
        return notification;
    }
}
