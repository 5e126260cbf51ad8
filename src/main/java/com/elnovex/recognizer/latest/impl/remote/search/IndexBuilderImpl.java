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
            e.printStackTrace();
        }
    }

    @Override
    public void dispose() {
        remote.dispose();
    }
}
