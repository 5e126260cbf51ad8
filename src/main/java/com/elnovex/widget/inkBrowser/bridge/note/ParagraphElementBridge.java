/*
 * Converts between a paragraph element in the document and a ParagraphNode in the graphics tree,
 * in both directions, with ParagraphData carrying the values between the two. Loading runs
 * createGraphicsNode, then readParagraphData, then applyParagraphData: the element's text child,
 * its stroke array with word start and end offsets, and its paragraph-span bytes become two
 * editables and a ParagraphSpans on the node. Saving runs buildElement, then extractParagraphData,
 * then writeParagraphData, turning the node's word spans and paragraph spans back into child
 * elements and attributes. For event type 2, onMutation wipes the element and re-runs the saving
 * path, so the element is rebuilt from scratch.
 */
package com.elnovex.widget.inkBrowser.bridge.note;

import android.text.Spanned;

import com.elnovex.dom.Element;
import com.elnovex.dom.StrokesArrayValue;
import com.elnovex.dom.Value;
import com.elnovex.epen.Strokes;
import com.elnovex.widget.inkBrowser.bridge.AbstractGraphicsNodeBridge;
import com.elnovex.widget.inkBrowser.bridge.Bridge;
import com.elnovex.widget.inkBrowser.bridge.BridgeContext;
import com.elnovex.widget.inkBrowser.bridge.SVGShapeElementBridge;
import com.elnovex.widget.inkBrowser.bridge.SVGUtilities;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.MutationEvent;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphEditable;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphNode;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphSpans;
import com.elnovex.widget.inkBrowser.gvt.enote.Peditable;
import com.elnovex.widget.inkBrowser.gvt.enote.WordSpan;

import java.util.ArrayList;

/**
 * 段落元素
 */
public class ParagraphElementBridge extends AbstractGraphicsNodeBridge {
    @Override
    public GraphicsNode instantiateGraphicsNode() {
        return new ParagraphNode();
    }

    @Override
    public GraphicsNode createGraphicsNode(BridgeContext ctx, Element e) {
        // The cast relies on instantiateGraphicsNode returning a ParagraphNode; a null result
        // skips building and is returned as is.
        ParagraphNode gn = (ParagraphNode) super.createGraphicsNode(ctx, e);
        if (gn != null) {
            buildParagraphNode(ctx, e, gn);
        }
        return gn;
    }

    public void buildParagraphNode(BridgeContext ctx, Element e, ParagraphNode gn) {
        ParagraphData data = readParagraphData(e);
        applyParagraphData(gn, data);
    }

    @Override
    public void buildElement(BridgeContext ctx, GraphicsNode gn, Element e) {
        super.buildElement(ctx, gn, e);
        ParagraphData data = extractParagraphData((ParagraphNode) gn);
        writeParagraphData(e, data);
    }

    /**
     * Keeps only WordSpan entries with start < end, in span order, with their offsets in parallel
     * arrays. For example, spans [WordSpan 0..3, other 3..5, WordSpan 6..6, WordSpan 6..9] give
     * two strokes, starts {0,6} and ends {3,9}. With no stroke editable, text becomes "" and the
     * other fields stay null.
     */
    private ParagraphData extractParagraphData(ParagraphNode gn) {
        ParagraphData data = new ParagraphData();
        int[] starts = null;
        int[] ends = null;

        Peditable eb = gn.getStrokePeditable();
        if (eb == null) {
            data.text = "";
            return data;
        }
        Object[] spans = eb.getAllSpans();
        starts = eb.getAllSpansStarts();
        ends = eb.getAllSpansEnds();

        int strokeCount = 0;
        int len = spans.length;
        data.text = eb.toString();
        ArrayList<WordSpan> arr = new ArrayList<WordSpan>();

        // Sized for every span but filled at the index arr is about to use, so only the first
        // arr.size() entries matter.
        int[] starts2 = new int[len];
        int[] ends2 = new int[len];
        for (int i = 0; i < len; i++) {
            Object span = spans[i];
            int start = starts[i];
            int end = ends[i];
            // Empty or reversed ranges are dropped before the type check.
            if (start >= end) {
                continue;
            }
            if (span instanceof WordSpan) {
                int size = arr.size();
                starts2[size] = start;
                ends2[size] = end;
                arr.add((WordSpan) span);
            }
        }
        strokeCount = arr.size();

        // Null rather than empty arrays when there are no word spans; writeParagraphData then
        // writes no strokes child and no offset attributes.
        data.strokeData = null;
        data.wordSpanStart = null;
        data.wordSpanEnd = null;

        if (strokeCount > 0) {
            data.strokeData = new Strokes[strokeCount];
            data.wordSpanStart = new int[strokeCount];
            data.wordSpanEnd = new int[strokeCount];

            for (int i = 0; i < strokeCount; i++) {
                WordSpan ws = arr.get(i);
                data.strokeData[i] = ws.getStrokeData();

                data.wordSpanStart[i] = starts2[i];
                data.wordSpanEnd[i] = ends2[i];
            }
        }
        // Paragraph-level spans are saved separately from word spans, as the byte form that
        // ParagraphSpans produces.
        data.spans = gn.getParagraphSpans().toBytes();
        return data;
    }

