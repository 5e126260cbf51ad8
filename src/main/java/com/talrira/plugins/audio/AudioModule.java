/*
 * Records and plays audio through one shared AudioUtil held by a process-wide instance. It reports
 * results as JSON with a localId field. startRecord creates a new AudioUtil and records into an
 * audio folder under the public media path, naming the file after the current millisecond time.
 * stopRecord returns the .mp3 path, while stopRecordEnd, which runs when the recorder hits its
 * limit, posts that path as an EventBus event. The playback methods create an AudioUtil only if
 * none exists, and the end of playback posts its own event.
 */
package com.talrira.plugins.audio;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talrira.feature.plugins.R;
import com.talrira.im.event.PluginsEventManager;
import com.talrira.util.PathUtil;

import didikee.com.permissionshelper.PermissionsHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioModule implements MediaRecorder.OnInfoListener, MediaPlayer.OnCompletionListener {

    private AudioUtil audioUtil;
    private String audioName;
    private String path;
    private String fileName;
    private String format;
    private int encodingBitRate;
    private int samplingRate;
    private static AudioModule instance;
    private PermissionsHelper permissionsHelper;
    private String playPath;

    private AudioModule() {
    }

    public static AudioModule newInstance() {
        // The instance is created on the first call and then reused, so every caller shares the
        // same recording and playback state.
        if (instance == null) {
            instance = new AudioModule();
        }
        return instance;
    }

    public void startRecord(Activity activity) {


        // Each recording replaces the AudioUtil, so one created earlier by a playback call is
        // dropped.
        audioUtil = new AudioUtil(activity);
        audioUtil.setOnAudioRecordListener(this);

        String mPath = PathUtil.Companion.getPublicMediaPath();
        // A millisecond timestamp as the name keeps recordings started in different milliseconds
        // apart.
        audioName = String.valueOf(System.currentTimeMillis());
        fileName = "audio/";//地址
        if (TextUtils.isEmpty(audioName) || TextUtils.isEmpty(fileName)) {
            if (TextUtils.isEmpty(audioName)) {
                Toast.makeText(activity, R.string.webview_audio_name_error, Toast.LENGTH_SHORT).show();
            }
            if (TextUtils.isEmpty(fileName)) {
                Toast.makeText(activity, R.string.webview_audio_path_error, Toast.LENGTH_SHORT).show();
            }

        } else {
            // mPath is joined with no separator added, so the public media path must end in a
            // separator for the file to land in the audio folder.
            path = mPath + fileName;
            audioUtil.startAudio(path, audioName);
        }
    }

    public JSONObject stopRecord() {

        try {
            // With no recording, localId is put as null, which JSONObject.put treats as removing
            // the key, so an empty object is returned.
            if (TextUtils.isEmpty(audioName) || TextUtils.isEmpty(fileName) || audioUtil == null) {
                return new JSONObject().put("localId", null);
            }
            audioUtil.stopAudio();

            // Built from the stored fields: path ".../audio/" and name "123" give
            // ".../audio/123.mp3".
            JSONObject jsonObject = new JSONObject().put("localId", path + audioName + ".mp3");

            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stops the recording like stopRecord does, but sends the result as an OnAudioRecordComplete
     * event instead of returning it. onInfo calls it when the recorder reaches its maximum
     * duration.
     */
    public void stopRecordEnd() {
        try {
            if (TextUtils.isEmpty(audioName) || TextUtils.isEmpty(fileName) || audioUtil == null) {
                return;
            }
            audioUtil.stopAudio();

            JSONObject jsonObject = new JSONObject().put("localId", path + audioName + ".mp3");

            EventBus.getDefault().post(new PluginsEventManager.OnAudioRecordComplete(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * playPath is the uri from the last playVoice call. If that is null, put removes the key and
     * the event carries an empty object.
     */
    public void playAudioEnd() {
        try {
            JSONObject jsonObject = new JSONObject().put("localId", playPath);

            EventBus.getDefault().post(new PluginsEventManager.OnAudioPlayComplete(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void playVoice(Activity activity, String uri) {
        if (audioUtil == null)
            audioUtil = new AudioUtil(activity);
        playPath = uri;
        // The listener is set on every play, so onCompletion can post OnAudioPlayComplete when
        // playback finishes.
        audioUtil.setOnAudioPlayCompleteListener(this);
        audioUtil.playAudio(uri);
    }

    public void pauseVoice(Activity activity, String url) {
        if (audioUtil == null)
            audioUtil = new AudioUtil(activity);
        audioUtil.pauseVoice(url);
    }

    public void resumeVoice(Activity activity, String url) {
        if (audioUtil == null)
            audioUtil = new AudioUtil(activity);
        audioUtil.pauseVoice(url);
    }

    public void stopVoice(Activity activity, String url) {
        if (audioUtil == null)
            audioUtil = new AudioUtil(activity);
        audioUtil.stopVoice(url);
    }

    public void releaseMedia() {
        if (audioUtil != null)
            audioUtil.releaseMedia();
    }


    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // 800: 录音达到最大时长
        if (what == 800) {
            stopRecordEnd();
            Log.e("audio", "stop");
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playAudioEnd();
    }
}
