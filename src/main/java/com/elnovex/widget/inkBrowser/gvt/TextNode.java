/*
 * Holds editable text with a per-character list of candidate characters, and a shape node that
 * draws it. TextContent keeps the text, a packed candidate string and one candidate count per
 * character in step through every edit. It turns line starts and line positions, which it is given
 * relative to mArea, into per-line character widths that stay cached until an edit clears them.
 * Hit tests, caret points, match rectangles and glyph outlines are all computed from those widths.
 * TextNode stores a clone of a TextContent and fires an attribute event for each field a new one
 * changes. It caches its outline and transformed edit area behind dirty flags.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;

import com.elnovex.util.Helper;
import com.elnovex.util.TypefaceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A shape node whose outline is the text area rectangle and whose fill color is kept in the stroke
 * color.
 */
public class TextNode extends ShapeNode {

	/**
	 * Character i owns candidateLengths.get(i) consecutive chars of candidateText, starting at the
	 * sum of the earlier counts; e.g. text "ab", counts [2,1], candidateText "xyz" gives 'a' the
	 * candidates "xy" and 'b' the candidate "z".
	 */
	public static class TextContent implements Cloneable {

		public static final int DEFAULT_FONT_STYLE = Typeface.NORMAL;
		public static final float DEFAULT_FONT_SIZE = 25.0F;
		public static final float DEFAULT_SPACE_MULT = 1.3F;
		public static final float DEFAULT_SPACE_ADD = 3.0F;
		public static final float DEFAULT_FONT_ASCENT = 0.0F;
		
		/**
		 * 表示无效的间距
		 */
		public static final float INVALIDE_SPACING = 888f;
		
		/**
		 * Shared by every instance: each constructor call may reset its typeface, and getPaint
		 * sets its size to the caller's mFontSize, so measuring must go through getPaint.
		 */
		private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		
		/* =================================== Content Start ==================================== */
		private StringBuilder text;
		private StringBuilder candidateText = null;
		/**
		 * One byte count per text character; after replaceText, syncCandidateLengths makes the
		 * counts add up to candidateText's length.
		 */
		private List<Byte> candidateLengths = new ArrayList<Byte>();
		public float mFontSize = DEFAULT_FONT_SIZE;
		public String mFontFamily;
		public int mFontStyle = DEFAULT_FONT_STYLE;
		public RectF mArea;
		public float mSpacingMult = DEFAULT_SPACE_MULT;
		public float mSpacingAdd = DEFAULT_SPACE_ADD;	
		public int[] mLinesStart = new int[0];
		/**
		 * Two floats per line, the left x and the bottom y, both relative to mArea's top-left
		 * corner.
		 */
		public float[] mLinesLeftBottom = new float[0];
		/**
		 * Added to mFontSize to place each line's glyph baseline below the top of its line box.
		 */
		public float mAscent = DEFAULT_FONT_ASCENT;
		/**
		 * 每一个字符的宽度，一个字符串里可能有多行，一行里可以有多个字符...
		 */
		public float[][] charWidths;
		
		/**
		 * Reset to null by setEditArea and measure; when it is not null, getTextOutline() returns
		 * it as is.
		 */
		public Path textOutline;
		
		public TextContent() {
			
			Typeface tf = TypefaceUtils.getTypefaceFZKT();
			if (tf != null) {
				paint.setTypeface(tf);
			}
		}
		
		/**
		 * Returns the live buffer, so TextNode can compare text without copying it.
		 */
		public static StringBuilder getTextBuffer(TextContent content) {
			return content.text;
		}
		
