package com.elnovex.pennable.content.ink;

/**
 * The content of a pen view: a document of strokes, text and images.
 */
public interface Ink {

    /**
     * Whether a document is loaded or created.
     */
    boolean isReady();

    /**
     * Whether the document holds no strokes, text or images.
     */
    boolean isEmpty();
}
