package com.lornevan.enote.notepad.editor.audio;

import android.content.Context;

import com.lornevan.enote.notepad.R;

/**
 * Recorder and player warnings and their texts.
 */
public class AudioError {

    public enum AudioWarn {
        /** Recorder or player failed internally. */
        INTERNAL,
        /** The microphone is used by another app (a call). */
        USINGMIKE,
        /** Not enough free space to record. */
        LACKSPACE,
        /** Recording could not start. */
        STARTRECORD,
        /** Recording could not stop. */
        STOPRECORD,
        /** Recording is near its maximum length. */
        RECORDING,
        /** Playing failed. */
        PLAYERROR
    }

    public static String getText(Context context, AudioWarn warn) {
        int id;
        switch (warn) {
            case USINGMIKE:
                id = R.string.in_call_record_error;
                break;
            case LACKSPACE:
                id = R.string.freespace_warning_msg;
                break;
            case PLAYERROR:
                id = R.string.load_data_failed;
                break;
            case RECORDING:
                id = R.string.recording_audio;
                break;
            default:
                id = R.string.recording_banned;
                break;
        }
        return context.getString(id);
    }
}
