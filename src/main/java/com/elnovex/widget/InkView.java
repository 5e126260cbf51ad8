/*
 * Hosts an ink document editor inside a FrameLayout and connects Android view events to it. The
 * editor's renderer draws the document and reports dirty regions, which are mapped to view pixels
 * and invalidated. Touch, hover and key input go to the current UI object, usually a CompositeUI
 * of shape, erase, audio and scrawl layers. Text-block and audio editing push extra UI layers onto
 * that composite while active and remove them afterwards. The input connection routes IME text
 * into the focused text block. Node inserts and deletes usually go through an undo stack, and the
 * view also saves, loads, exports and uses the clipboard.
 */
package com.elnovex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.elnovex.cache.TempCache;
import com.elnovex.eink.BasicInkEditor;
import com.elnovex.eink.InkEditor;
import com.elnovex.eink.builder.hand.HandInkBuilder;
import com.elnovex.eink.builder.impl.ZipInkInputStream;
import com.elnovex.eink.builder.impl.ZipInkOutputStream;
import com.elnovex.eink.data.AttributeOwner;
import com.elnovex.eink.data.AudioNode;
import com.elnovex.eink.data.CanvasGraphicsNode;
import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.Editable;
import com.elnovex.eink.data.Flattenable;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.ImageNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.data.ShapeNode;
import com.elnovex.eink.data.SpanTextNode;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.data.clip.ClipBoard;
import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.data.draft.ParagraphNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.data.event.EventListener;
import com.elnovex.eink.data.event.EventTarget;
import com.elnovex.eink.data.impl.ArrayNodeSequence;
import com.elnovex.eink.data.impl.FlattenableNode;
import com.elnovex.eink.recognizer.InkRecognizer;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.eink.renderer.OnInvalidateListener;
import com.elnovex.eink.renderer.Selection;
import com.elnovex.eink.renderer.impl.GraphicsNodeRI;
import com.elnovex.eink.style.AudioDuration;
import com.elnovex.eink.style.AudioProgressBar;
import com.elnovex.eink.style.AudioSelected;
import com.elnovex.eink.style.AudioStatus;
import com.elnovex.eink.style.ForegroundColor;
import com.elnovex.eink.style.LayoutRectF;
import com.elnovex.eink.style.Padding;
import com.elnovex.eink.style.ParagraphAlignmentSpan;
import com.elnovex.eink.style.StrokeWidth;
import com.elnovex.eink.style.TextBlockBackground;
import com.elnovex.eink.style.TextBlockStyle;
import com.elnovex.eink.style.TextFont;
import com.elnovex.eink.style.TextIndent;
import com.elnovex.eink.style.TextIndentType;
import com.elnovex.eink.style.TextSize;
import com.elnovex.eink.style.Transform;
import com.elnovex.eink.style.Underline;
import com.elnovex.eink.undoredo.ActionHelper;
import com.elnovex.eink.util.ArraysUtil;
import com.elnovex.eink.util.ClipBoardUtils;
import com.elnovex.eink.util.EmptyArray;
import com.elnovex.eink.util.Helper;
import com.elnovex.eink.util.WindowUtils;
import com.elnovex.eink.util.undoredo.UndoRedo;
import com.elnovex.eink.util.undoredo.UndoRedoImpl;
import com.elnovex.epen.Libraries;
import com.elnovex.epen.Strokes;
import com.elnovex.epen.scrawl.Scrawl;
import com.elnovex.util.Disposable;
import com.elnovex.utils.ScreenConstants;
import com.elnovex.utils.latest.IOUtils;
import com.elnovex.utils.latest.Log;
import com.elnovex.widget.ui.AudioOnlyUI;
import com.elnovex.widget.ui.CompositeUI;
import com.elnovex.widget.ui.ConnectionOfNodeWithView;
import com.elnovex.widget.ui.CopyPasteAndExtendView;
import com.elnovex.widget.ui.EraseOnlyUI;
import com.elnovex.widget.ui.InsertNodeValidCheck;
import com.elnovex.widget.ui.ScrawlOnlyUI;
import com.elnovex.widget.ui.SelectionUI;
import com.elnovex.widget.ui.ShapeUI;
import com.elnovex.widget.ui.SpanTextUI;
import com.elnovex.widget.ui.TextBlockInputUI;
import com.elnovex.widget.ui.TextBlockScrollController;
import com.elnovex.widget.ui.WordSelection;
import com.elnovex.widget.ui.shape.SelectionItem;
import com.elnovex.widget.ui.shape.resource.ResourceManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Editor, current UI, undo stack and attributes are shared by every method here and by the inner
 * classes; after dispose() most of them are null, so the view must not be used again.
 */
public class InkView extends FrameLayout implements Disposable {
    /**
     * Modes for select(); it handles only SELECT_INTERSECT and SELECT_MOSTLY_IN, and any other
     * value returns an empty array.
     */
    public final static int SELECT_INTERSECT = 0;
    public final static int SELECT_MOSTLY_IN = 1;
    public final static int SELECT_ALL_IN = 2;
    private final static String LOG_TAG = "InkView";
    /**
     * Passed to UndoRedoImpl as its capacity, both at construction and when getUndoRedo() rebuilds
     * the stack.
     */
    private final static int UNDO_LIMIT = 30;

    /**
     * Extra margin added to text size and horizontal padding to give ShapeUI its minimum displayed
     * selection size.
     */
    private final static float MIN_SHOW_SIZE = 20.0f;
    private final static float LINE_HEIGHT = 40.0f;
    private final static int TEXT_SIZE = 30;
    private final static String DEFAULT_FONT = "DroidSansMono.ttf";
    /**
     * Colour given to new text blocks; insertTextBlock falls back to it after each insert, so a
     * setTextBackground call affects only the next block.
     */
    private final static int TEXT_BLOCK_BACKGROUND = -67355;

    private InkRecognizer mRecognizer;
    private TextBlockInputUI mTextBlockInputUI;
    private InsertNodeValidCheck insertNodeValidCheck;
    private ConnectionOfNodeWithView mNodeViewHandler;
    public boolean selectedMode = false;
    public boolean earseMode = false;
    private Scrawl.HandwritingEventListener mHandwritingEventListener;
    private ShapeUI mShapeUiForResource;
    public Rect viewport = new Rect();
    private ViewTreeListener viewTreeListener = null;
    public InkEditor inkEditor = new BasicInkEditor(false);
    public Attributes attributes = new Attributes();
    public ResourceManager resourceManager = new ResourceManager();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public InkCanvas inkCanvas;
    private UI mUI;
    /**
     * Chained assignment: current and remembered UI both start as the UI.NULL placeholder, so no
     * field is ever null before setUI runs.
     */
    private UI mPreviousUI = mUI = UI.NULL;
    /**
     * Bounded history shared by every undoable insert and delete in this view; setInkEditor,
     * setInkData and clear() empty it.
     */
    private UndoRedoImpl mUndoRedo = new UndoRedoImpl(UNDO_LIMIT);
    private InkKeyListener keyListener = null;
    private InkInputConnection inputConnection = null;
    /** 是否手写板上点击到选中的节点 */
    public boolean isSelectionNode = false;

    public boolean isSelectionNode() {
        return isSelectionNode;
    }

    /** 捕捉屏幕物理按键事件 */
    public boolean mIsOnkey = true;
    /**
     * Display density recorded by setWindowdensity; the renderer gets the same value.
     */
    public float mScreenDes = 1;
    /**
     * Horizontal scale of the last matrix passed to setTransValue.
     */
    public float mTransValue = 1;

    /** 文档是否有修改 */
    private boolean dataIsModify = false;

    public boolean mCopyPasteEnable = false;
    public boolean mFingLongPressEnable = false;

    public boolean mIsOnlyDispatchTouch = false;

    /** 下次是否需要保存 */
    private boolean mSaveNotUnRendo = false;
    /** 选字时是否已隐藏复制粘贴框 */
    private boolean shapeUiFlag = false;
    /**
     * Reused scratch matrix that receives the view transform on each invalidate callback, so no
     * matrix is allocated per redraw.
     */
    private Matrix mMatrixView = new Matrix();
    private TempCache mTempCache = new TempCache();

    /**
     * Defaults for newly built text blocks and for the recognition UI; setters change them, except
     * padding, which stays fixed.
     */
    private float lineHeight = LINE_HEIGHT;
    private int textSize = TEXT_SIZE;
    private String textFont = DEFAULT_FONT;
    private int textBackground = TEXT_BLOCK_BACKGROUND;
    private Rect margins = new Rect(0, 0, 0, 0);
    private RectF padding = new RectF(10, 0, 5, 5);

    /**
     * CurrentPattern is one of pattern_noChange or mode_word; text_pattern_style is the
     * TextBlockStyle value that marks the single pattern text block, and block_style_default is
     * the normal block style.
     */
    private final static int pattern_noChange = 0;
    private final static int mode_word = 1;
    private final static int block_style_default = 1;
    private final static int text_pattern_style = 2;
    private int CurrentPattern = pattern_noChange;
    private int textBlockStyle = block_style_default;
    private boolean showCandidateEditor = true;

    // 用于文本格式区域
    private RectF pattern_Rect = new RectF(0, 46, 768, 920);

    /**
     * Text block currently being edited; non-null only between focusTextBlock and
     * endTextBlockEdit, and several checks use it to detect edit mode.
     */
    private TextBlockNode currentTextBlock = null;
    private AudioNode currentAudioNode = null;
    /**
     * Initial status, duration and progress attributes for nodes created by insertAudio(RectF,
     * String).
     */
    private int audioStatus = 0;
    private int audioDuration = 0;
    private int audioProgress = 0;
    // 最多可以插image的数量
    private int imageNum = 5;
    // 最多可以插文本块的数量
    private int textBlockNum = 1000;

    // 保存临时修改节点次序带来的改变
    private int tempIndex = -1;
    /**
     * Node raised to the foreground by changeNodeIndexToTop; together with tempIndex, its earlier
     * position, it lets restoreNodeIndex put it back.
     */
    private GraphicsNode tempNode = null;

    private Context context;

    public float getWindowdensity() {
        return mScreenDes;
    }

    /**
     * Reads the scale X entry of the matrix; with a null matrix the values array stays all zeros,
     * so the stored scale becomes 0.
     */
    public void setTransValue(Matrix matrix) {
        float[] values = new float[9];
        if (null != matrix) {
            matrix.getValues(values);
        }
        mTransValue = values[Matrix.MSCALE_X];
    }

    public float getTransValue() {
        return mTransValue;
    }

    /**
     * Silently does nothing when there is no editor or renderer.
     */
    public void setCacheEnable(boolean enable) {
        InkEditor editor = getInkEditor();
        if (null == editor) {
            return;
        }
        InkRenderer render = editor.getInkRenderer();
        if (null == render) {
            return;
        }
        render.setCacheEnable(enable);
    }

