package com.elnovex.recognizer.latest.search;

import com.elnovex.recognizer.latest.HandwritingContext;

/**
 * Builds the search index of the strokes added so far.
 */
public interface IndexBuilder extends HandwritingContext {

    /** Indexes the added strokes under the given page info. */
    void buildIndex(String info);

    void dispose();
}
