/*
 * Exposes the drawing operations of the ink view under public, plainly spelled names, most of them
 * direct calls to differently named superclass methods. It also tracks pen changes: while the pen
 * icon is enabled, a broadcast receiver copies the current pen color and width from PenUtils into
 * the stroke settings. mPenReceiverRegistered makes registering and unregistering idempotent.
 * mPenIconEnabled remembers the request, so a view detached and reattached to a window picks pen
 * changes up again.
 */
package com.elnovex.eink.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.elnovex.cache.Transform;
import com.elnovex.util.PenUtils;
import com.elnovex.widget.ExportData;
import com.elnovex.widget.InkView;

public class PennableLayout extends InkView {
	/**
	 * The receiver listens only for this action, and onReceive checks it again before changing
	 * stroke settings.
	 */
	private static final String ACTION_PEN_SELECT = "com.elnovex.SWITCHPENFINISH";

	/**
	 * Set by showPenIconOnTaskBar and read on attach, so it survives detach and reattach.
	 */
	private boolean mPenIconEnabled;
	/**
	 * Mirrors whether the receiver is currently registered with the context, so each register has
	 * at most one matching unregister.
	 */
	private boolean mPenReceiverRegistered;

	private final BroadcastReceiver mPenChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_PEN_SELECT)) {
				// Both values are looked up by this view's own package name, so the pen settings
				// stored for this application are applied.
				setStrokeColor(PenUtils.getCurrentPenColor(getPackageName()));
				setStrokeWidth(PenUtils.getCurrentPenWidth(getPackageName()));
			}
		}
	};	
	
	public PennableLayout(Context context) {
		super(context);
	}
	
	public PennableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PennableLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	@Override
	public int getStrokeColor() {
		return super.getStrokeColor();
	}
	
	@Override
	public void setStrokeColor(int color) {
		super.setStrokeColor(color);
	}
	
	@Override
	public float getStrokeWidth() {
		return super.getStrokeWidth();
	}
	
	@Override
	public void setStrokeWidth(float width) {
		super.setStrokeWidth(width);
	}
	
	public void clear() {
		super.clear();
	}
	
	public final boolean isSelectionMode() {
		return super.isSelectedMode();
	}
	
	public void setSelectionMode(boolean mode) {
		super.setSelectedMode(mode);
	}
	
	public final boolean isEraserMode() {
		return super.isEarseMode();
	}
	
	public void setEraserMode(boolean mode) {
		super.setEarseMode(mode);
	}
	
	@Override
	public  void setSideKeyEnable(boolean enabled) {
		super.setSideKeyEnable(enabled);
	}
	
	public  final boolean isSideKeyEnabled() {
		return super.isSideKeyEnable();
	}
	
	public  final boolean isDataModified() {
		return super.isDataModeifed();
	}
	
	public Object[] getData() {
		return super.getCanvasGraphicsNodeData();
	}
	
	public void add(Object obj) {
		super.append(obj);
	}
	
	public void insert(float x , float y, Bitmap bitmap) {
		super.insertImage(x, y, bitmap);
	}

	public void insertTextBox(RectF bounds) {
		super.insertTextBlock(bounds);
	}
	
	public void insertTextBox(RectF bounds, String text) {
		super.insertTextBlock(bounds, text);
	}
	
	public Transform getTransform() {
		return super.getTransform();
	}
	
	public void setTransform(Matrix matrix) {
		super.setTransform(matrix);
	}
	
	public Rect computeBounds(Rect box) {
		return super.computeBounds(box);
	}
	
	public Bitmap export(int width, int height) {
		return super.exportBitmap(width, height);
	}
	
	public Bitmap export() {
		return super.exportBitmap();
	}
	
	public Bitmap export(Rect bounds, int width, int height) {
		return super.exportBitmap(bounds, width, height);
	}
	
	public ExportData[] exportData(RectF bounds) {
		return super.exportData(bounds);
	}
	
	/**
	 * The enum is turned into its int code (INTERSECT 0, MOSTLY_IN 1), and the inherited select
	 * overload that takes an int receives it.
	 */
	public Object[] select(RectF bounds, SelectMode mode) {
		return select(bounds, mode.mode);
	}	
	
	/**
	 * A call with true registers the receiver once. A call with false unregisters it if it is
	 * registered. Detaching the view from its window unregisters it, and attaching registers it
	 * again while enabled.
	 */
	public void showPenIconOnTaskBar(boolean enable) {
		// Stored before registering, so a later onAttachedToWindow repeats the same choice.
		mPenIconEnabled = enable;
		// The pen request goes out on every call, even when the receiver is already in the
		// requested state.
		PenUtils.requestPen(getContext(), getPackageName(), enable);
		if (enable) {
			registerPenChangedReceiver();
		}
		else {
			unregisterPenChangedReceiver();
		}
	}
	
	private String getPackageName() {
		return getContext().getPackageName();
	}
	
	private void registerPenChangedReceiver() {
		if (mPenReceiverRegistered) {
			return;
		}
		IntentFilter filter = new IntentFilter(ACTION_PEN_SELECT);
		getContext().registerReceiver(mPenChangedReceiver, filter);	
		mPenReceiverRegistered = true;
	}
	
	private void unregisterPenChangedReceiver() {
		// Android throws IllegalArgumentException when unregistering a receiver that is not
		// registered, so the flag guards the call.
		if (!mPenReceiverRegistered) {
			return;
		}
		getContext().unregisterReceiver(mPenChangedReceiver);
		mPenReceiverRegistered = false;
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mPenIconEnabled) {
			registerPenChangedReceiver();
		}
	}
	
	@Override
	public void onDetachedFromWindow() {
		// Unregistering leaves mPenIconEnabled unchanged, which lets onAttachedToWindow register
		// again.
		unregisterPenChangedReceiver();
		super.onDetachedFromWindow();
	}
	
	/**
	 * Each constant carries the int code that select forwards to the superclass.
	 */
	public static enum SelectMode {
		INTERSECT(0),
		
		MOSTLY_IN(1);
		
		private SelectMode(int m) { mode = m; }
		
		public final int mode;
		
	};
}