		/**
		 * super.clone copies the fields shallowly, so the layout arrays, charWidths and
		 * textOutline stay shared with the original; mArea, the text and the candidate buffers are
		 * rebuilt.
		 */
		@Override
		public TextContent clone() {
			
			TextContent tc = null;
			try {
				tc = (TextContent) super.clone();
				// setContent returns early for empty text, so this copy is what keeps the clone
				// from sharing the list in that case.
				tc.candidateLengths = candidateLengths == null ? null : new ArrayList<Byte>(candidateLengths);
				
				if (mArea != null) {
					tc.mArea = new RectF(mArea);
				}
				
				tc.setContent(
						text == null ? null : text.toString(), 
						candidateText == null ? null : candidateText.toString(), 
						candidateLengths == null ? null : new ArrayList<Byte>(candidateLengths));
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return tc;
		}
		
		public String getContent() {
			return text == null ? null : text.toString();
		}
		
		public String getCandidateText() {
			return candidateText == null ? null : candidateText.toString();
		}
		
		/**
		 * A fresh array, so writing to it leaves the content unchanged.
		 */
		public byte[] getCandidateTextLenghts() {
			byte[] bytes = new byte[candidateLengths.size()];
			for(int i=0; i< bytes.length; i++) {
				bytes[i] = candidateLengths.get(i);
			}
			return bytes;
		}
		
		/**
		 * The live list; mergeValue extends it on its clone in place.
		 */
		public List<Byte> getCandidateLengths() {
			return candidateLengths;
		}
		
		/**
		 * Expects text and mArea to be set.
		 */
		public boolean contains(PointF p) {
			
			if (!mArea.contains(p.x, p.y)) {
				return false;
			}
			
			// Excludes the space before the first character on its line: points left of it and at
			// or above its bottom; e.g. start (20,30) rejects (10,25).
			PointF lb = getStartCharLeftBottom();
			if (p.x < lb.x && p.y <= lb.y) {
				return false;
			}
			
			// Excludes the space after the last character: points right of it and below the top of
			// its line box.
			lb = getEndCharLeftBottom();
			if (p.x > lb.x && p.y >= lb.y - getLineHeight()) {
				return false;
			}
			
			return true;
		}
		
		/**
		 * Empty or null content clears text and candidateText but keeps candidateLengths; a
		 * non-null lengths list is padded or trimmed in place and then kept, not copied.
		 */
		public void setContent(String content, String candidateText, List<Byte> candidateLengths) {
			
			charWidths = null;
			
			if (content == null || content.length() == 0) {
				this.text = null;
				this.candidateText = null;
				return;
			}
			
			this.text = new StringBuilder(content);
			
			String candidate = candidateText == null ? "" : candidateText;
			List<Byte> _candidateLengths = resizeCandidateLengths(candidateLengths, content.length());
			
			this.candidateText = new StringBuilder(candidate);
			this.candidateLengths = _candidateLengths;
		}
		
		/**
		 * Sum of the counts before offset, which is where that character's candidates begin; e.g.
		 * counts [2,0,3] and offset 2 give 2.
		 */
		private int getCandidateOffset(int offset) {
			
			int co = 0;
			for(int i=0; i<offset; i++) {
				co += candidateLengths.get(i);
			}
			return co;
		}
		
		/**
		 * Expects existing text; a start at or past the end appends instead, and start > end does
		 * nothing.
		 */
		public void replaceText(int start, int end, String newText, String candidateText, List<Byte> candidateLengths) {
			
			if (start > end) {
				return;
			}
			
			if (start >= text.length()) {
				appendText(newText, candidateText, candidateLengths);
				return;
			}
			
			text.replace(start, end, newText);
			
			if (candidateText != null) {

				// Both offsets come from the old counts, before they are removed below, so the
				// range covers exactly the replaced characters' candidates.
				int co_start = getCandidateOffset(start);
				int co_end = getCandidateOffset(end);
				
				this.candidateText.replace(co_start, co_end, candidateText);
			}
			
			// Each removal at start shifts the next entry into place, so end - start passes drop
			// the whole range.
			for (int i=start; i<end; i++) {
				this.candidateLengths.remove(start);
			}
			
			// One count per inserted char: the given counts padded with zeros or trimmed, or all
			// zeros when none are given.
			List<Byte> toAdd = resizeCandidateLengths(candidateLengths, newText.length());
			this.candidateLengths.addAll(start, toAdd);	
			
			syncCandidateLengths();
			charWidths = null;
		}
		
		/**
		 * Makes the count sum equal candidateText's length. A surplus is taken from the last
		 * counts backwards: [2,3] against 4 chars gives [2,2], and against 1 char gives [1,0]. A
		 * shortfall cuts candidateText down to the sum.
		 */
		private void syncCandidateLengths() {
			
			int candLengthSum = 0;
			for (int i=0; i<candidateLengths.size(); i++) {
				candLengthSum += candidateLengths.get(i);
			}
			
			int candTextLen = candidateText.length();
			if (candLengthSum == candTextLen) {
				
			} else if (candLengthSum > candTextLen) {
				
				int toDel = candLengthSum - candTextLen;
				
				for(int i=candidateLengths.size() - 1; i >= 0; i--) {
					
					byte length = candidateLengths.get(i); 
					
					if (toDel <= length) {
						candidateLengths.set(i, (byte)(length - toDel));
						break;
					} else {
						candidateLengths.set(i, (byte)0);
						toDel -= length;
					}
				}
			} else {

				candidateText.replace(candLengthSum, candTextLen, "");
			}
		}
		
		/**
		 * A null list yields textLength zeros; otherwise the given list is changed in place and
		 * returned.
		 */
		private List<Byte> resizeCandidateLengths(List<Byte> lengths, int textLength) {
			
			Byte zero = Byte.valueOf((byte)0);
			if (lengths == null) {
				List<Byte> ls = new ArrayList<Byte>(textLength);
				for (int i=0; i<textLength; i++) {
					ls.add(zero);
				}
				return ls;
			}
			
			int diff = textLength - lengths.size();
			if (diff > 0 ) {
				
				for (int i=0; i<diff; i++) {
					lengths.add(zero);
				}
			} else if (diff < 0) {
				
				diff = 0 - diff;
				for (int i=0; i<diff; i++) {
					// The int argument picks remove-by-index, so each pass deletes the entry at
					// textLength until the list has textLength entries.
					lengths.remove(textLength);
				}
			}
			return lengths;
		}

		/**
		 * Expects existing text; the given counts are fitted to newText's length but are not
		 * checked against the candidate text appended.
		 */
		public void appendText(String newText, String candidateText, List<Byte> candidateLengths) {
			
			if (newText == null || newText.length() == 0) {
				return;
			}
			
			text.append(newText);
			
			if (candidateText != null) {
				this.candidateText.append(candidateText);
			}
			
			List<Byte> toAdd = resizeCandidateLengths(candidateLengths, newText.length());
			this.candidateLengths.addAll(toAdd);
			
			charWidths = null;
		}
		
		/**
		 * An empty range turns replaceText into a pure insert; offsets at or past the end append.
		 */
		public void insertText(int offset, String newText, String candidateText, List<Byte> candidateLengths) {
			
			if (newText == null || newText.length() == 0) {
				return;
			}
			
			replaceText(offset, offset, newText, candidateText, candidateLengths);
		}

		/**
		 * Returns a new content that keeps this one's font, area and line layout; only the text,
		 * candidates and counts are joined, and tc is only read.
		 */
		public TextContent mergeValue(TextContent tc) {

			TextContent content = clone();
			String newText = content.getContent() + tc.getContent();
			String newCandTxt = content.getCandidateText() + tc.getCandidateText();
			List<Byte> newCandLens = content.getCandidateLengths();
			newCandLens.addAll(tc.getCandidateLengths());
			
			content.setContent(newText, newCandTxt, newCandLens);
			content.charWidths = null;
			return content;
		}
		
		/**
		 * Returns a new array of the character's candidates, with any that equals the current
		 * character moved to the front; e.g. char 'b' with "abc" gives "bac". Null when the
		 * character has no candidates.
		 */
		public char[] getCandidate(int offset) {
			
			if (candidateText == null 
					|| candidateLengths == null 
					|| offset >= candidateLengths.size()) {
				return null;
			}
			
			int co = getCandidateOffset(offset);
			
			if (co != -1) {
				
				byte length = candidateLengths.get(offset);
				
				if (length > 0) {

					char[] candidates = candidateText.substring(co, co + length).toCharArray();

					char c = text.charAt(offset);
					
					for (int i=0; i< candidates.length; i++) {
						
						if (c == candidates[i]) {
							char ct = candidates[i];
							candidates[i] = candidates[0];
							candidates[0] = ct;
							break;
						}
					}
					return candidates;
				}
			}
			return null;
		}
		
		/**
		 * Sets the char at offset to c.
		 */
		public void selectCandidate(int offset, char c) {
			
			// Only the text changes; the candidate string and counts stay as they are.
			this.text.setCharAt(offset, c);
			
			char[] cdts = getCandidate(offset);
			int i =-1;
			if (cdts != null) {
				for (int j=0; j< cdts.length; j++) {
					
					if (c == cdts[j]) {
						i = j;
						break;
					}
				}
			}
			
			if (i != -1) {
				
				char c1 = cdts[0];
				cdts[0] = c;
				cdts[i] = c1;
			}
			
			// The new character may have a different width, so the widths are rebuilt on next use.
			charWidths = null;
		}

		/**
		 * Copies the rectangle, then grows right and bottom to at least 16; e.g. (10,10,20,50)
		 * becomes (10,10,26,50).
		 */
		public void setEditArea(RectF area) {
			
			if (mArea == null) {
				mArea = new RectF(area);
			} else {
				mArea.set(area);
			}
			
			if (mArea.width() < 16) {
				mArea.right = mArea.left + 16;
			}
			if (mArea.height() < 16) {
				mArea.bottom = mArea.top + 16;
			}
			
			textOutline = null;
		}
		
		public Paint getPaint() {
		
			paint.setTextSize(mFontSize);
			return paint;
		}
			
		/**
		 * With the defaults, size 25 gives 25 × 1.3 + 3 = 35.5.
		 */
		public float getLineHeight() {
			
			return measureLineHeight(mFontSize, mSpacingMult, mSpacingAdd);
		}
		
	    public static float measureLineHeight(float fontSize) {
	    	return measureLineHeight(fontSize, DEFAULT_SPACE_MULT, DEFAULT_SPACE_ADD);
	    }
	    
	    /**
	     * Inverse of measureLineHeight(float): 35.5 gives (35.5 − 3) / 1.3 = 25.
	     */
	    public static float measureTextSize(float targetHeight) {
	    	return measureTextSize(targetHeight, DEFAULT_SPACE_MULT, DEFAULT_SPACE_ADD);
	    }
	    
	    // the add argument is not used; a fixed spacing of DEFAULT_SPACE_ADD is applied
	    public static float measureLineHeight(float fontSize, float mult, float add) {
	    	return fontSize * mult + DEFAULT_SPACE_ADD;
	    }
	    
	    /**
	     * Subtracts the given add, so it undoes measureLineHeight exactly only when add equals
	     * DEFAULT_SPACE_ADD.
	     */
	    public static float measureTextSize(float targetHeight, float mult, float add) {
	    	return (targetHeight - add) / mult;
	    }
	    
		/**
		 * Null widths mean an edit has made them stale; every reader of charWidths calls this
		 * first.
		 */
		public void validateMeasaure() {
			
			if (charWidths == null) {
				measure();
			}
		}

		/**
		 * With no lines, charWidths keeps its old value. Otherwise the text must be set, and
		 * widths come from the shared paint at this content's font size.
		 */
		public void measure() {

			int linesCount = mLinesStart.length;
			textOutline = null;
			if (linesCount >0) {

				Paint p = getPaint();

				int len = text.length();
				int ls = 0;
				int le = 0;
				ArrayList<float[]> list = new ArrayList<float[]>();
				
				// Each pass closes the line that ends where line i begins; the last line is closed
				// after the loop.
				for(int i=1; i< linesCount; i++) {
					
					ls = le;
					le = mLinesStart[i];
					int count = le-ls;
					float[] widths = new float[count];
					p.getTextWidths(text, ls, le, widths);
					list.add(widths);
				}
				
				ls = le;
				le = len;
				float[] widths = new float[le-ls];
				p.getTextWidths(text, ls, le, widths);
				list.add(widths);
				
				charWidths = list.toArray(new float[list.size()][]);
			}
		}

		public int getOffset(PointF p, boolean nearest) {
			
			RectF ea = mArea;
			float[] pls = mLinesLeftBottom;
			int[] pcs = mLinesStart;
			float  px = p.x - ea.left;
			float  py = p.y - ea.top;
			int line = -1;
			if (py > 0) {
				int lineCount = pls.length / 2;
				for (int i=0; i < lineCount; i++) {
					if (py > ea.height()) {
						if (nearest) {
							line = i - 1;
						}
						break;
					}
					
					// The first line whose bottom lies below py holds the point.
					if (py < pls[i*2 + 1]) {
						line = i;
						break;
					}
				}
				
				if (line == -1 && nearest) {
					line = lineCount-1;
				}
			} else {
				if (nearest) {
					line = 0;
				}
			}
			
			if (line == -1) {
				return -1;
			}
			
			int off = -1;
			if (px > 0) {
				validateMeasaure();
				int co = 0;
				float fw = pls[line*2];
				// Adds widths from the line's left edge until px falls inside a character; e.g.
				// left 5 and widths [10,10] put px 17 in character 1.
				while (co < charWidths[line].length) {
					fw += charWidths[line][co];
					if (px < fw) {
						off = co;
						break;
					}
					co++;
				}
				if (off == -1 && nearest) {
					off = charWidths[line].length - 1;
				}
			} else {
				if (nearest) {
					off = 0;
				}
			}
			
			if (off == -1) {
				return -1;
			}
			
			return pcs[line] + off; 
		}

		/**
		 * Relative to mArea. An offset equal to the text length sums the whole last line, which
		 * gives its right end.
		 */
		private PointF getCharLeftBottom(int offset) {

			validateMeasaure();
			
			float[] pls = mLinesLeftBottom;
			
			int line = getLine(offset);
			float left;
			float bottom = pls[line * 2 + 1];
			left = pls[line * 2];
			
			offset = offset - mLinesStart[line];
			for (int i=0; i< offset; i++) {
				left += charWidths[line][i];
			}
			
			return new PointF(left, bottom);
		}
		
		/**
		 * Same point as getCharLeftBottom, moved into absolute coordinates.
		 */
		public PointF getLineBottom(int offset) {

			PointF bottom = getCharLeftBottom(offset);
			bottom.x += mArea.left;
			bottom.y += mArea.top;
			
			return bottom;
		}
		
		/**
		 * The point just after the last character, in absolute coordinates; null for empty text.
		 */
		public PointF getEndCharLeftBottom() {
			
			if (text == null || text.length() < 1) {
				return null;
			}
			
			PointF bottom = getCharLeftBottom(text.length());
			bottom.x += mArea.left;
			bottom.y += mArea.top;
			
			return bottom;
		}
		
		public PointF getStartCharLeftBottom() {
			
			if (text == null || text.length() < 1) {
				return null;
			}
			
			PointF start = new PointF(mLinesLeftBottom[0], mLinesLeftBottom[1]);
			start.x += mArea.left;
			start.y += mArea.top;
			
			return start;
		}

		/**
		 * Adds one rectangle per line for each match of str, rising one line height from that
		 * line's bottom. Searching resumes after each match, so overlapping matches are skipped:
		 * "aa" is found once in "aaa".
		 */
		public void collectTextArea(String str, Collection<RectF> list) {
			
			int strLen = str.length();
			if (text != null && strLen != 0) {
				
				int co = 0;
				float lh = getLineHeight();
				
				validateMeasaure();
				
				while (true) {
					
					co = text.indexOf(str, co) ;
					if (co < 0) {
						break;
					}
					
					co += strLen;
					int start = co - strLen;     //start offset with in the text.
					
					int s = start;
					int line = -1;
					
					for (int i=start; i < co; i++) {
						
						int curLine = getLine(i);
						
						// A new line starts inside the match, so the part from s up to i on the
						// previous line is closed.
						if (curLine != line && line != -1) {
							
							int left = s - mLinesStart[line];
							int right = i - mLinesStart[line];
							
							float y = mLinesLeftBottom[line * 2 + 1] + mArea.top;
							float ls = mLinesLeftBottom[line * 2] + mArea.left;

							for(int j=0; j < left; j++) {
								ls += charWidths[line][j];
							}
							float lr = ls;
							for(int j=left; j< right; j++) {
								lr += charWidths[line][j];
							}
							
							list.add(new RectF(ls, y - lh, lr, y));
							s = i;
						}
						line = curLine;
					}
					
					// Closes the last or only line piece of the match, from s to the match end.
					if(s < co) {

						int left = co - mLinesStart[line];
						int right = s - mLinesStart[line];
						
						float y = mLinesLeftBottom[line * 2 + 1] + mArea.top;
						float ls = mLinesLeftBottom[line * 2] + mArea.left;

						for(int j=0; j < right; j++) {
							ls += charWidths[line][j];
						}
						float lr = ls;
						for(int j=right; j< left; j++) {
							lr += charWidths[line][j];
						}
						
						list.add(new RectF(ls, y - lh, lr, y));
					}
					
					// A match ending at the end of the text leaves nothing more to search.
					if(co >= text.length()) {
						break;
					}
				}

			}
		}
		
		/**
		 * Box of one character in absolute coordinates; offset must name an existing character.
		 * Null when offset lies before the first line start.
		 */
		public RectF getTextArea(int offset) {

			int line = getLine(offset);
			
			if (line >= 0) {
				
				validateMeasaure();
				offset = offset - mLinesStart[line];
				
				float y = mLinesLeftBottom[line * 2 + 1] + mArea.top;
				float left = mLinesLeftBottom[line * 2] + mArea.left;

				for(int i=0; i<offset; i++) {
					left += charWidths[line][i];
				}
				float right = left + charWidths[line][offset];
				return new RectF(left, y - getLineHeight(), right, y);
			}
			return null;
		}
		
		/**
		 * The whole text as glyph paths; the line that lies below the area's height and all lines
		 * after it are left out.
		 */
		public Path getTextOutline() {
			
			if (textOutline != null) {
				return textOutline;
			}
			// built anew on each call, textOutline is not assigned here
			Path outline = new Path();
			
			int lineCount = mLinesStart.length;
			if (lineCount > 0) {
				
				Paint p = getPaint();
				int len = text.length();
				int e = len;
				Path pathText = new Path();
				String content = getContent();
				float left = mArea.left;
				float top = mArea.top - getLineHeight();
				// Baseline = line bottom − line height + fontSize + mAscent; e.g. size 25, bottom
				// 35.5, top 0 and ascent 0 give 35.5 − 35.5 + 25 = 25.
				float ascent = mFontSize + mAscent;
				int s = 0;
				for(int i=0; i< lineCount; i++) {
					
					s = mLinesStart[i];
					e = i == lineCount - 1 ? len : mLinesStart[i+1];
					float x = mLinesLeftBottom[i*2];
					float y = mLinesLeftBottom[i*2+1];
					if (y > mArea.height()) {
						break;
					}
					
					p.getTextPath(content, s, e, x + left, y + top + ascent, pathText);
					outline.addPath(pathText);
				}
			}
			return outline;
		}
		
		/**
		 * Same as getTextOutline() but clipped to [start, end); each line starts at its first
		 * character in range, found through getCharLeftBottom.
		 */
		public Path getTextOutline(int start, int end) {

			Path outline = new Path();
			int lineCount = mLinesStart.length;
			int startLine = getLine(start);
			int endLine = getLine(end) + 1;
			float lh = getLineHeight();
			if (endLine > startLine) {
				
				Paint p = getPaint();
				int len = text.length();
				int e = len;
				Path pathText = new Path();
				String content = getContent();
				float left = mArea.left;
				float top = mArea.top - lh;
				float ascent = mFontSize + mAscent;
				int s = 0;
				for(int i=startLine; i< endLine; i++) {
					
					s = mLinesStart[i];
					if (s < start) {
						s = start;
					}
					e = i == lineCount - 1 ? len : mLinesStart[i + 1];
					if (e > end) {
						e = end;
					}
					PointF lb = getCharLeftBottom(s);
					
					if (lb.y > mArea.height()) {
						break;
					}
					
					p.getTextPath(content, s, e, lb.x + left, lb.y + top + ascent, pathText);
					outline.addPath(pathText);
				}
			}
			return outline;
		}
		
		/**
		 * Get the line index from an offset.
		 */
		public int getLine(int offset) {
			
			// Linear scan: index of the last line starting at or before offset, or -1 if there is
			// none; e.g. starts [0,5,9] map 5 to 1 and 12 to 2.
			int[] starts = mLinesStart;
			int i=0;
			for (i=0; i< starts.length; i++) {
				if (offset < starts[i]) {
					break;
				}
			}
			return i - 1;
		}
	}
	
