/*
 * A graphics node that lays out a SpannedText with settings taken from its parent TextLayerNode
 * and draws the resulting Layout. Setting text triggers layout only when the parent is a
 * TextLayerNode. layoutText builds the Layout, derives bounds from the text's start coordinates,
 * shifts them by the parent's text origin and invalidates caches. Until a layout exists, painting
 * draws nothing and bounds are null. Other methods turn layout positions into container
 * coordinates for character areas and text start and end points, and compareTo orders nodes by
 * their bounds.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

import com.elnovex.util.Helper;
import com.elnovex.util.LayoutUtil;

public class SpannedTextNode extends GraphicsNode implements Comparable<SpannedTextNode>{
    
    /**
     * 图形节点包含文本信息和文本排版信息，并能自主完成文本的绘制。
     */
    public SpannedTextNode() {
        // Allocated once; each layout overwrites it in place.
        bounds = new RectF();
    }
    
    /**
     * 设置文本，并在父节点为TextLayerNode时重新排版。
     * @param spannedText
     */
    public void setSpanText(SpannedText spannedText) {
        this.spannedText = spannedText;
        // Without a TextLayerNode parent the previous layout stays, and layoutText must be called
        // later.
        obtainTempRect();
    }
    
    public SpannedText getSpannedText() {
        return spannedText;
    }
    
    private void obtainTempRect() {
        CompositeGraphicsNode content = getParent();
        if(content instanceof TextLayerNode) {
            layoutText((TextLayerNode) content);
        } 
    }
    
    public void layoutText(TextLayerNode content) {
        if(content == null || spannedText==null) {
            return;
        }
        Layout layout = LayoutUtil.makeLayout(spannedText,
                content.getFontSize(), content
                        .getTextWidth(), content.getSpacingMult(), content
                        .getSpacingAdd(), false);
        applyLayout(content, layout);
    }
    
    private void applyLayout(TextLayerNode content, Layout layout) {
        this.layout = layout;
       
        // setTextBound gives bounds relative to the layer's text origin, which the next lines add;
        // e.g. start (5,20) with origin (100,50) yields left 105, top 70, with width and height
        // unchanged.
        setTextBound(layout, bounds);
        leftOffset = content.getTextLeft();
        topOffset = content.getTextTop();
        
        bounds.set(leftOffset + bounds.left, topOffset + bounds.top, leftOffset + bounds.left + bounds.width(), topOffset + bounds.top + bounds.height());
        // This marks the outline dirty, so getOutline rebuilds it from the new bounds.
        invalidateGlobleCache();
        invalidateGeometryCache();
        fireAttrChangedEvent(64 * 1024);
    }

    /**
     * @note 该方法想要界面（layout）的当前显示，未作任何修改
     */
    public Layout getLayout() {
        return this.layout;
    }
    
    /**
     * @note 用户获取layout时，如果spannedText里面还存有除前部分TopLeftSpan字符外的SpanedtTopLeftSpan，
     * 就会引起界面多显示出一样“硬回车”，所以在保存前也是需要对 layout 新做一份，其他所有和保存LayoutNode
     * 相关都通过spannedText来获取文本信息即可
     * 
     * 
     * 该方法要获取保存数据（按照保存要求进行修订）
     */
    public Layout getSavingLayout() {
        if(layout == null)
            return null;
        Layout preLayout = layout;
        // trim returns the same object when nothing is stripped, so the current layout is reused;
        // otherwise a StaticLayout with the same paint, width and spacing is built.
        SpannedText nText = spannedText.trim();
        if(nText != spannedText) {
            preLayout = new StaticLayout(nText, this.layout.getPaint(), this.layout.getWidth(), Layout.Alignment.ALIGN_NORMAL, this.layout.getSpacingMultiplier(), 
                    this.layout.getSpacingAdd(), false);
        }
        return preLayout;
    }
    
    public float getLineCount() {
        return layout== null? 0.0f: layout.getLineCount();
    }
    
    public float getLineHeight(int line) {
        return layout== null? 0.0f: layout.getLineBottom(line) - layout.getLineTop(line);
    }
    
    public RectF getTextArea(int offset) {
        if(layout == null) {
            return null;
        }
        
        int line = layout.getLineForOffset(offset);
        // a and b are the horizontal positions of this character and the next; when b is not past
        // a, the width falls back to the text size, e.g. a = 120, size 16 gives 120 to 136.
        float a = leftOffset + layout.getPrimaryHorizontal(offset);
        float b = leftOffset + layout.getPrimaryHorizontal(offset + 1);
        float textSize = layout.getPaint().getTextSize();
        
        RectF boundBox = getPrimitiveBounds();
        // The vertical range is the line's top and bottom measured from the node's bounds top.
        float c = boundBox.top + layout.getLineTop(line);
        float d = (boundBox.top + layout.getLineBottom(line));
        float l = 0f;
        float r = 0f;
        if(a >= b) {
            l = a;
            r = textSize + a;
        }
        else {
            l = a;
            r = b;
        }
        RectF rect =  new RectF(l, c, r, d);
        return rect;
    }
    
    @Override
    public void primitivePaint(Canvas canvas) {
        if (layout == null) {
            return;
        }

        // The save count lets restoreToCount undo the translation even if layout.draw leaves extra
        // saves.
        int save = canvas.save();
        
        //here is textlayer top rather than text top
        float headSpace = getAscent();
        //translate to text area top
        canvas.translate(leftOffset, bounds.top + headSpace);
        layout.draw(canvas);
        canvas.restoreToCount(save);
        
    }
    
    public float getAscent() {
        // The cast requires the parent to be a TextLayerNode or null.
        TextLayerNode parent = (TextLayerNode) getParent();
        return parent != null ?  parent.getAscent() : 0f;
    }
    
    @Override
    public RectF getPrimitiveBounds() {
        if(layout == null)
            return null;
        else
            return bounds;
    }
    
    @Override
    public RectF getGeometryBounds() {
        return getPrimitiveBounds();
    }

    @Override
    public int getNodeType() {
        return TYPE_SPANNED_TEXT;
    }
    
    @Override
    public Path getOutline() {
        // Rebuilt only while DIRTY_OUTLINE is set; width and height are truncated to ints, e.g.
        // width 50.7 gives a 50-wide rectangle.
        if ((mDirtyFlags & DIRTY_OUTLINE) != 0) {
            RectF bounds = getPrimitiveBounds();
            int width = (int) bounds.width();
            int height = (int) bounds.height();
            if (outline == null) {
                outline = new Path();
            } else {
                outline.rewind();
            }
            outline.addRect(bounds.left, bounds.top, bounds.left + width, bounds.top + height,
                    Path.Direction.CW);
            mDirtyFlags &= ~DIRTY_OUTLINE;
        }
        return outline;
    }
    
    private Path outline;
    
    @Override
    public void invalidateGlobleCache() {
        super.invalidateGlobleCache();
        mDirtyFlags |= (DIRTY_OUTLINE | DIRTY_BOUNDS2);
    }
    
    /**
     * Single-line text starts at the start-left value and is only as wide as its desired width;
     * multi-line text starts at 0 with the full layout width. Top is always the start-top value.
     */
    public static void setTextBound(Layout layout, RectF bounds) {
        float myw = layout.getWidth();
        float myh = layout.getHeight();
        float myleft =0;
        int line = layout.getLineCount();
         
        // The layout's text must be a SpannedText, as layoutText and getSavingLayout create.
        SpannedText spanText = (SpannedText) layout.getText();
        float mytop = spanText.getStartTop();
 
        if (line == 1) {
            myleft = spanText.getStartLeft();
            myw = (float) Layout.getDesiredWidth(spanText, layout.getPaint());
        }

        bounds.set(myleft, mytop, myleft + myw, myh + mytop);
    }

    @Override
    public int compareTo(SpannedTextNode another) {
        int result = Helper.compareTo(this.getPrimitiveBounds(),
                another.getPrimitiveBounds(),
                3.1F);
        return result;
    }
    
    public PointF getTextEndLeftBottom() {
        if(layout != null) {
            PointF endOffset = LayoutUtil.getTextEnd(layout);
            PointF leftTop = getLeftTop();
            // A single line begins at the text's own start-left, so that is added; later lines
            // begin at the layer's left edge, so only leftOffset is added.
            if (layout.getLineCount() == 1) {
                endOffset.x += leftTop.x;
            }
            else {
                endOffset.x += leftOffset;
            }
            endOffset.y += leftTop.y ;
            return endOffset;
        }
        
        return null;
    }
    
    /**
     * Returns the left-bottom point of the first line of the text.
     */
    public PointF getTextStartLeftBottom() {
        SpannedText sText = spannedText;
        Layout tLayout = layout;
        if(sText != null && tLayout != null) {
            PointF  pt = new PointF();
            pt.x = leftOffset + sText.getStartLeft();
            // y is the bottom of the first line measured from the text's start top in the layer.
            pt.y = topOffset + sText.getStartTop() + tLayout.getLineBottom(0);
            
            return pt;
        }
        return null;
    }
    
    public PointF getLeftTop() {
        SpannedText sText = spannedText;
        if(sText != null) {
        PointF  pt = new PointF();
            pt.x = leftOffset + sText.getStartLeft();
            pt.y = topOffset + sText.getStartTop();
        
            return pt;
        }
        return null;
    }
    
    private Layout layout = null;
    private RectF bounds;
    private SpannedText spannedText = null;
    /**
     * The parent's text origin captured at the last layout, added to every layout position
     * returned.
     */
    private float leftOffset = 0f;
    private float topOffset = 0f;
    
    // An invaildating could be a part of other invaliding.
    private static final int DIRTY_BOUNDS2 = 1 << 2;
    private static final int DIRTY_OUTLINE = 1 << 3;
    private static final int DIRTY_ALL = DIRTY_BOUNDS2 | DIRTY_OUTLINE;

}
