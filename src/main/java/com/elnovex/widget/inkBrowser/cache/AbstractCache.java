/*
 * Attaches a cache to a renderer and an ink data object, registering itself as the renderer's
 * listener, the data's GVT switch listener and the invalidate handler of the data's root graphics
 * node. During a tree switch, onSwitchStarted takes the handler off the old tree and
 * onSwitchCompleted puts it on the new tree, then marks everything dirty. refresh passes dirty
 * rectangles on to the callback.
 */
package com.elnovex.widget.inkBrowser.cache;

import android.graphics.RectF;

import com.elnovex.pennable.content.ink.impl.InkObject;
import com.elnovex.pennable.content.ink.impl.RendererImpl;
import com.elnovex.widget.inkBrowser.gvt.RootGraphicsNode;

public abstract class AbstractCache implements Cache {
	public Cache.Callback mCallback;
	public RendererImpl mRendererImpl;
	public InkObject mData;
	
	@Override
	public void setRenderer(RendererImpl renderer) {
		// The listener is removed from the previous renderer before the new one is stored. The
		// renderer must be non-null because addListener is called on it unconditionally.
		if (mRendererImpl != renderer) {
			if (mRendererImpl != null) {
				mRendererImpl.removeListener(this);
			}
			mRendererImpl = renderer;
			renderer.addListener(this);
		}
	}
	
	@Override
	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	@Override
	public void setCanvasSize(int width, int height) {
	}
	
	@Override
	public void setData(InkObject data) {
		if (mData != data) {
			if (mData != null) {
				// Unregisters from the old data and clears its tree's invalidate handler before
				// the new data is stored.
				detachFromData();
			}
			mData = data;
			data.addGVTSwitchListener(this);
			RootGraphicsNode gvtTree = data.getGVTTree();
			if (gvtTree != null) {
				gvtTree.setInvalidateHandler(this);
			}
		}
	}

	@Override
	public void dispose() {
		if (mData != null) {
			detachFromData();
		}
		if (mRendererImpl != null) {
			mRendererImpl.removeListener(this);
		}
		mData = null;
		mRendererImpl = null;
		mCallback = null;
	}

	private void detachFromData() {
		mData.removeGVTSwitchListener(this);
		onSwitchStarted();
	}
	
	@Override
	public void onSwitchStarted() {
		RootGraphicsNode gvtTree = mData.getGVTTree();
		if (gvtTree != null) {
			gvtTree.setInvalidateHandler(null);
		}
	}

	@Override
	public void onSwitchCompleted() {
		RootGraphicsNode gvtTree = mData.getGVTTree();
		if (gvtTree != null) {
			gvtTree.setInvalidateHandler(this);
		}
		// A null rectangle marks the whole content dirty.
		invalidate((RectF) null);
	}
	
	public void refresh(RectF dirtyRect) {
		if (mCallback != null) {
			mCallback.invalidate(dirtyRect);
		}
	}
}