	/**
	 * Dirty flag of the global edit area.
	 */
	public static final int DIRTY_EDIT_AREA = 1 << 0;
	
	private static final int DIRTY_PAINT = 1<< 2;
	
	private static final int DIRTY_OUTLINE = 1 << 3;
	
	/**
	 * Set together by invalidateGlobleCache; each getter clears only its own bit after rebuilding.
	 */
	private static final int DIRTY_ALL = DIRTY_EDIT_AREA | DIRTY_PAINT | DIRTY_OUTLINE;
	
    public final static float MIN_SIZE = 16.0f;
    
	
	/**
	 * Shared by every node; primitivePaint locks it so setting a color and drawing stay paired.
	 */
	private static Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	static {
		textPaint.setStyle(Paint.Style.FILL);
	}
	
	/**
	 * Bounding box of mArea after the global transform; reused between rebuilds.
	 */
	private RectF editArea;
	
	/**
	 * A clone owned by this node; see setTextContent.
	 */
	private TextContent textContent;
	
	private Path outline;
	
	/**
	 * Both constructors start the node in the unchanged status.
	 */
	public TextNode() {
		mStatus = STATUS_UNCHANGED;
	}
	
	public TextNode(Path path) {
    	super(path);
    	mStatus = STATUS_UNCHANGED;
	}

