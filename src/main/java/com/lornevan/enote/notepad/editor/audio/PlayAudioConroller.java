/*
 * Drives playback of one recording at a time and keeps a seek bar and two time labels, found in
 * the given root view during construction, in step with a MediaPlayer. startPlay creates and
 * prepares a new player and sets the seek bar maximum to the duration in milliseconds. Pause,
 * restart, stop, completion and errors then act on that player, and destroy releases it and sets
 * it to null. Progress refresh runs on a Handler that reposts itself every 500 ms while the player
 * is playing and the user is not dragging, with isSeekBarChanging shared between the drag listener
 * and that loop, and registered observers receive each status change.
 */
package com.lornevan.enote.notepad.editor.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornevan.enote.notepad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放控件
 *
 */
public class PlayAudioConroller implements MediaPlayer.OnCompletionListener, IAudioStatusObservable {
    private View recordRootView;
    private SeekBar seekBar;
    private TextView currentTimeText;
    private TextView surplusTimeText;
    private MediaPlayer player = null;
    private String timerFormat;
    private Context context;
    private WarnNotifyCallBack warnNotifyCallBack;
    private List<IAudioStatusObserver> observers;

    /**
     * True while the user drags the seek bar; it keeps the refresh loop from moving the thumb
     * under the finger.
     */
    private boolean isSeekBarChanging;

