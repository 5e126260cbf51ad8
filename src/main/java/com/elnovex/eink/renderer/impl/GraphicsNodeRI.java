/*
 * Base renderer for one graphics node. It holds the node data, a copy of its attribute set, a
 * paint and a cached transform. It draws by checking visibility, calling prepareDraw, reading the
 * subclass's getBounds, applying the transform and handing the styled paint to the subclass's
 * drawContent. Bounds, outline, draw paint and matrix are cached and recomputed only when their
 * bit in dirtyFlags is set; attribute, data and paint setters set those bits and the getters clear
 * them. Invalidation flows upward: a region is mapped through the node's matrix into parent space
 * and passed to the parent renderer, unless a listener reports that it handled it.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.renderer.CompositeGraphicsNodeRenderer;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;
import com.elnovex.eink.renderer.OnInvalidateListener;
import com.elnovex.eink.style.CharacterStyle;
import com.elnovex.eink.style.InkPaint;
import com.elnovex.eink.style.Transform;
import com.elnovex.eink.style.Visibility;
import com.elnovex.eink.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public abstract class GraphicsNodeRI implements GraphicsNodeRenderer {
        
    /**
     * Dirty bits use bits 24 to 27 of dirtyFlags, and each one marks a single cached value
     * (bounds, outline, draw paint, transform) for recomputation by its getter.
     */
    public static final int dirtyBounds = 0x1<<24;
    public static final int dirtyOutline = 0x1<<25;
    public static final int dirtyPaint = 0x1<<26;
    public static final int dirtyMatrix = 0x1<<27;
    /**
     * Covers only the geometry caches, bounds and outline.
     */
    public static final int dirtyChildren = dirtyBounds | dirtyOutline;
    public static final int dirtyAll = dirtyChildren | dirtyPaint | dirtyMatrix;
    
    private GraphicsNode mData;
    
    /**
     * Starts with every dirty bit set through markAllDirty or setData, so the first call to each
     * getter computes its value.
     */
    public int dirtyFlags;
    
    public CompositeGraphicsNodeRI parent;
    
    /**
     * Stays null until setData receives non-null data, so every attribute accessor, and the paint
     * and matrix getters that read attributes, need that call first; setData(null) keeps the
     * previous set.
     */
    public AttributeSet attributes = null;
    
    private OnInvalidateListener mOnInvalidateListener;
    
    private InkPaint mPaint;
    
    /**
     * Result of getDrawPaint: either mPaint itself or a styled copy of it, reused until the paint
     * bit is raised again.
     */
    private InkPaint cachedPaint;
    
    private Matrix matrix;
    
    private Path outline;
    
    private int nVisibleFlag = 1;
    
    /**
     * 构造函数。
     */
    public GraphicsNodeRI(){
    	markAllDirty();
    }
    
    /**
     * 构造函数。
     * @param data 数据。
     */
    public GraphicsNodeRI(GraphicsNode data){
    	setData(data);
    }
    
    /**
     * 设置数据。
     * @param data 数据。
     */
    @Override
    public void setData(GraphicsNode data){
    	mData = data;
    	if(data!=null){
    		attributes = new AttributeSet(data.getAttributeSet());
    	}
        markAllDirty();
    }
    
    /**
     * 获取数据。
     * @return 数据。
     */
    public GraphicsNode getData(){
        return mData;
    }
    
    @Override
    public void setDefaultAttributes(Object[] attributes) {
        // Empty method to be overridden by subclass
    }

    /**
     * 绘制。可见时在变换矩阵下调用 drawContent 绘制内容。
     * 
     * @param canvas 画布。
     */
    @Override
    public void draw(Canvas canvas) {
    	// Both checks must pass: a Visibility attribute of 0, or a visible flag other than 1,
    	// skips drawing and prepareDraw as well.
    	if (isVisibleByAttribute() == false  || isVisibleFlagSet() == false) {
			return;
		}
    	
    	// Runs before getBounds so that a subclass can compute the sizes its bounds depend on.
    	prepareDraw();
    	
        RectF bounds = getBounds();
        // A node without bounds, such as an image node with no bitmap, draws nothing.
        if (bounds == null) {
            return;
        }
        
        // The call goes through any override, so a subclass that adds a layout offset is drawn at
        // that offset.
        Matrix matrix = getTransformMatrix();
        boolean concat = (matrix != null);
        if (concat) {
            canvas.save();
            canvas.concat(matrix);
        }
        
        // The test runs after concat, so the local bounds are compared against the transformed
        // clip.
        if (!canvas.quickReject(bounds, Canvas.EdgeType.BW)) {
            InkPaint drawPaint = getDrawPaint();
            drawContent(canvas, drawPaint);
        }
        
        if (concat) {
            canvas.restore();
        }
    }
    
    /**
     * 绘制前的准备。
     */
    @Override
    public void prepareDraw() {
    	// Empty method to be overridden by subclass
    }
    
    /**
     * Returns a fresh copy of the bounds that callers may change. With containHideArea false the
     * copy is mapped through the transform into parent coordinates; with true it stays in local
     * coordinates.
     */
    @Override
    public RectF measure(boolean containObscuredArea, boolean containHideArea)
    {
        RectF bounds = getBounds();
        if (bounds == null) {
            return null;
        }
        
        RectF measureBounds = new RectF(bounds);
        if (!containHideArea) {
            Matrix matrix = getTransformMatrix();
            if (matrix != null) {
                matrix.mapRect(measureBounds);
            }
        }
        
        return measureBounds;
    }
    
    @Override
    public void dispose() {
    	// Also marks everything dirty and keeps the attribute set; clearing the listener and
    	// parent afterwards stops any later invalidation from leaving this node.
    	setData(null);
    	// Release Listener//
    	mOnInvalidateListener = null;
    	parent = null;
    }

    @Override
    public void setOnInvalidateListener(OnInvalidateListener listener){
    	mOnInvalidateListener = listener;
    }
    
    @Override
    public void invalidate(){
    	invalidate(null);
    }
    
    @Override
    public void invalidate(RectF bounds){
    	// Without a region, the whole local bounds are used, copied so that the mapping below
    	// leaves the cached bounds untouched.
    	if(bounds == null){
 		   bounds = new RectF(getBounds());
    	}
		// A listener returning true claims the region and stops propagation; with no listener, the
		// region always goes on to the parent.
		boolean isInvalidateHandle = mOnInvalidateListener != null 
				 ? !mOnInvalidateListener.onInvalidate(bounds)
	    		 : true;
		if (isInvalidateHandle && parent != null) {
			 // The region is mapped into parent coordinates before the parent sees it; for
			 // example, bounds (0,0,10,10) under a translate of (5,5) arrive as (5,5,15,15).
			 Matrix matrix = getTransformMatrix();
			 if (matrix != null) {
				 matrix.mapRect(bounds);
			 }
			 parent.invalidateChild(this, bounds);
        }
    }
    
    @Override
    public CompositeGraphicsNodeRenderer getParent() {
        return parent;
    }
    
	@Override
	public <T> T[] getAttributes(Class<T> klass) {
		return attributes.getAll(klass);
	}

    @Override
    public <T> T getAttribute(Class<T> type) {
        return attributes.get(type);
    }
    
    @Override
    public void setAttributes(Object[] attributes){
    	if(attributes == null)
    		return;
    	
    	// filterNonNull never returns null, so the set call happens only when at least one element
    	// is non-null; an array of only nulls sets nothing but still marks the node dirty.
    	Object[] newA = filterNonNull(attributes);
    	if(newA!=null && newA.length>0)
    		this.attributes.set(attributes);

    	markAllDirty();
    }
    
    /**
     * Copies the non-null entries in their order; null input gives an empty array.
     */
    private Object[] filterNonNull(Object[] newA){
    	List<Object> toSet = new ArrayList<Object>();
    	if(newA != null){
    		for(int i=0; i<newA.length; i++){
				if(newA[i] != null)
					toSet.add(newA[i]);
			}
    	}
		return toSet.toArray(new Object[0]);
    }

    @Override
    public void setAttribute(Object attribute) {
    	attributes.set(attribute);
        markAllDirty();
    }
    
    @Override
    public void replaceAttributes(Object[] attributes){
    	this.attributes.replace(attributes);
        markAllDirty();
    }
    
    @Override
    public void removeAttribute(Object attribute) {
    	attributes.remove(attribute);
        markAllDirty();
    }
    
    public boolean setPaint(InkPaint paint) {
        // Compared by reference, so passing the same object after changing it does not raise the
        // paint bit; returns whether the field changed.
        if (paint != mPaint) {
            mPaint = paint;
            markPaintDirty();
            return true;
        }
        return false;
    }

    public InkPaint getDrawPaint() {
        // Rebuilt only while the paint bit is set, which setPaint and every attribute setter
        // raise.
        if ((dirtyFlags & dirtyPaint) != 0) {
            // With no paint, a default InkPaint is styled instead; otherwise a copy is taken so
            // that styles never alter the caller's paint.
            if (mPaint == null) {
                cachedPaint = new InkPaint();
            }else {
                cachedPaint = new InkPaint(mPaint);
            }

            // When no style reports a change, the copy is dropped and mPaint is shared; when
            // mPaint is null, the default copy is kept.
            if (!applyCharacterStyles(cachedPaint) && mPaint != null) {
                // No character style changed the copy, so use the original paint
                cachedPaint = mPaint;
            }

            clearPaintDirty();
        }

        return cachedPaint;
    }
    
    /**
     * The paint handed down by the parent, which carries the text metrics and screen density.
     */
    public InkPaint getRenderContext() {
        return getDrawPaint();
    }

    public boolean applyCharacterStyles(InkPaint paint) {
        boolean applyCharacterStyle = false;

        CharacterStyle[] styles = getAttributes(CharacterStyle.class);
        if (styles != null) {
            for (int k = 0; k < styles.length; k++) {
                // Every style's updateDrawState runs, because the call comes before the OR; for
                // example, results false, true, false still apply all three styles and return
                // true.
                boolean newApply = styles[k].updateDrawState(paint);
                if (newApply || applyCharacterStyle) {
                    applyCharacterStyle = true;
                }
            }
        }

        return applyCharacterStyle;
    }
    
    /**
     * 获取可视化范围。
     * @return 可视化范围。
     */
    public abstract RectF getBounds();
    
    @Override
    public Path getOutline() {
        // The outline is the bounds rectangle as a clockwise path, reused through rewind; null
        // bounds give a null outline, and the bit is cleared in both cases.
        if ((dirtyFlags & dirtyOutline) != 0) {
            RectF bounds = getBounds();
            if (bounds != null) {
                if (outline == null) {
                    outline = new Path();
                }else {
                    outline.rewind();
                }
                outline.addRect(bounds.left, bounds.top,
                                bounds.right, bounds.bottom, Path.Direction.CW);
            } else {
                outline = null;
            }
            dirtyFlags &= ~dirtyOutline;
        }
        return outline;
    }
    
    public Matrix getTransformMatrix() {
        if ((dirtyFlags & dirtyMatrix) != 0) {
            Matrix result =  null;
            
            // Transforms are combined in attribute order with preConcat, so later ones act on
            // points first: for translate(10,0) followed by scale 2, the point (1,0) becomes (2,0)
            // and then (12,0).
            Transform[] transForms = getAttributes(Transform.class);
            if (transForms != null) {
                Matrix transForm;
                for (int i = 0; i < transForms.length; ++i) {
                    transForm = transForms[i].getValue();
                    if (result == null) {
                        // A single transform's own Matrix is used as it is; with more than one, a
                        // copy is made before each preConcat, so no Transform's matrix is
                        // modified.
                        result = transForm;
                    }else {
                        result = new Matrix(result);
                        result.preConcat(transForm);
                    }
                }
            }
            
            // The stored matrix may be null, meaning no transform; draw then skips the canvas save
            // and concat.
            setMatrix(result);
            dirtyFlags &= ~dirtyMatrix;
        }

        return matrix;
    }

    /**
     * 该方法的功能同{@link #setData(GraphicsNode)}一致，只不过在设置之后，
     * 使此节点及其父节点失效。
     * 
     * @param imageNode 节点数据
     */
    public void setDataAndInvalidate(GraphicsNode imageNode) {
        setData(imageNode);
        // Ancestors are marked after setData, which has already marked this node fully dirty.
        markParentDirty();
    }
    
    /**
	 * 获取属性中的可见属性
	 * 
	 * @return true可见，false不可见
	 */
	public boolean isVisibleByAttribute() {
		Visibility visibility = getAttribute(Visibility.class);
		if (visibility != null && visibility.getValue() == 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * 根据非属性设置的可见标志判断是否绘图
	 * @return true可见，false不可见
	 */
	public boolean isVisibleFlagSet() {
		// Only 1 counts as visible; 0, 2 or any other value hides the node, whatever its
		// Visibility attribute says.
		if (nVisibleFlag != 1) {
			return false;
		}
		return true;
	}
	
	@Override
	public void setVisibleNotByAttribute(int visibleStatus) {
		nVisibleFlag = visibleStatus;
	}
    
    public void markParentDirty() {
        // Recurses to the root first, then raises the bounds and outline bits at each level,
        // leaving the paint and matrix caches intact.
        if (parent != null) {
            parent.markParentDirty();
        }
        
        dirtyFlags |= dirtyChildren;
    }
    
    public void markAllDirty() { dirtyFlags |= dirtyAll; }

    public void markMatrixDirty() { dirtyFlags |= dirtyMatrix; }
    
    public void markPaintDirty() { dirtyFlags |= dirtyPaint; }
    
    private void clearPaintDirty() { dirtyFlags &= ~dirtyPaint; }
    
    private void setMatrix(Matrix newValue) {
        // Value equality guards the update: a new matrix equal to the stored one keeps the old
        // object and leaves the parent alone. A real change, including to or from null, marks the
        // ancestors dirty.
        if (newValue != matrix) {
            if (newValue == null || !newValue.equals(matrix)) {
                matrix = newValue;
                if (parent != null) {
                    parent.markParentDirty();
                }
            }
        }
    }
    
    /**
     * 在设定的范围内绘制内容。
     * 
     * @param canvas 画布。
     * @param paint 画笔。
     */
    public abstract void drawContent(Canvas canvas, InkPaint paint);
    
}
