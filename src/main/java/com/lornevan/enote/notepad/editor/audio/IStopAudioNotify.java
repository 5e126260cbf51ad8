package com.lornevan.enote.notepad.editor.audio;

/**
 * Asked to stop recording/playing and fold the audio bar (on page change or leaving).
 */
public interface IStopAudioNotify {

    void stopAudio();

    void collapseAudioView();
}
