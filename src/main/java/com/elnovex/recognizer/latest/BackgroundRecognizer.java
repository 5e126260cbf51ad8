package com.elnovex.recognizer.latest;

/**
 * Recognises on a worker thread and reports to its {@link EventListener}.
 */
public interface BackgroundRecognizer extends Recognizer {

    void setEventListener(EventListener listener);

    void cancel();
}
