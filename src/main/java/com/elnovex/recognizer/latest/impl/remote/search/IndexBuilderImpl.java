package com.elnovex.recognizer.latest.impl.remote.search;

import com.elnovex.recognizer.latest.impl.FloatArrayHandwritingContext;
import com.elnovex.recognizer.latest.impl.remote.RecognizerFactoryImpl;
import com.elnovex.recognizer.latest.impl.remote.Strokes;
import com.elnovex.recognizer.latest.search.IndexBuilder;

/**
 * Client side of an index builder in the recognition service; strokes are sent when the index is
 * built.
 */
public class IndexBuilderImpl extends FloatArrayHandwritingContext implements IndexBuilder {

    private final RecognizerFactoryImpl.FutureIndexBuilder remote;

    public IndexBuilderImpl(RecognizerFactoryImpl.FutureIndexBuilder remote) {
        this.remote = remote;
    }

    @Override
    public void buildIndex(String info) {
        try {
            IIndexBuilder builder = remote.getRemoteObject();
            builder.clear();
            builder.addStroke(new Strokes(toFloatArrays(strokes)));
            builder.buildIndex(info);
        } catch (Exception e) {
            // The caller's clear() is skipped by the throw, so this page's strokes are dropped
            // here and do not leak into the next page's index.
            clearStrokes();
            throw new IllegalStateException("Failed to build index", e);
        }
    }

    @Override
    public void dispose() {
        remote.dispose();
    }
}
