package com.elnovex.recognizer.latest;

/**
 * Recognises on the calling thread.
 */
public interface SimpleRecognizer extends Recognizer {

    Result getResult();
}