	/**
	 * Stores a clone, so later edits to tc's text, candidates or area do not reach this node. The
	 * first call fires no events. Later calls compare every field against the stored content and
	 * fire one attribute event per changed field, or two for text, after the swap.
	 */
	public void setTextContent(TextContent tc) {

		if (textContent == null) {
			
			textContent = tc.clone();
			
			invalidateGlobleCache();
			invalidateGeometryCache();
			return;
		}

		// Null against non-null counts as a change; two null buffers do not.
		boolean textChanged = TextContent.getTextBuffer(tc) == null ? TextContent
				.getTextBuffer(textContent) != null : TextContent.getTextBuffer(textContent) == null
				|| !TextContent.getTextBuffer(tc).toString().equals(
						TextContent.getTextBuffer(textContent).toString());
		
		// Floats such as area, size, ascent and line positions are compared with a 0.1 tolerance
		// argument; spacing uses Float.MIN_VALUE.
		boolean uaChanged = tc.mArea == null ? textContent.mArea != null
				: !Helper.equals(tc.mArea, textContent.mArea, 0.1F);
						
		boolean fontFamilyChanged = tc.mFontFamily == null ? textContent.mFontFamily != null
				: !tc.mFontFamily.equals(textContent.mFontFamily);
		
		boolean fontSizeChanged = !Helper.equals(tc.mFontSize, textContent.mFontSize, 0.1F);
        boolean ascentChanged  = !Helper.equals(tc.mAscent, textContent.mAscent, 0.1F);
				
		boolean fontStyleChanged = tc.mFontStyle != textContent.mFontStyle;
		
		boolean spacingMultChanged = !Helper.equals(tc.mSpacingMult, 
				textContent.mSpacingMult, Float.MIN_VALUE);
				
		boolean spacingAddChanged = !Helper.equals(tc.mSpacingAdd, 
				textContent.mSpacingAdd, Float.MIN_VALUE);
				
		// Counts as changed unless both arrays have the same length and equal entries; a null new
		// array counts as changed.
		boolean linesStartChanged = true;
		if (tc.mLinesStart != null && tc.mLinesStart.length == textContent.mLinesStart.length) {
			
			int i = 0;
			for (; i< tc.mLinesStart.length; i++) {
				
				if (tc.mLinesStart[i] != textContent.mLinesStart[i]) {
					break;
				}
			}
			if (i == tc.mLinesStart.length) {
				linesStartChanged = false;
			}
		}
		
		boolean linesLeftBottomChanged = true;
		if (tc.mLinesLeftBottom != null && tc.mLinesLeftBottom.length == textContent.mLinesLeftBottom.length) {
			
			int i = 0;
			for (; i< tc.mLinesLeftBottom.length/2; i++) {
				
				if (!(Helper.equals(tc.mLinesLeftBottom[i * 2],
						textContent.mLinesLeftBottom[i * 2], 0.1F) && Helper
						.equals(tc.mLinesLeftBottom[i * 2 + 1],
								textContent.mLinesLeftBottom[i * 2 + 1], 0.1F))) {
					break;
				}
			}
			if (i == tc.mLinesLeftBottom.length/2) {
				linesLeftBottomChanged = false;
			}
		}
		
		// Swapped in before any event fires, so listeners see the new content.
		textContent = tc.clone();
		invalidateGlobleCache();

		if (textChanged) {
			fireAttrChangedEvent(576);

			fireAttrChangedEvent(2160);

		}

		if (uaChanged) {

			fireAttrChangedEvent(112);
		}

		if (fontFamilyChanged) {

			fireAttrChangedEvent(688);
		}

		if (fontSizeChanged) {

			fireAttrChangedEvent(704);
		}

		if (fontStyleChanged) {

			fireAttrChangedEvent(720);
		}

		if (spacingMultChanged) {

			fireAttrChangedEvent(432);
		}

		if (spacingAddChanged) {

			fireAttrChangedEvent(448);
		}

		if (linesStartChanged) {

			fireAttrChangedEvent(736);
		}

		if (linesLeftBottomChanged) {

			fireAttrChangedEvent(752);
		}

		if(ascentChanged) {
			fireAttrChangedEvent(464);
		}
	}

