/*
 * Adapts a remote handwriting recognizer library to this application's InkRecognizer interfaces.
 * The factory obtains the library's recognizer factory, installs its engine for a context and
 * hands out adaptors that share that factory. Each adaptor lazily creates a background recognizer
 * for stroke-by-stroke submission with callbacks and a simple recognizer for direct calls, gives
 * both the same character set, and wraps results, input ranges and listeners in matching adaptor
 * types. Disposing the factory uninstalls the engine with the last context given.
 */
package com.elnovex.eink.recognizer;

import android.content.Context;
import android.os.RemoteException;

import com.elnovex.recognizer.latest.BackgroundRecognizer;
import com.elnovex.recognizer.latest.EventListener;
import com.elnovex.recognizer.latest.InputRange;
import com.elnovex.recognizer.latest.Recognizer;
import com.elnovex.recognizer.latest.RecognizerFactory;
import com.elnovex.recognizer.latest.Result;
import com.elnovex.recognizer.latest.SimpleRecognizer;
import com.elnovex.recognizer.latest.helper.EmptyObject;
import com.elnovex.recognizer.latest.helper.FloatArrayStroke;
import com.elnovex.recognizer.latest.helper.RecognizerImplementations;

import java.io.IOException;
import java.util.List;

public class InkRecognizerFactory {

	private RecognizerFactory recognizerFactory;
	private Context context;

	/**
	 * The library factory is fetched once and reused, but the engine is installed again on every
	 * call and the latest context is kept for dispose. An IOException from installation is printed
	 * and an adaptor is still returned.
	 */
	public InkRecognizer createRecognizer(Context context) {
		if (recognizerFactory == null) {
			recognizerFactory = RecognizerImplementations.getRemoteImplementation();
		}
		try {
			this.context = context;
			recognizerFactory.installEngine(context);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return new RecognizerAdaptor(recognizerFactory);
	}
	
	/**
	 * Clears the library factory, so a later createRecognizer fetches it again; a second call does
	 * nothing.
	 */
	public void dispose() {
		if (recognizerFactory != null) {
			recognizerFactory.uninstallEngine(context);
			recognizerFactory = null;
			context = null;
		}
	}

	public static final class RecognizerAdaptor implements InkRecognizer {

		private RecognizerFactory recognizerFactory;
		private boolean gestureSupport = true;
		private BackgroundRecognizer backgroundRecognizer;
		private SimpleRecognizer simpleRecognizer;

		public RecognizerAdaptor(RecognizerFactory recognizerFactory) {
			this.recognizerFactory = recognizerFactory;
		}

		public void setEventListener(InkEventListener l) {
			getBackgroundRecognizer().setEventListener(new EventListenerAdaptor(l));
		}

		/**
		 * Created lazily on first use; if the remote call fails an IllegalStateException carrying
		 * the cause is thrown.
		 */
		private BackgroundRecognizer getBackgroundRecognizer() {
			if (backgroundRecognizer == null) {
				try {
					backgroundRecognizer = recognizerFactory.createBackgroundRecognizer();
					configureRecognizer(backgroundRecognizer);
				} catch (RemoteException e) {
					throw new IllegalStateException("Could not create background recognizer", e);
				}
			}
			return backgroundRecognizer;
		}

		// 字符集掩码：支持手势与不支持手势两种
		private void configureRecognizer(Recognizer recognizer) {
			recognizer.setCharacterSet(gestureSupport ? 
					51839031 :
						51838983);
		}

		/**
		 * Each call adds one stroke to the background recognizer and submits at once, returning
		 * the value that submit gives.
		 */
		public int addStroke(float[] points) {
			getBackgroundRecognizer().addStroke(new FloatArrayStroke(points));
			return getBackgroundRecognizer().submit();
		}

		public void clear() {
			getBackgroundRecognizer().clear();
		}
		
		public void stop() {
			getBackgroundRecognizer().cancel();
		}

		/**
		 * Clears the simple recognizer first so strokes from an earlier call are not included,
		 * then adds the strokes as a two-dimensional float array and wraps the recognizer's
		 * result.
		 */
		public InkResult recognizeSynchronous(List<float[]> strokes) {
			SimpleRecognizer recognizer = getSimpleRecognizer();
			recognizer.clear();
			FloatArrayStroke.addStrokesTo(recognizer, strokes.toArray(
					EmptyObject.EMPTY_FLOAT_ARRAY_ARRAY));
			return new ResultAdaptor(recognizer.getResult());
		}

		private SimpleRecognizer getSimpleRecognizer() {
			if (simpleRecognizer == null) {
				try {
					simpleRecognizer = recognizerFactory.createSimpleRecognizer();
					configureRecognizer(simpleRecognizer);
				} catch (RemoteException e) {
					throw new IllegalStateException("Could not create simple recognizer", e);
				}
			}
			return simpleRecognizer;
		}

		/**
		 * Re-applies the character set to recognizers already built; those created later read the
		 * new flag when configureRecognizer runs on them.
		 */
		public void setGestureSupport(boolean flag) {
			gestureSupport = flag;
			if (backgroundRecognizer != null) {
				configureRecognizer(backgroundRecognizer);
			}
			if (simpleRecognizer != null) {
				configureRecognizer(simpleRecognizer);
			}
		}

		/**
		 * Releases both recognizers; a later call on this adaptor builds fresh ones through the
		 * lazy getters.
		 */
		public void dispose() {
			if (backgroundRecognizer != null) {
				backgroundRecognizer.dispose();
				backgroundRecognizer = null;
			}
			if (simpleRecognizer != null) {
				simpleRecognizer.dispose();
				simpleRecognizer = null;
			}
		}

		/**
		 * Exposes only the first entry, index 0, of each range query.
		 */
		public static final class InputRangeAdaptor implements InkInputRange {

			private InputRange inputRange;

			public InputRangeAdaptor(InputRange inputRange) {
				this.inputRange = inputRange;
			}

			public int getStartStroke() {
				return inputRange.getStartStroke(0);
			}

			public int getEndStroke() {
				return inputRange.getEndStroke(0);
			}

			public int getStartPoint() {
				return inputRange.getStartPoint(0);
			}

			public int getEndPoint() {
				return inputRange.getEndPoint(0);
			}
		}

		public static final class ResultAdaptor implements InkResult {
			private Result result;

			public ResultAdaptor(Result result) {
				this.result = result;
			}

			public InkInputRange[] splitStrokesByCharacters() {
				InputRange[] inputRanges = result.splitStrokesByCharacters();
				int length = inputRanges.length;
				InkInputRange[] inkInputRanges = new InkInputRange[length];
				for (int i = 0; i < length; ++i) {
					inkInputRanges[i] = new InputRangeAdaptor(inputRanges[i]);
				}
				return inkInputRanges;
			}

			/**
			 * Indexes the per-character candidate arrays; an index outside them throws
			 * ArrayIndexOutOfBoundsException.
			 */
			public String[] getCharCandidates(int index) {
				return result.getCharCandidates()[index];
			}

			public String getBestResult() {
				return result.getBestCandidate();
			}
		}

		public static final class EventListenerAdaptor implements EventListener {
			private InkEventListener inkListener;

			public EventListenerAdaptor(InkEventListener l) {
				inkListener = l;
			}

			public void onCancel(int requestId) {
				inkListener.onCancel(requestId);
			}

			public void onComplete(int requestId, Result result) {
				inkListener.onComplete(requestId, new ResultAdaptor(result));
			}
		}
	}
}
