/*
 * Feeds pen strokes to a background handwriting recognizer and reports its results. The
 * constructor installs the remote engine and registers a listener; each addStroke adds one stroke,
 * submits, and returns a session id. Completion events are reposted to the constructing thread's
 * handler. There each result is split into per-character ranges and passed, with the sentence
 * candidates, to the callback from the latest addStroke.
 */
package com.elnovex.freeinputeditor.utils;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.elnovex.epen.Strokes;
import com.elnovex.recognizer.latest.BackgroundRecognizer;
import com.elnovex.recognizer.latest.EventListener;
import com.elnovex.recognizer.latest.InputRange;
import com.elnovex.recognizer.latest.RecognizerFactory;
import com.elnovex.recognizer.latest.Result;
import com.elnovex.recognizer.latest.helper.FloatArrayStroke;
import com.elnovex.recognizer.latest.helper.RecognizerImplementations;

import java.io.IOException;

public class Recognizer {
    /**
     * Returned by addStroke when no background recognizer exists, either because setup failed or
     * dispose ran.
     */
    public final static int INVALID_SESSION_ID = -1;

    public static interface Callback {
        /**
         * The four arrays are parallel: index i describes character i of the result.
         */
        void segment(int sessionId, int[] startStrokes, int[] endStrokes, int[] startPoints, int[] endPoints);
        void charCandidate(int sessionId, String[] candidates);
    }

    private Context context;
    /**
     * Shared by all sessions; a result that completes after a later addStroke goes to the newer
     * callback.
     */
    private Callback callback;

    private Handler handler;

    private RecognizerFactory factory;
    private BackgroundRecognizer backgroundRecognizer;

    public Recognizer(Context context) {
        this.context = context;

        try {
            factory = RecognizerImplementations.getRemoteImplementation();
            factory.installEngine(context);

            backgroundRecognizer = factory.createBackgroundRecognizer();
            backgroundRecognizer.setEventListener(new EventListener() {
                @Override public void onComplete(int sessionId, Result result) {
                    dispatchComplete(sessionId, result);
                }

                @Override public void onCancel(int sessionId) {}
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // A no-argument Handler binds to the calling thread's Looper, so the constructor must run
        // on a thread that has one, and callbacks run there.
        handler = new Handler();
    }

    private void dispatchComplete(final int sessionId, final Result result) {
        handler.post(new Runnable() {
            @Override public void run() {
                // splitStrokesByCharacters gives one InputRange per character; each collect helper
                // reads the same field from every range, passing 0 to its getter.
                InputRange[] strokesRanges = result.splitStrokesByCharacters();
                int[] start = collectStartStrokes(strokesRanges);
                int[] end   = collectEndStrokes(strokesRanges);
                int[] startPoints = collectStartPoints(strokesRanges);
                int[] endPoints = collectEndPoints(strokesRanges);
                // segment is always delivered before charCandidate for the same session.
                callback.segment(sessionId, start, end, startPoints, endPoints);
                callback.charCandidate(sessionId, result.getSentenceCandidates());
            }
        });
    }

    private int[] collectStartStrokes(InputRange[] ranges) {
        int[] ids = new int[ranges.length];
        for (int i = 0; i < ranges.length; i++) {
            ids[i] = ranges[i].getStartStroke(0);
        }

        return ids;
    }

    private int[] collectEndStrokes(InputRange[] ranges) {
        int[] ids = new int[ranges.length];
        for (int i = 0; i < ranges.length; i++) {
            ids[i] = ranges[i].getEndStroke(0);
        }

        return ids;
    }

    private int[] collectStartPoints(InputRange[] ranges) {
        int[] points = new int[ranges.length];
        for(int i = 0; i < ranges.length; i++) {
            points[i] = ranges[i].getStartPoint(0);
        }
        return points;
    }

    private int[] collectEndPoints(InputRange[] ranges) {
        int[] points = new int[ranges.length];
        for(int i = 0; i < ranges.length; i++) {
            points[i] = ranges[i].getEndPoint(0);
        }
        return points;
    }

    public void clear() {
        if (backgroundRecognizer != null) {
            backgroundRecognizer.clear();
        }
    }

    public int addStroke(Strokes strokes, Callback callback) {
        if (backgroundRecognizer != null) {
            this.callback = callback;
            // Adds one stroke and submits; the returned value is the session id echoed back in the
            // callback.
            backgroundRecognizer.addStroke(new FloatArrayStroke(strokes.getPoints()));
            return backgroundRecognizer.submit();
        } else {
            return INVALID_SESSION_ID;
        }
    }

    public void dispose() {
        if (backgroundRecognizer != null) {
            // The recognizer is disposed before its engine is uninstalled, and both fields are
            // nulled so later calls take the null branches.
            backgroundRecognizer.dispose();
            backgroundRecognizer = null;
        }

        if (factory != null) {
            factory.uninstallEngine(context);
            factory = null;
        }
    }
}