	/**
	 * The live object; changing it directly fires no events and marks no caches dirty.
	 */
	public TextContent getTextContent() {

		return textContent;
	}
	
    @Override
	public boolean contains(PointF p) {

    	// Tests against the inherited region, with the point truncated to ints; no region means no
    	// hit.
    	Region r = super.getRegion();
    	return r != null && r.contains((int)p.x, (int)p.y);
	}

    /**
     * The same instance is returned on every call and overwritten each time.
     */
    private RectF primitiveBounds2 = new RectF();
    
    @Override
    public RectF getPrimitiveBounds() {

    	if (textContent != null && textContent.mArea != null) {
    		primitiveBounds2.set(textContent.mArea);
    		return primitiveBounds2;
    	}
    	return null;
    }

	@Override
	public RectF getGeometryBounds() {
		RectF rf = getPrimitiveBounds();
		return rf;
	}
    
    /**
     * Rectangle of mArea with width and height truncated to ints; rebuilt only while DIRTY_OUTLINE
     * is set, reusing the path through rewind.
     */
    @Override
    public Path getOutline() {

    	if (textContent == null) {
    		return null;
    	}
    	
    	if ((mDirtyFlags & DIRTY_OUTLINE) != 0) {
    	
	        int width = (int)textContent.mArea.width();
	        int height = (int)textContent.mArea.height();
	        
	        if (outline == null) {
	        	outline = new Path();
	        } else {
	        	outline.rewind();
	        }
	        
	        outline.addRect(textContent.mArea.left, textContent.mArea.top, textContent.mArea.left + width, textContent.mArea.top + height, Path.Direction.CW);
	
	        mDirtyFlags &= ~DIRTY_OUTLINE;
    	}
    	
    	return outline;
    }
    
