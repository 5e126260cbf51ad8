package com.lornevan.enote.notepad.editor.audio;

/**
 * A recorder or player that reports its state to observers.
 */
public interface IAudioStatusObservable {

    void addObserver(IAudioStatusObserver observer);

    void deleteObserver(IAudioStatusObserver observer);

    void deleteObserver();

    void notifyObservers(AudioController.AudioStatus status);
}
