/*
 * One recorder and one player are kept in fields. Each start first ends the previous one, and each
 * failure releases its object and nulls the field, so a later stop call sees nothing to stop. The
 * listeners set beforehand are attached to every new recorder or player. releaseMedia ends both.
 */
package com.talrira.plugins.audio;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records audio for pages into "path + name + .mp3" and plays, pauses/resumes and stops a file by
 * its path; one recorder and one player at a time.
 */
public class AudioUtil {
    private static final String TAG = "AudioUtil";
    /** Recording stops on its own after this long, reported through the info listener (800). */
    private static final int MAX_DURATION_MS = 60 * 1000;

    private final Activity activity;
    private MediaRecorder recorder;
    private MediaPlayer player;
    /**
     * Names the file the current player holds, so pause and stop calls for other files are
     * ignored.
     */
    private String playingUrl;
    /**
     * Stored and attached when the next recorder or player is created, so they must be set before
     * startAudio or playAudio.
     */
    private MediaRecorder.OnInfoListener onAudioRecordListener;
    private MediaPlayer.OnCompletionListener onAudioPlayCompleteListener;

    public AudioUtil(Activity activity) {
        this.activity = activity;
    }

    public void setOnAudioRecordListener(MediaRecorder.OnInfoListener listener) {
        this.onAudioRecordListener = listener;
    }

    public void setOnAudioPlayCompleteListener(MediaPlayer.OnCompletionListener listener) {
        this.onAudioPlayCompleteListener = listener;
    }

    public void startAudio(String path, String name) {
        // A running recording is stopped and released before a new one begins.
        stopAudio();
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, then format, then encoder and output, then
            // prepare, then start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setMaxDuration(MAX_DURATION_MS);
            recorder.setOutputFile(new File(dir, name + ".mp3").getAbsolutePath());
            recorder.setOnInfoListener(onAudioRecordListener);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startAudio", e);
            // Released on failure and set to null so stopAudio does not try to stop a recorder
            // that never started.
            recorder.release();
            recorder = null;
        }
    }

    public void stopAudio() {
        if (recorder == null) {
            return;
        }
        try {
            // stop throws when nothing valid was recorded, for example when called right after
            // start; the recorder is still released below.
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stopAudio", e);
        }
        recorder.release();
        recorder = null;
    }

    public void playAudio(String url) {
        // Passing the current url stops whatever is playing now.
        stopVoice(playingUrl);
        player = new MediaPlayer();
        playingUrl = url;
        try {
            player.setDataSource(url);
            player.setOnCompletionListener(onAudioPlayCompleteListener);
            // prepare is synchronous, so a remote url is loaded on the calling thread before
            // playback starts.
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "playAudio", e);
            player.release();
            player = null;
            playingUrl = null;
        }
    }

    /**
     * Pauses the file if it is playing, and resumes it if it is paused.
     */
    public void pauseVoice(String url) {
        // A null url acts on whatever is playing; any other url must match the current file.
        if (player == null || (url != null && !url.equals(playingUrl))) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            // start resumes a paused player at its position, or replays from the beginning after
            // playback completed.
            player.start();
        }
    }

    public void stopVoice(String url) {
        if (player == null || (url != null && !url.equals(playingUrl))) {
            return;
        }
        try {
            player.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stopVoice", e);
        }
        player.release();
        player = null;
        playingUrl = null;
    }

    public void releaseMedia() {
        stopAudio();
        // A null url stops the player whatever it holds.
        stopVoice(null);
    }
}