    @Override
	public int getNodeType() {

		return TYPE_TEXT;
	}
    
    /**
     * Expects textContent to be set. mapRect yields the axis-aligned bounds of the transformed
     * area. A null mArea empties the cached rectangle, and the result is null if none was ever
     * built.
     */
    public RectF getGlobalEditArea() {
    	
        if ((mDirtyFlags & DIRTY_EDIT_AREA) != 0) {

            if (null != textContent.mArea) {
                if (null == editArea) {
                    editArea = new RectF(textContent.mArea);
                } else {
                    editArea.set(textContent.mArea);
                }

                Matrix m = getGlobalTransform(false);

                if (null != m) {
                    m.mapRect(editArea);
                }

            } else {
                if (null != editArea) {
                    editArea.setEmpty();
                }
            }

            mDirtyFlags &= ~DIRTY_EDIT_AREA;
        }
        return editArea;
    }
    
    /**
     * text不描边，文字颜色存在 stroke color 里
     */
    public void setTextColor(int color) {
	
    	// Goes to super because this class's setStrokeColor throws.
    	super.setStrokeColor(color);
    }
    
    public int getTextColor() {
    	return super.getStrokeColor();
    }

	@Override
	public void setStrokeColor(int strokeColor) {

		throw new UnsupportedOperationException("Can't set stroke color for a TextNode at present");
	}

	@Override
	public void setStrokeWidth(float width) {

		throw new UnsupportedOperationException("Can't set stroke width for a TextNode at present");
	}

	@Override
	public Paint.Style getStyle() {
		return Paint.Style.FILL;
	}

	@Override
	public void setStyle(Paint.Style style) {

		// text is always filled, the style is fixed
	}

	/**
	 * Fills the inherited path with the text color; nothing is drawn while mPath is null.
	 */
	@Override
	public void primitivePaint(Canvas canvas) {
		
		if (mPath != null) {
			
			synchronized (textPaint) {
				textPaint.setColor(this.mStrokeColor);
				canvas.drawPath(mPath, textPaint);
			}
		}
	}
	
	/**
	 * Marks the edit area, paint and outline of this node for rebuild, besides the cache
	 * invalidation done by super.
	 */
	@Override
	public void invalidateGlobleCache() {

		super.invalidateGlobleCache();
		mDirtyFlags |= DIRTY_ALL;
	}
}
