package com.talrira.plugins.audio;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
<<<<<<< HEAD
 * Records audio for pages into "path + name + .mp3" and plays, pauses/resumes and stops a file by
 * its path; one recorder and one player at a time.
 */
public class AudioUtil {
    private static final String TAG = "AudioUtil";
    /** Recording stops on its own after this long, reported through the info listener (800). */
=======
 * Records one voice clip at a time to "<path><name>.mp3" (AAC in an MPEG-4 container, limited to
 * 60 s so the info listener gets MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) and plays one clip at a
 * time; pauseVoice toggles between pause and resume for the clip that is playing.
 */
public class AudioUtil {

    private static final String TAG = "AudioUtil";
>>>>>>> web
    private static final int MAX_DURATION_MS = 60 * 1000;

    private final Activity activity;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private String playingUrl;
<<<<<<< HEAD
    private MediaRecorder.OnInfoListener onAudioRecordListener;
    private MediaPlayer.OnCompletionListener onAudioPlayCompleteListener;
=======
    private MediaRecorder.OnInfoListener recordListener;
    private MediaPlayer.OnCompletionListener playCompleteListener;
>>>>>>> web

    public AudioUtil(Activity activity) {
        this.activity = activity;
    }

    public void setOnAudioRecordListener(MediaRecorder.OnInfoListener listener) {
<<<<<<< HEAD
        this.onAudioRecordListener = listener;
    }

    public void setOnAudioPlayCompleteListener(MediaPlayer.OnCompletionListener listener) {
        this.onAudioPlayCompleteListener = listener;
=======
        this.recordListener = listener;
    }

    public void setOnAudioPlayCompleteListener(MediaPlayer.OnCompletionListener listener) {
        this.playCompleteListener = listener;
>>>>>>> web
    }

    public void startAudio(String path, String name) {
        stopAudio();
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setMaxDuration(MAX_DURATION_MS);
            recorder.setOutputFile(new File(dir, name + ".mp3").getAbsolutePath());
<<<<<<< HEAD
            recorder.setOnInfoListener(onAudioRecordListener);
=======
            recorder.setOnInfoListener(recordListener);
>>>>>>> web
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startAudio", e);
            recorder.release();
            recorder = null;
        }
    }

    public void stopAudio() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
<<<<<<< HEAD
=======
            // stop right after start throws when nothing was captured
>>>>>>> web
            Log.e(TAG, "stopAudio", e);
        }
        recorder.release();
        recorder = null;
    }

    public void playAudio(String url) {
        stopVoice(playingUrl);
        player = new MediaPlayer();
        playingUrl = url;
        try {
            player.setDataSource(url);
<<<<<<< HEAD
            player.setOnCompletionListener(onAudioPlayCompleteListener);
=======
            player.setOnCompletionListener(playCompleteListener);
>>>>>>> web
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "playAudio", e);
            player.release();
            player = null;
            playingUrl = null;
        }
    }

<<<<<<< HEAD
    /**
     * Pauses the file if it is playing, and resumes it if it is paused.
     */
=======
>>>>>>> web
    public void pauseVoice(String url) {
        if (player == null || (url != null && !url.equals(playingUrl))) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }

    public void stopVoice(String url) {
        if (player == null || (url != null && !url.equals(playingUrl))) {
            return;
        }
<<<<<<< HEAD
        try {
            player.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stopVoice", e);
        }
=======
        player.stop();
>>>>>>> web
        player.release();
        player = null;
        playingUrl = null;
    }

    public void releaseMedia() {
        stopAudio();
<<<<<<< HEAD
        stopVoice(null);
=======
        if (player != null) {
            player.release();
            player = null;
            playingUrl = null;
        }
>>>>>>> web
    }
}
