/*
 * Groups span types used to mark up text. CandidateSpan attaches an array of alternative
 * characters to text without changing how it is drawn, and Storable tags span types meant to be
 * serializable. DumpSpan replaces a text range with a dashed gray line near the bottom of its
 * line, reporting the paint's text size as its width and the paint's own font metrics so the line
 * height stays normal.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;

import java.io.Serializable;

public class Span {
    
    /**
     * Marks a character of the text with its list of candidate characters.
     */
    public static class CandidateSpan extends CharacterStyle {
        /**
         * Creates a new CandidateSpan holding the given candidate characters.
         */
        public CandidateSpan(char[] candidate) {
            // The array is stored as given, so later changes by the caller show through
            // getCandidates.
            this.candidates = candidate;
        }
        
        public char[] getCandidates() {
            return candidates;
        }

        private char[] candidates;
        
        /**
         * Left empty so the span changes no drawing and only carries data.
         */
        @Override
        public void updateDrawState(TextPaint tp) {
            
        }
    }
    
    /**
     * Interface used to indecate that an object can be serialized.
     */
    public interface Storable extends Serializable {
    }
    
    public static class DumpSpan extends ReplacementSpan {
        /**
         * Serves both as the stroke width of linePaint and as the extra lift of the line above the
         * line bottom.
         */
        public static final float LINE_OFFSET = 2.0f;
        
        public DumpSpan(float bottomOffset) {
            super();
            
            this.bottomOffset = bottomOffset;
        }
        
        @Override
        public int getSize(Paint paint, CharSequence text, int start,
                int end, Paint.FontMetricsInt fm) {
            // Copying the paint's metrics into fm keeps the replaced range as tall as the
            // surrounding text.
            paint.getFontMetricsInt(fontMetrics);
            
            if (fm != null) {
                fm.descent = fontMetrics.descent;
                fm.ascent = fontMetrics.ascent;
                fm.bottom = fontMetrics.bottom;
                fm.top = fontMetrics.top;
            }
            
            measuredWidth = paint.measureText(text, start, end);
            // The reported width is the text size truncated to an int, e.g. 16.8 gives 16, which
            // matches the length of the line drawn by draw.
            return (int) paint.getTextSize();
        }
        
        @Override
        public void draw(Canvas canvas, CharSequence text, int start,
                int end, float x, int top, int y, int bottom, Paint paint) {
            // linePaint is static and shared by all DumpSpans, so drawing locks on it.
            synchronized(linePaint) {
                // E.g. bottom 40 and bottomOffset 3 put the line at y = 40 - 3 - 2 = 35, running
                // from x for one text-size width.
                float newY = bottom - this.bottomOffset - LINE_OFFSET;
                canvas.drawLine(x, newY, x + paint.getTextSize(), newY , linePaint);
            }
        }
        
        private Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
        private float measuredWidth = 0;
        private float bottomOffset = 0;
        public static Paint linePaint;
        
        static {
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStrokeWidth(LINE_OFFSET);
            linePaint.setColor(Color.GRAY);
            linePaint.setStrokeJoin(Paint.Join.ROUND);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
            // Dash pattern of 10 on, 5 off, 5 on, 5 off, started with a phase of 1.
            linePaint.setPathEffect(new DashPathEffect(new float[]{10, 5, 5, 5}, 1));
        }
        
        
        @Override
        public void updateDrawState(TextPaint ds) {
            
        }
    }
}
