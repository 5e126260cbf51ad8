/*
 * Keeps rendered content in an offscreen ARGB bitmap that covers a movable window of the canvas,
 * and copies that bitmap to the screen on each draw. updateBitmap shifts the window to hold the
 * clipped request, reuses overlapping pixels through the shared TempCache, and then repaints only
 * the pending dirty region through the callback. invalidate calls fill that region and paint
 * empties it, both under the region's lock. A request larger than the bitmap is drawn directly by
 * the callback.
 */
package com.elnovex.cache.impl;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;

import com.elnovex.cache.TempCache;
import com.elnovex.utils.latest.Log;

@SuppressLint("WrongCall")
public class FullCache extends AbstractCache {
    private static final int DEFAULT_CANVAS_WIDTH = 768;
    private static final int DEFAULT_CANVAS_HEIGHT = 1024;
    
    /** 需要刷新的区域，该区域的定义是在Document坐标系下*/
    private final Region mPendingDirtyRegion = new Region();
    private Bitmap mCacheBitmap;
    private Canvas mCacheCanvas;
    private int mWidth = 0;
    private int mHeight = 0;
    private int mTotalWidth;
    private int mTotalHeight;
    /**
     * Save count from the base save of the cache canvas; restoring to it drops every transform and
     * clip pushed since.
     */
    private int mTopSaveCount;
    /** mLeft,mTop,mWidth,mHeight构成，构成缓存区域 */
    private int mLeft;
    private int mTop;
    
    /**
     * Clip bounds of the current draw, cut to the viewport; calcCacheRect keeps this rect inside
     * the cache window.
     */
    private final Rect mRequestRect = new Rect();
    private final Rect mViewport = new Rect(0, 0, DEFAULT_CANVAS_WIDTH, DEFAULT_CANVAS_HEIGHT);
    private final Rect mIntersectRect = new Rect();
    private final Paint mPaint = new Paint();
    private TempCache mTempCache;

    
    /**
     * mPaint uses SRC, so bitmap copies replace the destination pixels, alpha included, rather
     * than blend over them.
     */
    public FullCache() {
        // 设置Paint参数值
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        
        // 获取当前的TempCache
        mTempCache = TempCache.getTempCache();
    }

    /**
     * Cache dimensions only grow across calls and are then capped at mMaxSize, which is 0 unless
     * setMaxSize has run; a cap of 0 leaves nothing allocated. For example, 800x600 then 600x900
     * under a cap of 1024 give 800x900. The old bitmap is recycled so that clear builds a new
     * bitmap and canvas.
     */
    @Override
    public void setCanvasSize(int width, int height) {
        // 设置复用位置标志
        mTempCache.resetFlag();
        
        // 非法值过滤
        if (width < 1 || height < 1) {
            return;
        }
        
        mWidth = Math.max(mWidth, width);
        mHeight = Math.max(mHeight, height);
        
        if (mCacheBitmap != null) {
            mCacheCanvas = null;
            mCacheBitmap.recycle();
            mCacheBitmap = null;
        }
        
        if (mWidth > mMaxSize) {
            mWidth = mMaxSize;
        }
        if (mHeight > mMaxSize) {
            mHeight = mMaxSize;
        }
        
        // The latest requested size is kept uncapped as the limit for newLeft and newTop in
        // calcCacheRect.
        mTotalWidth = width;
        mTotalHeight = height;
        mViewport.right = mViewport.left + mWidth;
        mViewport.bottom = mViewport.top + mHeight;
        
        clear();
    }
    
    /**
     * Reallocates the bitmap only when its size has changed, then resets the canvas to its base
     * save, wipes it and marks everything dirty. On OutOfMemoryError both dimensions become 0, so
     * later draws fail calcCacheRect and draw directly.
     */
    @Override
    public void clear() {
        if (mWidth == 0 || mHeight == 0) {
            return;
        }
        
        // 如果size值有变化则需要释放资源，重新分配
        if (mCacheBitmap != null) {
            if (mCacheBitmap.getWidth() != mWidth || mCacheBitmap.getHeight() != mHeight) {
                mCacheBitmap.recycle();
                mCacheBitmap = null;
            }
        }
        
        if (mCacheBitmap == null) {
            try {
                mCacheBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                mWidth = 0;
                mHeight = 0;
            }
        }
        
        if (mCacheBitmap != null) {
            if (mCacheCanvas == null) {
                mCacheCanvas = new Canvas(mCacheBitmap);
                mTopSaveCount = mCacheCanvas.save();
            } else {
                mCacheCanvas.restoreToCount(mTopSaveCount);
                clearCanvas();
                mTopSaveCount = mCacheCanvas.save();
            }
            invalidate();
        }
    }
    
    private void clearCanvas() {
        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mCacheCanvas.drawPaint(p);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }
    
