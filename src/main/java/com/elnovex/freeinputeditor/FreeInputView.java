/*
 * Hosts a full-size StrokeCanvas that draws a ScrawlDrawable, feeds each finished stroke to a
 * Recognizer, and reports recognized text or gestures to a RecognizeCallback. StrokeCanvas passes
 * accepted touches to the drawable, whose handwriting listener calls onStrokeStart2 and
 * onStrokeEnd2. Each stroke end adds the stroke to the recognizer and asks RecogRoundHandler for a
 * delayed check, so strokes that follow within the delay join one round. When the newest check
 * expires with no stroke in progress, the round is finished. Results from RecognizerCallBack go
 * out as temporary until then and as final afterwards, with punctuation normalized.
 */
package com.elnovex.freeinputeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.elnovex.epen.Libraries;
import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.epen.scrawl.Scrawl;
import com.elnovex.epen.scrawl.ScrawlDrawable;
import com.elnovex.freeinputeditor.utils.PenUtil;
import com.elnovex.freeinputeditor.utils.Recognizer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("unchecked")
public class FreeInputView extends FrameLayout {

	private static final String logTag = "FreeInputView";

	/**
	 * A first candidate counts as a gesture only if it is exactly one of these single characters;
	 * it then goes to onGesture instead of being offered as text.
	 */
	private static final String[] controlCharacters = new String[] {"\n", "\b"};
	
	/**
	 * Paired by index with asciiPunctuation, so '，' maps to ',' and so on; both arrays must keep
	 * the same length and order for the conversion methods.
	 */
	private static final char[] chinesePunctuation = new char[] {
		'，', '；', '？', '：', '！', '。', };

	private static final char[] asciiPunctuation = new char[] {
    	',', ';', '?', ':', '!', '.', };
	
	private Recognizer recognizer;
	
	private RecognizeCallback recognizeCallback;

	/**
	 * Id returned by the last Recognizer.addStroke call; stays -1 until a stroke is added.
	 */
	private int currentRecogId = -1;
	private final RecognizerCallBack recognizerCallback = new RecognizerCallBack();
	
	private ScrawlDrawable scrawlDrawable;
	
	private Context context;

	/**
	 * True between a stroke start and its end; while true, an expiring delay does not finish the
	 * round.
	 */
	private boolean strokeStarted = false;
	/**
	 * Snapshot of recognizingRenderers taken at each stroke end, which stopRound removes from the
	 * live list when a round ends.
	 */
	private List<StrokesRenderer> renderersCopy;
	/**
	 * Renderers of the strokes in the current round; emptied by stopRound, so a size of one at a
	 * stroke end marks the first stroke of a new round.
	 */
	private final List<StrokesRenderer> recognizingRenderers = new ArrayList<StrokesRenderer>();
	/**
	 * Stroke data of recognizingRenderers, rebuilt at each stroke end and stored in the current
	 * round so results can be matched to their strokes.
	 */
	private List<Strokes> recognizingStrokes;
	
	/**
	 * Set at each stroke end and cleared only when a final result with candidates reaches a set
	 * callback.
	 */
	private boolean recognizing = false;
	
	private final RecogRoundHandler roundHandler = new RecogRoundHandler();

	private SelectedModePenCallback selectedModePenCallback;
	
	/**
	 * Bit mask of accepted MotionEvent tool types, stylus only by default.
	 */
	private int toolFilter = MotionEvent.TOOL_TYPE_STYLUS;
	
	/**
	 * 点笔的回调接口
	 *
	 */
	public interface SelectedModePenCallback {
		/**
		 * Returning true takes the event out of normal writing: StrokeCanvas then feeds it to the
		 * ink only if isScrawlMode is true and otherwise declines it.
		 */
		public boolean onSelectedModeCallback(MotionEvent event);
		public boolean isScrawlMode();
	}
	
	
	/**
	 * 输入的回调接口
	 *
	 */
	public interface InputResultListener {

		public void inputTextResult(String insertString, List<Strokes>[] strokes, boolean isInsert);

		public void inputControlResult(int controlType, int advanceLength);
		