    /**
     * Registers the renderer callback that turns document dirty regions into view invalidations;
     * it runs again whenever the editor changes.
     */
    private void installInvalidateListener() {
        InkRenderer renderer = inkEditor.getInkRenderer();
        if (renderer != null) {
            renderer.setOnInvalidateListener(new OnInvalidateListener() {
                @Override
                public boolean onInvalidate(RectF dirtyRegion) {
                    if (dirtyRegion != null && !dirtyRegion.isEmpty()) {
                        Rect rect = new Rect();
                        RectF rectf = new RectF(dirtyRegion);

                        // Dirty regions come in document coordinates; the view transform maps them
                        // to view pixels, e.g. a region of 10.2..20.7 at scale 2 becomes
                        // 20.4..41.4.
                        getInkEditor().getInkRenderer().getViewTransform(mMatrixView);
                        mMatrixView.mapRect(rectf);

                        // roundOut widens to whole pixels so partly covered pixels are redrawn;
                        // the example above invalidates 20..42.
                        rectf.roundOut(rect);
                        invalidate(rect);
                    } else {
                        // A null or empty region redraws the whole view.
                        invalidate();
                    }
                    return true;
                }

            });
        }
    }

    /**
     * init() runs before the context field is assigned, so code reached from init must use
     * getContext().
     */
    public InkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        this.context = context;
    }

    public InkView(Context context) {
        this(context, null);
    }

    /**
     * Tear-down order: selection and edit state end while the editor still exists, then the undo
     * history is cleared, then the editor is disposed and references are dropped.
     */
    @Override
    public void dispose() {
        clearSelection();
        endEdit();
        clearUndoRedo();
        if (inkEditor != null) {
            inkEditor.dispose();
        }
        inkEditor = null;
        if (viewTreeListener != null) {
            ViewTreeObserver vto = getViewTreeObserver();
            vto.removeGlobalOnLayoutListener(viewTreeListener);
            vto.removeOnScrollChangedListener(viewTreeListener);
        }
        viewTreeListener = null;
        inkCanvas = null;
        attributes = null;
        resourceManager = null;
        mPreviousUI = mUI = UI.NULL;
        keyListener = null;
        inputConnection = null;
        mHandwritingEventListener = null;
    }

    public InkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Setup order matters: the invalidate listener, window bound and density all use the editor's
     * renderer, and setScrawlUI must run before anything calls getUI().
     */
    public void init() {
		if (context != null) {
        		Log.i(LOG_TAG, "init splitScreenStatus");
        }
    	Libraries.install(getContext());
        disableLogPrint();
        setWillNotDraw(false);
        setFocusableInTouchMode(true);
        installInvalidateListener();
        updateWindowBound();
        setWindowdensity();
        setupResources();
        setScrawlUI();
        // Created with fullEditor false; the IME sees this connection only while a key listener
        // exists (see onCheckIsTextEditor).
        inputConnection = new InkInputConnection(this, false);
        receiveKeyEvent(true);
    }

    public InkEditor getInkEditor() {
        return inkEditor;
    }

    public void setIsOnlyDispatchTouch(boolean Only){
    	mIsOnlyDispatchTouch = Only;
    }
    
    public boolean IsOnlyDispatchTouch(){
    	return mIsOnlyDispatchTouch;
    }
    
    /**
     * Only a real change of state acts. Disabling ends the current edit, remembers the UI and
     * swaps in UI.NULL; enabling restores the remembered UI, which then gets onLoad again.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (isEnabled() && !enabled) {
            mUI.endEdit();
            mPreviousUI = mUI;
            setUI(UI.NULL);
            super.setEnabled(enabled);
        } else if (!isEnabled() && enabled) {
            super.setEnabled(enabled);
            setUI(mPreviousUI);
        }
    }

    public void setSideKeyEnable(boolean iskey) {
        mIsOnkey = iskey;
    }

    public final boolean isSideKeyEnable() {
        return mIsOnkey;
    }

    public boolean isSelectedMode() {
        return selectedMode;
    }

    /**
     * Selection mode and erase mode exclude each other; turning selection on also clears erase
     * mode and passes value 2 to the scrawl layer.
     */
    public void setSelectedMode(boolean isSelectedMode) {
        this.selectedMode = isSelectedMode;
        if (isSelectedMode) {
            this.earseMode = false;
            setScrawlAccept(2);
        }
    }

    public boolean isEarseMode() {
        return earseMode;
    }

    /**
     * Turning erase on clears selection mode, but does not change the scrawl layer's accept
     * setting.
     */
    public void setEarseMode(boolean isEarseMode) {
        this.earseMode = isEarseMode;
        if (isEarseMode) {
            this.selectedMode = false;
        }
    }

    public void setCopyPasteEnable(boolean enable) {
        mCopyPasteEnable = enable;
    }

    public final boolean isCopyPasteEnable() {
        return mCopyPasteEnable;
    }

    public void setFingLongPressEnable(boolean enable) {
        mFingLongPressEnable = enable;
    }

    public final boolean isFingleLongPressEnable() {
        return mFingLongPressEnable;
    }

    @SuppressWarnings("static-access")
    public void setScrawlAccept(int accept) {
        ScrawlOnlyUI scrawlOnlyUI = getUI(ScrawlOnlyUI.class);
        if (scrawlOnlyUI != null) {
            scrawlOnlyUI.accept(accept);
        }
    }

    public void setAutoSelect() {
        ScrawlOnlyUI scrawlOnlyUI = getUI(ScrawlOnlyUI.class);
        if (scrawlOnlyUI != null) {
            scrawlOnlyUI.setAutoSelect();
        }
    }

    /**
     * Lookup used throughout the class: it returns the current UI if it is an instance of clazz,
     * otherwise it searches inside a CompositeUI; it returns null when no UI is installed, because
     * getUI() maps UI.NULL to null.
     */
    public <T> T getUI(Class<T> clazz) {
        UI ui = getUI();
        if (ui == null) {
            return null;
        }
        if (clazz.isInstance(ui)) {
            return (T) ui;
        }
        return (ui instanceof CompositeUI) ? ((CompositeUI) ui).getUI(clazz) : null;
    }

    public void setHandwritingEventListener(Scrawl.HandwritingEventListener l) {
        mHandwritingEventListener = l;
    }

    public Scrawl.HandwritingEventListener getHandwritingEventListener() {
        return mHandwritingEventListener;
    }

    /**
     * The root node is cast to EventTarget and the listener is added with true as its second flag;
     * without ink data nothing is registered.
     */
    public void setEventListener(EventListener listener) {
        RootGraphicsNode rootNode = getInkData();
        if (rootNode == null) {
            return;
        }
        EventTarget target = (EventTarget) rootNode;
        target.addEventListener(listener, true);
    }

    /**
     * Replacing the editor discards undo history, since its actions refer to the old document,
     * then rewires invalidation and reloads the current UI against the new editor.
     */
    public void setInkEditor(InkEditor editor) {
        inkEditor = editor;
        if (mUndoRedo != null) {
            mUndoRedo.clear();
        }
        installInvalidateListener();
        mUI.onLoad(this);
    }

    /**
     * New data starts clean: undo is cleared, the UI reloads, and both modified flags reset, so
     * isDataModeifed() is false until the next change.
     */
    public void setInkData(RootGraphicsNode node) {
        getInkEditor().setInkData(node);
        if (mUndoRedo != null) {
            mUndoRedo.clear();
        }
        mUI.onLoad(this);
        dataIsModify = false;
        mSaveNotUnRendo = false;
    }

    public RootGraphicsNode getInkData() {
        return inkEditor != null ? inkEditor.getInkData() : null;
    }

    /**
     * Setting the same UI again does nothing. Otherwise the old UI is unloaded before the new one
     * loads, and null becomes UI.NULL so later calls never need a null check.
     */
    public void setUI(UI ui) {
        if (ui == mUI) {
            return;
        }
        if (mUI != null) {
            mUI.onUnload();
        }
        mUI = ui;
        if (mUI == null) {
            mUI = UI.NULL;
        }
        mUI.onLoad(this);
    }

    /**
     * Callers get null instead of the placeholder, which is how they tell that no UI is active.
     */
    public UI getUI() {
        return mUI == UI.NULL ? null : mUI;
    }

    /**
     * Rebuilds the stack lazily if the field was ever null.
     */
    public UndoRedo getUndoRedo() {
        if (mUndoRedo == null) {
            mUndoRedo = new UndoRedoImpl(UNDO_LIMIT);
        }
        return mUndoRedo;
    }

    /**
     * The listener is created at most once; passing false only drops the reference, which makes
     * onCheckIsTextEditor report false.
     */
    public void receiveKeyEvent(boolean receive) {
        if (receive) {
            if (keyListener == null) {
                setOnKeyListener(keyListener = new InkKeyListener());
            }
        } else {
            keyListener = null;
        }
    }

    public void setInputConnection(InkInputConnection inputConnection) {
        this.inputConnection = inputConnection;
    }

    /**
     * Created on first request; onDraw paints it only after that and only when it reports
     * needPaint().
     */
    public InkCanvas getInkCanvas() {
        if (inkCanvas == null) {
            inkCanvas = new InkCanvas(this);
        }
        return inkCanvas;
    }

    private void disableLogPrint() {
        Log.mIsPrint = false;
    }

    /**
     * Passes the window bounds from WindowUtils to the renderer; onSizeChanged calls it again.
     */
    private void updateWindowBound() {
        Rect bound = WindowUtils.getWindowBound(getContext());
        inkEditor.getInkRenderer().setWindowBound(bound);
    }

    private void setupResources() {
        resourceManager.setupResource(getContext());
    }

    /**
     * Takes density from the default display's metrics and stores it both in the renderer and in
     * mScreenDes.
     */
    public void setWindowdensity() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        getInkEditor().getInkRenderer().setScreenDensity(metrics.density);

        mScreenDes = metrics.density;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * The document is drawn first, then the optional overlay canvas on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (inkEditor != null) {
            inkEditor.getInkRenderer().draw(canvas);
        }
        if (inkCanvas != null && inkCanvas.needPaint()) {
            inkCanvas.paintComponent(canvas);
        }
    }

    /**
     * The IME gets a plain text input with a Next action; without an installed InkInputConnection
     * it falls back to a generic BaseInputConnection for this view.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (onCheckIsTextEditor()) {
            outAttrs.actionLabel = null;
            outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
            outAttrs.imeOptions = EditorInfo.IME_ACTION_NEXT;

            if (inputConnection == null) {
                return new BaseInputConnection(this, false);
            }
            return inputConnection;
        }
        return null;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Text editing is reported while a key listener exists, which init sets up through
        // receiveKeyEvent(true).
        return keyListener != null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver vto = getViewTreeObserver();
        if (viewTreeListener == null) {
            // The listener is registered once per attach and serves both layout and scroll
            // callbacks, keeping the viewport in sync; onDetachedFromWindow removes it and clears
            // the field.
            vto.addOnGlobalLayoutListener(viewTreeListener = new ViewTreeListener());
            vto.addOnScrollChangedListener(viewTreeListener);
        }
        // The current UI is loaded again on every attach, matching the onUnload in
        // onDetachedFromWindow.
        mUI.onLoad(this);
    }

    @Override
    public void onDetachedFromWindow() {
        ViewTreeObserver vto = getViewTreeObserver();
        if (viewTreeListener != null) {
            // Both the global-layout and the scroll-changed registrations are removed here.
            vto.removeGlobalOnLayoutListener(viewTreeListener);
            vto.removeOnScrollChangedListener(viewTreeListener);
            viewTreeListener = null;
        }
        mUI.onUnload();
        super.onDetachedFromWindow();
    }

    public void setDocSize(int w, int h) {
        Log.print("docSize", "InkFramework setDocSize() w = " + w + ", h = " + h);
        InkEditor editor = getInkEditor();
        if (editor != null) {
            editor.getInkRenderer().setDocSize(w, h);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The UI hears about the change with the old size, then the window bound and the renderer
        // cache are resized to the new size before a full redraw.
        mUI.onViewSizeChanged(oldw, oldh);
        updateWindowBound();
        Log.print("docSize", "InkFramework onSizeChanged():　w = " + w + ", h = " + h);
        InkEditor editor = getInkEditor();
        if (editor != null) {
            editor.getInkRenderer().setCacheSize(w, h);
        }
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouchEvent(MotionEvent event) {
    	// In dispatch-only mode the event is reported unconsumed and nothing here handles it.
    	if(mIsOnlyDispatchTouch){
    		return false;
    	}
        // The base view handles the event first; its result is kept and becomes true if the UI
        // also consumes the event.
        boolean mapped = super.onTouchEvent(event);
        // Any touch first clears the selected state of audio nodes in the audio layer.
        setOtherSelectedStatus(null);
        if (mUI.onTouch(this, event)) {
            mapped = true;
        }
        return mapped;
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // Same pattern as touch: consumed if either the base view or the UI consumes the event.
        boolean mapped = super.onHoverEvent(event);
        if (mUI.onHover(this, event)) {
            mapped = true;
        }
        return mapped;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    /**
     * Stroke colour and width are kept under string keys in the shared Attributes; the getters
     * fall back to black and 1.0 when nothing is set.
     */
    public void setStrokeWidth(float width) {
        attributes.putValue("KEY_STROKE_WIDTH", width);
    }

    public void setStrokeColor(int color) {
        attributes.putValue("KEY_STROKE_COLOR", color);
    }

    public int getStrokeColor() {
        return attributes.getInt("KEY_STROKE_COLOR", Color.BLACK);
    }

    public float getStrokeWidth() {
        return attributes.getFloat("KEY_STROKE_WIDTH", 1.0f);
    }

    /**
     * Recomputes the visible part of the view, tells the UI the old and new rectangles, passes a
     * copy to the renderer so later changes to viewport do not reach it, and redraws.
     */
    public void calcViewport() {
        Rect oldViewport = new Rect(viewport);
        getLocalVisibleRect(viewport);
        Log.print(LOG_TAG, "calcViewport() oldviewport = " + oldViewport.toString() + ", newViewPort = "
                + viewport.toString());

        mUI.onViewPortChanged(oldViewport, new Rect(viewport));
        if (inkEditor != null) {
            inkEditor.getInkRenderer().setViewPort(new Rect(viewport));
        }
        Log.v(LOG_TAG, "onScrollChanged...........................invalidate");
        invalidate();
    }

    /** Add an action */
    public void addAction(UndoRedo.Action action) {
        mUndoRedo.addAction(action);
    }

    /** Add and perform an action */
    public void addAndDoAction(UndoRedo.Action action) {
        // Executes the action and records it for undo in one step; addAction only records.
        mUndoRedo.addAndDoAction(action);
    }

    /**
     * Insert nodes
     * 
     * @param nodes
     *            nodes
     */
    public void insertGraphicNodes(NodeSequence nodes) {
        Editable editable = getEditable();
        if (editable == null) {
            return;
        }
        // Appends through the focus node's editable sequence as one undoable action; with no
        // editable sequence nothing happens.
        addAndDoAction(ActionHelper.createAppendAction(editable, nodes));
    }

    /**
     * Insert an <code>ImageNode</code>
     * 
     * @param x
     *            left coordinate of the image
     * @param y
     *            top coordinate of the image
     * @param bitmap
     *            image to insert,<code>null</code> is OK
     */
    public void insertImage(float x, float y, Bitmap bitmap, int bitmapType, String fileName) {
        // Despite the javadoc, a null bitmap inserts nothing. This variant also records bitmap
        // type and file name, and inserts without an undo entry.
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        // The image is placed by a translate transform, so (x, y) becomes its top-left corner in
        // document space.
        matrix.setTranslate(x, y);
        ImageNode imageNode = GraphicsNodeFactory.newImageNode();
        imageNode.setBitmap(bitmap);
        imageNode.setAttribute(new com.elnovex.eink.style.Transform(matrix));
        imageNode.setBitmapType(bitmapType);
        imageNode.setBitmapFileName(fileName);
        // Appended and selected directly; undo cannot remove it.
        addNodeDirect(imageNode);
        ShapeUI ui = getUI(ShapeUI.class);
        // The copy-paste/extend bar is shown over the image's rectangle unless split-screen is
        // active, e.g. a 100x50 bitmap at (20, 30) gives the rectangle 20,30 to 120,80.
        if (ui != null && !ScreenConstants.isSplitScreen) {
            RectF rectf = new RectF(x, y, x + bitmap.getWidth(), y + bitmap.getHeight());
            ui.showCopyPasteExtendButton(CopyPasteAndExtendView.EDIT_ATTRS, rectf, imageNode);
        }
    }

    /**
     * Insert an <code>ImageNode</code>
     * 
     * @param x
     *            left coordinate of the image
     * @param y
     *            top coordinate of the image
     * @param bitmap
     *            image to insert,<code>null</code> is OK
     */
    public void insertImage(float x, float y, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setTranslate(x, y);
        ImageNode imageNode = GraphicsNodeFactory.newImageNode();

        imageNode.setBitmap(bitmap);
        imageNode.setAttribute(new com.elnovex.eink.style.Transform(matrix));
        // Unlike the five-argument form, this insert is undoable and selects the image (except in
        // split-screen).
        addNodeWithAction(imageNode);
    }

    public void insertImage(Matrix matrix, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ImageNode imageNode = GraphicsNodeFactory.newImageNode();
        imageNode.setBitmap(bitmap);
        imageNode.setAttribute(new com.elnovex.eink.style.Transform(matrix));
        addNodeWithAction(imageNode);
    }

    /**
     * Insert an <code>ImageNode</code>
     * 
     * @param x
     *            left coordinate of the image
     * @param y
     *            top coordinate of the image
     * @param bitmap
     *            image to insert,<code>null</code> is OK
     */
    public void insertImageForAudio(float x, float y, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setTranslate(x, y);

        final ImageNode imageNode = GraphicsNodeFactory.newImageNode();
        imageNode.setBitmap(bitmap);
        imageNode.setAttribute(new com.elnovex.eink.style.Transform(matrix));

        // Undoable append with no selection and no copy-paste bar.
        addNodeNoSelect(imageNode);
    }

    /**
     * Insert a <code>TextNode</code>
     * 
     * @param rectF
     *            the position and size of the text
     */
    public void insertTextBlock(RectF rectF) {
        // Outside word mode, the selection layer is queried for nodes touching the new rectangle
        // before the block is built.
        if (getCurrentPattern() != mode_word) {
            SelectionUI selectionUI = getUI(SelectionUI.class);
            if (selectionUI != null) {
                selectionUI.getIntersectingNode(rectF, 1, 50.0f);
            }
        }

        // The new block takes its font, size, padding, background and style from the view's
        // current defaults; alignment is fixed at 0.
        TextBlockNode paragraphNode = GraphicsNodeFactory.newTextBlockNode();
        paragraphNode.setAttribute(new LayoutRectF(rectF));
        paragraphNode.setAttribute(new TextFont(textFont));
        paragraphNode.setAttribute(new TextSize(textSize));
        paragraphNode.setAttribute(new ParagraphAlignmentSpan(0));
        paragraphNode.setAttribute(new Padding(padding));
        paragraphNode.setAttribute(new TextBlockBackground(textBackground));
        paragraphNode.setAttribute(new TextBlockStyle(textBlockStyle));
        /* 便签恢复文本块背景色为默认值 */
        textBlockStyle = block_style_default;
        // Background and style are reset after being applied, so a one-time override set before
        // this call does not carry over to later blocks.
        textBackground = TEXT_BLOCK_BACKGROUND;

        // Every new block starts with one empty paragraph (indent type 1, indent 0) that typed
        // text goes into.
        ParagraphNode paragraph = GraphicsNodeFactory.newParagraphNode();
        paragraph.setAttribute(new TextIndentType(1));
        paragraph.setAttribute(new TextIndent(0.0f));

        GraphicsNodeFactory.addChildren(paragraphNode, ArraysUtil.toList(paragraph));

        // Pattern-style blocks are appended without undo, while normal blocks are undoable; both
        // are selected as they are added.
        addNodeWithAction(paragraphNode);
    }


    /**
     * The text is typed in only if a TextBlockInputUI is reachable right after the insert;
     * otherwise the block stays empty.
     */
    public void insertTextBlock(RectF rectF, String text) {
        insertTextBlock(rectF);
        TextBlockInputUI textBlockInputUI = getUI(TextBlockInputUI.class);
        if (textBlockInputUI != null) {
            textBlockInputUI.inputText(text);
        }
    }

    /**
     * 将ink数据保存到指定的路径
     */
    public boolean save(String path) {
        return save(path, "enote");
    }

    /**
     * 以指定格式保存ink数据到指定路径
     * 
     * @param format
     *            指定文件的保存类型
     */
    public boolean save(String path, String format) {
        RootGraphicsNode rootNode = getInkData();
        ZipInkOutputStream out = null;
        try {
            try {
                HandInkBuilder builder = new HandInkBuilder();
                // Builds the output stream for the path and format, and the HandInkBuilder
                // serializes the current root into it; an IOException logs and returns false, and
                // the stream is closed quietly either way.
                out = new ZipInkOutputStream(path, format);
                builder.serialize(rootNode, out);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    /** 加载一个ink文件 */
    public boolean load(String path) {
        // Loads into a fresh editable root so a failed parse leaves the current document
        // untouched.
        RootGraphicsNode rootNode = GraphicsNodeFactory.newEditableRootGraphicsNode();
        ZipInkInputStream in = null;
        try {
            try {
                HandInkBuilder builder = new HandInkBuilder();
                // Margins are handed to the builder before parsing so loaded content is laid out
                // with them.
                if (margins != null) {
                    builder.setMargins(margins.left, margins.top, margins.right, margins.bottom);
                }
                in = new ZipInkInputStream(path);
                builder.buildInkData(in, rootNode);
                // Only a complete build replaces the data; any exception returns false and the
                // stream is still closed.
                setInkData(rootNode);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            IOUtils.closeQuietly(in);
        }
        return false;
    }

    public void clear() {
        // Computed before clearing, because setInkData resets the modified flag: a clean document
        // with content ends up marked modified, while an empty clean one stays unmodified.
        boolean needNotify = (!dataIsModify && getCanvasGraphicsNodeData().length > 0);
        clearSelection();
        endEdit();
        clearUndoRedo();
        // The replacement document is a root holding a single empty canvas node, the layout that
        // getCanvasGraphicsNodeData expects.
        RootGraphicsNode root = GraphicsNodeFactory.newEditableRootGraphicsNode();
        List<Object> canvas = ArraysUtil.toList(GraphicsNodeFactory.newCanvasGraphicsNode());
        GraphicsNodeFactory.addChildren(root, canvas);
        setInkData(root);
        if (needNotify)
            dataIsModify = true;
    }

    public boolean canUndo() {
        return getUndoRedo().canUndo();
    }

    public void undo() {
        UndoRedo undoRedo = getUndoRedo();
        if (undoRedo != null && undoRedo.canUndo()) {
            undoRedo.undo();
        }
        // Outside word mode, selection and editing end after an undo so no UI keeps pointing at
        // nodes the undo removed.
        if (getCurrentPattern() != mode_word) {
            clearSelection();
            endEdit();
        }
    }

    public boolean canRedo() {
        return getUndoRedo().canRedo();
    }

    public void redo() {
        UndoRedo undoRedo = getUndoRedo();
        if (undoRedo != null && undoRedo.canRedo()) {
            undoRedo.redo();
        }
        if (getCurrentPattern() != mode_word) {
            clearSelection();
            endEdit();
        }
    }

    /** 手写板有修改 */
    public boolean isDataModeifed() {
        // Sticky flag: once an undo is possible the document counts as modified, even after
        // undoing everything, until setInkData resets it.
        if (!dataIsModify && canUndo()) {
            dataIsModify = true;
        }
        return dataIsModify;
    }

    public void setModifyForNotUnRedo(boolean modify){
    	mSaveNotUnRendo = modify;
    }
    
    public boolean isModifyForNotUnRedo(){
    	return mSaveNotUnRendo;
    }

    /**
     * Exports the area covered by the view's current size, or null without an editor or renderer.
     */
    public Bitmap exportBitmap() {
        InkEditor editor = getInkEditor();
        if (editor != null) {
            InkRenderer renderer = editor.getInkRenderer();
            if (renderer != null) {
                return renderer.exportBitmap(new Rect(0, 0, getWidth(), getHeight()));
            }
        }
        return null;
    }

    public Bitmap exportBitmap(int width, int height) {
        return exportBitmap(new Rect(0, 0, getWidth(), getHeight()), width, height);
    }

    /**
     * Renders the src area into a bitmap of the given width and height.
     */
    public Bitmap exportBitmap(Rect src, int width, int height) {
        InkEditor editor = getInkEditor();
        if (editor != null) {
            InkRenderer renderer = editor.getInkRenderer();
            if (renderer != null) {
                return renderer.exportBitmap(src, width, height);
            }
        }
        return null;
    }

    /**
     * Replaces the whole current selection rather than adding to it.
     */
    public void selectGraphicNodes(NodeSequence nodes) {
        ShapeUI ui = getUI(ShapeUI.class);
        if (ui == null) {
            return;
        }
        ui.clearSelection();
        ui.selectGraphicsNodes(nodes);
    }

    public GraphicsNode[] getSelectedGraphicsNodes() {
        ShapeUI ui = getUI(ShapeUI.class);
        return ui != null ? ui.getSelectedGraphicsNode() : null;
    }

    public void translateNodes(NodeSequence nodes, float x, float y) {
        for (int i = 0; i < nodes.length(); i++) {
            AttributeOwner node = nodes.nodeAt(i);
            Matrix matrix = new Matrix();
            // Nodes without a Transform attribute start from identity; the translation is applied
            // after any existing transform, and a new attribute is set on the node.
            Transform t = node.getAttribute(Transform.class);
            if (t != null) {
                matrix = t.getValue();
            }
            matrix.postTranslate(x, y);
            node.setAttribute(new com.elnovex.eink.style.Transform(matrix));
        }
    }

    /** 获取笔迹节点 */
    public GraphicsNode[] getSelectedStrokeNodes() {
        ShapeUI ui = getUI(ShapeUI.class);
        if (ui == null)
            return null;
        GraphicsNode[] nodes = ui.getSelectedGraphicsNode();

        // Two lists are built from the same array so one can be iterated while items are removed
        // from the other.
        List<GraphicsNode> list = ArraysUtil.toList(nodes);
        List<GraphicsNode> strokesList = ArraysUtil.toList(nodes);
        // Text blocks and images are dropped; every other selected node type, not only strokes,
        // stays in the result.
        for (GraphicsNode nd : list) {
            if (nd instanceof TextBlockNode) {
                strokesList.remove(nd);
            } else if (nd instanceof ImageNode) {
                strokesList.remove(nd);
            }
        }

        // Returns an empty array when only text blocks or images were selected, and null when
        // there is no ShapeUI.
        return strokesList.toArray(new GraphicsNode[0]);
    }

    public Rect getStrokeSelectionBounds() {
        return measureNodes(null, getSelectedStrokeNodes());
    }

    /** 复制笔迹 */
    public Uri strokeCopy() {
        // Puts the selected non-text, non-image nodes on the clipboard with their rounded bounds;
        // returns null when nothing qualifies or ClipBoard.set throws.
        GraphicsNode[] nodes = getSelectedStrokeNodes();
        if (nodes != null) {
            try {
                if (nodes.length > 0)
                    return ClipBoard.set(nodes, getStrokeSelectionBounds());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /** 判断是否选中了笔迹节点 */
    public boolean isSelectedStrokesNode() {
        ShapeUI ui = getUI(ShapeUI.class);
        if (ui == null)
            return false;

        boolean isTemp = false;

        GraphicsNode[] nodes = ui.getSelectedGraphicsNode();
        // True as soon as one selected node is a StrokesNode.
        for (GraphicsNode n : nodes) {
            if (n instanceof StrokesNode) {
                isTemp = true;
                break;
            }
        }

        return isTemp;
    }

    public boolean isHasShapeNode() {
        RootGraphicsNode rootNode = getInkData();
        // Expects loaded ink data; it searches the whole document for ShapeNode instances.
        NodeSequence shapeNodes = rootNode.select(ShapeNode.class);

        return shapeNodes != null && shapeNodes.length() > 0 ? true : false;
    }

    /**
     * 手写功能的UI：
     * 1.{@link ScrawlOnlyUI}
     * 2.{@link EraseOnlyUI}
     * 3.{@link ShapeUI}
     * 4.{@link AudioOnlyUI}
     */
    public void setScrawlUI() {
        // The ShapeUI here stacks text and audio layers against ScrawlOnlyUI, the class passed to
        // createShapeUI.
        ShapeUI shapeUI = createShapeUI(ScrawlOnlyUI.class);

        CompositeUI compositeUI = new CompositeUI();
        compositeUI.addUI(shapeUI);
        compositeUI.addUI(new EraseOnlyUI());
        compositeUI.addUI(new AudioOnlyUI());
        compositeUI.addUI(new ScrawlOnlyUI());
        setUI(compositeUI);
    }

    /**
     * UI List：
     * 1.{@link SpanTextUI}
     * 2.{@link ShapeUI}
     */
    public void setRecognizeUI() {
        // The recognition UI copies the current text settings when it is built; later setter calls
        // do not reach an already installed SpanTextUI.
        ShapeUI shapeUI = createShapeUI(SpanTextUI.class);
        SpanTextUI spanUI = new SpanTextUI(mRecognizer);
        spanUI.setTextSize(textSize);
        spanUI.setTextFont(textFont);
        spanUI.setLineHeight(lineHeight);
        if (margins != null) {
            spanUI.setMargin(margins.left, margins.top, margins.right, margins.bottom);
        }
        CompositeUI compositeUI = new CompositeUI();
        compositeUI.addUI(shapeUI);
        compositeUI.addUI(spanUI);
        setUI(compositeUI);
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextFont(String textFont) {
        this.textFont = textFont;
    }

    public void setTextBackground(int textBackground) {
        this.textBackground = textBackground;
    }

    public void setMargins(int left, int top, int right, int bottom) {
        margins = new Rect(left, top, right, bottom);
    }

    public void setRecognizer(InkRecognizer recognizer) {
        mRecognizer = recognizer;
    }
    
    public Rect getMargins() {
        return margins;
    }

    public void setImageNum(int num) {
        imageNum = num;
    }

    public int getImageCount() {
        return imageNum;
    }

    /**
     * Stores the limit plus one and getTextBlockCount subtracts it again, e.g.
     * setTextBlockCount(10) stores 11 and reads back 10; with the default 1000 the getter returns
     * 999.
     */
    public void setTextBlockCount(int num) {
        textBlockNum = num + 1;
    }

    public int getTextBlockCount() {
        return textBlockNum - 1;
    }

    public void setInsertValidHandler(InsertNodeValidCheck insertValid) {
        insertNodeValidCheck = insertValid;
    }

    public InsertNodeValidCheck getInsertValidListener() {
        return insertNodeValidCheck;
    }

    public void setNodeViewHandler(ConnectionOfNodeWithView nodeViewHandler) {
        mNodeViewHandler = nodeViewHandler;
    }

    public ConnectionOfNodeWithView getNodeViewListener() {
        return mNodeViewHandler;
    }

    public void loadAudioView() {
        AudioOnlyUI audioUI = getUI(AudioOnlyUI.class);
        if (audioUI != null) {
            audioUI.loadEventCollection(this);
        }
    }

    public void removeAudioNode(GraphicsNode node) {
        AudioOnlyUI audioUI = getUI(AudioOnlyUI.class);
        if (audioUI != null) {
            audioUI.handleRemoveAudioNode(node);
        }
    }

    public GraphicsNode getSelectedAudioNode() {
        ShapeUI selUI = getUI(ShapeUI.class);
        if (selUI == null) {
            return null;
        }

        GraphicsNode[] nodes = selUI.getSelectedGraphicsNode();
        for (GraphicsNode node : nodes) {
            if (node instanceof AudioNode) {
                return node;
            }
        }

        return null;
    }
    
    /**
     * A node counts as audio-like if it is an AudioNode or the pattern-style text block; the scan
     * stops at the first match.
     */
    public boolean isSelectedAudioNode(GraphicsNode[] nodes){
    	boolean isAudioNode = false;
    	
		for (final AttributeOwner node : nodes) {
			if (node instanceof AudioNode) {
				isAudioNode = true;
				break;
			}
			
			if (node instanceof TextBlockNode) {
				TextBlockStyle textBlockStyle = node.getAttribute(TextBlockStyle.class);
				if (textBlockStyle != null && textBlockStyle.getValue().intValue() == text_pattern_style) {
					isAudioNode = true;
					break;
				}
			}
		}
			
		return isAudioNode;
	}

    public NodeSequence getAllAudioNode() {
        RootGraphicsNode rootNode = getInkData();
        return rootNode.select(AudioNode.class);
    }

    /**
     * The node must be an AudioNode, since it is cast to one to find its audio file. The file is
     * deleted, the node is removed from the editable sequence without undo, and the audio layer is
     * told.
     */
    public void removeNodeView(GraphicsNode node) {
        if (node == null) {
            return;
        }
        Editable editable = getEditable();
        File tempFile = new File(((AudioNode) node).getAudioName());
        tempFile.delete();
        editable.delete(node);

        removeAudioNode(node);
    }

    /**
     * Despite its name, this passes the node to the audio layer with selected set to false;
     * onTouchEvent calls it with null.
     */
    public void setOtherSelectedStatus(GraphicsNode node) {
        AudioOnlyUI audioUI = getUI(AudioOnlyUI.class);
        if (audioUI != null) {
            audioUI.setToSelected(node, false);
        }
    }

    public GraphicsNode getSelectedStatusAudioNode() {
        AudioOnlyUI audoUI = getUI(AudioOnlyUI.class);
        return (audoUI != null) ? audoUI.getSelectAudioNode() : null;
    }

    public void insertAudio(RectF rectF, String audioName) {
        if (audioName == null) {
            return;
        }
        AudioNode audioNode = GraphicsNodeFactory.newAudioNode();
        audioNode.setAudioName(audioName);
        audioNode.setAttribute(new LayoutRectF(rectF));
        audioNode.setAttribute(new AudioStatus(audioStatus));
        audioNode.setAttribute(new AudioDuration(audioDuration));
        audioNode.setAttribute(new AudioProgressBar(audioProgress));
        // New audio nodes start marked as selected; the undoable append happens before the audio
        // layer gets the node.
        audioNode.setAttribute(new AudioSelected(1));
        addNodeWithAction(audioNode);

        AudioOnlyUI audioUI = getUI(AudioOnlyUI.class);
        if (audioUI != null) {
            audioUI.handleAddAudioNode(audioNode, this);
        }
    }

    public void insertAudio(AudioNode audioNode) {
        addNodeWithAction(audioNode);
        AudioOnlyUI audioUI = getUI(AudioOnlyUI.class);
        if (audioUI != null) {
            audioUI.handleAddAudioNode(audioNode, this);
        }
    }

    /**
     * Assumes the current UI is a CompositeUI. If an audio layer is already reachable, this only
     * records the node.
     */
    public void reStartAudioOnlyUI(AudioNode node, Class<?> uiClass) {
        currentAudioNode = node;
        CompositeUI compUI = (CompositeUI) getUI();

        AudioOnlyUI audioUI = compUI.getUI(AudioOnlyUI.class);
        if (audioUI != null) {
            return;
        }
        audioUI = new AudioOnlyUI();
        audioUI.onLoad(this);
        // The audio layer is stacked against uiClass, then an AudioInterceptUI is stacked against
        // AudioOnlyUI; endAudioUI removes both by class.
        compUI.statckUI(uiClass, audioUI);
        compUI.statckUI(AudioOnlyUI.class, new AudioInterceptUI());
    }

    /**
     * Same stacking as reStartAudioOnlyUI but without recording a current audio node.
     */
    public void startAudioOnlyUI(Class<?> uiClass) {
        CompositeUI compUI = (CompositeUI) getUI();

        AudioOnlyUI audioUI = compUI.getUI(AudioOnlyUI.class);
        if (audioUI != null) {
            return;
        }
        audioUI = new AudioOnlyUI();
        audioUI.onLoad(this);
        compUI.statckUI(uiClass, audioUI);
        compUI.statckUI(AudioOnlyUI.class, new AudioInterceptUI());
    }

    /**
     * Clears the current audio node first, which changes how beforeClick treats later clicks.
     */
    public void endAudioUI() {
        currentAudioNode = null;

        CompositeUI compUI = (CompositeUI) getUI();
        AudioOnlyUI audioUI = compUI.getUI(AudioOnlyUI.class);

        if (audioUI != null) {
            audioUI.onUnload();
        }

        compUI.removeUI(AudioOnlyUI.class);
        compUI.removeUI(AudioInterceptUI.class);
    }

    public void stopPatternModeAction() {
        AudioOnlyUI audioUI = getUI(AudioOnlyUI.class);
        if (audioUI != null) {
            audioUI.stopPatternAction();
        }
    }

    public void hideCopyPasteButton() {
        ShapeUI ui = getUI(ShapeUI.class);
        if (ui != null) {
            ui.hideCopyPasteEntendButton();
        }
    }

    public void setTextBlockStyle(int t) {
        textBlockStyle = t;
    }

    public void setShowCandidateEditor(boolean flag) {
        showCandidateEditor = flag;
    }

    public boolean getShowCandidateEditor() {
        return showCandidateEditor;
    }

    /**
     * Once the pattern text block exists, its layout is fixed and this call is ignored.
     */
    public void setPatternLayout(Rect rect, Matrix matrix) {
        GraphicsNode node = getTextPatternNode();
        if (node != null) {
            return;
        }
        if (matrix == null) {
            pattern_Rect.set(rect);
        } else {
            // With a matrix the rectangle is mapped through it, so pattern_Rect holds the
            // transformed bounds.
            Helper.mapRect(new RectF(rect), matrix, pattern_Rect);
        }
    }

    /**
     * Leaving pattern mode puts the pattern block back at index 0. Any other value raises and
     * focuses the existing pattern block, or creates one over pattern_Rect with background 0 and
     * the pattern style.
     */
    public void setCurrentPattern(int pattern) {
        CurrentPattern = pattern;
        if (pattern == pattern_noChange) {
            restoreNodeToFront();
        } else {
            GraphicsNode node = getTextPatternNode();
            if (node != null) {
                setNodoFrontAndChangeToTop(node, ScrawlOnlyUI.class);
            } else {
                setTextBlockStyle(text_pattern_style);
                setTextBackground(0);
                // The empty string means the new block gets no text even if the input layer is
                // found.
                insertTextBlock(pattern_Rect, "");
            }
        }
    }

    public int getCurrentPattern() {
        return CurrentPattern;
    }

    /**
     * Returns the first text block whose style is text_pattern_style, or null; expects loaded ink
     * data.
     */
    public GraphicsNode getTextPatternNode() {
        RootGraphicsNode rootNode = getInkData();
        NodeSequence tempNodSequence = rootNode.select(TextBlockNode.class);
        for (int i = 0; i < tempNodSequence.length(); i++) {
            TextBlockNode node = (TextBlockNode) tempNodSequence.nodeAt(i);
            TextBlockStyle textBlockStyle = node.getAttribute(TextBlockStyle.class);
            if (textBlockStyle != null && textBlockStyle.getValue().intValue() == text_pattern_style) {
                return node;
            }
        }
        return null;
    }

    /** 判断是否选中文本限制区域 */
    public boolean isTextPatternNode(NodeSequence nodes) {
        boolean isTemp = false;

        for (int i = 0; i < nodes.length(); i++) {
            AttributeOwner node = nodes.nodeAt(i);
            if (node instanceof TextBlockNode) {
                TextBlockStyle textBlockStyle = node.getAttribute(TextBlockStyle.class);
                if (textBlockStyle != null && textBlockStyle.getValue().intValue() == text_pattern_style) {
                    isTemp = true;
                    break;
                }
            }
        }
        return isTemp;
    }

    public void resetTextBlock() {
        currentTextBlock = null;

        tempNode = null;
        if (mTextBlockInputUI != null) {
            mTextBlockInputUI.resetCursorNode();
        }
    }

    public String getTextPatterString() {
        GraphicsNode node = getTextPatternNode();
        if (node != null) {
            Flattenable flateNode = (Flattenable) node;
            NodeSequence tempNode = flateNode.select(ParagraphNode.class);
            return getPatternString(tempNode);
        }
        return null;
    }

    /**
     * Joins the CharNode texts of each paragraph and ends every paragraph with a newline, e.g.
     * paragraphs "ab" and an empty one give "ab\n\n"; other child types are skipped.
     */
    public String getPatternString(NodeSequence nodes) {
        if (nodes == null) {
            return null;
        }
        String contents = "";
        for (int index = 0; index < nodes.length(); index++) {
            ParagraphNode tempNode = (ParagraphNode) nodes.nodeAt(index);
            NodeSequence tempNodes = tempNode.getNodeSequence();
            for (int j = 0; j < tempNodes.length(); j++) {
                GraphicsNode node = tempNodes.nodeAt(j);
                if (node instanceof CharNode) {
                    contents += ((CharNode) node).getText();
                }
            }
            contents += "\n";
        }
        return contents;
    }

    /**
     * Ends any text edit, moves the node to index 0 of the editable sequence when it sits
     * elsewhere, then brings it to the foreground and, for a text block, opens editing on it.
     */
    public void setNodoFrontAndChangeToTop(GraphicsNode node, Class<?> uiClass) {
        endTextBlockEdit();
        Editable editable = getEditable();
        tempIndex = editable.posAt(node);
        // A missing node (posAt -1) or one already at index 0 is not moved; tempIndex keeps the
        // value posAt gave.
        if (tempIndex != -1 && tempIndex != 0) {
            editable.delete(node);
            editable.insert(0, node);

            tempIndex = 0;
        }
        editable.bringForeground(node);
        if (node instanceof TextBlockNode) {
            Log.d("III", "endEditTextBlock222");
            focusTextBlock((TextBlockNode) node, uiClass);
        }
    }

    /**
     * Moves only the pattern block back to index 0; with no editable sequence or no pattern block
     * nothing moves.
     */
    public void restoreNodeToFront() {
        endTextBlockEdit();
        Editable editable = getEditable();
        if (editable != null) {
            GraphicsNode graphicsNode = getTextPatternNode();
            if (graphicsNode != null) {
                int index = editable.posAt(graphicsNode);
                if (index != -1 && index != 0) {
                    editable.delete(graphicsNode);
                    editable.insert(0, graphicsNode);
                }
            }
        }

    }

    /**
     * Records the node's position before bringing it forward so restoreNodeIndex can undo the
     * reorder; audio nodes are not reordered.
     */
    public void changeNodeIndexToTop(GraphicsNode node, Class<?> uiClass) {
        endTextBlockEdit();
        if (!(node instanceof AudioNode)) {
            Editable editable = getEditable();
            tempIndex = editable.posAt(node);
            tempNode = node;
            editable.bringForeground(node);
        }

        if (node instanceof TextBlockNode) {
            Log.d("III", "endEditTextBlock222");
            focusTextBlock((TextBlockNode) node, uiClass);
        }

        if (node instanceof AudioNode) {
            Log.d("III", "endAudioNode222");
            reStartAudioOnlyUI((AudioNode) node, uiClass);

            // Assumes a CompositeUI is installed. The node's AudioSelected attribute is set to 1,
            // created if missing, and the layer is then sent selected true followed by false.
            AudioOnlyUI audioUI = ((CompositeUI) getUI()).getUI(AudioOnlyUI.class);
            if (null != audioUI) {
                AudioSelected primarySelected = node.getAttribute(AudioSelected.class);
                if (null != primarySelected) {
                    primarySelected.setSelected(1);
                } else {
                    node.setAttribute(new AudioSelected(1));
                }
                audioUI.setToSelected(node, true);
                audioUI.setToSelected(node, false);
            }
        }
    }

    /**
     * Reinserts the raised node at its recorded index, e.g. a node raised from index 3 goes back
     * to index 3; if it has since left the sequence it is not reinserted, and the record is
     * cleared either way.
     */
    public void restoreNodeIndex() {
        endTextBlockEdit();
        if (tempNode != null) {
            Editable editable = getEditable();
            if (editable != null) {
                int index = editable.posAt(tempNode);
                if (index != -1) {
                    editable.delete(tempNode);
                    editable.insert(tempIndex, tempNode);
                }
            }
            tempNode = null;
        }
    }

    /**
     * Pending IME composition is committed first so its characters count when deciding whether the
     * block is empty.
     */
    private void endTextBlockEdit() {
        if (currentTextBlock == null) {
            return;
        }
        Log.d("III", "endEditTextBlock");
        if (inputConnection != null) {
            inputConnection.applyComposingText();
        }
        NodeSequence sequence = currentTextBlock.getNodeSequence();
        // 删除空文本块
        if (sequence == null || sequence.length() == 0) {
            // An empty block is deleted through an undoable action unless it is the pattern block;
            // a block without a style attribute is kept.
            TextBlockStyle textBlockStyle = currentTextBlock.getAttribute(TextBlockStyle.class);
            if (textBlockStyle != null && textBlockStyle.getValue().intValue() != text_pattern_style) {
                deleteNodeWithAction(currentTextBlock);
            }
        }
        currentTextBlock = null;
        // The input layers are removed and the soft keyboard hidden even when the block was kept.
        removeTextBlockUI();
    }

    /**
     * Commits pending composition but keeps the block in edit mode, unlike endTextBlockEdit.
     */
    public void CommitTextBlock() {
        if (currentTextBlock == null) {
            return;
        }
        Log.d("III", "CommitTextBlock");
        if (inputConnection != null) {
            inputConnection.applyComposingText();
        }
    }



    /**
     * Edit state is set before the input layer is pushed, because the pushed layer's callbacks
     * read currentTextBlock.
     */
    private void focusTextBlock(TextBlockNode node, Class<?> uiClass) {
        currentTextBlock = node;
        pushTextBlockInputUI(node, uiClass);
    }

    /**
     * True if any node in the sequence is a TextBlockNode.
     */
    private boolean hasTextBlockNode(NodeSequence sequence) {
        for (int index = 0; index < sequence.length(); index++) {
            AttributeOwner owner = sequence.nodeAt(index);
            if (owner instanceof TextBlockNode) {
                return true;
            }
        }
        return false;
    }

    private ShapeUI createShapeUI(final Class<?> uiClass) {
        ShapeUI shapeUI = new ShapeUI();
        // 選択矩形を表示する時に最少の大きさ
        shapeUI.setMinShowSize(this.textSize + padding.left + padding.right + MIN_SHOW_SIZE);
        shapeUI.setOnSelectedChangedListener(new SelectionUI.OnSelectedChangedListener() {
            @Override
            public void onSingleSelected(GraphicsNode node) {
                // A single selection raises the node, and opens text or audio editing for it, with
                // uiClass as the anchor for the stacked layers.
                changeNodeIndexToTop(node, uiClass);
                isSelectionNode = true;
            }

            @Override
            public void onMutipleSelected(final NodeSequence sequence) {
                // For multiple selections the reorder is posted to the view's handler, so it runs
                // after the current event finishes; a text edit ends when the selection holds a
                // text block and more than one node.
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        Editable editable = getEditable();
                        if (editable != null) {
                            editable.bringForeground(sequence);
                        }
                        if (hasTextBlockNode(sequence) && sequence.length() > 1) {
                            endTextBlockEdit();
                        }

                    }
                };
                isSelectionNode = true;
                getHandler().post(r);
            }

            @Override
            public void onEmptySelected() {
                isSelectionNode = false;
            }

            @Override
            public void onClearSelected() {
                // Clearing the selection puts a node raised by a single selection back at its old
                // index.
                restoreNodeIndex();
                isSelectionNode = false;
            }
        });
        shapeUI.setOnSelectionItemClickListener(new ShapeUI.OnSelectionItemClickListener() {

            // Returning true for the item at position 9 during text or audio editing stops the
            // click; any other item during text editing first hides the cursor, word selection and
            // paste bar.
            @Override
            public boolean beforeClick(SelectionItem item) {
                if (currentTextBlock != null) {
                    if (item != null && item.mPosition != 9) {
                        setCursorVisiable(false);
                        hideWordSelectionStatu();
                        hidePasteButton();
                    } else if (item != null && item.mPosition == 9) {
                        return true;
                    }
                }
                if (currentAudioNode != null) {
                    if (item != null && item.mPosition == 9) {
                        return true;
                    }
                }
                return false;
            }

            // Shows the cursor again after clicks that beforeClick hid it for.
            @Override
            public void afterClick(SelectionItem item) {
                if (currentTextBlock != null) {
                    if (item != null && item.mPosition != 9)
                        setCursorVisiable(true);
                }
            }
        });

        return shapeUI;
    }

    
    
    public boolean getShapUiFlag(){
    	return shapeUiFlag;
    }

    /**
     * Builds and focuses a new input layer for the block, loads it, stacks it against uiClass,
     * then stacks an InterceptUI against TextBlockInputUI so removeTextBlockUI can take both off
     * by class.
     */
    private void pushTextBlockInputUI(TextBlockNode node, final Class<?> uiClass) {
        TextBlockInputUI textBlockInputUI = new TextBlockInputUI(mRecognizer);
        // 文本块作为当前节点
        textBlockInputUI.focus(node);
        textBlockInputUI.onLoad(this);
        CompositeUI compositeUI = (CompositeUI) getUI();
        compositeUI.statckUI(uiClass, textBlockInputUI);
        compositeUI.statckUI(TextBlockInputUI.class, new InterceptUI());
        // The ShapeUI found here is kept so the word-selection callbacks can hide and restore its
        // copy-paste view.
        mShapeUiForResource = getUI(ShapeUI.class);
        mTextBlockInputUI = textBlockInputUI;
        textBlockInputUI.setOnWordSelectionListener(new WordSelection.OnWordSelectionListener() {

            @Override
            public void onSelection() {
                onStartSelectionWord();
                onStartActionBar();

                // The copy-paste view is dismissed at most once per selection; shapeUiFlag records
                // this so cancelling can restore it.
                if (mShapeUiForResource != null && mShapeUiForResource.getCopyPasteAndExtendView() != null
                        && mShapeUiForResource.getCopyPasteAndExtendView().isShowing() && !shapeUiFlag) {
                    Log.e("test", "onSelection dismiss");
                    mShapeUiForResource.getCopyPasteAndExtendView().dismiss();
                    shapeUiFlag = true;
                }
            }

            @Override
            public void cancleSelection() {
                onStopSelectionWord();
                onStopActionBar();

                // The copy-paste view is repositioned only outside pattern mode and only if
                // onSelection had dismissed it.
                if (mShapeUiForResource != null && mShapeUiForResource.getCopyPasteAndExtendView() != null
                        && shapeUiFlag && getCurrentPattern() == InkView.pattern_noChange) {
                    Log.e("test", "cancleSelection setPosition");
                    mShapeUiForResource.getCopyPasteAndExtendView().setPosition(null);
                    shapeUiFlag = false;
                }
            }
        });

        mTextBlockInputUI.setOnTextPatternScrollListener(new TextBlockScrollController.OnTextPatternScrollListener() {
            @Override
            public void onTextPatternAction(boolean action) {
                UndoRedo undoRedo = getUndoRedo();
                // A pattern scroll first undoes the latest recorded action, if any, whatever the
                // action flag is.
                if (undoRedo != null && undoRedo.canUndo()) {
                    android.util.Log.e("TAG", "undoRedo.undo();");
                    undoRedo.undo();
                }
                // When action is true the cursor is anchored and the overridable
                // onTextPatternScroll hook runs.
                if (action) {
                    mTextBlockInputUI.getCursor().anchorCursor();
                    onTextPatternScroll();
                }
                
            }

        });
    }

    /**
     * Assumes a CompositeUI; unloads the input layer, removes both stacked layers and hides the
     * keyboard.
     */
    private void removeTextBlockUI() {
        CompositeUI compositeUI = (CompositeUI) getUI();

        TextBlockInputUI inputUI = compositeUI.getUI(TextBlockInputUI.class);
        if (inputUI != null) {
            inputUI.onUnload();
        }

        compositeUI.removeUI(TextBlockInputUI.class);
        compositeUI.removeUI(InterceptUI.class);
        mTextBlockInputUI = null;
        toggleSoftInput(false);
    }

    /**
     * 选字隐藏
     */
    public void hideWordSelectionStatu() {
        TextBlockInputUI inputUI = getUI(TextBlockInputUI.class);
        if (inputUI != null) {
            inputUI.setWordSelectionVisiable(false);
        }
    }

    /**
     * 粘贴、复制、剪切隐藏
     */
    public void hidePasteButton() {
        TextBlockInputUI inputUI = getUI(TextBlockInputUI.class);
        if (inputUI != null) {
            mTextBlockInputUI.hidePasteButton();
        }
    }

    /**
     * 光标的显示
     */
    public void setCursorVisiable(boolean isShow) {
        TextBlockInputUI inputUI = getUI(TextBlockInputUI.class);
        if (inputUI != null) {
            inputUI.setCursorVisiable(isShow);
        }

    }

    /**
     * Inserts at index 0 without an undo entry and selects the node.
     */
    private void insertNodeAndSelect(GraphicsNode node) {
        Editable editable = getEditable();
        if (editable == null) {
            return;
        }
        editable.insert(0, new ArrayNodeSequence(node));
        selectGraphicNode(node);
    }

    private void addNodeWithAction(GraphicsNode node) {
        Editable editable = getEditable();
        if (editable == null) {
            return;
        }
        // The pattern block bypasses the undo stack, so undo cannot remove it.
        if (node instanceof TextBlockNode) {
            TextBlockStyle textBlockStyle = node.getAttribute(TextBlockStyle.class);
            if (textBlockStyle != null && textBlockStyle.getValue().intValue() == text_pattern_style) {
                editable.append(node);
                selectGraphicNode(node);
                return;
            }
        }
        addAndDoAction(ActionHelper.createAppendAction(editable, node));
        // In split-screen the node is added but not selected.
        if (!ScreenConstants.isSplitScreen) {
            selectGraphicNode(node);
        }
    }

    private void addNodeDirect(GraphicsNode node) {
        Editable editable = getEditable();
        if (editable == null) {
            return;
        }
        if (node instanceof TextBlockNode) {
            TextBlockStyle textBlockStyle = node.getAttribute(TextBlockStyle.class);
            if (textBlockStyle != null && textBlockStyle.getValue().intValue() == text_pattern_style) {
                editable.append(node);
                selectGraphicNode(node);
                return;
            }
        }
        // 直接执行，不加入撤销栈
        ActionHelper.createAppendAction(editable, node).redo();
        selectGraphicNode(node);
    }

    /**
     * Same pattern handling as addNodeWithAction, but nothing is selected afterwards.
     */
    private void addNodeNoSelect(GraphicsNode node) {
        Editable editable = getEditable();
        if (editable == null) {
            return;
        }
        if (node instanceof TextBlockNode) {
            TextBlockStyle textBlockStyle = node.getAttribute(TextBlockStyle.class);
            if (textBlockStyle != null && textBlockStyle.getValue().intValue() == text_pattern_style) {
                editable.append(node);
                return;
            }
        }
        addAndDoAction(ActionHelper.createAppendAction(editable, node));
    }

    /**
     * Only images, audio nodes and text blocks that are not SpanTextNode get selected; the current
     * edit ends first so the new selection replaces it.
     */
    public void selectGraphicNode(GraphicsNode node) {
        if (node instanceof ImageNode || node instanceof AudioNode
                || (node instanceof TextBlockNode && !(node instanceof SpanTextNode))) {
            getUI().endEdit();
            ShapeUI ui = getUI(ShapeUI.class);
            if (ui != null) {
                ui.clearSelection();
                ui.selectGraphicNode(node);
            }
        }
    }

    /**
     * Works on the root's own node sequence, not the focus node's, and does nothing when that
     * sequence is not Editable.
     */
    private void deleteNodeWithAction(GraphicsNode node) {
        RootGraphicsNode rootNode = getInkData();
        NodeSequence nodes = rootNode.getNodeSequence();
        if (nodes instanceof Editable) {
            addAndDoAction(ActionHelper.createDeleteAction((Editable) nodes, node));
        }
    }

    public void removeGraphicsNodes(NodeSequence nodes) {
        RootGraphicsNode rootNode = getInkData();
        NodeSequence _nodes = rootNode.getNodeSequence();
        if (_nodes instanceof Editable) {
            addAndDoAction(ActionHelper.createDeleteAction((Editable) _nodes, nodes));
        }
    }

    /**
     * Deletes immediately with no undo entry, via redo() on an unrecorded action.
     */
    public void removeGraphicsNodesWithoutRevert(NodeSequence nodes) {
        RootGraphicsNode rootNode = getInkData();
        NodeSequence _nodes = rootNode.getNodeSequence();
        if (_nodes instanceof Editable) {
            ActionHelper.createDeleteAction((Editable) _nodes, nodes).redo();
        }
    }

    /**
     * Edits go to the document's focus node, which is cast to FlattenableNode; null when its
     * sequence cannot be edited.
     */
    public Editable getEditable() {
        FlattenableNode focusNode = (FlattenableNode) getInkData().getFocusNode();
        NodeSequence nodes = focusNode.getNodeSequence();
        if (nodes instanceof Editable) {
            return (Editable) nodes;
        }
        return null;
    }

    private void toggleSoftInput(boolean show) {
        Log.d("III", "showSoftInput:" + show);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // If showSoftInput reports failure, the keyboard is forced through the window token.
            if (!imm.showSoftInput(this, 0)) {
                imm.toggleSoftInputFromWindow(getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }
        } else {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Makes the IME drop its own composing state after composing text has been committed locally.
     */
    private void restartSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        Log.d("III", "restartSoftInput");
        imm.restartInput(this);
    }

    /**
     * Mirrors IME composition into the focused text block: composing text is inserted underlined
     * and tracked, then removed and inserted again as plain text on commit.
     */
    public class InkInputConnection extends BaseInputConnection {

        /**
         * Characters currently shown as underlined composing text in the block; null when nothing
         * is composing.
         */
        private String composingText;

        public InkInputConnection(View targetView, boolean fullEditor) {
            super(targetView, fullEditor);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            if (mTextBlockInputUI != null) {
                Log.d("III", "commitText");
                // The underlined composing characters are removed before the final text goes in,
                // so the text is not entered twice.
                clearComposingText();
                // With a word selected, the committed text replaces the selection; otherwise it is
                // inserted at the cursor.
                if (mTextBlockInputUI.isSelectWord()) {
                    mTextBlockInputUI.replace(text.toString());
                    mTextBlockInputUI.setWordSelectionVisiable(false);
                    mTextBlockInputUI.setCursorVisiable(true);
                } else {
                    commitInputText(text);
                }
                mTextBlockInputUI.hidePasteButton();
            }
            return super.commitText(text, newCursorPosition);
        }

        /**
         * Acts only on key release and only while a text block is being edited; Delete removes the
         * selection or one character, Enter breaks the line.
         */
        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            int action = event.getAction();
            int keyCode = event.getKeyCode();
            if (action == KeyEvent.ACTION_UP && mTextBlockInputUI != null) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (mTextBlockInputUI.isSelectWord()) {
                        mTextBlockInputUI.deleteSelection();
                        mTextBlockInputUI.setWordSelectionVisiable(false);
                        mTextBlockInputUI.setCursorVisiable(true);
                    } else {
                        mTextBlockInputUI.deleteText();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    mTextBlockInputUI.breakLine();
                    mTextBlockInputUI.setWordSelectionVisiable(false);
                    mTextBlockInputUI.setCursorVisiable(true);
                }
                mTextBlockInputUI.hidePasteButton();
            }

            return super.sendKeyEvent(event);
        }

        @Override
        public boolean setComposingText(CharSequence text, int newCursorPosition) {
            clearComposingText();
            // The previous composition is removed before the new one is inserted, so each update
            // replaces rather than appends.
            setComposingInput(text);
            if (mTextBlockInputUI != null) {
                mTextBlockInputUI.setWordSelectionVisiable(false);
                mTextBlockInputUI.hidePasteButton();
                mTextBlockInputUI.setCursorVisiable(true);
            }
            return super.setComposingText(text, newCursorPosition);
        }

        /**
         * Same as the outer CommitTextBlock; it uses the view's inputConnection field, which is
         * normally this object.
         */
        public void CommitTextBlock() {
            if (currentTextBlock == null) {
                return;
            }
            Log.d("III", "CommitTextBlock");
            if (inputConnection != null) {
                inputConnection.applyComposingText();
            }
        }

        @Override
        public boolean finishComposingText() {
            // The overridable onSetupActionBar hook runs before pending composition is committed.
            boolean isComplete = super.finishComposingText();
            onSetupActionBar();

            CommitTextBlock();
            return isComplete;
        }

        /**
         * Turns the pending composition into plain text: the underlined characters are deleted,
         * the text is inserted again, and the IME restarts.
         */
        public void applyComposingText() {
            if (composingText != null) {
                Log.d("III", "applyComposingText");
                final String text = composingText;
                clearComposingText();
                commitInputText(text);
                restartSoftInput();
            }
        }

        private void commitInputText(CharSequence text) {
            if (text == null || text.length() == 0) {
                return;
            }
            TextBlockInputUI ui = mTextBlockInputUI;
            if (ui != null) {
                Log.d("III", "inputCommitText");
                ui.inputText(text.toString());
            }
        }

        private void setComposingInput(CharSequence text) {
            if (text == null || text.length() == 0) {
                return;
            }
            TextBlockInputUI ui = mTextBlockInputUI;
            if (ui != null) {
                Log.d("III", "inputCommitText22");
                // Composing text is inserted with an Underline span and the flags false and true,
                // and is remembered even when no input layer exists.
                ui.inputText(text.toString(), new Object[] { new Underline() }, false, true);
            }
            composingText = text.toString();
        }

        private void clearComposingText() {
            if (composingText == null || composingText.length() == 0) {
                return;
            }
            Log.d("III", "inputCommitText333");
            // One deleteText(false) per composing character, e.g. "abc" gives three deletions;
            // this assumes the cursor sits right after the composing text.
            for (int i = 0; i < composingText.length(); i++) {
                TextBlockInputUI ui = mTextBlockInputUI;
                if (ui != null) {
                    ui.deleteText(false);
                }
            }
            composingText = null;
        }
    }

    public void clearSelection() {
        ShapeUI selectionUI = getUI(ShapeUI.class);
        if (selectionUI != null) {
            selectionUI.clearSelection();
        }
    }

    public void endEdit() {
        UI ui = getUI();
        if (ui != null) {
            ui.endEdit();
        }
    }

    public void clearUndoRedo() {
        getUndoRedo().clear();
    }

    /**
     * Nodes are removed only if copying did not throw.
     */
    public void clipboardCut() {
        if (copySelectionToClipboard()) {
            removeSelectedNodes();
        }
    }

    public void removeSelectedNodes() {
        GraphicsNode[] nodes = getSelectedGraphicsNodes();
        if (nodes != null) {
            try {
                if (nodes.length > 0) {
                    NodeSequence sequence = new ArrayNodeSequence(nodes);
                    removeGraphicsNodes(sequence);
                    clearSelection();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void clipboardCopy() {
        copySelectionToClipboard();
    }

    /**
     * Returns true when nothing is selected as well, so a cut with no selection just reaches
     * removeSelectedNodes, which does nothing.
     */
    private boolean copySelectionToClipboard() {
        GraphicsNode[] nodes = getSelectedGraphicsNodes();
        if (nodes != null) {
            try {
                if (nodes.length > 0)
                    ClipBoardUtils.copy(getContext(), nodes, getSelectionBounds());
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Returns whatever ClipBoardUtils gives for index 0; callers pass it to paste.
     */
    public Uri clipboardPaste() {
        return ClipBoardUtils.paste(getContext(), 0);
    }

    public Rect getRectFromClipboard(Uri uri) {
        return ClipBoard.getClipboardRect(uri);
    }

    /**
     * Like strokeCopy but for every selected node type, using the bounds of the whole selection.
     */
    public Uri copy() {
        GraphicsNode[] nodes = getSelectedGraphicsNodes();
        if (nodes != null) {
            try {
                if (nodes.length > 0)
                    return ClipBoard.set(nodes, getSelectionBounds());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public void paste(Uri uri) {
        paste(uri, null);
    }

    /**
     * warning: [x, y] are very very very important !!!!!!!!!!!!!!!!!!
     */
    public void paste(Uri uri, RectF target) {
        // The target's left and top are passed to ClipBoard.get as the paste position; without a
        // target they are 0, 0.
        if (uri != null) {
            GraphicsNode[] nodes = ClipBoard.get(uri, target == null ? 0 : target.left, target == null ? 0f
                    : target.top);
            if (nodes != null && nodes.length > 0) {
                // 检查粘贴新节点后个数是否超过允许数量
                int canAddflag = checkInsertNodeNumValid(nodes);
                // insertNodeValidCheck is only set by setInsertValidHandler; pasting past a limit
                // before a handler is registered is rejected without a callback.
                if (canAddflag == CANT_ADD_IMAGE || canAddflag == CANT_ADD_TEXTBLOCK || canAddflag == CANT_ADD_ALL) {
                    // 执行失败的回调函数
                    if (insertNodeValidCheck != null) {
                        insertNodeValidCheck.checkNodeInsertValid(canAddflag);
                    }
                } else {
                    // On success the nodes go in as one undoable insert, replace the selection and
                    // are passed to the onAgentAction hook.
                    NodeSequence sequence = new ArrayNodeSequence(nodes);
                    insertGraphicNodes(sequence);
                    selectGraphicNodes(sequence);
                    onAgentAction(nodes);
                }
            }
        }
    }

    /**
     * Results of checkInsertNodeNumValid; paste refuses the three non-zero values.
     */
    private final static int CAN_ADD = 0;
    private final static int CANT_ADD_IMAGE = 1;
    private final static int CANT_ADD_TEXTBLOCK = 2;
    private final static int CANT_ADD_ALL = 3;

    /**
     * 检查粘贴图片和段落后，文档的总容量是否小于限定值
     */
    public int checkInsertNodeNumValid(GraphicsNode[] graphicsNodes) {
        // The local imageNum and textBlockNum shadow the limit fields, which are read through
        // this.
        RootGraphicsNode rootNode = getInkData();

        // 图片数量
        NodeSequence imageSequence = rootNode.select(ImageNode.class);
        int imageNum = 0;
        for (int i = 0; i < imageSequence.length(); i++) {
            ImageNode imageNode = (ImageNode) imageSequence.nodeAt(i);
            // Only images with bitmap type 0 count against the limit, both in the document and in
            // the pasted nodes.
            if (imageNode.getBitmapType() == 0) {
                imageNum++;
            }

        }
        int joinedImageNum = 0;
        // 进行粘贴后图片
        for (int i = 0; i < graphicsNodes.length; i++) {
            GraphicsNode node = graphicsNodes[i];
            if (node instanceof ImageNode && ((ImageNode) node).getBitmapType() == 0) {
                joinedImageNum++;
            }
        }
        imageNum += joinedImageNum;

        NodeSequence textBlockSequence = rootNode.select(TextBlockNode.class);
        // 字块数量
        int textBlockNum = 0;
        // Every text block counts, including the pattern block.
        for (int i = 0; i < graphicsNodes.length; i++) {
            GraphicsNode node = graphicsNodes[i];
            if (node instanceof TextBlockNode) {
                textBlockNum++;
            }
        }
        textBlockNum += textBlockSequence.length();

        // Limits are inclusive, e.g. with limit 5, four existing type-0 images plus two pasted
        // gives 6 and returns CANT_ADD_IMAGE.
        if (imageNum > this.imageNum && textBlockNum > this.textBlockNum) {
            return CANT_ADD_ALL; // 节点数量都超出范围
        } else if (imageNum > this.imageNum) {
            return CANT_ADD_IMAGE; // 图片超出
        } else if (textBlockNum > this.textBlockNum) {
            return CANT_ADD_TEXTBLOCK; // 文本段落超出范围
        } else {
            return CAN_ADD; // 没有超出范围
        }
    }

    /**
     * 操作成功的节点回调
     * 
     * @param nodes
     *            操作成功的节点
     */
    public void onAgentAction(GraphicsNode[] nodes) {
    }

    /**
     * Sets the renderer's view transform and then requests a redraw with a null region.
     */
    public void setTransform(Matrix matrix) {
        InkRenderer renderer = getInkEditor().getInkRenderer();
        if (renderer != null) {
            renderer.setViewTransform(matrix);
            renderer.onInvalidate(null);
        }
    }

    /**
     * 获取选择区域
     */
    public Rect getSelectionBounds() {
        return measureNodes(null, getSelectedGraphicsNodes());
    }

    /**
     * Unions each node's renderer-measured rectangle and rounds outward to whole pixels; null or
     * empty input leaves bounds unchanged (all zero if newly created).
     */
    public Rect measureNodes(Rect bounds, GraphicsNode[] nodes) {
        if (bounds == null) {
            bounds = new Rect();
        }
        if (nodes != null && nodes.length > 0) {
            InkEditor editor = getInkEditor();
            InkRenderer renderer = editor.getInkRenderer();
            if (renderer != null) {
                RectF rect = new RectF();
                for (GraphicsNode node : nodes) {
                    RectF r = renderer.measure(node, true);
                    if (r != null) {
                        // RectF.union copies the first non-empty rectangle into an empty one, so
                        // the empty starting rectangle does not pull the result toward the origin.
                        rect.union(r);
                    }
                }
                rect.roundOut(bounds);
            }
        }
        return bounds;
    }

    /**
     * Measures the whole focus node; the rectangle stays empty if the renderer cannot measure it.
     */
    public Rect computeBounds(Rect bounds) {
        if (bounds == null) {
            bounds = new Rect();
        }
        RootGraphicsNode root = getInkData();
        InkRenderer renderer = getInkEditor().getInkRenderer();
        if (root != null && renderer != null) {
            RectF r = renderer.measure(root.getFocusNode(), true);
            if (r != null) {
                r.roundOut(bounds);
            }
        }
        return bounds;
    }

    /**
     * Reads only the root's first child, cast to CanvasGraphicsNode, and returns its direct
     * children; an empty array when there is no data or no child.
     */
    public GraphicsNode[] getCanvasGraphicsNodeData() {
        CompositeGraphicsNode compositeGraphicsNode = getInkData();
        if (compositeGraphicsNode == null) {
            return new GraphicsNode[0];
        }
        List<Object> list = new ArrayList<Object>();
        ListIterator<GraphicsNode> it = compositeGraphicsNode.listIterator();
        if (it.hasNext()) {
            CanvasGraphicsNode root = (CanvasGraphicsNode) it.next();
            ListIterator<GraphicsNode> graphicsIt = root.listIterator();
            while (graphicsIt.hasNext()) {
                GraphicsNode node = graphicsIt.next();
                list.add(node);
            }
        }
        GraphicsNode[] nodes = new GraphicsNode[list.size()];
        list.toArray(nodes);
        return nodes;
    }

    /**
     * Claims every drawable, so invalidation requests from any drawable reach this view.
     */
    @Override
    public boolean verifyDrawable(Drawable who) {
        return true;
    }

    /**
     * The object must be a GraphicsNode and an editable focus sequence must exist; it is appended
     * without undo.
     */
    public void append(Object object) {
        getEditable().append((GraphicsNode) (object));
    }

    /** 获取当前选中节点的第一个点的坐标 */
    public PointF getIntentFirstPointF() {
        PointF point = new PointF();
        ShapeUI ui = getUI(ShapeUI.class);
        if (ui != null) {
            point = ui.getIntentPoint();
        }
        return point;
    }

    /** 获取当前粘贴的数据是否需要整体移动到当前界面 */
    public boolean getIntentTranslate() {
        ShapeUI ui = getUI(ShapeUI.class);
        if (ui != null) {
            return ui.getIntentTranslate();
        }
        return false;

    }

    public com.elnovex.cache.Transform getTransform() {
        return getInkEditor().getInkRenderer();
    }

    /**
     * Returns the <code>Selection</code> instance
     */
    public Selection getSelection() {
        return inkEditor == null ? null : getInkEditor().getInkRenderer().getSelection();
    }

    /**
     * Selects the <code>GraphicsNode</code> instances in the specified
     * <code>RectF</code> section
     * 
     * @param rectF
     *            section the area to be computed
     * @param mode
     *            {@link #SELECT_INTERSECT} or {@link #SELECT_MOSTLY_IN}
     * @return array of selected <code>GraphicsNode</code> instances
     */
    public GraphicsNode[] select(RectF rectF, int mode) {
        Selection select = getSelection();// 获取选中状态
        if (select == null) {
            return EmptyArray.GRAPHICS_NODES;
        }
        // The query rectangle is in view coordinates; mapping it through the inverse of the
        // document transform turns it into document coordinates for the Selection queries.
        com.elnovex.cache.Transform transform = getInkEditor().getInkRenderer();
        // 获取当前墨水层的matrix变换
        Matrix sdd = new Matrix();
        Matrix inverse = new Matrix();// 求矩阵的逆矩阵
        transform.getDocTransform(sdd);
        sdd.invert(inverse);
        RectF dest = new RectF();
        Helper.mapRect(rectF, inverse, dest);
        rectF = dest;
        NodeSequence ns = null;
        // Both queries use the rectangle-selection filter from SelectionUI.
        if (mode == SELECT_MOSTLY_IN) {
            ns = select.getMostlyInAreaNodes(rectF, SelectionUI.RECT_SELECT_FILTER);
        } else if (mode == SELECT_INTERSECT) {
            ns = select.getIntersectingNodes(rectF, SelectionUI.RECT_SELECT_FILTER);
        }
        return ns == null ? EmptyArray.GRAPHICS_NODES : ns.toArray();
    }

    /**
     * Exports only StrokesNode instances among the nodes intersecting the rectangle; each carries
     * stroke data, outline renderer, combined transform, and colour and width when the renderer
     * has those attributes.
     */
    public ExportData[] exportData(RectF rectF) {
        GraphicsNode[] nodes = select(rectF, SELECT_INTERSECT);
        if (nodes.length == 0) {
            return new ExportData[0];
        }

        List<ExportData> list = new ArrayList<ExportData>();

        InkRenderer renderer = getInkEditor().getInkRenderer();
        for (int i = 0, n = nodes.length; i < n; ++i) {
            if (nodes[i] instanceof StrokesNode) {
                StrokesNode strokesNode = (StrokesNode) nodes[i];
                ExportStrokes es = new ExportStrokes(new Strokes(strokesNode.getStrokeData()));
                // The renderer for a strokes node is assumed to be a GraphicsNodeRI, whose outline
                // is attached to the export.
                GraphicsNodeRI nodeRenderer = (GraphicsNodeRI) renderer.getGraphicsNodeRenderer(strokesNode);
                es.setRenderer(nodeRenderer.getOutline());
                es.setTransform(getStrokeTransform(strokesNode));
                ForegroundColor colorAttr = (ForegroundColor) nodeRenderer.getAttribute(ForegroundColor.class);
                if (colorAttr != null) {
                    es.setColor(colorAttr.getValue());
                }
                StrokeWidth widthAttr = (StrokeWidth) nodeRenderer.getAttribute(StrokeWidth.class);
                if (widthAttr != null) {
                    es.setWidth(widthAttr.getValue());
                }
                list.add(es);
            }
        }
        return list.isEmpty() ? new ExportData[0] : (ExportData[]) list.toArray(new ExportData[list.size()]);
    }

    /**
     * Combines every Transform attribute in order with preConcat, so the result equals the first
     * matrix times each later one; null when the node has none.
     */
    private Matrix getStrokeTransform(StrokesNode strokesNode) {
        Transform[] transforms = strokesNode.getAttributes(Transform.class);
        int n = (transforms == null) ? 0 : transforms.length;
        Matrix ret = null;
        for (int i = 0; i < n; ++i) {
            Matrix t = transforms[i].getValue();
            if (ret == null) {
                ret = t;
            } else {
                // Later steps concatenate onto a new Matrix copy so the previously combined matrix
                // object is not changed.
                ret = new Matrix(ret);
                ret.preConcat(t);
            }
        }
        return ret;
    }
    
    /**
     * This and the following empty methods are hooks that subclasses can override; the view calls
     * them from paste, word selection, pattern scrolling and IME composition.
     */
    public void onAgentAction(String string) {
    }
    
    /**
     * 开始选字
     */
    public void onStartSelectionWord(){
    }
    /**
     * 取消选字
     */
    public void onStopSelectionWord(){
    }
    /**
     * 开始显示操作条：复制和粘贴
     */
    public void onStartActionBar(){
    }
    /**
     * 取消显示操作条：复制和粘贴
     */
    public void onStopActionBar(){
    }
    /**
     * 文字校正
     */
    public void onTextPatternScroll(){
    }
    /**
     * 结束输入法组字时调用
     */
    public void onSetupActionBar(){
    	
    }

    /**
     * Stacked above TextBlockInputUI: any touch commits pending composition, and returning false
     * lets the touch continue to the other layers.
     */
    public class InterceptUI extends UI.AbstractUI {
        private InterceptUI() {
        }

        @Override
        public InkView getInkView() {
            return InkView.this;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (inputConnection != null) {
                Log.d("III", "inputCommitText444");
                inputConnection.applyComposingText();
            }
            return false;
        }

        @Override
        public void endEdit() {
        }
    }

    /**
     * Stacked above AudioOnlyUI; it only logs touches and never consumes them.
     */
    public class AudioInterceptUI extends UI.AbstractUI {
        private AudioInterceptUI() {
        }

        @Override
        public InkView getInkView() {
            return InkView.this;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            Log.d("III", "Audio.....onTouch..........................");
            return false;
        }

        @Override
        public void endEdit() {
        }
    }

    /**
     * Forwards every key event to whichever UI is current when the key arrives.
     */
    public class InkKeyListener implements View.OnKeyListener {
        private InkKeyListener() {
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            return mUI.onKey(view, keyCode, event);
        }
    }

    /**
     * A single listener for layout and scroll changes; both recompute the viewport, but only while
     * the view is shown.
     */
    public class ViewTreeListener implements ViewTreeObserver.OnGlobalLayoutListener,
            ViewTreeObserver.OnScrollChangedListener {
        private ViewTreeListener() {
        }

        @Override
        public void onGlobalLayout() {
            if (isShown()) {
                updateViewport();
            }
        }

        @Override
        public void onScrollChanged() {
            if (isShown()) {
                updateViewport();
            }
        }

        /**
         * Same steps as calcViewport: the UI gets the old and new rectangles, the renderer gets a
         * copy, and the view redraws.
         */
        private void updateViewport() {
            Rect oldViewport = new Rect(viewport);
            getLocalVisibleRect(viewport);
            Log.print(LOG_TAG, "calcViewport() oldviewport = " + oldViewport.toString() + ", newViewPort = "
                    + viewport.toString());
            mUI.onViewPortChanged(oldViewport, new Rect(viewport));
            if (inkEditor != null) {
                inkEditor.getInkRenderer().setViewPort(new Rect(viewport));
            }
            invalidate();
        }
    }
}
