/*
 * Base cache that stores the max size, callback and transform that callers set in public fields.
 * Draw, invalidate, viewport and canvas-size handling are left empty for subclasses to override.
 */
package com.elnovex.cache.impl;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elnovex.cache.Cache;
import com.elnovex.cache.Transform;

public abstract class AbstractCache implements Cache {
    public Callback mCallback;

    public Transform mTransfrom;
    
    public int mMaxSize;
    
    @Override
    public void setMaxSize(int maxSize) {
        mMaxSize = maxSize;
    }
    
    @Override
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
    
    @Override
    public void setTransform(Transform transform) {
        // A null transform is ignored, so the one set earlier stays in use.
        if (transform != null) {
            mTransfrom = transform;
        }
    }
    
    @Override
    public void draw(Canvas canvas) {
    }
    
    @Override
    public void invalidate(RectF invalidRect) {
    }
    
    @Override
    public void setViewport(Rect viewport) {
    }

    @Override
    public void setCanvasSize(int width, int height) {
    }
}
