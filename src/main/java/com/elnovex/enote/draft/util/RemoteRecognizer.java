package com.elnovex.enote.draft.util;

import android.content.Context;

import com.elnovex.epen.StrokesRecognizer;
import com.elnovex.recognizer.latest.InputRange;
import com.elnovex.recognizer.latest.helper.FloatArrayStroke;

/**
 * The handwriting input's link to the recognition service: strokes are added one at a time,
 * each submit asks for the strokes so far, and the answer comes back on the main thread as the
 * character candidates with the stroke/point span each character covers.
 */
public class RemoteRecognizer {

    /** Told when a submitted request is answered. */
    public interface EventListener {
        void onComplete(int seqId, Result result);
    }

    /** For each recognised character, where it starts and ends in the submitted strokes. */
    public static class Segments {
        public int[] mFirstStrokes;
        public int[] mLastStrokes;
        public int[] mFirstPoints;
        public int[] mLastPoints;

        Segments(InputRange[] ranges) {
            int n = ranges == null ? 0 : ranges.length;
            mFirstStrokes = new int[n];
            mLastStrokes = new int[n];
            mFirstPoints = new int[n];
            mLastPoints = new int[n];
            for (int i = 0; i < n; i++) {
                InputRange r = ranges[i];
                int last = r.getCount() - 1;
                mFirstStrokes[i] = r.getStartStroke(0);
                mFirstPoints[i] = r.getStartPoint(0);
                mLastStrokes[i] = r.getEndStroke(last);
                mLastPoints[i] = r.getEndPoint(last);
            }
        }
    }

    /** One answer: character candidates (a row per character) and their segments. */
    public static class Result {
        private final String[][] mCharCandidates;
        private final Segments mSegments;

        Result(com.elnovex.recognizer.latest.Result result) {
            mCharCandidates = result.getCharCandidates();
            mSegments = new Segments(result.splitStrokesByCharacters());
        }

        public String[][] getCharCandidates() {
            return mCharCandidates;
        }

        public Segments getSegments() {
            return mSegments;
        }
    }

    private StrokesRecognizer mRecognizer;

    public RemoteRecognizer(Context context) {
        mRecognizer = new StrokesRecognizer(context);
    }

    public void setEventListener(final EventListener listener) {
        mRecognizer.setEventListener(new com.elnovex.recognizer.latest.EventListener() {
            @Override
            public void onComplete(int requestId, com.elnovex.recognizer.latest.Result result) {
                if (listener != null && result != null) {
                    listener.onComplete(requestId, new Result(result));
                }
            }

            @Override
            public void onCancel(int requestId) {
            }
        });
    }

    /** Starts a new round: the strokes added before are forgotten. */
    public void clear() {
        mRecognizer.clear();
    }

    /** Adds one stroke, its points as x,y pairs. */
    public void addStroke(float[] points) {
        mRecognizer.addStroke(new FloatArrayStroke(points));
    }

    /** Asks for the strokes added so far; returns the request id the answer will carry. */
    public int submit() {
        return mRecognizer.submit();
    }

    public void dispose() {
        if (mRecognizer != null) {
            mRecognizer.dispose();
        }
    }
}