    /**
     * The child created with code 2368 is always added with the text. The strokes child and
     * attributes 880 and 896 are written only when at least one stroke exists, and attribute 912
     * only for non-empty span bytes, so readParagraphData finds the same ones missing.
     */
    private void writeParagraphData(Element e, ParagraphData data) {
        Element textElm = mBridgeContext.getDocument().createElement(2368);
        textElm.setAttribute(576, SVGUtilities.convertString(data.text));
        // data.text is not null here, because extractParagraphData sets it on both of its return
        // paths.
        mBridgeContext.getDocument().addText(data.text.toCharArray());

        e.add(textElm);
        if (data.strokeData != null && data.strokeData.length > 0) {
            Element strokesElm = mBridgeContext.getDocument().createElement(
                    2336);
            StrokesArrayValue value = new StrokesArrayValue(data.strokeData);
            strokesElm.setAttribute(65537, value);
            e.add(strokesElm);

            // The offsets go on the paragraph element itself, not on the strokes child;
            // readParagraphData reads them back from the parent.
            e.setAttribute(880, SVGUtilities.convertIntArray(data.wordSpanStart));
            e.setAttribute(896, SVGUtilities.convertIntArray(data.wordSpanEnd));
        }
        if (data.spans != null && data.spans.length > 0) {
            e.setAttribute(912, SVGUtilities.convertByteArray(data.spans));
        }
    }

    /**
     * Scans the children: codes 2368 and 2144 both supply the text, and the last one wins. Code
     * 2336 supplies strokes only when the child holds its array and the parent holds both offset
     * attributes.
     */
    private ParagraphData readParagraphData(Element e) {
        ParagraphData data = new ParagraphData();
        final int size = e.size();
        Element child;
        for (int i = 0; i < size; i++) {
            child = e.get(i);
            int name = child.getName();
            switch (name) {
                case 2336:
                    Value v = child.getAttribute(65537);
                    if (v == null) {
                        // continue moves on to the next child, so stroke data from an earlier
                        // child stays in place.
                        continue;
                    }
                    Value start = e.getAttribute(880);
                    Value end = e.getAttribute(896);
                    if (start == null || end == null) {
                        continue;
                    }
                    data.strokeData = v.getStrokesArray();
                    data.wordSpanStart = start.getIntArray();
                    data.wordSpanEnd = end.getIntArray();
                    break;
                case 2368:
                case 2144: {
                    data.text = SVGUtilities.convertString(child.getAttribute(576));
                    break;
                }
            }

        }
        // 注意：段落样式也在这里读取。
        Value v = e.getAttribute(912);
        // Span bytes are read from the parent whatever the children are; without the attribute,
        // spans stays null.
        if (v != null) {
            data.spans = v.getByteArray();
        }
        return data;
    }

    /**
     * Builds two editables from the same text, mode 0 for the stroke editable and mode 1 for the
     * view editable, and puts the word spans on the view editable only. The loop uses the shortest
     * of the three arrays: 3 strokes, 4 starts and 2 ends give 2 spans. SPAN_EXCLUSIVE_EXCLUSIVE
     * keeps text typed at either edge out of the span.
     */
    private void applyParagraphData(ParagraphNode gn, ParagraphData data) {
        ParagraphEditable strokePeditable =
                (ParagraphEditable) Peditable.Factory.newInstance(data.text == null ? null
                        : data.text);
        strokePeditable.setMode(0);
        ParagraphEditable viewPeditable =
                (ParagraphEditable) Peditable.Factory.newInstance(data.text == null ? null
                        : data.text);
        viewPeditable.setMode(1);
        if (data.strokeData != null && data.wordSpanStart != null && data.wordSpanEnd != null) {
            int size =
                    Math.min(
                            Math.min(data.strokeData.length, data.wordSpanStart.length),
                            data.wordSpanEnd.length);
            for (int i = 0; i < size; i++) {
                WordSpan span = new WordSpan(data.strokeData[i]);
                viewPeditable.setSpan(false, span, data.wordSpanStart[i], data.wordSpanEnd[i],
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        gn.setEditable(strokePeditable, viewPeditable);
        // A ParagraphSpans is set even when data.spans is null.
        gn.setParagraphSpans(new ParagraphSpans(data.spans));
    }

    @Override
    public Bridge getInstance() {
        return new ParagraphElementBridge();
    }

    @Override
    public boolean onMutation(MutationEvent evt) {
        if (super.onMutation(evt)) {
            return false;
        }

        int type = evt.getEventType();
        switch (type) {
            case 2: {
                ParagraphNode gn = (ParagraphNode) evt.getTargetNode();
                Element e = mBridgeContext.getElement(gn);
                // Clearing children and attributes first drops a stale strokes child or span
                // attribute when the node no longer has word spans or span bytes.
                e.clear();
                e.getAttributes().clear();
                buildElement(mBridgeContext, gn, e);
                return true;
            }
        }
        return false;
    }

    @Override
    public int getLocalName() {
        return 2112;
    }

    @Override
    public int getNodeType() {
        return 100;
    }
}