		public void tempInputText(String insertString,  List<Strokes>[] strokes);

		public void inputButtonClicked(int buttonIndex);

		public void onStrokeStart();
	}
	

	/**
	 * 识别的回调接口
	 *
	 */
	public interface RecognizeCallback {
		/**
		 * Candidates arrive with punctuation normalized; this view passes null for the strokes
		 * argument.
		 */
		void onCompleteRecognize(List<String> candidates, List<Strokes>[][] strokes);
		void onTemporaryRecognize(List<String> candidates, List<Strokes>[][] strokes);
		/**
		 * Receives the single control character that was the first candidate of a final result.
		 */
		void onGesture(String gesture);
	}

	public interface DispatchTouchEventListener {
		void dispatchTouchEvent(MotionEvent event);
	}

	/**
	 * 识别的结果
	 *
	 */
	public static class RecognizeResult implements Cloneable {
		public int recogId = -1;
		public String[] candidates = null;
		public int[] startIndices = null;
		public int[] endIndices = null;
		public int[] lengths = null;
		public int[] positions = null;
		
		private RecognizeResult() {}
		
		/**
		 * Clones each non-null array so the copy handed to listeners shares no arrays with the
		 * live result held by RecognizerCallBack.
		 */
		@Override
		public RecognizeResult clone() {
			RecognizeResult clone = new RecognizeResult();
			clone.recogId = recogId;
			clone.candidates = (candidates == null ? null : candidates.clone());
			clone.startIndices = (startIndices == null ? null : startIndices.clone());
			clone.endIndices = (endIndices == null ? null : endIndices.clone());
			clone.lengths = (lengths == null ? null : lengths.clone());
			clone.positions = (positions == null ? null : positions.clone());
			return clone;
		}
	}

	
	/**
	 * 识别器的回调类
	 *
	 */
	public class RecognizerCallBack implements Recognizer.Callback {
		
		/**
		 * Latest segmentation, completed by charCandidate; handleMessage reads it directly when
		 * candidates came before the round finished.
		 */
		private RecognizeResult result = new RecognizeResult();

		private RecognizerCallBack() {}
		
		@Override
		public void segment(int recogId, int[] startIndices, int[] endIndices,
				int[] lengths, int[] positions) {
			// Each segmentation replaces the object, dropping any candidates stored for the
			// previous recognition.
			result = new RecognizeResult();
			result.recogId = recogId;
			result.startIndices = startIndices;
			result.lengths = lengths;
			result.endIndices = endIndices;
			result.positions = positions;
		}
		
		@Override
		public void charCandidate(int recogId, String[] candidates) {
			if (result == null || recognizer == null) {
				return;
			}
			result.candidates = candidates;
			// The handler may mark the round finished before or after candidates arrive: if
			// already marked, the result is final here; otherwise it is temporary and
			// handleMessage later sends the stored result as final.
			if (roundHandler.isFinishRecogId(recogId)) {
				handleRecognizeResult(result.clone());
			} else {
				handleTemporaryResult(result.clone());
			}
		}
	}
	
	/**
	 * Groups recognition ids into rounds and decides, through delayed messages, when a round is
	 * finished.
	 */
	public class RecogRoundHandler extends Handler {
		
		/**
		 * True until the first stroke of a round is sent; stopRound sets it again so the next
		 * stroke opens a new round.
		 */
		private boolean newRound = true;
		
		// 0.5秒延时
		private static final int SHORT_DELAY = 500;
		private static final int LONG_DELAY = 800;
		
		/**
		 * Id of the newest scheduled check; older messages find a mismatch and do nothing.
		 */
		private int latestRecogId;
		
		/**
		 * Rounds still awaiting a final result, oldest first; handleRecognizeResult removes a
		 * round once its final result is handled.
		 */
		private final LinkedList<RecogRoundData> rounds = new LinkedList<RecogRoundData>();
		
		public class RecogRoundData {
			
			private final ArrayList<Integer> recogIds = new ArrayList<Integer>();
			
			private List<Strokes> strokes;
			
			/**
			 * Set when this round's delay expires; -1 while the round is open.
			 */
			private int finishRecogId = -1;
			
