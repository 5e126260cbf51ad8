/*
 * Draws one character string of a text layout and reports its measured size for layout. After
 * setData, the next prepareDraw runs measure once to set the desired width and height from the
 * draw paint, and layout stores a position and marks the matrix dirty so getTransformMatrix adds
 * it as a post-translation. drawContent fills an optional background, paints a yellow highlight
 * when the character falls inside a keyword match in a static note text, then draws the string at
 * the top-left of its local bounds.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.data.impl.TextBlockNodeImpl;
import com.elnovex.eink.renderer.CompositeGraphicsNodeRenderer;
import com.elnovex.eink.renderer.Layoutable;
import com.elnovex.eink.style.InkPaint;
import com.elnovex.eink.style.WordBackground;

public class CharNodeRI extends GraphicsNodeRI implements Layoutable {
    private float x;
    private float y;
    
    /**
     * Stays -1 until measure runs, and getBounds copies these values as they are.
     */
    private float desiredWidth = -1;
    private float desiredHeight = -1;
    
    private RectF bounds;
    private Matrix transform;
    private boolean measureNeeded;
    
    /**
     * Set through setValue and used for the background only when no WordBackground attribute is
     * present.
     */
    private Integer fallbackColor = null;
    
    public CharNodeRI(GraphicsNode node) {
        super(node);
        
    }
    
    @Override
    public void setData(GraphicsNode data) {
        super.setData(data);
        // Measuring waits until the next prepareDraw, so it uses the draw paint in effect at that
        // time.
        measureNeeded = true;
    }
    
    @Override
    public void prepareDraw() {
        if (measureNeeded) {
            measure();
            measureNeeded = false;
        }
    }
    
    @Override
    public void setDataAndInvalidate(GraphicsNode data) {
        super.setDataAndInvalidate(data);
        CompositeGraphicsNodeRenderer parent = getParent();
        if (parent instanceof LayoutGraphicNodeRenderer) {
            ((LayoutGraphicNodeRenderer)parent).markValid();
        }
    }
    
    @Override
    public RectF getBounds() {
        // Bounds hold only the desired size at the origin; the position is kept out of them and
        // applied through the matrix.
        if ((dirtyFlags & 0x1000000) != 0) {
            RectF newBounds = new RectF();
            newBounds.set(0, 0, desiredWidth, desiredHeight);
            bounds = newBounds;
            
            dirtyFlags &= ~0x1000000;
        }
        
        return bounds;
    }
    
    @Override
    public Matrix getTransformMatrix() {
        if ((dirtyFlags & 0x8000000) != 0) {
            Matrix base = super.getTransformMatrix();
            Matrix mat = base != null ? new Matrix(base) : new Matrix();
            // postTranslate applies the layout position after the inherited transform.
            mat.postTranslate(x, y);
            this.transform = mat;
            
            dirtyFlags &= ~0x8000000;
        }
        return transform;
    }
    
    @Override
    public void drawContent(Canvas canvas, InkPaint paint) {
        Integer color = getBackgroundColor();
        if (color == null) {
            color = fallbackColor;
        }
        if (color != null) {
            RectF bound = getBounds();
            Paint pa = new Paint();
            pa.setColor(color);
            canvas.drawRect(bound, pa);
        }
        
        String text = ((CharNode)getData()).getText();
        if (text != null && !text.isEmpty()) {
            float textHeight = paint.getTextHeight();
            // The baseline offset is the text height times one minus the bottom spacing fraction;
            // for example, height 20 with spacing 0.25 puts the baseline 15 below the top.
            float descent = textHeight * (1.0f - 
                    paint.getTextSpacingBottom());
            // While a search is active, the static counter advances once per drawn non-empty
            // character, so it follows the note text only when characters are drawn in text order.
            // Example: keyword "ab" in "xaby": positions 1 and 2 are highlighted; at position 2
            // the next search starts at 3; after position 3 the counter reaches length 4 and all
            // search state is reset.
            if((InkRenderImpl.mKeyword != null) &&(InkRenderImpl.mNoteText != null))
            {
            	
            	//内存字符串中查找关键字
            	int mTempPosition = InkRenderImpl.mNoteText.indexOf(InkRenderImpl.mKeyword,mKeyPosition);
            	if((mTempPosition >= 0) && (mcurrentPosition >= mTempPosition) && (mcurrentPosition < (mTempPosition + InkRenderImpl.mKeyword.length())))
            	{
            		Paint pa = new Paint();
                    pa.setColor(Color.YELLOW);
                    canvas.drawRect(getBounds(), pa);
            	}
            	//当此次循环mcurrentPosition = 查找位置 + length - 1，计算下一个开始位置
            	if(mcurrentPosition == (mTempPosition + InkRenderImpl.mKeyword.length() - 1))
            	{
            		mKeyPosition = mcurrentPosition + 1;
            	}
            	mcurrentPosition++;
            	//当mcurrentPosition == mNoteText.length()时 ，清空
            	if(mcurrentPosition == InkRenderImpl.mNoteText.length())
            	{
            		mcurrentPosition = 0;
            		mKeyPosition = 0;
            		InkRenderImpl.mNoteText = null;
            		InkRenderImpl.mKeyword = null;
            	}
            }
            // The text is drawn in local coordinates, at the left of the bounds and the top plus
            // the baseline offset; the transform supplies the actual position.
            canvas.drawText(text, bounds.left, 
                    bounds.top + descent, paint);
        }
    }
    
    public Integer getBackgroundColor() {
        WordBackground bg = getAttribute(WordBackground.class);
        return bg == null ? null : bg.getValue();
    }
    /**
     * Both counters are static, so every CharNodeRI shares one search state: the start index for
     * the next keyword search, and the note-text index of the character being drawn.
     */
    public static int mKeyPosition = 0;//在笔记字符串中查找关键字的起始位置
	public static int mcurrentPosition = 0;//当前绘制字符在笔记字符串中的位置
    @Override
    public float getDesiredWidth() {
        return desiredWidth;
    }

    @Override
    public float getDesiredHeight() {
        return desiredHeight;
    }

    /**
     * Only stores the position; the matrix is rebuilt lazily on the next getTransformMatrix call.
     */
    @Override
    public void layout(float xpos, float ypos) {
        this.x = xpos;
        this.y = ypos;
        
        markMatrixDirty();
    }

    @Override
    public void measure() {
        InkPaint paint = getDrawPaint();
        GraphicsNode node = getData();
        // When the data is a TextBlockNodeImpl, the desired size is left as it was, and only
        // CharNode data is measured.
        if (node instanceof TextBlockNodeImpl) {
            return;
        }
        
        String text = ((CharNode)getData()).getText();
        if (text != null) {
            desiredWidth = paint.measureText(text);
            desiredHeight = paint.getTextHeight();
        } else {
            desiredWidth = 0;
            desiredHeight = 0;
        }
    }

    @Override
    public void setValue(Integer value) {
        fallbackColor = value;
    }
}
