/*
 * Draws an arrow bitmap along the bottom edge of the view at a horizontal position given by
 * updateArrowPostion. The bitmap is decoded when the view is attached and recycled when it is
 * detached, so nothing is drawn while it is absent. Changing the position redraws only when the
 * value actually differs.
 */
package com.elnovex.enote.draft.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.elnovex.enote.draft.R;

public class ArrowCursor extends View {
	
	public ArrowCursor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ArrowCursor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onAttachedToWindow() {
		mArrowBitmap = getBitmapFromResource(R.drawable.default_arrow_cursor, this.mContext);
		super.onAttachedToWindow();
	}
	
	@Override
	public void onDetachedFromWindow() {
		if (mArrowBitmap != null) {
			mArrowBitmap.recycle();
		}
		super.onDetachedFromWindow();
	}
	
	/**
	 * Calling with the current position skips invalidate, so repeated updates cost nothing.
	 */
	public void updateArrowPostion(int position) {
		if (mArrowPosition != position) {
			mArrowPosition = position;
			invalidate();
		}
	}
	

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mArrowBitmap == null) {
			return;
		}
		
		final int BITMAP_WIDTH = mArrowBitmap.getWidth();
		final int BITMAP_HEIGHT = mArrowBitmap.getHeight();
		
		// The arrow is centered on the position and clamped at the left edge; for example,
		// position 50 with a 20 px bitmap gives left 40.
		float left = (float) (mArrowPosition -  BITMAP_WIDTH/2.0);
		if (left < 0) {
			left = 0;
		}
		// Bottom-aligned; when the view is shorter than the bitmap, it is pinned to the top
		// instead.
		float top = getHeight() - BITMAP_HEIGHT;
		if (top < 0) {
			top = 0;
		}
		canvas.drawBitmap(mArrowBitmap, left, top, null);
	}
	
	/**
	 * Decodes the raw resource and always closes the stream, even when decoding throws.
	 */
	private Bitmap getBitmapFromResource(int resId, Context context) {
		if (resId < 0) {
			return null;
		}
		InputStream stream = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(stream);
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				// Nothing more can be done if the stream fails to close.
			}
		}
	}
	
	private Bitmap mArrowBitmap;
	/**
	 * Starting position before the first update.
	 */
	private float mArrowPosition = 50;
}
