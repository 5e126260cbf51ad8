package com.elnovex.widget.inkEditor.selection;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.canvas.ShapeCanvasPainter;

import java.util.HashSet;

/**
 * A selection item drawn with a drawable taken from the selection resource,
 * placed at one of the positions around the selected nodes. Position 9 uses
 * a shape painter that covers the whole selection.
 */
public final class SVGSelectionItem extends SelectionItem {
    /** The selected nodes this selection currently selects. */
    private HashSet<GraphicsNode> selectedNodes = new HashSet<GraphicsNode>();
    
    private Rect itemBounds = new Rect();
    private int offsetX;
    private int offsetY;
    private ShapeCanvasPainter shapePainter = null;
    private SelectionResource resource;

    /**
     * Constructs a selection item with the resource. The style of the selection
     * to construct this item and the position of this item is also required.
     * 
     * @param canvas        Canvas where this item belongs to.
     * @param style         The style of this item.
     * @param pos           The position index of this item.
     */
    public SVGSelectionItem(InkCanvas canvas, int style, int pos) {
        // itemBounds must be sized from the drawable before computeOffsets reads its width and
        // height.
        super(canvas, pos, style);
        this.resource = canvas.getSelection().getSelectionResource();
        Drawable d = getDrawable();
        itemBounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        computeOffsets();
    }
    
    public void init(HashSet<GraphicsNode> selectedNodes, float x, float y) {
        this.selectedNodes.clear();
        this.selectedNodes.addAll(selectedNodes);
        setPoint(x, y);
    }
    
    /**
     * Anchors: 0 top-middle, 1 right-middle, 2 bottom-middle, 3 left-middle, 4 top-right, 5
     * bottom-right, 6 bottom-left. Any other value, including 7, uses top-left.
     */
    private void placeAtAnchor(Rect bounds) {
        int x, y;
        switch (mPosition) {
            case 0:
                x = (bounds.left + bounds.right) / 2;
                y = bounds.top;
                break;
            case 1:
                x = bounds.right;
                y = (bounds.top + bounds.bottom) / 2;
                break;
            case 2:
                x = (bounds.left + bounds.right) / 2;
                y = bounds.bottom;
                break;
            case 3:
                x = bounds.left;
                y = (bounds.top + bounds.bottom) / 2;
                break;
            case 4:
                x = bounds.right;
                y = bounds.top;
                break;
            case 5:
                x = bounds.right;
                y = bounds.bottom;
                break;
            case 6:
                x = bounds.left;
                y = bounds.bottom;
                break;
            default:
                x = bounds.left;
                y = bounds.top;
        }
        setPoint(x, y);
    }
    
    @Override
    public void setPoint(float x, float y) {
        // The offsets shift the drawable relative to the anchor point. getPoint subtracts them
        // again, so getPoint returns the value passed here.
        itemBounds.offsetTo(Math.round(x) + offsetX, Math.round(y) + offsetY);
        Drawable d = getDrawable();
        d.invalidateSelf();
        d.setBounds(itemBounds);
        d.invalidateSelf();
    }
    
    public void setBounds(RectF bounds) {
        // Offsets for position 9 are negative halves of the size, so the inset grows the
        // rectangle. With the 16-pixel shape painter, offsetX is -8, and the rectangle grows by 16
        // on each side.
        if (mPosition == AROUND) {
            bounds.roundOut(itemBounds);
            itemBounds.inset(offsetX*2, offsetY*2);
            ShapeCanvasPainter painter = (ShapeCanvasPainter)getDrawable();
            painter.setShapeBounds(bounds.left+offsetX*2, bounds.top+offsetY*2,
                                   bounds.right-offsetX*2, bounds.bottom-offsetY*2);
        } else {
            Rect b = new Rect();
            bounds.round(b);
            placeAtAnchor(b);
        }
    }

    /**
     * Gets the position of the selection, the position is saved in 
     * param {@code p}.
     * 
     * @param p     Position to save the current position.
     */
    @Override
    public void getPoint(Point p) {
        p.x = itemBounds.left - offsetX;
        p.y = itemBounds.top - offsetY;
    }
    
    @Override
    public Drawable getDrawable() {
        // The resource lookup still runs for position 9, but its result is replaced by the shape
        // painter.
        Drawable d = (Drawable) resource.getDrawableTable(mCanvas.getContext()).get(resource.getDrawableKey(mStyle, mPosition));
        if (mPosition == AROUND) {
            // Created once and reused, so its bounds set in setBounds persist across calls.
            if (shapePainter == null) {
                shapePainter = new ShapeCanvasPainter();
                shapePainter.setShape(Selection.ZONE_GHOST_SHAPE, 0.0F, 0.0F, 10.0F, 10.0F);
                shapePainter.setIntrinsicWidth(16);
                shapePainter.setIntrinsicHeight(16);
            }
            d = shapePainter;
        }
        return d;
    }
    
    /**
     * Offsets place the drawable outside the selection edge at each anchor. For example, position
     * 0 sits above the top edge and position 3 sits left of the left edge. Positions 1, 4 and 5
     * use 0 on the x axis, so those drawables start at the anchor and extend right.
     */
    private void computeOffsets() {
        int width = itemBounds.width();
        int height =itemBounds.height();
        switch (mPosition) {
            case 9:
                offsetX = -width / 2;
                offsetY = -height / 2;
                break;
            case 0:
                offsetX = -width / 2;
                offsetY = -height;
                break;
            case 3:
                offsetX = -width;
                offsetY = -height / 2;
                break;
            case 2:
                offsetX = -width / 2;
                offsetY = 0;
                break;
            case 1:
                offsetX = 0;
                offsetY = -height / 2;
                break;
            case 6:
                offsetX = -width;
                offsetY = 0;
                break;
            case 4:
                offsetX = 0;
                offsetY = -height;
                break;
            case 7:
                offsetX = -width;
                offsetY = -height;
                break;
            default:
                offsetX = 0;
                offsetY = 0;
        }
    }

    @Override
    public boolean intersectsItem(float x, float y) {
        // The casts truncate toward zero, not round, unlike setPoint.
        return itemBounds.contains((int)x, (int)y);
    }
}
