/*
 * Wraps a remote stroke recognizer as a lazily created, process-wide instance. install gets the
 * factory and installs the engine with the given context, which is kept for dispose.
 * getStrokesIndex needs install first, because the index builder is created from that factory on
 * first use. dispose releases the builder and uninstalls the engine, so install must run again
 * before more indexing. The public instance methods synchronize on the one instance.
 */
package com.lornevan.enote.notepad.utils;

import android.content.Context;
import android.os.RemoteException;

import com.elnovex.recognizer.latest.RecognizerFactory;
import com.elnovex.recognizer.latest.helper.EmptyObject;
import com.elnovex.recognizer.latest.helper.FloatArrayStroke;
import com.elnovex.recognizer.latest.helper.RecognizerImplementations;
import com.elnovex.recognizer.latest.search.IndexBuilder;

import java.io.IOException;
import java.util.List;

public class RecognitionEngine {
    private static RecognitionEngine instance;

    private RecognizerFactory mFactory;
    private IndexBuilder mIndexBuilder;
    private Context mContext;

    public static RecognitionEngine getInstance() {
        if (instance == null) {
            instance = new RecognitionEngine();
        }
        return instance;
    }

    public synchronized void install(Context context) {
        if (mFactory == null) {
            mFactory = RecognizerImplementations.getRemoteImplementation();
        }
        try {
            mContext = context;
            mFactory.installEngine(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void dispose() {
        if (mIndexBuilder != null) {
            mIndexBuilder.dispose();
            mIndexBuilder = null;
        }

        if (mFactory != null) {
            mFactory.uninstallEngine(mContext);
            mFactory = null;
            mContext = null;
        }
    }

    private void init() {
        if (mIndexBuilder != null) {
            return;
        }
        // If creating the builder fails, it stays null: that call skips the strokes and the next
        // call tries again.
        try {
            mIndexBuilder = mFactory.createIndexBuilder();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public synchronized byte[] getStrokesIndex(List<float[]> strokes, String pageInfo) {
        System.currentTimeMillis();
        init();
        if (mIndexBuilder != null) {
            // All strokes go to the builder, an index is built for pageInfo, and clear empties the
            // builder so the next call starts fresh.
            FloatArrayStroke.addStrokesTo(mIndexBuilder, strokes.toArray(EmptyObject.EMPTY_FLOAT_ARRAY_ARRAY));
            mIndexBuilder.buildIndex(pageInfo);
            mIndexBuilder.clear();
        }
        return null;
    }


}
