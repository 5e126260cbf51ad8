package com.lornevan.enote.notepad.editor.audio;

/**
 * Receives recorder and player warnings with their message.
 */
public interface WarnNotifyCallBack {

    void warnNotify(AudioError.AudioWarn audioWarn, String errorMsg);
}