			public void addRecogId(int id) {
				recogIds.add(id);
			}
			
			public boolean isContainsRecogId(int id) {
				return recogIds.contains(id);
			}
		}

		private RecogRoundHandler() {
		}
		
		public void sendNewRecognize(int id) {
			RecogRoundData roundData = null;
			// Without recognized strokes no round is created or extended, but the delayed check is
			// still posted.
			if (recognizingStrokes != null) {
				if (newRound) {
					roundData = new RecogRoundData();
					roundData.addRecogId(id);
					roundData.strokes = recognizingStrokes;
					rounds.add(roundData);
				} else {
					roundData = rounds.getLast();
					if (roundData == null) {
						roundData = new RecogRoundData();
						rounds.add(roundData);
					}
					roundData.strokes = recognizingStrokes;
					roundData.addRecogId(id);
				}
				newRound = false;
			} else {
				new Exception("The mRecognizedStrokes is null when sendNewRecognize!").printStackTrace();
			}
			int delay;
			// The first id in a round waits SHORT_DELAY (500 ms); with two or more ids, or no
			// round, it waits LONG_DELAY, so the second stroke of a word gets 800 ms.
			if (roundData != null && roundData.recogIds.size() < 2) {
				delay = SHORT_DELAY;
			} else {
				delay = LONG_DELAY;
			}
			latestRecogId = id;
			Message msg = new Message();
			msg.what = MSG_RECOGNIZE;
			msg.arg1 = id;
			sendMessageDelayed(msg, delay);
		}
		
		/**
		 * Because renderersCopy matches recognizingRenderers as of the latest stroke end, this
		 * empties the live list, then redraws the ink and opens a new round.
		 */
		public void stopRound() {
			for (StrokesRenderer renderer : renderersCopy) {
				recognizingRenderers.remove(renderer);
			}
			renderersCopy.clear();
			scrawlDrawable.getDrawable().invalidateSelf();
			newRound = true;
		}
		
		/**
		 * Returns null once the id's round is removed or if none holds it; both result handlers
		 * use that to skip stale ids.
		 */
		public List<Strokes> getStrokes(int id) {
			for (RecogRoundData data : rounds) {
				if (data.isContainsRecogId(id)) {
					return data.strokes;
				}
			}
			return null;
		}
		
		/**
		 * Stops after the first match so the list is not changed while still being iterated.
		 */
		public void removeRound(int id) {
			for (RecogRoundData data : rounds) {
				if (data.isContainsRecogId(id)) {
					rounds.remove(data);
					break;
				}
			}
		}
		
		public boolean isFinishRecogId(int id) {
			for (RecogRoundData data : rounds) {
				if (data.finishRecogId == id) {
					return true;
				}
			}
			return false;
		}
		
