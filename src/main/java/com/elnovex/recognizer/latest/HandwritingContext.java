package com.elnovex.recognizer.latest;

/**
 * Collects strokes until they are handed to the engine.
 */
public interface HandwritingContext {

    void addStroke(Stroke stroke);

    void clear();
}