    @Override
    public void invalidate(RectF invalidRect) {
        Log.print("refresh", "FullCache onInvalidate(): rectF=" + 
        		(invalidRect == null ? invalidRect : invalidRect.toString()));
        // roundOut widens the rect to whole pixels, so (0.5, 0.5, 10.2, 10.2) becomes (0, 0, 11,
        // 11); a null rect dirties everything.
        if (invalidRect == null) {
            invalidate();
        } else {
            Rect r = new Rect();
            invalidRect.roundOut(r);
            invalidate(r);
        }
    }
    
    @Override
    public void draw(Canvas canvas) {
        // 设置canvas的属性, 目前设置抗锯齿
        int paintFlags = Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG;
        PaintFlagsDrawFilter pfdf = new PaintFlagsDrawFilter(0, paintFlags);
        canvas.setDrawFilter(pfdf);

        // 获得canvas自身的ClipBounds
        canvas.getClipBounds(mRequestRect);
        
        // intersect narrows mRequestRect to the part inside the viewport; with no overlap nothing
        // is drawn.
        if(mRequestRect.intersect(mViewport)){
            if (updateBitmap()) {
                Log.print("cachedraw","fullcache draw cacheBitmap");
                canvas.drawBitmap(mCacheBitmap, mLeft, mTop, null);
                
            } else {
                Log.print("cachedraw","fullcache draw RendererTree");
                // The request does not fit the cache, so content is drawn straight to the screen
                // canvas under the view transform.
                canvas.save();
                Matrix m = new Matrix();
                mTransfrom.getViewTransform(m);
                canvas.concat(m);
                
                mCallback.onDraw(canvas);
                canvas.restore();
            }
        }
    }
    
    /**
     * Recycles the bitmap and disposes the shared TempCache, leaving mTempCache null.
     */
    @Override
    public void dispose() {
        mCacheCanvas = null;
        if (mCacheBitmap != null) {
            mCacheBitmap.recycle();
            mCacheBitmap = null;
        }
        mTempCache.dispose();
        mTempCache = null;
    }
    
    private void invalidate() {
        // 标记需要刷新的视图区域ALL
        invalidate((Rect)null);
    }

