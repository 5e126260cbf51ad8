/*
 * Client-side recognizer that keeps its settings locally in a Properties bundle. It forwards
 * strokes, clears and result requests to a remote IRecognizer obtained through a FutureRecognizer.
 * After each change the whole settings bundle is resent if the remote side is ready, and the
 * initializer sends it once the remote side becomes ready. Local stroke storage belongs to the
 * parent class; a successful submit clears it and numbers the request.
 */
package com.elnovex.recognizer.latest.impl.remote;

import android.util.Log;

import com.elnovex.recognizer.latest.Result;
import com.elnovex.recognizer.latest.SimpleRecognizer;
import com.elnovex.recognizer.latest.impl.FloatArrayRecognizerImpl;

/**
 * Client side of one recognizer living in the recognition service; calls block until the remote
 * object exists.
 */
public class SimpleRecognizerImpl extends FloatArrayRecognizerImpl implements SimpleRecognizer {

    private static final String TAG = "SimpleRecognizerImpl";

    private final RecognizerFactoryImpl.FutureRecognizer remoteRecognizer;
    private final Properties properties = new Properties();
    /**
     * Counts successful submits; it starts at 0, so the first id handed out is 1.
     */
    private int requestId;

    public SimpleRecognizerImpl(RecognizerFactoryImpl.FutureRecognizer remoteRecognizer) {
        this.remoteRecognizer = remoteRecognizer;
        // Settings made before the connection are sent once the remote object exists.
        remoteRecognizer.setInitializer(new Runnable() {
            @Override
            public void run() {
                sendProperties();
            }
        });
    }

    /**
     * Any failure while getting the remote object is logged and turned into null, which every
     * caller treats as unavailable.
     */
    private IRecognizer remote() {
        try {
            return remoteRecognizer.getRemoteObject();
        } catch (Exception e) {
            Log.e(TAG, "recognizer not available", e);
            return null;
        }
    }

    private void sendProperties() {
        // Checking isReady first keeps the setters from blocking before the connection; the
        // initializer sends the settings later.
        IRecognizer r = remoteRecognizer.isReady() ? remote() : null;
        if (r == null) {
            return;
        }
        try {
            r.setProperties(properties.getBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sends the strokes straight to the service. */
    public void addStrokes(float[][] strokes) {
        // Ignores whether the send succeeded and keeps no local copy.
        sendStrokes(strokes);
    }

    private boolean sendStrokes(float[][] strokes) {
        IRecognizer r = remote();
        if (r == null) {
            return false;
        }
        try {
            r.addStroke(new Strokes(strokes));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int submitStrokes(float[][] strokes) {
        if (!sendStrokes(strokes)) {
            // Nothing was submitted; the strokes stay for the next submit.
            return -1;
        }
        // Clearing only after a successful send keeps the same strokes from being submitted twice.
        clearStrokes();
        return ++requestId;
    }

    @Override
    public Result getResult() {
        // Calls submit first, then asks the service; returns null when the remote object is
        // missing or the call throws.
        submit();
        IRecognizer r = remote();
        if (r == null) {
            return null;
        }
        try {
            return r.getResult();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void clear() {
        // Local strokes are cleared even when the service is not connected.
        super.clear();
        IRecognizer r = remoteRecognizer.isReady() ? remote() : null;
        if (r != null) {
            try {
                r.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setLanguage(int language) {
        // Each setter records the value, then resends the whole bundle.
        properties.setLanguage(language);
        sendProperties();
    }

    @Override
    public void setCharacterSet(int characterSet) {
        properties.setCharacterSet(characterSet);
        sendProperties();
    }

    @Override
    public void setInputType(int inputType) {
        properties.setInputType(inputType);
        sendProperties();
    }

    @Override
    public void setSentenceCandidateSize(int sentenceCandidateSize) {
        properties.setSentenceCandidateSize(sentenceCandidateSize);
        sendProperties();
    }

    @Override
    public void setCharacterCandidateSize(int characterCandidateSize) {
        properties.setCharacterCandidateSize(characterCandidateSize);
        sendProperties();
    }

    @Override
    public void dispose() {
        remoteRecognizer.dispose();
    }
}
