/*
 * A FrameLayout that hosts an ink editing canvas and an ink browser, and couples them. The browser
 * draws the ink, and the canvas paints the editing layer over it. init builds the canvas once and
 * makes sure a browser is attached. It runs from both onFinishInflate and onAttachedToWindow, and
 * dispose in onDetachedFromWindow nulls both objects again. View-tree listeners keep the visible
 * rectangle in a viewport that is shared by the browser and by onDraw's cached painting. A browser
 * listener and an ink updator forward ink changes to the canvas and record node additions and
 * removals as undo actions.
 */
package com.elnovex.pennable.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.elnovex.pennable.content.ink.DrawingAttributes;
import com.elnovex.pennable.content.ink.Ink;
import com.elnovex.pennable.content.ink.InkEx;
import com.elnovex.pennable.content.ink.Renderer;
import com.elnovex.pennable.content.ink.UIResource;
import com.elnovex.pennable.content.ink.impl.DrawingAttributesImpl;
import com.elnovex.pennable.content.ink.impl.InkObject;
import com.elnovex.pennable.content.ink.impl.RendererImpl;
import com.elnovex.util.TempCache;
import com.elnovex.utils.latest.Log;
import com.elnovex.widget.inkBrowser.InkBrowser;
import com.elnovex.widget.inkBrowser.InkBrowserListener;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.InkContext;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.resource.Res;
import com.elnovex.widget.inkEditor.selection.Selection;
import com.elnovex.widget.inkEditor.selection.SelectionFilter;
import com.elnovex.widget.inkEditor.selection.SelectionListener;
import com.elnovex.widget.inkEditor.shapes.AbstractShape;
import com.elnovex.widget.inkEditor.shapes.ImageShape;
import com.elnovex.widget.inkEditor.shapes.ShapeToolkit;
import com.elnovex.widget.inkEditor.shapes.StrokeShape;
import com.elnovex.widget.inkEditor.shapes.TextBoxShape;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoAction;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoActionList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class PennableLayout extends FrameLayout {
    private static final String logTag = "PennableLayout";

    /**
     * Null until init runs and again after dispose. The undo and redo methods and the updator
     * dereference it without a check, so they must only run while the layout is attached.
     */
    public InkCanvas mInkCanvas;
    /**
     * Kept here so it can be handed to a canvas that init creates later.
     */
    private HandwritingEventListener handwritingEventListener;
    /**
     * Created lazily. setupDrawingAttributes casts it to DrawingAttributesImpl, so any value given
     * to setDrawingAttributes must be that type once a canvas exists.
     */
    private DrawingAttributes drawingAttributes;
    public InkBrowser mInkBrowser;
    private OnSizeChangedListener sizeChangeListener;
    private OnModifiedListener modifiedListener;
    private OnHoverListenerWrapper hoverListenerWrapper;

    /**
     * Offscreen bitmap reused by onDraw on each cached paint.
     */
    private TempCache tempCache = new TempCache();
    /**
     * onDraw reads this on every frame, but the browser only receives it inside init.
     */
    private DrawMode drawMode = DrawMode.Cache;
    /**
     * Gates both saving and restoring of instance state.
     */
    public boolean mSaveState = true;

    /**
     * Can be called more than once. It returns true only on the call that creates the canvas;
     * later calls only re-attach a missing browser and reapply the draw mode.
     */
    public boolean init() {
        boolean hasInited = false;
        if (mInkCanvas == null) {
            mInkCanvas = new InkCanvas(this);
            mInkCanvas.init();
            // Must follow canvas creation, because the monitor built there captures the canvas's
            // InkContext.
            setupDrawingAttributes();
            // FrameLayout skips onDraw by default; without this call neither the ink nor the
            // editing layer would be painted.
            setWillNotDraw(false);
            hasInited = true;
            mInkCanvas.getInkContext().setHandwritingEventListener(handwritingEventListener);
        }
        //makesure Browser != null
        if (mInkBrowser == null) {
            attachBrowser(createEmptyBrowser());
        }
        if (mInkBrowser != null) mInkBrowser.setDrawMode(drawMode);
        try {
            // Any failure to set the text box background is ignored so that init still completes.
            UIResource.setTextBoxBackgrouond(Res.text_box_bg);
        } catch (Exception e) {
        }

        return hasInited;
    }

    public PennableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PennableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PennableLayout(Context context) {
        super(context);
    }

    public void setDrawMode(DrawMode drawMode) {
        this.drawMode = drawMode;
    }

    public void setEditable(boolean editable) {
        if (mInkCanvas != null) {
            mInkCanvas.getSelection().getSelectionFilter().setEditable(editable);
        }
    }

    public boolean isEditable() {
        return mInkCanvas != null && mInkCanvas.getSelection().getSelectionFilter().isEditable();
    }

    public void setEraserMode(boolean enterOrExit) {
        if (mInkCanvas != null) {
            Selection selection = mInkCanvas.getSelection();
            if (selection != null) {
                selection.setEraserMode(enterOrExit);
            }
        }
    }

    public void setSideKey(boolean b) {
        if (mInkCanvas != null) {
            Selection selection = mInkCanvas.getSelection();
            if (selection != null) {
                selection.setSideKey(b);
            }
        }
    }

    /**
     * A null area becomes the widest float range, which makes the whole plane writable.
     */
    public void setWritableArea(RectF area) {
        if (mInkCanvas != null) {
            SelectionFilter filter = mInkCanvas.getSelection().getSelectionFilter();
            if (area == null) filter.setWritableArea(-Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
            else filter.setWritableArea(area);
        }
    }

    public RectF getWritableArea() {
        if (mInkCanvas != null) {
            return mInkCanvas.getSelection().getSelectionFilter().getWritableArea();
        }
        return null;
    }

    /**
     * Both objects are released and nulled, and a later init builds new ones. Detaching calls
     * this, so reattaching starts from an empty canvas and browser.
     */
    public void dispose() {
        if (mInkCanvas != null) {
            mInkCanvas.dispose();
            mInkCanvas = null;
        }
        if (mInkBrowser != null) {
            mInkBrowser.dispose();
            mInkBrowser = null;
        }
    }

    public Ink getInk() {
        return mInkBrowser == null ? null : mInkBrowser.getInk();
    }

    public DrawingAttributes getDrawingAttributes() {
        if (drawingAttributes == null) drawingAttributes = new DrawingAttributesImpl();
        return drawingAttributes;
    }

    public void setDrawingAttributes(DrawingAttributes attributes) {
        this.drawingAttributes = attributes;
        if (mInkCanvas != null) setupDrawingAttributes();
    }

    /**
     * Turning writing off also ends any shape edit in progress.
     */
    public void enableWritting(boolean enable) {
        if (mInkCanvas != null) {
            mInkCanvas.getSelection().getSelectionFilter().setWritable(enable);
            if (!enable) {
                endEdit();
            }
        }
    }

    public boolean allowWritting() {
        return mInkCanvas != null ? mInkCanvas.getSelection().getSelectionFilter().isWritable() : false;
    }

    /**
     * Requires a browser, which exists from init until dispose.
     */
    public void setInk(Ink ink) {
        this.mInkBrowser.setInk(ink);
    }

    public Renderer getRenderer() {
        return mInkBrowser.getRenderer();
    }

    public HandwritingEventListener getHandwritingEventListener() {
        return handwritingEventListener;
    }

    /**
     * The listener is pushed to the canvas only when it changes; if no canvas exists yet, init
     * pushes it on creation.
     */
    public void setHandwritingEventListener(HandwritingEventListener listener) {
        if (handwritingEventListener != listener) {
            handwritingEventListener = listener;
            if (mInkCanvas != null) {
                mInkCanvas.getInkContext().setHandwritingEventListener(listener);
            }
        }
    }

    @Override
    public void setOnHoverListener(View.OnHoverListener l) {
        // The first call installs the wrapper as the real hover listener; later calls only fill
        // its slots. The wrapper keeps one selection listener and one other listener, and each new
        // one replaces the previous one of its kind.
        if (hoverListenerWrapper == null) {
            hoverListenerWrapper = new OnHoverListenerWrapper();
            hoverListenerWrapper.addOnHoverListener(l);
            super.setOnHoverListener(hoverListenerWrapper);
        } else {
            hoverListenerWrapper.addOnHoverListener(l);
        }
    }

    public void setOnSizeChangeListener(OnSizeChangedListener listener) {
        sizeChangeListener = listener;
    }

    public void setOnModifiedListener(OnModifiedListener listener) {
        modifiedListener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The browser draws the ink first, so the canvas layer paints on top of it.
        if (mInkBrowser != null) {
            mInkBrowser.draw(canvas);
        }
        if (mInkCanvas != null && mInkCanvas.needPaint()) {
            // The bitmap path is used only in Cache mode, on a hardware-accelerated canvas, with a
            // non-empty viewport; otherwise the canvas paints directly.
            Canvas c = (drawMode == DrawMode.Cache && canvas.isHardwareAccelerated()
                    && !viewport.isEmpty()) ? tempCache.prepareTempBitmap(viewport.width(),viewport.height()) : null;

            if (c != null) {
                c.save();
                // Shifts content so the bitmap covers only the viewport. With a viewport of
                // (0,200,1080,1400), the bitmap is 1080x1200; content at y=250 lands at bitmap
                // y=50, and the bitmap is then drawn at y=200, back at 250.
                c.translate(-viewport.left, -viewport.top);
                // The bitmap is reused between frames, so it must be cleared or the previous
                // frame's strokes would stay visible.
                c.drawColor(0, PorterDuff.Mode.CLEAR);
                mInkCanvas.paintComponent(c);
                c.restore();
                canvas.save();
                canvas.translate(viewport.left, viewport.top);
                canvas.drawBitmap(tempCache.getTempBitmap(), 0, 0, null);
                canvas.restore();
            } else mInkCanvas.paintComponent(canvas);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // A SavedState is produced only when saving is enabled, a browser exists and the ink is
        // non-empty; otherwise FrameLayout's own state is returned.
        if (!mSaveState || mInkBrowser == null) {
            return superState;
        }
        InkObject ink = mInkBrowser.getInk();
        // Only non-empty ink gets a saved state of its own
        if (ink == null || ink.isEmpty()) {
            return superState;
        }
        SavedState saved = new SavedState(superState);
        Log.i(logTag, "onSaveInstanceState()");

        return saved;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any state that is not a SavedState, or any state when saving is off, goes straight to
        // FrameLayout. A SavedState is unwrapped to its super state first.
        if (!(state instanceof SavedState) || mSaveState == false) {
            super.onRestoreInstanceState(state);
            return;
        }
        Log.i(logTag, "onRestoreInstanceState()");
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
    }

    public void setStoreSupported(boolean isSet) {
        // Only true has an effect; false leaves the ink's flag as it is. The cast assumes the
        // browser's ink is an InkObject.
        if (isSet) {
            InkObject inkObj = (InkObject) getInk();
            if (inkObj != null) {
                inkObj.setStoreSupported(true);
            }
        }
    }

    public boolean canRedo() {
        return mInkCanvas.getUndoRedo().canRedo();
    }

    public boolean canUndo() {
        return mInkCanvas.getUndoRedo().canUndo();
    }

    public void redo() {
        mInkCanvas.getUndoRedo().redoLastAction();
        // Runs the subclass hook after the undo stack has redone its action.
        onRedo();
    }

    public void undo() {
        mInkCanvas.getUndoRedo().undoLastAction();
        onUndo();
    }

    private InnerGlobalLayoutListener globalLayoutListener = null;
    private InnerScrollChangedListener scrollChangedListener = null;

    /**
     * Part of this view that is visible on screen, in the view's own coordinates. It is refreshed
     * on layout and scroll and read by onDraw.
     */
    private Rect viewport = new Rect();

    private void updateViewport() {
        if(mInkBrowser != null) {
            getLocalVisibleRect(viewport);
            mInkBrowser.setViewport(viewport);
            invalidate();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Covers layouts built in code, which never get onFinishInflate.
        init();

        ViewTreeObserver vto = getViewTreeObserver();
        // The null checks keep each listener from being registered twice if attach repeats without
        // a detach.
        if (globalLayoutListener == null)
            vto.addOnGlobalLayoutListener(globalLayoutListener = new InnerGlobalLayoutListener());
        if (scrollChangedListener == null)
            vto.addOnScrollChangedListener(scrollChangedListener = new InnerScrollChangedListener());
    }

    @Override
    public void onDetachedFromWindow() {
        ViewTreeObserver vto = getViewTreeObserver();
        if (globalLayoutListener != null) {
            vto.removeGlobalOnLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
        if (scrollChangedListener != null) {
            vto.removeOnScrollChangedListener(scrollChangedListener);
            scrollChangedListener = null;
        }
        // Disposal happens before the super call. The listeners are already removed, so no
        // viewport update reaches a nulled browser.
        dispose();
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && mInkBrowser != null) {
            // A document sized to the laid-out bounds is created only while the browser is not
            // ready; later size changes leave the document size unchanged.
            if(!mInkBrowser.isReady())
                mInkBrowser.newDocument(right - left, bottom - top);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mInkCanvas != null) {
            // The canvas size follows the view size before the external listener is told.
            mInkCanvas.setCanvasSize(w, h);
        }
        if (sizeChangeListener != null) sizeChangeListener.onSizeChanged(w, h, oldw, oldh);
    }

    public InkBrowser getBrowser() {
        return this.mInkBrowser;
    }

    public InkBrowser createEmptyBrowser() {
        return new InkBrowser();
    }

    public void attachBrowser(InkBrowser browser) {
        // The old browser's listener is cleared so that it no longer drives this layout. The old
        // browser itself is not disposed here.
        if (this.mInkBrowser != null) {
            this.mInkBrowser.setInkBrowserListener(null);
        }
        this.mInkBrowser = browser;
        this.mInkBrowser.setInkBrowserListener(browserListener);
        this.mInkBrowser.fireUpdate();
    }

    /**
     * Fresh ink drops the undo history and the canvas content of the previous ink. Subclasses
     * overriding this should keep that reset.
     */
    public void onNewInk(InkObject ink) {
        if (mInkCanvas != null) {
            mInkCanvas.getUndoRedo().reset();
            mInkCanvas.clear();
        }
    }

    /**
     * Empty hooks from here to onRedo are for subclasses to override.
     */
    public void updateLayout() {
    }

    public void onClearInk(InkObject ink) {
    }

    public void onUndo() {

    }

    public void onRedo() {

    }

    public void fireModifiedChange() {
        if (modifiedListener != null) {
            modifiedListener.onModifeidChanged();
        }
    }

    public void endEdit() {
        if (mInkCanvas != null) {
            // The drawing shape's edit is reset only when the canvas has an InkContext and its
            // browser is ready.
            if (mInkCanvas.getInkContext() != null && mInkCanvas.getSvgBrowser().isReady()) {
                mInkCanvas.getInkContext().getSelectionManager().getDrawingShape().resetEdit();
            }
        }
    }

    public InkCanvas getInkCanvas() {
        return mInkCanvas;
    }

    /**
     * Matches by exact class equality, so a subclass of the listed shape class does not match.
     * Returns null when nothing matches or there is no canvas.
     */
    public AbstractShape findShapeModule(SupportedShape shape) {
        if (mInkCanvas != null && mInkCanvas.getInkContext() != null) {
            for (AbstractShape abstractShape : mInkCanvas.getInkContext().getShapeModules()) {
                if (abstractShape.getClass().equals(shape.getShapeClass())) {
                    return abstractShape;
                }
            }
        }
        return null;
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Accepting every drawable lets any drawable's invalidateSelf schedule a redraw of this
        // view.
        return true;
    }

    /**
     * Each call installs a new monitor and replaces the old one. Width changes go to the options
     * manager and colour changes to the StrokeShape colour; pen tip, height and flags are ignored.
     */
    public DrawingAttributes setupDrawingAttributes() {
        if (drawingAttributes == null) {
            drawingAttributes = new DrawingAttributesImpl();
        }
        DrawingAttributesImpl attributesImpl = (DrawingAttributesImpl) drawingAttributes;
        attributesImpl.setMonitor(new DrawingAttributesImpl.Monitor() {

            // Captured once, when the monitor is built, so a new canvas needs a new monitor; init
            // supplies it by calling this method.
            public InkContext inkContext = mInkCanvas.getInkContext();

            @Override
            public void onWidthChanged(float width) {
                inkContext.getOptionsManager().setSrokeWidth(width);
            }

            @Override
            public void onPenTipChanged(int penTip) {
            }

            @Override
            public void onHeightChanged(float height) {
            }

            @Override
            public void onFlagsChanged(int flags) {
            }

            @Override
            public void onColorChanged(int color) {
                inkContext.getColorManager().setShapeColor("StrokeShape", color);
            }
        });
        return attributesImpl;
    }

    /**
     * Parcel layout: ink length, then ink bytes. Only when the ink length is above zero do the
     * image length with its bytes and the text length with its string follow. The reader and the
     * writer must keep this order.
     */
    public static class SavedState extends View.BaseSavedState {
        public byte[] inkData = null;
        public byte[] imageData = null;
        public String text = null;

        private SavedState(Parcel in) {
            super(in);
            Log.i(logTag, "SavedState()");
            int len = in.readInt();
            // A zero ink length ends the record, matching the writer, which writes nothing after
            // it.
            if (len > 0) {
                inkData = new byte[len];
                in.readByteArray(inkData);

                len = in.readInt();
                if (len > 0) {
                    imageData = new byte[len];
                    in.readByteArray(imageData);
                }
                // The text length only flags presence; the string carries its own length.
                if (in.readInt() > 0) {
                    text = in.readString();
                }
            }
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            int len = inkData == null ? 0 : inkData.length;
            out.writeInt(len);
            if (len > 0) {
                out.writeByteArray(inkData, 0, inkData.length);
                len = imageData == null ? 0 : imageData.length;
                out.writeInt(len);
                if (len > 0) out.writeByteArray(imageData, 0, imageData.length);
                // A character count used only as the presence flag that the reader tests.
                len = text == null ? 0 : text.length();
                out.writeInt(len);
                if (len > 0) out.writeString(text);
            }
        }

        /**
         * Android requires this static field to recreate the state from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    private InkBrowserListener browserListener = new InkBrowserListener() {
        @Override
        public void onRendererModified(InkBrowser browser) {
            if (getInkCanvas() != null) {
                // A renderer change moves the view transform, so the matrix is recomputed and the
                // selection is redrawn against it.
                getInkCanvas().updateViewMatrix();
                getInkCanvas().getSelection().refreshSelection(true);
            }
        }

        @Override
        public void onInkChange(InkBrowser browser, InkObject oldInk, InkObject newInk) {
            if (getInkCanvas() != null) {
                getInkCanvas().updateInk();
            }
            // The updator moves from the old ink to the new one, so edits to the old ink stop
            // landing in this undo stack. newInk is dereferenced without a check.
            if (oldInk != null) {
                oldInk.setUpdator(null);
            }
            newInk.setUpdator(inkUpdator);
            onNewInk(newInk);
        }

        @Override
        public void invalidate(RectF bound) {
            Rect clip = new Rect();
            // Rounds float bounds outward to whole pixels, for example (10.2, 5.7, 20.1, 30.0)
            // becomes (10, 5, 21, 30), so no partly covered pixel is missed.
            bound.roundOut(clip);
            PennableLayout.this.invalidate(clip);
        }

        @Override
        public void onRendererChange(InkBrowser browser, RendererImpl oldRenderer, RendererImpl newRenderer) {
        }
    };

    /**
     * Turns node changes on the ink into undo entries. In each action, the first runnable repeats
     * the change and the second reverses it, which is why removeNodes passes them in the opposite
     * order.
     */
    private InkObject.Updator inkUpdator = new InkObject.Updator() {
        @Override
        public void addNodes(final InkObject ink, Collection<GraphicsNode> nodes) {
            if (nodes.size() > 0) {
                // A private copy keeps the action independent of later changes to the caller's
                // collection.
                final ArrayList<GraphicsNode> nodeStorage = new ArrayList<GraphicsNode>(
                        nodes);

                // A single editable text box or image that has just been added is selected at
                // once.
                if (nodeStorage.size() == 1) {
                    GraphicsNode node = nodeStorage.get(0);
                    if (node.isEditable()) {
                        final int type = node.getNodeType();
                        if (type == GraphicsNode.TYPE_TEXT_BOX || type == GraphicsNode.TYPE_IMAGE) {
                            mInkCanvas.getSelection().handleSelection(node,
                                    false, true);
                            mInkCanvas.getSelection().refreshSelection(true);
                        }
                    }
                }

                UndoRedoAction undoRedoAction = ShapeToolkit.getUndoRedoAction(
                        "", new Runnable() {
                            @Override
                            public void run() {
                                mInkCanvas.getInk().updateShapeNodes(
                                        nodeStorage, InkEx.UPDATE_ADD);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                mInkCanvas.getInk().updateShapeNodes(
                                        nodeStorage, InkEx.UPDATE_DELETE);
                            }
                        }, new HashSet<GraphicsNode>(nodeStorage));

                UndoRedoActionList actionList = new UndoRedoActionList(
                        "", false);
                actionList.add(undoRedoAction);
                // Each change becomes its own list holding one action.
                mInkCanvas.getUndoRedo().addActionList(actionList, false);
            }
        }

        @Override
        public void removeNodes(final InkObject ink, Collection<GraphicsNode> nodes) {
            if (nodes.size() > 0) {
                final ArrayList<GraphicsNode> nodeStorage = new ArrayList<GraphicsNode>(
                        nodes);
                UndoRedoAction undoRedoAction = ShapeToolkit.getUndoRedoAction(
                        "",
                        new Runnable() {
                            @Override
                            public void run() {
                                mInkCanvas.getInk().updateShapeNodes(
                                        nodeStorage, InkEx.UPDATE_DELETE);
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                mInkCanvas.getInk().updateShapeNodes(
                                        nodeStorage, InkEx.UPDATE_ADD);
                            }
                        }, new HashSet<GraphicsNode>(nodeStorage));
                UndoRedoActionList actionList = new UndoRedoActionList(
                        "", false);
                actionList.add(undoRedoAction);
                mInkCanvas.getUndoRedo().addActionList(actionList, false);
            }
        }

        @Override
        public void clear(final InkObject ink) {
            PennableLayout.this.endEdit();
            // Clearing is not undoable: the edit is ended first, the nodes are cleared, and the
            // history is then reset.
            ink.updateShapeNodes(null, InkEx.UPDATE_CLEAR, true);
            mInkCanvas.getUndoRedo().reset();
            onClearInk(ink);
        }

        @Override
        public void onLoad(InkObject ink) {
            onNewInk(ink);
        }
    };

    /**
     * Names the shape classes that findShapeModule can look up.
     */
    public enum SupportedShape {
        Stroke(StrokeShape.class),
        TextBox(TextBoxShape.class),
        Image(ImageShape.class);

        SupportedShape(Class shapeClass) {
            this.shapeClass = shapeClass;
        }

        public Class getShapeClass() {
            return shapeClass;
        }

        private Class shapeClass;
    }

    public static interface OnModifiedListener {
        public void onModifeidChanged();
    }

    public static interface OnSizeChangedListener {
        public void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    /**
     * Both listeners receive every event, selection first, even when it handles the event; the
     * result is their OR.
     */
    public static class OnHoverListenerWrapper implements View.OnHoverListener {
        public View.OnHoverListener selectionHoverListener = null;
        public View.OnHoverListener hoverListener = null;

        @Override
        public boolean onHover(View v, MotionEvent event) {
            boolean onHandled = false;
            if (selectionHoverListener != null)
                onHandled |= selectionHoverListener.onHover(v, event);
            if (hoverListener != null) onHandled |= hoverListener.onHover(v, event);
            return onHandled;
        }

        public void addOnHoverListener(View.OnHoverListener hoverListener) {
            // Whether the listener implements SelectionListener decides which slot it fills.
            if (hoverListener instanceof SelectionListener) {
                selectionHoverListener = hoverListener;
            } else this.hoverListener = hoverListener;
        }
    }

    public class InnerGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private InnerGlobalLayoutListener() {
        }

        @Override
        public void onGlobalLayout() {
            // The viewport is updated only while the view is shown, so hidden views skip the
            // update and redraw.
            if (isShown()) updateViewport();
        }
    }

    public class InnerScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
        private InnerScrollChangedListener() {
        }

        @Override
        public void onScrollChanged() {
            if (isShown()) updateViewport();
        }
    }

    public static enum DrawMode {
        Cache, NoCache
    }
}