    /**
     * The dirty region is shared with the drawing path, so every change is made under its lock; a
     * null rect marks the whole plane dirty: half the int range each way, as a region holds no
     * wider span and takes Integer.MAX_VALUE as its end marker.
     */
    private void invalidate(Rect rect) {
        synchronized (mPendingDirtyRegion) {
            if (rect == null) {
                mPendingDirtyRegion.set(Integer.MIN_VALUE / 2, Integer.MIN_VALUE / 2, 
                                        Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                
            } else {
                mPendingDirtyRegion.union(rect);
            }
            
            if (mCallback != null) {
                RectF rectf = new RectF(mPendingDirtyRegion.getBounds());
                Log.print("refresh", "FullCache invalidate rectf = " + rectf.toString());
                mCallback.onInvalidate(rectf);
            }
        }
    }
    
    /**
     * 标记需要刷新的视图区域
     * 
     * @param docRegion
     *            由于文档坐标系上rect构成的region
     */
    private void invalidateScreen(Region docRegion) {
        RectF r = new  RectF();
        Rect tmp = new Rect();
        Matrix m = new Matrix();
        // Each rectangle is mapped through the doc transform and rounded out before the union; the
        // callback is not notified here.
        mTransfrom.getDocTransform(m);
        RegionIterator iterator = new RegionIterator(docRegion);
        
        synchronized (mPendingDirtyRegion) {
            while (iterator.next(tmp)) {
                r.set(tmp);
                m.mapRect(r);
                r.roundOut(tmp);
                mPendingDirtyRegion.op(tmp,Region. Op.UNION);
            }
        }
    }
    
    /**
     * 获得Canvas，绘制前保证Canvas在初始状态 保证在一次画图过程中进行了save()
     * restoreToCount(mTopSaveCount)很重要
     * 
     * @return Canvas
     */
    private Canvas getCacheCanvas() {
        Canvas canvas = mCacheCanvas;

        // Undoes the previous use's concat and clip so they do not stack; the fresh save lets the
        // next call undo this one.
        canvas.restoreToCount(mTopSaveCount);
        mTopSaveCount = canvas.save();
        
        return canvas;
    }
    
    private boolean calcCacheRect() {
        Log.print("test","calcCacheRect() mWidth = " + mWidth + ",mHeight = " + mHeight + 
        		", mRequestRect = " + mRequestRect.toString());
        
        // Margins split the spare space evenly: a cache width of 1000 and a request width of 600
        // give 200 per side. A negative margin means the request cannot fit.
        int horizontalMarging = (mWidth - mRequestRect.width()) / 2;
        int verticalMarging = (mHeight - mRequestRect.height()) / 2;
        if (horizontalMarging < 0 || verticalMarging < 0) {
            return false;
        }
        
        int newLeft = mLeft;
        int newTop = mTop;
        // The window moves only when the request crosses an edge. Crossing on the left puts the
        // window one margin before the request, so request left 500, mLeft 800 and margin 200 give
        // newLeft 300. Crossing on the right leaves one margin after the request, so mLeft 0,
        // request right 1500 and width 1000 give 700.
        if (mLeft > mRequestRect.left) {
            newLeft = Math.max(0, mRequestRect.left - horizontalMarging);
        }  else if (mLeft + mWidth < mRequestRect.right) { // 右下角
            newLeft = Math.min(mTotalWidth, mRequestRect.right - mWidth + horizontalMarging);
        }
        
        if (mTop > mRequestRect.top) {
            newTop = Math.max(0, mRequestRect.top - verticalMarging);
        } else if  (mTop + mHeight < mRequestRect.bottom) {
            newTop = Math.min(mTotalHeight, mRequestRect.bottom - mHeight + verticalMarging);
        }
        
        if (newLeft != mLeft || newTop != mTop) {
            // 初始默认需要刷新全部视图
            boolean invalidated = true;
            // 找到交际区域后才单独刷新该部分视图
            mIntersectRect.set(newLeft, newTop, newLeft + mWidth, newTop + mHeight);
            // Only the overlap of the old and new windows keeps valid pixels after the move.
            if (mIntersectRect.intersect(mLeft,mTop,mLeft + mWidth,mTop + mHeight)) {
                Canvas tempCanvas = mTempCache.prepareTempBitmap(mWidth, mHeight);
                if (tempCanvas != null) {
                    // 有交集的由原来Bitmap拿到单独的Bitmap中，便于再赋值
                    tempCanvas.save();
                    // Offsetting by old minus new origin puts each old pixel at its place in the
                    // new window; an old left of 800 and a new left of 300 shift pixels right by
                    // 500.
                    tempCanvas.translate(mLeft - newLeft, mTop - newTop);
                    tempCanvas.drawBitmap(mCacheBitmap, 0, 0, mPaint);
                    tempCanvas.restore();

                    // 再把交集部分赋值到新的画布中，然后重绘其他部分
                    Canvas canvas = getCacheCanvas();
                    // The clip is the old window in new bitmap coordinates, so only the reused
                    // pixels are overwritten.
                    canvas.clipRect(mLeft - newLeft, mTop - newTop, 
                                    mLeft - newLeft + mWidth, mTop - newTop + mHeight);
                    canvas.drawBitmap(mTempCache.getTempBitmap(), 0, 0, mPaint);
                    
                    // 不相交的区域通知ui线程刷新
                    Region invalidRegion = new Region(newLeft, newTop, 
                                                      newLeft + mWidth, newTop + mHeight);
                    // The rest of the new window has no valid pixels and joins the pending region.
                    invalidRegion.op(mIntersectRect, Region.Op.DIFFERENCE);
                    invalidateScreen(invalidRegion);
                    invalidated = false;
                
                }
            }   
            // With no overlap or no temp canvas nothing is reused, so everything is marked dirty.
            if (invalidated) {
                // 无交集区域需要刷新
                invalidate();
            }
            mLeft = newLeft;
            mTop = newTop;
            
        }
        
        return true;
    }

    /**
     * 更新cachebitmap
     * 
     * @return true:能够有效地更新cache中的bitmap
     */
    private boolean updateBitmap() {
        if (!calcCacheRect()) {
            return false;
        }
        
        Canvas c = getCacheCanvas();
        
        Matrix m = new Matrix();
        mTransfrom.getViewTransform(m);
        // Post-translating by the window origin maps content at (mLeft, mTop) to bitmap pixel (0,
        // 0).
        m.postTranslate(-mLeft, -mTop);
        
        c.concat(m);

        paint(c);
        
        return true;
    }
    
    private void paint(Canvas canvas) {
        Path p = new Path();
        // The region is taken and emptied under the lock, so invalidations that arrive after this
        // point wait for the next update.
        synchronized (mPendingDirtyRegion) {
            p = mPendingDirtyRegion.getBoundaryPath();
            Log.print("test"," bound = " + mPendingDirtyRegion.getBounds());
            mPendingDirtyRegion.setEmpty();
        }

        // With nothing dirty the bitmap stays as it is; the save here is undone by the next
        // getCacheCanvas call.
        if (!p.isEmpty()) {
            canvas.save();

            // 设置canvas的属性, 目前设置抗锯齿
            int paintFlags = Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG;
            PaintFlagsDrawFilter pfdf = new PaintFlagsDrawFilter(0, paintFlags);
            canvas.setDrawFilter(pfdf);

            canvas.clipPath(p);
            Log.print("clear", "FullCache clear");
            // Dirty pixels are cleared to transparent inside the clip before the callback redraws
            // them, so old content cannot show through.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            mCallback.onDraw(canvas);
        } 
    }
    
    /**
     * The rect is copied; a later setCanvasSize resets its right and bottom from the cache size.
     */
    @Override
    public void setViewport(Rect viewport) {
        mViewport.set(viewport);
    }
}
