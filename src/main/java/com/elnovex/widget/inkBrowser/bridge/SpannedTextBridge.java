/*
 * Converts a SpannedTextNode's text layout to and from element attributes and child elements. On
 * creation, readStoreData gathers line data, a bounding rectangle, the plain text, per-character
 * candidate strings and serialized spans into the shared StoreData. buildSpannedText then turns
 * these into the node's SpannedText. In the other direction, writeToElement captures the node's
 * saving layout into the same StoreData through storeLayout. It then writes the data onto the
 * element and its children named 2256, 2368 and 2160, and runs from buildElement and from
 * onMutation.
 */
package com.elnovex.widget.inkBrowser.bridge;

import android.graphics.RectF;
import android.text.Layout;
import android.text.Spannable;

import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.widget.inkBrowser.bridge.span.SpanParser;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.MutationEvent;
import com.elnovex.widget.inkBrowser.gvt.Span;
import com.elnovex.widget.inkBrowser.gvt.SpannedText;
import com.elnovex.widget.inkBrowser.gvt.SpannedTextNode;

public class SpannedTextBridge extends AbstractGraphicsNodeBridge {

	private final SpanParser spanParser = new SpanParser();

	/**
	 * One StoreData instance is reused by every read and write of this bridge. Each pass resets it
	 * first, so its content is valid only until the next create, build or mutation call.
	 */
	private final StoreData storeData = new StoreData();

	/**
	 * Holds a flat snapshot of one text layout. lineStart holds each line's first character
	 * offset, and lineLeftBottoms holds a horizontal start and a bottom for each line.
	 * candiateTextLengths gives, per text character, how many chars of candiateText belong to it,
	 * and spans holds the serialized span list.
	 */
	public static class StoreData implements Cloneable {

		public final static String DEFAULT_TEXT = null;

		public final static int DEFAULT_COUNT = 0;

		public RectF area;

		public int[] lineStart;

		public float[] lineLeftBottoms;

		public String candiateText;

		public byte[] candiateTextLengths;

		public String text;

		public byte[] spans;
		
		public StoreData() {
			area = new RectF();
			text = "";
			spans = null;
		}

		@Override
		public StoreData clone() {
			StoreData clone = new StoreData();
			clone.copy(this);
			return clone;
		}

		public void reset() {
			area.setEmpty();
			lineStart = null;
			lineLeftBottoms = null;
			candiateText = null;
			text = "";
			candiateTextLengths = null;
			spans = null;
		}

		/**
		 * Makes a deep copy: arrays and strings are duplicated, so later changes to that do not
		 * reach this object. A null array in that leaves this object's matching array unchanged,
		 * while null strings and null spans are copied as null.
		 */
		public void copy(final StoreData that) {
			if (this == that) {
				return;
			}
			area.set(that.area);
			if (that.lineStart != null) {
				lineStart = new int[that.lineStart.length];
				try {
					System.arraycopy(that.lineStart, 0, lineStart, 0, lineStart.length);
				} catch (NoSuchMethodError e) {
					System.arraycopy(that.lineStart, 0, lineStart, 0, lineStart.length);
				}
			}
			if (that.lineLeftBottoms != null) {
				lineLeftBottoms = new float[that.lineLeftBottoms.length];
				try {
					System.arraycopy(that.lineLeftBottoms, 0, lineLeftBottoms, 0, lineLeftBottoms.length);
				} catch (NoSuchMethodError e) {
					System.arraycopy(that.lineLeftBottoms, 0, lineLeftBottoms, 0, lineLeftBottoms.length);
				}
			}
			candiateText = (that.candiateText == null ? null : new String(that.candiateText));
			text = (that.text == null ? null : new String(that.text));
			if (that.candiateTextLengths != null) {
				candiateTextLengths = new byte[that.candiateTextLengths.length];
				try {
					System.arraycopy(that.candiateTextLengths, 0, candiateTextLengths, 0, candiateTextLengths.length);
				} catch (NoSuchMethodError e) {
					System.arraycopy(that.candiateTextLengths, 0, candiateTextLengths, 0, candiateTextLengths.length);
				}
			}
			spans = (that.spans == null ? null : (byte[]) that.spans.clone());
		}
	}

	@Override
	public GraphicsNode instantiateGraphicsNode() {
		return new SpannedTextNode();
	}

	public GraphicsNode createGraphicsNode(BridgeContext bridgeContext, Element element) {
		SpannedTextNode node = (SpannedTextNode) super.createGraphicsNode(bridgeContext, element);
		if (node != null) {
			// Get data from element
			StoreData storeData = this.storeData;
			readStoreData(element, storeData);

			// Set text
			SpannedText layout = buildSpannedText(storeData);
			node.setSpanText(layout);
		}
		return node;
	}

