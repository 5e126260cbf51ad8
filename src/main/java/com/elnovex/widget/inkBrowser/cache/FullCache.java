/*
 * Keeps an offscreen ARGB bitmap, capped at 1024 pixels per side, that holds rendered document
 * content and is blitted onto the view canvas. Invalidations accumulate in dirtyRegion in document
 * coordinates. draw calls updateBitmap, which first slides the bitmap window (offsetX/offsetY, in
 * screen pixels) to cover the clip, reusing overlapping pixels through a temp bitmap. It then
 * repaints the GVT tree clipped to the dirty region. When the clip is larger than the bitmap, or
 * no bitmap was allocated, draw paints the tree straight onto the view instead.
 */
package com.elnovex.widget.inkBrowser.cache;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.util.Log;

import com.elnovex.pennable.content.ink.impl.InkObject;
import com.elnovex.util.TempCache;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

public class FullCache extends AbstractCache {
	private static final String LOG_TAG = "Cache";
	
	private static final int MAX_BITMAP_SIZE = 1024;
	
	/**
	 * Reused by each update for the doc-to-screen transform shifted by the bitmap offset.
	 */
	private Matrix matrix = new Matrix();
	
	/**
	 * Document-coordinate dirty area; every access synchronizes on the region itself.
	 */
	private Region dirtyRegion = new Region();
	private Rect contentBounds = new Rect();
	private Rect viewport = new Rect();
	private Rect movedRect = new Rect();

	private Paint copyPaint = new Paint();
	private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	
	private Bitmap bitmap;
	private Canvas canvas;
	private int saveCount;
	private int bitmapWidth, bitmapHeight;
	private int canvasWidth, canvasHeight;
	/**
	 * Screen position of bitmap pixel (0,0).
	 */
	private int offsetX, offsetY;
	private TempCache tempCache;
	
	public FullCache() {
		// SRC replaces destination pixels, transparent ones included, instead of blending, so
		// copied content fully overwrites what was there.
		copyPaint.setXfermode(new PorterDuffXfermode(Mode.SRC));
		tempCache = TempCache.getTempCache();
	}
	
	@Override
	public void onTransformChanged() {
		invalidateAll();
	}

	@Override
	public void setViewport(Rect rect) {
		viewport.set(rect);
	}