    private MediaPlayer.OnErrorListener playerErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // destroy runs first, so the player is already released and null when the warning
            // callback runs.
            destroy();
            warnNotify(AudioError.AudioWarn.PLAYERROR);
            return false;
        }
    };

    public void setWarnNotifyCallBack(WarnNotifyCallBack notifyCallBack) {
        this.warnNotifyCallBack = notifyCallBack;

    }

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        //进度条停止拖动执行
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Playback paused when dragging began is not restarted here; clearing the flag lets
            // upDatePlayProgress refresh the labels, but the loop reposts only while playing.
            try {
                player.seekTo(seekBar.getProgress());
            } catch (Exception e) {
                e.printStackTrace();
                destroy();
            }
            isSeekBarChanging = false;
            upDatePlayProgress();
        }
        //开始拖动执行
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeekBarChanging = true;
            try {
                player.pause();
                player.seekTo(seekBar.getProgress());
            } catch (Exception e) {
                e.printStackTrace();
                destroy();
            }
        }
        //拖动中执行
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek. setProgress calls from upDatePlayProgress arrive with fromUser
            // false, so they do not seek back into the player.
            if (fromUser) {
                try {

                    player.seekTo(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                    destroy();
                }
                isSeekBarChanging = true;
                upDatePlayProgress();
            }
        }
    };

    private Runnable updateProgress = new Runnable() {
        public void run() {
            // A pending tick during a drag exits without reposting, and onStopTrackingTouch
            // refreshes again afterwards.
            if (isSeekBarChanging) {
                return;
            }
            upDatePlayProgress();
        }
    };

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * this controller.
     */
    private Handler handler = new Handler();

    public PlayAudioConroller(Context context, View view) {
        this.observers = new ArrayList<IAudioStatusObserver>();
        this.context = context;
        this.recordRootView = view;
        // init looks up the views, so the given view must contain play_seek_bar, play_surplus_time
        // and play_current_time.
        init();
    }

    /**
     * 控制开始播放录音文件
     *
     * @param path
     */
    public void startPlay(String path) {
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        player.setOnErrorListener(playerErrorListener);
        try {
            player.setDataSource(path);
            player.prepare();
            // The seek bar range is the duration in milliseconds, which matches the positions
            // passed to seekTo and setProgress.
            seekBar.setMax(player.getDuration());
            player.start();

            notifyObservers(AudioController.AudioStatus.START_PLAY);
            // This first refresh starts the 500 ms repost loop.
            upDatePlayProgress();
        } catch (Exception e) {
            e.printStackTrace();
            warnNotify(AudioError.AudioWarn.PLAYERROR);
            destroy();
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        try {
            // With no current player, the NullPointerException lands in the catch and is reported
            // as a play error.
            player.pause();
            notifyObservers(AudioController.AudioStatus.PAUSE_PLAY);
        } catch (Exception e) {
            e.printStackTrace();
            warnNotify(AudioError.AudioWarn.PLAYERROR);
            destroy();
        }
    }

    /**
     * 重新开始播放
     */
    public void reStartPlay() {
        try {
            player.start();
            notifyObservers(AudioController.AudioStatus.RESTART_PLAY);
            // Restarts the refresh loop, which stopped reposting while playback was paused.
            upDatePlayProgress();
        } catch (Exception e) {
            e.printStackTrace();
            warnNotify(AudioError.AudioWarn.PLAYERROR);
            destroy();
        }
    }

    /**
     * 停止播放并销毁播放器
     */
    public void stopPlay() {
        try {
            player.stop();
            notifyObservers(AudioController.AudioStatus.STOP_PLAY);
        } catch (Exception e) {
            e.printStackTrace();
            warnNotify(AudioError.AudioWarn.PLAYERROR);
        } finally {
            // destroy always releases the player here; after stop it is no longer playing, so
            // destroy does not send a second STOP_PLAY.
            destroy();
        }
    }

    /**
     * 销毁整个播放控件
     */
    public void destroy() {
        if (player != null) {
            // STOP_PLAY is sent only when playback is still running, so destroying a paused or
            // finished player notifies nobody.
            if (player.isPlaying()) {
                player.stop();
                notifyObservers(AudioController.AudioStatus.STOP_PLAY);
            }
            player.release();
            player = null;
        }
    }

    /**
     * 播放出错时通知回调
     */
    private void warnNotify(final AudioError.AudioWarn audioWarn) {
        // Without a callback, nothing happens, and the message text is not even looked up.
        if (warnNotifyCallBack != null) {
            String message = AudioError.getText(context, audioWarn);
            warnNotifyCallBack.warnNotify(audioWarn, message);
        }
    }

    private void init() {
        seekBar = ((SeekBar) recordRootView.findViewById(R.id.play_seek_bar));
        seekBar.setEnabled(true);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        surplusTimeText = ((TextView) recordRootView.findViewById(R.id.play_surplus_time));
        currentTimeText = ((TextView) recordRootView.findViewById(R.id.play_current_time));
        timerFormat = context.getResources().getString(R.string.timer_format);
    }

    /**
     * 更新播放过程中的进度条和时间
     */
    private void upDatePlayProgress() {
        if (player == null) {
            return;
        }
        // Trace: at 75,300 ms of 200,000 ms, nowPosition is 75 and surplusPosition 125.
        // timerFormat gets 1 and 15 for the current time and 2 and 5 for the remaining time, which
        // gets the minus prefix because 125 > 0.
        int nowPosition = player.getCurrentPosition() / 1000;
        int surplusPosition = player.getDuration() / 1000 - nowPosition;
        seekBar.setProgress(player.getCurrentPosition());
        String currentTime = String.format(timerFormat, nowPosition / 60, nowPosition % 60);
        String surplusTime = String.format(timerFormat, surplusPosition / 60, surplusPosition % 60);
        if (surplusPosition > 0) {
            surplusTime = "- " + surplusTime;
        }
        currentTimeText.setText(currentTime);
        surplusTimeText.setText(surplusTime);
        // Reposting only while playing ends the loop on pause, stop or completion, and a tick
        // after destroy returns early because player is null.
        if (player.isPlaying() && isSeekBarChanging == false) {
            handler.postDelayed(updateProgress, 500);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        notifyObservers(AudioController.AudioStatus.STOP_PLAY);
        // At completion the player has stopped playing, so destroy only releases it and STOP_PLAY
        // goes out once.
        destroy();
    }

    @Override
    public void addObserver(IAudioStatusObserver observer) {
        // Duplicates are detected with equals, so each observer is notified at most once per
        // status.
        if (observers.contains(observer)) {
            return;
        }
        observers.add(observer);
    }

    @Override
    public void deleteObserver(IAudioStatusObserver observer) {
    }

    @Override
    public void deleteObserver() {
        observers.clear();
    }

    @Override
    public void notifyObservers(AudioController.AudioStatus status) {
        for (IAudioStatusObserver observer : observers) {
            observer.audioStatusChanged(status);
        }
    }
}
