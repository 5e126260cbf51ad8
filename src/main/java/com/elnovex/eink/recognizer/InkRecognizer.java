package com.elnovex.eink.recognizer;

import java.util.List;

/**
 * Handwriting recognition as the ink editor sees it: strokes in, characters and candidates out.
 */
public interface InkRecognizer {

	interface InkInputRange {
		int getStartStroke();

		int getEndStroke();

		int getStartPoint();

		int getEndPoint();
	}

	interface InkResult {
		InkInputRange[] splitStrokesByCharacters();

		String[] getCharCandidates(int index);

		String getBestResult();
	}

	interface InkEventListener {
		void onComplete(int requestId, InkResult result);

		void onCancel(int requestId);
	}

	void setEventListener(InkEventListener l);

	/** Submits one stroke; returns the request id the listener callbacks carry. */
	int addStroke(float[] points);

	void clear();

	void stop();

	InkResult recognizeSynchronous(List<float[]> strokes);

	void setGestureSupport(boolean flag);

	void dispose();
}
