/*
 * Draws an image node's bitmap at the origin of its local space, with bounds equal to the bitmap's
 * pixel size.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.ImageNode;
import com.elnovex.eink.style.InkPaint;

public class ImageNodeRI extends GraphicsNodeRI {

	private RectF bounds;

	public ImageNodeRI(GraphicsNode imageNode) {
		super(imageNode);
	}

	@Override
	public ImageNode getData() {
		return (ImageNode) super.getData();
	}

	@Override
	public void setValue(Integer value) {

	}

	@Override
	public RectF getBounds() {
		if ((dirtyFlags & dirtyBounds) != 0) {
			// Without data or a bitmap, the bounds are null, which makes the base draw return
			// before drawContent is called.
			if(getData()==null || getData().getBitmap()==null){
    			bounds = null;
    		}else{
    			Bitmap mBmp = getData().getBitmap();
    			int bmpWidth = mBmp.getWidth();
    			int bmpHeight = mBmp.getHeight();
    			// The existing rectangle is reused when there is one.
    			if(bounds == null){
    				bounds = new RectF (0, 0, bmpWidth, bmpHeight);
    			}else{
    				bounds.set(0, 0, bmpWidth, bmpHeight);
    			}
    		}

			dirtyFlags &= ~dirtyBounds;
		}
		return bounds;
	}

	@Override
	public void drawContent(Canvas canvas, InkPaint paint) {
		if(getData()==null || getData().getBitmap()==null)
			return;
		
		Bitmap bm = getData().getBitmap();
		// 已回收的位图不绘制
		if (bm.isRecycled())
			return;
		
		// Drawn at the top-left of the bounds, which getBounds keeps at (0,0).
		canvas.drawBitmap(bm, bounds.left, bounds.top, paint);
	}
}
