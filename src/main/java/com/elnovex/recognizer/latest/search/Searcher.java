package com.elnovex.recognizer.latest.search;

import com.elnovex.recognizer.latest.HandwritingContext;

/**
 * Looks up the page infos whose index matches the strokes added so far.
 */
public interface Searcher extends HandwritingContext {

    String[] search();

    void dispose();
}