	/**
	 * Each nonzero entry i of candiateTextLengths takes the next that many chars of candiateText
	 * and attaches them as a CandidateSpan over character i. For example, text "ab", lengths {0,
	 * 2} and candiateText "xy" put a span holding "xy" on [1, 2). A lengths array therefore needs
	 * a candiateText at least as long as the sum of its entries.
	 */
	private SpannedText buildSpannedText(StoreData storeData) {
		SpannedText layout = SpannedText.Factory.newInstance(storeData.text);
		byte[] candiateTextLengths = storeData.candiateTextLengths;
		String candiateText = storeData.candiateText;
		if (candiateTextLengths != null) {
			int j = 0;
			for (int i = 0; i < candiateTextLengths.length; i++) {
				if (candiateTextLengths[i] != 0) {
					char[] candidate;
					candidate = candiateText.substring(j, j + candiateTextLengths[i]).toCharArray();
					layout.setSpan(new Span.CandidateSpan(candidate), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					j += candiateTextLengths[i];
				}
			}
		}
		float[] lineLeftBottoms = storeData.lineLeftBottoms;
		if (lineLeftBottoms != null) {
			// Only the first line's horizontal start (index 0 of the pairs) and the area's top are
			// used here.
			layout.setStartLeftTop((int) lineLeftBottoms[0], (int) storeData.area.top);
		}
		byte[] spans = storeData.spans;
		if (spans != null && spans.length > 0) {
			SpanParser.Deserializer deserializer = spanParser.getDeserializer();
			deserializer.load(storeData.spans);
			while (deserializer.hasNext()) {
				layout.setSpan(deserializer.next(), deserializer.getStart(), deserializer.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return layout;
	}

	private void readStoreData(Element element, StoreData storeData) {
		// The reset comes first, so a missing attribute or child leaves empty text, null arrays
		// and an empty area instead of data from the previous element.
		storeData.reset();
		// Set basic attributes
		Value v_lineStart = element.getAttribute(736);
		if (v_lineStart != null) {
			storeData.lineStart = v_lineStart.getIntArray();
		}
		Value v_lineLeftBotoms = element.getAttribute(752);
		if (v_lineLeftBotoms != null) {
			storeData.lineLeftBottoms = v_lineLeftBotoms.getFloatArray();
		}
		Value v_bound = element.getAttribute(112);
		if (v_bound != null) {
			storeData.area.set(SVGUtilities.convertRectF(v_bound));
		}

		// Find sub elements
		int completeElementCount = element.size();
		// Children are matched by name, and if several share a name, the last one read wins.
		for (int i = 0; i < completeElementCount; i++) {
			Element e = element.get(i);
			if (e.getName() == 2256) {
				Value v = e.getAttribute(768);
				if (v != null) {
					storeData.spans = v.getByteArray();
				}
			} else if (e.getName() == 2368) {
				Value v_S = e.getAttribute(576);
				if (v_S != null) {
					storeData.text = SVGUtilities.convertString(v_S);
				}
			} else if (e.getName() == 2160) {
				Value v_S = e.getAttribute(592);
				if (v_S != null) {
					storeData.candiateText = SVGUtilities.convertString(v_S);
				}
				Value v_I = e.getAttribute(1120);
				if (v_I != null) {
					storeData.candiateTextLengths = v_I.getByteArray();
				}
			}
		}
	}

	private void storeLayout(Layout layout, StoreData storeData) {
		storeData.reset();
		// get text
		SpannedText layoutText = (SpannedText) layout.getText();
		storeData.text = layoutText.toString();
		// get candidates
		int length = layoutText.length();
		StringBuilder builder = new StringBuilder();
		// Keeps one byte per character. Each candidate length is narrowed to a byte, so the round
		// trip holds for candidates of up to 127 chars.
		byte[] candiateTextLengths = new byte[length];
		char[] candidates;
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				candidates = layoutText.getCandidate(i);
				if (candidates != null) {
					builder.append(candidates);
					candiateTextLengths[i] = (byte) candidates.length;
				} else {
					candiateTextLengths[i] = 0;
				}
			}
		}
		storeData.candiateText = builder.toString();
		storeData.candiateTextLengths = candiateTextLengths;
		// get lines
		int lineCount = layout.getLineCount();
		int[] lines = new int[lineCount];
		// Stores two floats per line: index 2i gets the horizontal position of line i's first
		// character and 2i+1 its bottom. With 3 lines the array has 6 entries.
		float[] lineLeftBottoms = new float[lineCount << 1];
		for (int i = 0; i < lineCount; i++) {
			lines[i] = layout.getLineStart(i);
			lineLeftBottoms[(i << 1)] = layout.getPrimaryHorizontal(lines[i]);
			lineLeftBottoms[(i << 1) + 1] = layout.getLineBottom(i);
		}
		storeData.lineStart = lines;
		storeData.lineLeftBottoms = lineLeftBottoms;
		// get bound
		SpannedTextNode.setTextBound(layout, storeData.area);
		// get spans
		SpanParser.Serializer serializer = spanParser.getSerializer();
		storeData.spans = null;
		Object[] spans = layoutText.getAllSpans();
		int[] spanStarts = layoutText.getAllSpansStarts();
		int[] spanEnds = layoutText.getAllSpansEnds();
		if (spans != null) {
			for (int i = 0; i < spans.length; i++) {
				// Empty or reversed ranges, and span types the parser does not support, are not
				// serialized, so they do not survive a save and reload.
				if (spanStarts[i] < spanEnds[i]) {
					if (spanParser.isSupportedSpan(spans[i])) {
						serializer.addSpan(spans[i], spanStarts[i], spanEnds[i]);
					}
				}
			}
		}
		storeData.spans = serializer.serialize();
	}

	public void buildElement(BridgeContext bridgeContext, GraphicsNode graphicsNode, Element element) {
		super.buildElement(bridgeContext, graphicsNode, element);
		writeToElement((SpannedTextNode) graphicsNode, element);
	}

	public boolean onMutation(MutationEvent mutationEvent) {
		if (super.onMutation(mutationEvent)) {
			return false;
		}

		// Only attribute 65536 is handled, with no check of the event type. When the inherited
		// handler takes the event, this returns false.
		if (mutationEvent.getAttrName() != 65536) {
			return false;
		}

		SpannedTextNode spannedTextNode = (SpannedTextNode) mutationEvent.getTargetNode();
		Element element = mBridgeContext.getElement(spannedTextNode);
		// A node with no bound element is still reported as handled.
		if (element != null) {
			writeToElement(spannedTextNode, element);
		}

		return true;
	}

	private void writeToElement(SpannedTextNode spannedTextNode, Element element) {
		StoreData storeData = this.storeData;
		// The layout is captured before any attribute is written, so every value below comes from
		// one snapshot.
		storeLayout(spannedTextNode.getSavingLayout(), storeData);
		// set local data
		element.setAttribute(736, SVGUtilities.convertIntArray(storeData.lineStart));
		element.setAttribute(752, SVGUtilities.convertFloatArray(storeData.lineLeftBottoms));
		element.setAttribute(112, SVGUtilities.convertRectF(storeData.area));
		Element spansElement = null;
		Element layoutTextElement = null;
		Element candidateElement = null;
		int childCount = element.size();
		if (childCount > 0) {
			for (int i = 0; i < element.size(); i++) {
				Element e = element.get(i);
				switch (e.getName()) {
				case 2256:
					spansElement = e;
					break;
				case 2368:
					layoutTextElement = e;
					break;
				case 2160:
					candidateElement = e;
					break;
				}
			}
		}
		// A missing child is created and appended, so afterwards the element has at least one
		// child of each of the three names.
		if (spansElement == null) {
			spansElement = mBridgeContext.getDocument().createElement(2256);
			element.add(spansElement);
		}
		// Initialize layout text node
		if (layoutTextElement == null) {
			layoutTextElement = mBridgeContext.getDocument().createElement(2368);
			element.add(layoutTextElement);
		}
		if (candidateElement == null) {
			candidateElement = mBridgeContext.getDocument().createElement(2160);
			element.add(candidateElement);
		}
		byte[] spans = storeData.spans;
		if (spans != null) {
			spansElement.setAttribute(768, SVGUtilities.convertByteArray(spans));
		}
		String text = storeData.text;
		if (text != null) {
			layoutTextElement.setAttribute(576, SVGUtilities.convertString(text));
			mBridgeContext.getDocument().addText(storeData.text.toCharArray());
		}
		String candiateText = storeData.candiateText;
		// storeLayout always sets candiateText, so after it runs this branch is taken and the
		// lengths array is written too.
		if (candiateText != null) {
			candidateElement.setAttribute(592, SVGUtilities.convertString(candiateText));
			candidateElement.setAttribute(1120, SVGUtilities.convertByteArray(storeData.candiateTextLengths));
		}
	}

	@Override
	public int getLocalName() {
		return 2240;
	}

	@Override
	public int getNodeType() {
		return 8;
	}
}
