package com.lornevan.enote.notepad.editor.audio;

/**
 * Told when the record/play state changes.
 */
public interface IAudioStatusObserver {

    void audioStatusChanged(AudioController.AudioStatus status);
}
