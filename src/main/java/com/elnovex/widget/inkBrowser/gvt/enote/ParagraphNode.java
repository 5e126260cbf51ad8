package com.elnovex.widget.inkBrowser.gvt.enote;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Editable;
import android.text.Layout;

import com.elnovex.pennable.enote.content.EnoteException;
import com.elnovex.pennable.enote.content.Paragraph;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

/**
 * One paragraph of a handwritten document. It holds two editables over the same characters: the
 * text one (mode 0, typed or recognised text) and the stroke one (mode 1, whose characters carry
 * their handwriting as WordSpans). The mode says which of the two is shown. The layout comes from
 * the ParagraphsNode holding the paragraph and is rebuilt after a change.
 */
public class ParagraphNode extends GraphicsNode implements Paragraph {

	private Peditable textEditable;

	private Peditable strokeEditable;

	private ParagraphSpans paragraphSpans = new ParagraphSpans(null);

	private int mode = 1;

	private float offset;

	private Layout layout;

	private boolean relayout = true;

	private final RectF bounds = new RectF();

	public ParagraphNode() {
		textEditable = Peditable.Factory.newInstance(null);
		textEditable.setMode(0);
		strokeEditable = Peditable.Factory.newInstance(null);
		strokeEditable.setMode(1);
	}

	/**
	 * Sets both editables; a null one is replaced by an empty editable.
	 */
	public void setEditable(Peditable text, Peditable stroke) {
		textEditable = text != null ? text : Peditable.Factory.newInstance(null);
		textEditable.setMode(0);
		strokeEditable = stroke != null ? stroke : Peditable.Factory.newInstance(null);
		strokeEditable.setMode(1);
		updateBound();
	}

	/**
	 * Sets the stroke editable; the text editable gets the same characters without their
	 * handwriting.
	 */
	public void setEditable(Peditable stroke) {
		Peditable text = Peditable.Factory.newInstance(stroke == null ? null : stroke.toString());
		setEditable(text, stroke);
	}

	public Editable getTextEditable() {
		return textEditable;
	}

	public Editable getStrokeEditable() {
		return strokeEditable;
	}

	public Peditable getStrokePeditable() {
		return strokeEditable;
	}

	@Override
	public Editable[] getEditable() {
		return new Editable[] { textEditable, strokeEditable };
	}

	public ParagraphSpans getParagraphSpans() {
		return paragraphSpans;
	}

	public void setParagraphSpans(ParagraphSpans spans) {
		paragraphSpans = spans != null ? spans : new ParagraphSpans(null);
		fireAttrChangedEvent(912);
	}

	private Peditable getShownEditable() {
		return mode == 0 ? textEditable : strokeEditable;
	}

	@Override
	public int length() {
		return getShownEditable().length();
	}

	@Override
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		if (this.mode != mode) {
			this.mode = mode;
			setRelayout(true);
		}
	}

	@Override
	public float getOffset() {
		return offset;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	public void setRelayout(boolean relayout) {
		this.relayout = relayout;
		if (relayout) {
			invalidateGeometryCache();
		}
	}

	/**
	 * The content changed: the layout is rebuilt on next use and the stored document is told.
	 */
	public void updateBound() {
		setRelayout(true);
		fireAttrChangedEvent(928);
	}

	/**
	 * Called once the paragraph is in its ParagraphsNode, whose attributes it is laid out with.
	 */
	public void onAdded() {
		setRelayout(true);
	}

	private ParagraphsNode getParagraphs() {
		return getParent() instanceof ParagraphsNode ? (ParagraphsNode) getParent() : null;
	}

	/**
	 * The paragraph's rows as laid out; one row, the one its mode shows.
	 */
	@Override
	public Layout[] getLayout() {
		Layout l = getShownLayout();
		return new Layout[] { l };
	}

	public Layout getShownLayout() {
		if (layout == null || relayout) {
			ParagraphsNode paragraphs = getParagraphs();
			if (paragraphs == null) {
				return layout;
			}
			layout = paragraphs.createLayout(getShownEditable());
			relayout = false;
		}
		return layout;
	}

	/**
	 * The laid-out height; an empty paragraph still takes one line.
	 */
	@Override
	public float getHeight() {
		Layout l = getShownLayout();
		ParagraphsNode paragraphs = getParagraphs();
		float lineHeight = paragraphs == null ? 0 : paragraphs.getLineHeight();
		if (l == null) {
			return lineHeight;
		}
		return Math.max(l.getLineCount() * lineHeight, l.getHeight());
	}

	@Override
	public void primitivePaint(Canvas g) {
		Layout l = getShownLayout();
		if (l != null) {
			l.draw(g);
		}
	}

	/**
	 * Draws the paragraph into a new bitmap of its laid-out size, or returns null when there is
	 * nothing to draw.
	 */
	public Bitmap createDrawingCache() throws EnoteException {
		Layout l = getShownLayout();
		if (l == null) {
			return null;
		}
		int width = l.getWidth();
		int height = (int) Math.ceil(getHeight());
		if (width <= 0 || height <= 0) {
			return null;
		}
		try {
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			primitivePaint(new Canvas(bitmap));
			return bitmap;
		} catch (OutOfMemoryError e) {
			throw new EnoteException("no memory for the paragraph cache " + width + "x" + height);
		}
	}

	@Override
	public RectF getPrimitiveBounds() {
		Layout l = getShownLayout();
		bounds.set(0, 0, l == null ? 0 : l.getWidth(), getHeight());
		return bounds;
	}

	@Override
	public RectF getGeometryBounds() {
		return getPrimitiveBounds();
	}

	@Override
	public Path getOutline() {
		Path path = new Path();
		path.addRect(getPrimitiveBounds(), Path.Direction.CW);
		return path;
	}

	@Override
	public int getNodeType() {
		return TYPE_ENOTE_PARAGRAPH;
	}
}