		private static final int MSG_RECOGNIZE = 0X01;
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_RECOGNIZE) {
				int recogId = msg.arg1;
				// Proceeds only for the newest id and when no stroke is in progress; otherwise a
				// newer message, posted at the next stroke end, decides.
				if (recogId == latestRecogId && !strokeStarted) {
				
					for (RecogRoundData data : rounds) {
						if (data.isContainsRecogId(recogId)) {
							data.finishRecogId = recogId;
						}
					}
					stopRound();

					// Candidates that arrived before the delay expired are delivered here; if they
					// arrive later, charCandidate sees the finished id and delivers them.
					if (recognizerCallback.result.recogId == recogId
							&& recognizerCallback.result.candidates != null) {
						handleRecognizeResult(recognizerCallback.result);
					}
				}
			}
		}
	}

	public FreeInputView(Context context) {
		super(context);
		initView(context);
	}

	public FreeInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public FreeInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Recreates the recognizer that onDetachedFromWindow disposed, so a reattached view can
		// recognize again.
		if (recognizer == null) {
			recognizer = new Recognizer(getContext());
		}
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		scrawlDrawable.setSizeChanged(w, h);
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (scrawlDrawable != null) {
			scrawlDrawable.dispose();
		}
		disposeRecognizer();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepted events go to this view's onTouchEvent instead of StrokeCanvas.
		if (PenUtil.isShiftDown(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch reaching this view clears the ink without consuming the event.
		scrawlDrawable.clear();
		return false;
	}
	
	public boolean isRecognizing() {
		return recognizing;
	}
	
	private void initView(Context context) {
		this.context = context;
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); 
		
		StrokeCanvas strokeCanvas = new StrokeCanvas(context);
		addView(strokeCanvas, params);
		
		Libraries.install(context);
		scrawlDrawable = new ScrawlDrawable(context, true, 0);
		
		scrawlDrawable.setColor(context.getResources().getColor(R.color.free_input_stoke_color));
		scrawlDrawable.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.stroke_width));
		
		scrawlDrawable.setHandwritingEventListener(handwritingListener);
		
		strokeCanvas.setForegroundDrawable(scrawlDrawable.getDrawable());
		invalidate();
		
		recognizer = new Recognizer(context);
	}
	
	/**
	 * 设置是否支持手指书写
	 * @param fingerDrawEnabled true为支持用手指画
	 */
	public void setFingerDrawEnabled(boolean fingerDrawEnabled) {
		// TOOL_TYPE_FINGER is 1 and TOOL_TYPE_STYLUS is 2, so enabling makes the mask 3; disabling
		// resets it to stylus only.
		if (fingerDrawEnabled) {
			toolFilter |= MotionEvent.TOOL_TYPE_FINGER;
		} else {
			toolFilter = MotionEvent.TOOL_TYPE_STYLUS;
		}
	}
	
	public void setHandwritingEventListener(Scrawl.HandwritingEventListener l) {
		if (scrawlDrawable != null) {
			this.scrawlDrawable.setHandwritingEventListener(l);
		}
	}
	
	public void setStrokeWidth(float width) {
		scrawlDrawable.setStrokeWidth(width);
	}
	
	@Override
	public void finalize() throws Throwable {
		disposeRecognizer();
		super.finalize();
	}

	public void disposeRecognizer() {
		if (recognizer != null) {
			recognizer.dispose();
			recognizer = null;
		}
	}

	public void setRecognizeCallback(RecognizeCallback recognizeCallback) {
		this.recognizeCallback = recognizeCallback;
	}
	
	public boolean isAcceptedTool(MotionEvent ev) {
		// Only the first pointer's tool is checked; mouse, eraser and unknown types are always
		// rejected.
		final int type = ev.getToolType(0);
		return (type == MotionEvent.TOOL_TYPE_STYLUS && (toolFilter & MotionEvent.TOOL_TYPE_STYLUS) == MotionEvent.TOOL_TYPE_STYLUS)
				|| (type == MotionEvent.TOOL_TYPE_FINGER && (toolFilter & MotionEvent.TOOL_TYPE_FINGER) == MotionEvent.TOOL_TYPE_FINGER); 
	}
	
	public void setSelectedModePenCallback(SelectedModePenCallback selectedModePenCallback) {
		this.selectedModePenCallback = selectedModePenCallback;
	}
	
	public void handleRecognizeResult(RecognizeResult result) {
		if (roundHandler.getStrokes(result.recogId) == null) {
			new Exception("The recognizeStrokes is null").printStackTrace();
			return;
		}
		// Removing the round first means a late charCandidate for this id finds no strokes and is
		// ignored as a temporary result.
		roundHandler.removeRound(result.recogId);
		scrawlDrawable.clear();
		String[] candidates = result.candidates;
		if (candidates == null || candidates.length == 0) {
			return;
		}
		if (recognizeCallback == null) {
			return;
		}
		// recognizing stays true when the candidates are empty or no callback is set.
		recognizing = false;
		// Only the first candidate is tested; a gesture suppresses all text candidates.
		if (isControlCandidate(candidates)) {
			recognizeCallback.onGesture(candidates[0]);
			return;
		}
		List<String> cleanedCandiates = normalizeCandidates(toStringList(candidates));
		try {
			recognizeCallback.onCompleteRecognize(cleanedCandiates, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void handleTemporaryResult(RecognizeResult result) {
		if (recognizeCallback == null) {
			return;
		}
		if (roundHandler.getStrokes(result.recogId) == null) {
			return;
		}
		String[] candidates = result.candidates;
		if (candidates == null) {
			Log.e(logTag, "[doTemporaryRecognized] candidates is null!");
			return;
		}
		if (candidates.length == 0) {
			Log.e(logTag, "[doTemporaryRecognized] candidates length is 0!");
			return;
		}
		// Gestures are reported only with the final result.
		if (isControlCandidate(candidates)) {
			return;
		}
		List<String> cleanedCandiates = normalizeCandidates(toStringList(candidates));
		recognizeCallback.onTemporaryRecognize(
        		cleanedCandiates, null);
    }
	
	/**
	 * 是否为控制字符
	 */
	private boolean isControlCandidate(String[] candidates){
    	// Both callers reject empty arrays first, so index 0 exists.
    	String candidate = candidates[0];
		if (candidate.length() != 1) {
			return false;
		}
		for (String cc : controlCharacters) {
			if (candidate.equals(cc)) {
				return true;
			}
		}
		return false;
	}
	
	private List<String> toStringList(String[] strings) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < strings.length; i++) {
			list.add(strings[i]);
		}
		return list;
	}
	
	public List<String> normalizeCandidates(List<String> candidates) {
		List<String> ret = new ArrayList<String>();
		if (candidates == null) {
			return ret;
		}
		for (String candidate : candidates) {
			if (candidate == null || candidate.length() <= 0) {
				continue;
			}
			char[] charArray = candidate.toCharArray();
			// normalizeChars returns true in every path, so every non-null, non-empty candidate is
			// kept after in-place normalization.
			boolean isNormalized = normalizeChars(charArray);
			if (isNormalized) {
				ret.add(new String(charArray));
			}
		}
		return ret;
	}
	
	/**
	 * Converts each run of punctuation to the script of the character before it: a run at the
	 * start or after a non-ASCII character becomes Chinese, one after an ASCII character becomes
	 * ASCII. Example: in "好,!" the run ",!" follows '好' and becomes "，！"; "ok。" becomes "ok.".
	 */
	private boolean normalizeChars(char[] charArray) {
		int i = 0;
		while (i < charArray.length) {
			char c = charArray[i];
			if (isPuncutation(c)) {
				boolean isChinese = (i <= 0 || !isASCIICharacter(charArray[i - 1]));
				int j = i + 1;
				while (j < charArray.length) {
					if (!isPuncutation(charArray[j])) {
						break;
					}
					j++;
				}
				if (isChinese) {
					toChinesePuncuntation(charArray, i, j);
				} else {
					toASCIIPuncuntation(charArray, i, j);
				}
				// Jumps past the run so every mark in it follows the character before the run.
				i = j;
			} else {
				i++;
			}
		}
		return true;
	}
	
	public static boolean isPuncutation(char c) {
		if (isChinesePuncutation(c)) {
			return true;
		} else if (isASCIIPuncutation(c)) {
			return true;
		}
		return false;
	}
	
	public static boolean isASCIICharacter(char c) {
		return (c >= 0x00 && c <= 0x7f);
	}
	
	public static boolean isChinesePuncutation(char c) {
		for (int i = 0; i < chinesePunctuation.length; i++) {
			if (c == chinesePunctuation[i]) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isASCIIPuncutation(char c) {
		for (int i = 0; i < asciiPunctuation.length; i++) {
			if (c == asciiPunctuation[i]) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Converts the end-exclusive range by matching index between the tables; characters already in
	 * the target script or not punctuation stay unchanged.
	 */
	public static void toChinesePuncuntation(char[] charArray, int start, int end) {
		for (int i = start; i < end; i++) {
			for (int j = 0; j < asciiPunctuation.length; j++){
				if (charArray[i] == asciiPunctuation[j]) {
					charArray[i] = chinesePunctuation[j];
				}
			}
		}
	}
	
	public static void toASCIIPuncuntation(char[] charArray, int start, int end) {
		for (int i = start; i < end; i++) {
			for (int j = 0; j < chinesePunctuation.length; j++){
				if (charArray[i] == chinesePunctuation[j]) {
					charArray[i] = asciiPunctuation[j];
				}
			}
		}
	}

	/**
	 * The numeric return values are handed back to Scrawl unchanged.
	 */
	private final Scrawl.HandwritingEventListener handwritingListener = new Scrawl.AbstractHandwritingEventListener() {
		
		@Override
		public int onStrokeEnd(StrokesRenderer renderer) {
			return onStrokeEnd2(renderer);
		}
		
		@Override
		public int onStrokeStart(MotionEvent event) {
			return onStrokeStart2(new PointF(event.getX(), event.getY()));
		}
		
		@Override
		public int onPenMove(MotionEvent event) {
			return 2;
		}
	};
	
	/**
	 * Marking a stroke in progress keeps a pending delay from finishing the round mid-stroke.
	 */
	public int onStrokeStart2(PointF point) {
		strokeStarted = true;
		return 18;
	}
	
	public int getRecognizingStrokesSize() {
		if (recognizingRenderers != null) {
			return recognizingRenderers.size();
		} else {
			return 0;
		}
	}
	
	public int onStrokeEnd2(StrokesRenderer renderer) {
		if (recognizer == null) {
			return 1;
		}
		// A null renderer adds nothing but still reschedules a check for the previous id.
		if (renderer != null) {
			Strokes stroke = renderer.getData();
			recognizingRenderers.add(renderer);
			renderersCopy = copyRenderers(recognizingRenderers);
			recognizingStrokes = extractStrokes(recognizingRenderers);
			// One stroke after stopRound means a new round, so earlier strokes are cleared from
			// the recognizer before adding this one.
			if (recognizingStrokes.size() == 1) {
				recognizer.clear();
			}
			currentRecogId = recognizer.addStroke(stroke, recognizerCallback);
		}
		strokeStarted = false;
		recognizing = true;
		// Each stroke end reposts the check, keeping the round open while strokes follow within
		// the delay.
		roundHandler.sendNewRecognize(currentRecogId);

		return 2;
	}
	
	private List<StrokesRenderer> copyRenderers(List<StrokesRenderer> renderers) {
		List<StrokesRenderer> renderersCopy = new ArrayList<StrokesRenderer>();
		for (StrokesRenderer renderer : renderers) {
			renderersCopy.add(renderer);
		}
		return renderersCopy;
	}
	
	
	private List<Strokes> extractStrokes(List<StrokesRenderer> renderers) {
		List<Strokes> strokes = new ArrayList<Strokes>();
		for (StrokesRenderer renderer : renderers) {
			strokes.add(renderer.getData());
		}
		return strokes;
	}
	
	public class StrokeCanvas extends View {

		private Drawable foregroundDrawable;

		public StrokeCanvas(Context context) {
			super(context);
		}

		@Override
		public boolean verifyDrawable(Drawable dr) {
			// Lets invalidateSelf on the ink drawable redraw this view.
			if (dr == foregroundDrawable) {
				return true;
			}
			return super.verifyDrawable(dr);
		}
		
		@Override
		public void onDraw(Canvas canvas) {
			if (foregroundDrawable != null) {
				foregroundDrawable.draw(canvas);
			}
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Rejected tools leave the event to other views.
			if (!isAcceptedTool(event)) {
				return false;
			}
			// In scrawl mode the event is consumed regardless of what the drawable returns.
			if (selectedModePenCallback != null && selectedModePenCallback.onSelectedModeCallback(event)) {
				if (selectedModePenCallback.isScrawlMode()) {
					scrawlDrawable.onTouch(this, event);
					return true;
				} else {
					return false;
				}
			} else {
				return scrawlDrawable.onTouch(this, event);
			}
		}
		
		public void setForegroundDrawable(Drawable foregroundDrawable) {
			this.foregroundDrawable = foregroundDrawable;
			// Registering this view as callback routes the drawable's invalidations through
			// verifyDrawable to a redraw.
			foregroundDrawable.setCallback(this);
		}
	}
}