	@Override
	public void setCanvasSize(int width, int height) {
		tempCache.resetFlag();
		// The bitmap only grows. For example, 800x600 followed by 1200x500 gives 1024x600 after
		// the cap. A smaller size changes nothing, not even canvasWidth/canvasHeight.
		if (width > bitmapWidth || height > bitmapHeight) {
			if (width < 1 || height < 1) {
				return;
			}
			
			bitmapWidth = Math.max(bitmapWidth, width);
			bitmapHeight = Math.max(bitmapHeight, height);
			
			if (bitmapWidth > MAX_BITMAP_SIZE) {
				bitmapWidth = MAX_BITMAP_SIZE;
			}
			if (bitmapHeight > MAX_BITMAP_SIZE) {
				bitmapHeight = MAX_BITMAP_SIZE;
			}

			if (bitmap != null) {
				if (bitmap.getWidth() != bitmapWidth || bitmap.getHeight() != bitmapHeight) {
					bitmap.recycle();
					bitmap = null;
					// the canvas still draws into the recycled bitmap
					canvas = null;
				}
			}
			canvasWidth = width;
			canvasHeight = height;
			
			if (bitmap == null) {
				try {
					bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Config.ARGB_8888);
				} catch (OutOfMemoryError e) {
					bitmap = null;
					bitmapHeight = bitmapWidth = 0;
				}
			}
			if (bitmap != null) {
				if (canvas == null) {
					canvas = new Canvas(bitmap);
					saveCount = canvas.save();
				} else {
					// The canvas is kept only when the bitmap kept its size: the saved state is
					// restored and the pixels are wiped before the full redraw.
					resetCanvas();
					clearCanvas();
				}

				invalidateAll();
			}
		}
	}

	private void clearCanvas() {
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
		canvas.drawPaint(paint);
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC));
	}

	@Override
	public void invalidate(RectF dirtyRect) {
		if (dirtyRect == null) {
			invalidateAll();
		} else {
			Rect dirtyBounds = new Rect();
			// roundOut grows the rectangle to whole pixels, so partly covered edges are redrawn;
			// for example, (0.2,0.7,3.1,4.0) becomes (0,0,4,4).
			dirtyRect.roundOut(dirtyBounds);
			addDirtyRect(dirtyBounds);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (mData != null && mData.isReady()) {
			// Only the clipped area inside the viewport is drawn, and contentBounds later drives
			// repositioning.
			canvas.getClipBounds(contentBounds);
			if (contentBounds.intersect(viewport)) {
				if (updateBitmap()) {
					canvas.drawBitmap(bitmap, offsetX, offsetY, bitmapPaint);
				} else {
					canvas.save();
					canvas.concat(mRendererImpl.getDoc2ScreenTransform());
					mData.getGVTTree().paint(canvas);
					canvas.restore();
				}
			}
		}
	}

	@Override
	public Bitmap exportBitmap(Rect bounds) {
		if (bitmap == null || canvas == null) {
			return null;
		}
		// Uses the contentBounds left by the last draw. bounds is in bitmap pixels, not screen
		// coordinates.
		updateBitmap();
		if (bounds == null) {
			return Bitmap.createBitmap(bitmap);
		} else {
			return Bitmap.createBitmap(bitmap, bounds.left, bounds.top, bounds.width(), bounds.height());
		}
	}

	@Override
	public void dispose() {
		canvas = null;
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		tempCache.dispose();
		tempCache = null;
		// tempCache is null from here on, so setCanvasSize must not be called again.
		super.dispose();
	}

	@Override
	public void invalidate(GraphicsNode node) {
		// Ignored; only rectangle invalidation is tracked.
	}

	private void invalidateAll() {
		addDirtyRect(null);
	}

	private void addDirtyRect(Rect rect) {
		synchronized (dirtyRegion) {
			if (rect == null) {
				// Dirty rectangles are in document coordinates; a rectangle spanning most of the
				// integer range marks everything as dirty whatever the transform.
				dirtyRegion.set(
						Integer.MIN_VALUE / 2,
						Integer.MIN_VALUE / 2,
						Integer.MAX_VALUE / 2, 
						Integer.MAX_VALUE / 2);
			} else {
				dirtyRegion.union(rect);
			}
		}
	}

	private void addDirtyRegion(Region region) {
		RectF docRect = new RectF();
		Rect dirtyBounds = new Rect();
		// The region arrives in screen pixels and is stored in document coordinates. Each
		// rectangle is mapped separately and rounded out, so a rotation enlarges it to its
		// bounding box.
		Matrix transform = mRendererImpl.getScreen2DocTransform();
		RegionIterator regionIter = new RegionIterator(region);
		synchronized (dirtyRegion) {
			while (regionIter.next(dirtyBounds)) {
				docRect.set(dirtyBounds);
				transform.mapRect(docRect);
				docRect.roundOut(dirtyBounds);
				dirtyRegion.op(dirtyBounds, Region.Op.UNION);
			}
		}
	}
	
	private Canvas resetCanvas() {
		Canvas canvas = this.canvas;
		// Restoring to the base save count discards any matrix or clip left by earlier drawing.
		// Saving again lets the next call do the same.
		canvas.restoreToCount(saveCount);
		saveCount = canvas.save();
		return canvas;
	}

	private boolean repositionBitmap() {
		// Half the spare room between bitmap and clip; a moved bitmap leaves this margin around
		// the clip so small scrolls need no move. For example, a 1024-wide bitmap and a 600-wide
		// clip give insetX 212.
		int insetX = (bitmapWidth - contentBounds.width()) / 2;
		int insetY = (bitmapHeight - contentBounds.height()) / 2;
		if (insetX < 0 || insetY < 0) {
			return false;
		}
		int x = offsetX;
		int y = offsetY;
		// The bitmap moves only when the clip sticks out past one of its edges, and the new offset
		// stays within 0..canvas size. For example, offsetX 300, clip left 100 and insetX 212 give
		// x = max(0, -112) = 0.
		if (offsetX > contentBounds.left) {
			x = Math.max(0, contentBounds.left - insetX);
		} else if (offsetX + bitmapWidth < contentBounds.right) {
			x = Math.min(canvasWidth, contentBounds.right - bitmapWidth + insetX);
		}
		if (offsetY > contentBounds.top) {
			y = Math.max(0, contentBounds.top - insetY);
		} else if (offsetY + bitmapHeight < contentBounds.bottom) {
			y = Math.min(canvasHeight, contentBounds.bottom - bitmapHeight + insetY);
		}
		
		if (x != offsetX || y != offsetY) {
			boolean copyFailed = false;
			movedRect.set(x, y, x + bitmapWidth, y + bitmapHeight); 
			// Pixels in the overlap of the old and new windows stay valid. With no overlap,
			// everything is redrawn.
			if (movedRect.intersect(offsetX, offsetY, offsetX + bitmapWidth, offsetY + bitmapHeight)) {
				Log.v(LOG_TAG, "copy " + movedRect 
						+ " to (" + (offsetX - x) + ", " + (offsetY - y) + ")");
				Canvas canvas = tempCache.prepareTempBitmap(bitmapWidth, bitmapHeight);
				if (canvas != null) {
					canvas.save();
					// The shift is old offset minus new offset, so content at screen point p ends
					// up at p minus the new offset in the bitmap.
					canvas.translate(offsetX - x, offsetY - y);
					canvas.drawBitmap(bitmap, 0, 0, copyPaint);
					canvas.restore();
					
					canvas = resetCanvas();
					canvas.clipRect(
							offsetX - x, 
							offsetY - y, 
							offsetX - x + bitmapWidth, 
							offsetY - y + bitmapHeight);
					canvas.drawBitmap(tempCache.getTempBitmap(), 0, 0, copyPaint);
					
					// Newly exposed area is the new window minus the overlap, in screen pixels.
					Region changedRegion = new Region(x, y, x + bitmapWidth, y + bitmapHeight);
					changedRegion.op(movedRect, Region.Op.DIFFERENCE);
					addDirtyRegion(changedRegion);
				} else {
					copyFailed = true;
				}
			} else {
				copyFailed = true;
			}
			
			if (copyFailed) {
				invalidateAll();
			}
			// Offsets advance even after a failed copy, since invalidateAll repaints the whole
			// bitmap.
			offsetX = x;
			offsetY = y;
		}
		return true;
	}
	
	private boolean updateBitmap() {
		if (!repositionBitmap()) {
			return false;
		}
		Canvas canvas = resetCanvas();
		matrix.set(mRendererImpl.getDoc2ScreenTransform());
		// Composes document-to-screen with minus the offset, so document coordinates map straight
		// to bitmap pixels.
		matrix.postTranslate(-offsetX, -offsetY);
		canvas.setMatrix(matrix);
		drawDirtyRegion(canvas);
		return true;
	}

	private void drawDirtyRegion(Canvas canvas) {
		Path path = new Path();
		synchronized (dirtyRegion) {
			// Taking and emptying the region under the lock means invalidations that arrive during
			// painting go to the next update.
			path = dirtyRegion.getBoundaryPath();
			dirtyRegion.setEmpty();
		}
		
		if (!path.isEmpty()) {
			canvas.save();
			// The path is in document coordinates; the canvas matrix maps it to bitmap pixels.
			// CLEAR wipes the old pixels so the repaint starts from transparent.
			canvas.clipPath(path);
			canvas.drawColor(
					Color.TRANSPARENT,
					Mode.CLEAR);
			mData.getGVTTree().paint(canvas);
			canvas.restore();
		}
	}
}
