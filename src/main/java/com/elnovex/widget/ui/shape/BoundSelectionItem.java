package com.elnovex.widget.ui.shape;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.elnovex.widget.ui.painter.DefaultActionPainter;

/**
 * The selection frame as a handle (position 9): dragging anywhere inside it moves the selection.
 * It is drawn by the frame painter and stays shown while another handle is dragged.
 */
public class BoundSelectionItem extends SelectionItem {
	private final DefaultActionPainter painter;

	public BoundSelectionItem(DefaultActionPainter painter) {
		super(9);
		this.painter = painter;
	}

	@Override
	public void setPoint(float x, float y) {
		// the frame follows its painter's corners
	}

	@Override
	public void getPoint(Point point) {
		PointF p = new PointF();
		painter.getLeftTopPoint(p);
		point.set(Math.round(p.x), Math.round(p.y));
	}

	@Override
	public Drawable getDrawable() {
		return painter;
	}

	@Override
	public boolean intersectsItem(float x, float y) {
		PointF lt = new PointF(), rt = new PointF(), rb = new PointF(), lb = new PointF();
		painter.getLeftTopPoint(lt);
		painter.getRightTopPoint(rt);
		painter.getRightBottomPoint(rb);
		painter.getLeftBottomPoint(lb);
		android.graphics.Path path = new android.graphics.Path();
		path.moveTo(lt.x, lt.y);
		path.lineTo(rt.x, rt.y);
		path.lineTo(rb.x, rb.y);
		path.lineTo(lb.x, lb.y);
		path.close();
		android.graphics.RectF b = new android.graphics.RectF();
		path.computeBounds(b, true);
		Region region = new Region();
		region.setPath(path, new Region((int) Math.floor(b.left), (int) Math.floor(b.top),
				(int) Math.ceil(b.right) + 1, (int) Math.ceil(b.bottom) + 1));
		return region.contains((int) x, (int) y);
	}

	@Override
	public boolean isPersistent() {
		return true;
	}
}
