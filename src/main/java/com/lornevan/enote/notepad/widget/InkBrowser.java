/*
 * Extends the library ink view with the notepad's own behaviour: a read-only gate, clipboard
 * actions on the text-block UI, stroke settings kept in the attribute map, and recorded-audio
 * nodes shown as AudioNodeItemView children. In onLayout, each audio view is placed from its
 * node's LayoutRectF, mapped through any Transform. While attached, the view binds
 * RecordAudioService and listens for pause, restart and stop broadcasts. These broadcasts are
 * routed to the audio view whose path matches. Export runs as setCurViewAudioPath, then
 * onActivityResult, then confirmExportFormat, then the dialog listener, which copies the file; the
 * path and dialog are shared through fields.
 */
package com.lornevan.enote.notepad.widget;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.app.PathDef;
import com.lornevan.enote.notepad.baidu.BaiduAgent;
import com.lornevan.enote.notepad.editor.audio.AudioUtil;
import com.lornevan.enote.notepad.logic.model.BookModel;
import com.lornevan.enote.notepad.logic.model.PageModel;
import com.lornevan.enote.notepad.logic.model.been.BookInfo;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.logic.model.browser.BrowserModel;
import com.lornevan.enote.notepad.service.IAudioService;
import com.lornevan.enote.notepad.service.RecordAudioService;
import com.lornevan.enote.notepad.ui.dialog.ExportAudioDialog;
import com.lornevan.enote.notepad.ui.guide.Wizard;
import com.lornevan.enote.notepad.ui.popmenu.PageEditActionBarWindow;
import com.lornevan.enote.notepad.utils.FileUtils;
import com.lornevan.enote.notepad.utils.ShareUtils;
import com.lornevan.enote.notepad.utils.ShowLogUtils;
import com.lornevan.enote.notepad.utils.SymbolValidate;
import com.elnovex.eink.data.AttributeOwner;
import com.elnovex.eink.data.AudioNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.style.AudioDuration;
import com.elnovex.eink.style.AudioProgressBar;
import com.elnovex.eink.style.AudioSelected;
import com.elnovex.eink.style.AudioStatus;
import com.elnovex.eink.style.LayoutRectF;
import com.elnovex.eink.style.Transform;
import com.elnovex.eink.util.ArraysUtil;
import com.elnovex.eink.util.ClipBoardUtils;
import com.elnovex.eink.util.Helper;
import com.elnovex.penpanel.PenManager;
import com.elnovex.utils.latest.Log;
import com.elnovex.widget.ui.CompositeUI;
import com.elnovex.widget.ui.SelectionUI;
import com.elnovex.widget.ui.ShapeUI;
import com.elnovex.widget.ui.SpanTextUI;
import com.elnovex.widget.ui.TextBlockInputUI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the drag receiver so that onStartDrag can remember the dragged view and onDragEvent
 * can forward drop and end events to it.
 */
public class InkBrowser extends com.elnovex.widget.InkBrowser
        implements AudioDragShadowBuilder.OnDragReceiver {

    /**
     * Applied through setTextFont only by the two-argument constructor, together with
     * DEFAULT_TEXT_SIZE.
     */
    public static final String DEFAULT_FONT_NAME = "FZKT_GB18030.TTF";
    private static final int DEFAULT_TEXT_SIZE = 30;
    /**
     * Only stored and returned by setTextPattern and getTextPattern; isCurrTextPattern asks the
     * superclass for the live pattern instead.
     */
    private boolean mTextPattern = false;
    private boolean mIsSelectionNode;
    private boolean mIsReadOnly = false;
    /**
     * Latch that limits the read-only toast to one showing; checkReadOnly clears it.
     */
    private boolean mIsShowReadOnlyOnce = false;
    private boolean mEnableRecognize;
    private PageEditActionBarWindow mPopup;
    /**
     * Sticky flag: once isModified sets it true it stays true until setModified(false).
     */
    private boolean mModified;
    private View mDragView;
    /**
     * Replaced by the Transform's own matrix whenever a laid-out audio node has one.
     */
    private Matrix mAudioMatrix = new Matrix();
    private IAudioService mService;
    /**
     * Scratch rectangle reused for every audio child in dispatchAudioLayout, so layout passes
     * allocate no rectangles.
     */
    private RectF desRectF = new RectF();
    private ExportAudioDialog exportAudioDialog;
    /**
     * Source file for export; it must be set through setCurViewAudioPath before the picker result
     * reaches onActivityResult.
     */
    private String oriAudioPath;
    /**
     * Holds the view created by the most recent addAudioNode call.
     */
    public AudioNodeItemView mTopAudioNodeItemView;
    /**
     * Validates the export name, makes sure the target exists, checks free space for the source
     * size, and then copies. Every return and catch path dismisses the dialog.
     */
    private final ExportAudioDialog.OnConfirmExportAudioListener confirmExportAudioListener =
            new ExportAudioDialog.OnConfirmExportAudioListener() {
                public static final String TAG = "ExportAudioDialog";

                @Override
                public void onConfirmExportAudio(String originAudioPath, String exportPath) {
                    // Set only when this call created the target, so cleanup never deletes a file
                    // that already existed at the export path.
                    File createdFile = null;
                    try {
                        if (exportAudioDialog.exportNameIsNull()) {
                            ENoteToast.show(getContext(), R.string.pages_export_name_null);
                            exportAudioDialog.dismiss();
                            return;
                        }
                        if (SymbolValidate.hasInvalidSymbol(exportAudioDialog.getExportName())) {
                            ENoteToast.show(getContext(), R.string.pages_export_name_char);
                            exportAudioDialog.dismiss();
                            return;
                        }
                        File originFile = new File(originAudioPath);
                        File exportFile = new File(exportPath);

                        // Parent folders and the empty target file are created before the space
                        // check, and a failed check removes the empty file again.
                        File parentDir = exportFile.getParentFile();
                        if (!parentDir.exists()) {
                            parentDir.mkdirs();
                        }

                        if (!exportFile.exists()) {
                            if (exportFile.createNewFile()) {
                                createdFile = exportFile;
                            }
                        }
                        // File.length gives 0 for a missing source, so the space check then runs
                        // with a size of 0.
                        long oriSize = originFile.length();
                        if (com.elnovex.enote.shared.utils.other.EnoteEnvironment.checkMyDoc(
                                oriSize) != com.elnovex.enote.shared.utils.other.EnoteEnvironment.State.Ok) {
                            ENoteToast.show(getContext(), R.string.mydoc_size_short);
                            if (createdFile != null) {
                                createdFile.delete();
                            }
                            exportAudioDialog.dismiss();
                            return;
                        }

                        // On an IOException from createNewFile or from this copy, the catch blocks
                        // below remove the file this call created and show the failure toast.
                        FileUtils.copyFile(originFile, exportFile);
                        exportAudioDialog.dismiss();
                        BaiduAgent.onEventTimes(getContext(), "notepad_record_saveas", 0);
                        ENoteToast.show(getContext(), R.string.audio_export_finish);
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (createdFile != null) {
                            createdFile.delete();
                        }
                        ENoteToast.show(getContext(), R.string.export_path_failed);
                        exportAudioDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (createdFile != null) {
                            createdFile.delete();
                        }
                        ENoteToast.show(getContext(), R.string.export_path_failed);
                        exportAudioDialog.dismiss();
                    }
                }
            };

    public InkBrowser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor sets the default font and text size; the other two leave them to the
     * superclass.
     */
    public InkBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextFont(DEFAULT_FONT_NAME);
        setTextSize(DEFAULT_TEXT_SIZE);
    }

    public InkBrowser(Context context) {
        super(context);
    }

    @Override
    public void init() {
        super.init();
        // The popup is created here because onStartActionBar shows it without a null check;
        // enabling child drawing order makes the view consult getChildDrawingOrder.
        mPopup = new PageEditActionBarWindow(getContext(), R.layout.action_bar_selection, this);
        this.setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void setScrawlUI() {
        super.setScrawlUI();
        // mEnableRecognize records which of the two UIs was set last; enableRecognize reports it.
        mEnableRecognize = false;
    }

    @Override
    public void setCopyPasteEnable(boolean enable) {
        super.setCopyPasteEnable(enable);
    }

    @Override
    public void setFingLongPressEnable(boolean enable) {
        super.setFingLongPressEnable(enable);
    }

    @Override
    public void setRecognizeUI() {
        super.setRecognizeUI();
        mEnableRecognize = true;
    }

    /**
     * Each UI may be absent from the composite, so each one present ends its edit independently;
     * the view is then redrawn.
     */
    public void endEditUI() {
        TextBlockInputUI textBlockInputUI = (TextBlockInputUI) getUI(TextBlockInputUI.class);
        SpanTextUI spanTextUI = (SpanTextUI) getUI(SpanTextUI.class);
        ShapeUI shapeUI = (ShapeUI) getUI(ShapeUI.class);
        if (null != textBlockInputUI) {
            textBlockInputUI.endEdit();
        }
        if (null != spanTextUI) {
            spanTextUI.endEdit();
        }
        if (null != shapeUI) {
            shapeUI.endEdit();
        }
        invalidate();
    }

    public void endActiveShapeUI() {
        ShapeUI shapeUI = (ShapeUI) getUI(ShapeUI.class);
        if (null != shapeUI) {
            shapeUI.endActiveShapeUI();

        }
        invalidate();
    }

    public void resetUI(boolean usRecognizeText) {
        // Selection and editing are ended before the switch, so neither carries over into the new
        // UI.
        clearSelection();
        endEdit();
        if (usRecognizeText) {
            setRecognizeUI();
        } else {
            setScrawlUI();
        }
    }

    public boolean enableRecognize() {
        return mEnableRecognize;
    }

    @Override
    public void onStartActionBar() {
        if (isCurrTextPattern()) { // 如果是文本模式,禁止长按后的ActionBar
            return;
        }
        // The height is looked up by name in the system package and stays 0 when that resource is
        // not found, which puts the popup at the very top.
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        mPopup.showAtLocation(this, Gravity.LEFT | Gravity.TOP, 0, statusBarHeight);
        // Touches outside the popup are consumed after refreshing it; all other events fall
        // through to the popup's normal handling.
        mPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopup.update();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onStopActionBar() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }

    @Override
    public void onTextPatternScroll() {
        ENoteToast.show(getContext(), R.string.textPattern_full_msg);

        super.onTextPatternScroll();
    }

    /**
     * At most one paste event per call: the loop returns at the first stroke node, and no event is
     * sent when there is none.
     */
    @Override
    public void onAgentAction(GraphicsNode[] nodes) {
        for (GraphicsNode node : nodes) {
            if (node instanceof StrokesNode) {
                BaiduAgent.onEventPaste(getContext(), false, true);
                return;
            }
        }
    }

    @Override
    public void onAgentAction(String text) {
        if (text != null) {
            BaiduAgent.onEventPaste(getContext(), true, false);
        }
    }

    /**
     * 设置是否是只读模式
     */
    public void setReadOnly(boolean minReadOnly) {
        mIsReadOnly = minReadOnly;
    }

    public boolean isReadOnly() {
        return mIsReadOnly;
    }

    /**
     * 显示只读提示信息
     */
    public boolean showReadOnlyMsg() {
        if (mIsReadOnly) {
            if (mIsShowReadOnlyOnce) {
                return true;
            }
            ENoteToast.show(getContext(), R.string.version_data_read_only_msg);
            mIsShowReadOnlyOnce = true;
            return true;
        }
        return false;
    }

    /**
     * 校验文档是否为只读
     */
    public void checkReadOnly() {
        // A page counts as read-only exactly when it holds a shape node; clearing the latch lets
        // the next showReadOnlyMsg toast again.
        if (isHasShapeNode()) {
            mIsReadOnly = true;
        } else {
            mIsReadOnly = false;
        }
        mIsShowReadOnlyOnce = false;
    }

    public void insertImage(RectF rect, Bitmap image) {
        // Only the rectangle's top-left corner is used; its width and height play no part.
        insertImage(rect.left, rect.top, image);
    }

    public void insertImageForAudio(RectF rect, Bitmap image){
        insertImageForAudio(rect.left, rect.top, image);
    }

    /**
     * 设置手写识别区域
     *
     * @param rect     识别区域
     * @param fontSize 识别文本行高
     * @param lineSize 文字大小
     */
    public void setRecognizeArea(float fontSize, Rect rect, float lineSize) {
        // By the code, fontSize becomes the line height and lineSize the text size, cut to an int,
        // so 30.7 becomes 30.
        setLineHeight(fontSize);
        setMargins(rect.left, rect.top, rect.right, rect.bottom);
        setTextSize((int) lineSize);
    }

    public boolean isModified() {
        ShowLogUtils.showLog("isModified");
        // The undo stack is checked first, then changes outside undo/redo; either result is cached
        // in mModified.
        if (!mModified && getUndoRedo() != null) {
            mModified = getUndoRedo().canUndo();
        }
        if (!mModified) {
            mModified = isModifyForNotUnRedo();
        }
        return mModified;
    }

    public void setModified(boolean modified) {
        mModified = modified;
    }

    @Override
    public void setStrokeWidth(float width) {
        // Width and colour live in the attribute map under fixed keys; the getters return the
        // given default when a key is absent.
        getAttributes().putValue("KEY_STROKE_WIDTH", width);
    }

    public float getStrokeWidth(float defWidth) {
        return getAttributes().getFloat("KEY_STROKE_WIDTH", defWidth);
    }

    @Override
    public void setStrokeColor(int color) {
        getAttributes().putValue("KEY_STROKE_COLOR", color);
    }

    public int getStrokeColor(int defColor) {
        return getAttributes().getInt("KEY_STROKE_COLOR", defColor);
    }

    public List<float[]> getSelectedStrokesPoints() {
        List<float[]> points = new ArrayList();
        ShapeUI shapeUI = (ShapeUI) getUI(ShapeUI.class);
        if (shapeUI == null) {
            return points;
        }
        GraphicsNode[] nodes = shapeUI.getSelectedGraphicsNode();
        // Walks the selection from last to first, so the list is in reverse selection order.
        // Non-stroke nodes are skipped, and the list is empty when no ShapeUI is present.
        for (int i = nodes.length - 1; i >= 0; --i) {
            if (nodes[i] instanceof StrokesNode) {
                StrokesNode strokesNode = (StrokesNode) nodes[i];
                float[] tpoints = strokesNode.getStrokeData().getPoints();
                points.add(tpoints);
            }
        }
        return points;
    }

    private boolean isSelectionWord() {
        CompositeUI композиитUI = (CompositeUI) getUI();
        TextBlockInputUI textBlockInputUI = композиитUI
                .getUI(TextBlockInputUI.class);
        if (null == textBlockInputUI) {
            return false;
        }
        return textBlockInputUI.isSelectWord();
    }

    public void selectionTextAll() {
        CompositeUI композиитUI = (CompositeUI) getUI();
        TextBlockInputUI textBlockInputUI = композиитUI
                .getUI(TextBlockInputUI.class);
        if (null == textBlockInputUI) {
            return;
        }
        textBlockInputUI.selectionAllWord();
    }


    public void copy(boolean addInMenu) {
        // Nothing happens without a word selection. When addInMenu is false, the selection is
        // hidden and the cursor shown after copying; when true, the selection stays visible.
        if (isSelectionWord()) {
            CompositeUI композиитUI = (CompositeUI) getUI();
            TextBlockInputUI textBlockInputUI = композиитUI
                    .getUI(TextBlockInputUI.class);
            String selectionStr = textBlockInputUI.getSelectionString();
            ClipBoardUtils.copy(getContext(), selectionStr);
            if (!addInMenu) {
                textBlockInputUI.setWordSelectionVisiable(false);
                textBlockInputUI.setCursorVisiable(true);
            }
        }

    }

    public void cut() {
        // Copying with addInMenu true keeps the selection, so the check below still finds it and
        // deleteSelection can remove it.
        copy(true);
        if (isSelectionWord()) {
            CompositeUI композиитUI = (CompositeUI) getUI();
            TextBlockInputUI textBlockInputUI = композиитUI
                    .getUI(TextBlockInputUI.class);
            textBlockInputUI.deleteSelection();
            textBlockInputUI.setWordSelectionVisiable(false);
            textBlockInputUI.setCursorVisiable(true);
        }

    }

    public void paste() {
        // Unlike copy and cut, paste and delete need the TextBlockInputUI to be present in the
        // composite.
        CompositeUI композиитUI = (CompositeUI) getUI();
        TextBlockInputUI textBlockInputUI = композиитUI
                .getUI(TextBlockInputUI.class);
        textBlockInputUI.paste(getContext());
    }

    public void delete() {
        CompositeUI композиитUI = (CompositeUI) getUI();
        TextBlockInputUI textBlockInputUI = композиитUI
                .getUI(TextBlockInputUI.class);
        textBlockInputUI.deleteSelection();
    }

    public void setTextPattern(boolean mode) {
        mTextPattern = mode;
    }

    public boolean getTextPattern() {
        return mTextPattern;
    }

    public boolean isCurrTextPattern() {
        // A current pattern of 1 counts as text pattern; onStartActionBar uses this to skip the
        // popup.
        return super.getCurrentPattern() == 1;
    }

    public void showSoftInput(boolean show) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (show) {
            if (!imm.showSoftInput(this, 0)) {
                // 如果失败则切换一次
                imm.toggleSoftInputFromWindow(getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }
        } else {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public void restoreNodeToFront() {
        super.restoreNodeToFront();
    }

    /**
     * Builds a fixed 300 by 120 node at the text-mode left margin, 60 above the bottom of the
     * turn-page height less the text top. For example, with a height of 1800 and a top of 100, y =
     * 1800 - 120 - 100 - 60 = 1520, which gives a rectangle from 1520 to 1640.
     */
    public void addAudioNode(Context context, boolean show, String audioPath, Intent launchIntent) {
        ShowLogUtils.showLog("addAudioNode");
        RectF area = new RectF();
        int width = 300;
        int height = 120;

        Resources res = getResources();
        float kTurnPageHeight = res.getDimension(R.dimen.turnpage_height);
        float kTextModeTop = res.getDimension(R.dimen.text_mode_top);
        float kTextModeLeft = res.getDimension(R.dimen.text_mode_left);
        int topOffsetY = 60;
        float y = kTurnPageHeight - height - kTextModeTop - topOffsetY;

        BookInfo bookInfo = BookModel.current();
        if (bookInfo != null && !(bookInfo.getDocWidth() <= 0.0F)) {
            bookInfo.getDocWidth();
            bookInfo.getDocHeight();
        }
        area.set(kTextModeLeft, y, kTextModeLeft + width, y + height);
        AudioNode audioNode = GraphicsNodeFactory.newAudioNode();
        // Without a path, the node gets a fresh record path and status -1; with a path, it gets
        // that path and status 3.
        if (audioPath == null) {
            audioNode.setAudioName(AudioUtil.createRecordPath());
            audioNode.setAttribute(new AudioStatus(-1));
        } else {
            audioNode.setAudioName(audioPath);
            audioNode.setAttribute(new AudioStatus(3));
        }
        SelectionUI selectionUI = getUI(SelectionUI.class);
        if (selectionUI != null) {
            selectionUI.getIntersectingNode(area, 2, 140.0F);
        }
        audioNode.setAttribute(new LayoutRectF(area));
        audioNode.setAttribute(new AudioDuration(0));
        audioNode.setAttribute(new AudioProgressBar(0));
        audioNode.setAttribute(new AudioSelected(1));

        // The item view is created before insertAudio and kept in mTopAudioNodeItemView.
        mTopAudioNodeItemView = new AudioNodeItemView(getContext(), audioNode, launchIntent);
        insertAudio(audioNode);
        if (show) {
            Wizard.startOnNecessary(context);
        }
    }

    @Override
    public void onStartDrag(View view) {
        mDragView = view;
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        // A drop is forwarded to the dragged view and triggers a relayout, so audio views are
        // repositioned. The end of a drag is forwarded and clears mDragView. Returning true keeps
        // the view receiving drag events for the whole drag.
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENDED:
                if (null != mDragView) {
                    mDragView.onDragEvent(event);
                    mDragView = null;
                }
                break;
            case DragEvent.ACTION_DROP:
                if (null != mDragView) {
                    mDragView.onDragEvent(event);
                }
                requestLayout();
                break;
        }
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the superclass layout, so the positions computed for audio views replace
        // those the superclass gave them.
        dispatchAudioLayout(l, t, r, b);
    }

    public boolean isSelection(MotionEvent event) {
        // When side keys are enabled, a pen button state equal to SELECTION_STATUS counts as
        // selection; otherwise the selection-mode flag decides.
        if (isSideKeyEnable() && event.getButtonState() == PenManager.SELECTION_STATUS) {
            return true;
        }
        return isSelectedMode();
    }

    public void setCurViewAudioPath(String curViewAudioPath) {
        this.oriAudioPath = curViewAudioPath;
    }


    public void onActivityResult(int requestCode, Intent data) {
        // Handles only request code 1006. Paths containing the fixed text below get a toast
        // instead of an export; other paths start export of oriAudioPath.
        if (requestCode == 1006) {
            String exportPath = data
                    .getStringExtra("file_path");

            if (exportPath.contains("记事本")) {
                Toast.makeText(getContext(), "请选择其他路径保存！", Toast.LENGTH_SHORT).show();
            } else {
                confirmExportFormat(oriAudioPath, exportPath);
            }
        }
    }

    public void confirmExportFormat(String originAudioPath, String targetPath) {
        // The dialog and its listener are created once and reused for later exports.
        if (exportAudioDialog == null) {
            exportAudioDialog = new ExportAudioDialog(getContext(), 1);
            exportAudioDialog.setOnConfirmExportListener(confirmExportAudioListener);
        }
        exportAudioDialog.show();
        BrowserModel.getInstance().checkSelectedSubject();
        // Appends the seventh segment of the source path split on slashes; for /a/b/c/d/e/f.amr
        // the split is "", a, b, c, d, e, f.amr, so f.amr is appended.
        String newPath = targetPath + File.separator + originAudioPath.split("/")[6];
        exportAudioDialog.setExportPath(newPath);
        exportAudioDialog.setOriName(originAudioPath);
    }

    /**
     * Each visible AudioNodeItemView is placed at its node rectangle, mapped through any
     * Transform, plus its margins, and kept at its measured size.
     */
    public void dispatchAudioLayout(int l, int t, int r, int b) {

        int pl = 0;
        int pt = 0;
        int pr = 0;
        int pb = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (!(child instanceof AudioNodeItemView)) {
                continue;
            }
            AudioNodeItemView audioNodeView = (AudioNodeItemView) child;

            AttributeOwner audioNode = audioNodeView.getAudioNode();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            LayoutRectF rectF = audioNode.getAttribute(LayoutRectF.class);
            Transform transform = audioNode.getAttribute(Transform.class);
            desRectF.set(rectF.getValue());
            if (transform != null) {
                mAudioMatrix = transform.getValue();
                Helper.mapRect(rectF.getValue(), mAudioMatrix, desRectF);
            }

            pl = (int) (desRectF.left + layoutParams.leftMargin);
            pt = (int) (desRectF.top + layoutParams.topMargin);

            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            // Horizontal clamp: with a width of 1000, a child width of 300 and pl = 800, the
            // overflow sets pl = 700; a non-positive pl becomes 0.
            if (pl + childWidth > width) {
                pl = width - childWidth;
            } else if (pl <= 0) {
                pl = 0;
            }

            int dimensionPixelSize = (int) getContext().getResources().getDimension(R.dimen.action_bar_height);

            // Vertical clamp: a bottom overflow moves the view up, and a top at or above the
            // action-bar height is pushed down to that height, so audio views never sit under the
            // bar.
            if (pt + childHeight > height) {
                pt = height - childHeight;
            } else if (pt <= dimensionPixelSize) {
                pt = dimensionPixelSize;
            }
            child.setAlpha(1.0f);
            pr = pl + childWidth;
            pb = pt + childHeight;
            child.layout(pl, pt, pr, pb);
        }
    }

    /**
     * Includes GONE views, in child order, unlike dispatchAudioLayout, which skips them.
     */
    public List<AudioNodeItemView> getAudioViews() {
        List<AudioNodeItemView> views = new ArrayList<AudioNodeItemView>();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (!(child instanceof AudioNodeItemView)) {
                continue;
            }
            views.add((AudioNodeItemView) child);
        }
        return views;
    }

    public void dispatchAudioAction(String audioPath, int action) {
        for (AudioNodeItemView view : getAudioViews()) {
            // Only the first view whose recording path matches gets the action.
            if (view.isRecordingPath(audioPath)) {
                view.setAudioStateForce(action);
                break;
            }
        }
    }

    /**
     * Posted from onServiceConnected, so every audio view runs onAttached on the view's thread
     * once the service is available.
     */
    public void dipatchAudioServiceBind() {
        for (AudioNodeItemView view : getAudioViews()) {
            view.onAttached();
        }
    }

    public void shareAudioFile(Uri aUri, Context context, PageInfo info) {
        ArrayList<Uri> arrayList = new ArrayList<>();
        // 处理录音文件
        NodeSequence audioNodeSequence = getAllAudioNode();
        // Adds one URI per audio node file, then appends aUri last.
        if (audioNodeSequence.length() > 0) {
            List<GraphicsNode> graphicNodesList = ArraysUtil.toList(audioNodeSequence);
            for (GraphicsNode graphicsNode : graphicNodesList) {

                File mediaDir = new File(PathDef.SHARE_PATH);
                if (!mediaDir.exists()) {
                    mediaDir.mkdirs();
                }

                File mediaFile = new File(((AudioNode) graphicsNode).getAudioName());

                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context, "com.lornevan.enote.enotepad.fileprovider", mediaFile);
                } else {
                    uri = Uri.fromFile(mediaFile);
                }

                arrayList.add(uri);
            }
        }

        arrayList.add(aUri);

        ShareUtils.standardMultiSharePage(arrayList, context, PageModel.curentPageInfo());
    }


    @Override
    public void onAttachedToWindow() {
        Context context = getContext();

        Intent bIntent = new Intent(getContext(), RecordAudioService.class);
        ShowLogUtils.showLog("onAttachedToWindow 11");
        // Binding and registration are undone in onDetachedFromWindow, so each attach must be
        // paired with a detach. RECEIVER_NOT_EXPORTED keeps other apps from sending to this
        // receiver.
        context.bindService(bIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("elnovex.actions.ACTION_AUDIO_PAUSE");
        filter.addAction("elnovex.actions.ACTION_AUDIO_RESTART");
        filter.addAction("elnovex.actions.ACTION_AUDIO_STOP");
        context.registerReceiver(mRecordBroadcastReceiver, filter,
                Context.RECEIVER_NOT_EXPORTED);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        Context context = getContext();
        context.unbindService(mServiceConnection);
        context.unregisterReceiver(mRecordBroadcastReceiver);
        super.onDetachedFromWindow();
    }

    @Override
    public int getChildDrawingOrder(int childCount, int index) {
        return super.getChildDrawingOrder(childCount, index);
    }

    public final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is wrapped as IAudioService; getService returns null until this runs and
            // again after a disconnect.
            mService = IAudioService.Stub.asInterface(service);
            Log.w("View", "bindService 1");
            if (mService != null) {
                Log.w("View", "bindService successful");
                post(new Runnable() {
                    @Override
                    public void run() {
                        dipatchAudioServiceBind();
                    }
                });
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    public IAudioService getService() {
        return mService;
    }

    public final BroadcastReceiver mRecordBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Work is posted to the view's thread. The path extra picks the view, and an audio
            // type of 1 marks a recording: pause sends 5 for a recording and 2 otherwise, restart
            // sends 4 or 1, and stop sends 3 in both cases.
            post(new Runnable() {
                @Override
                public void run() {
                    if (intent != null) {
                        String audioPath = intent.getStringExtra("extra_key_path");
                        int audioType = intent.getIntExtra("extra_audio_type", 0);
                        boolean isRecord = (audioType == 1);

                        if ("elnovex.actions.ACTION_AUDIO_PAUSE".equals(intent.getAction())) {
                            dispatchAudioAction(audioPath, isRecord ? 5 : 2);
                        } else if ("elnovex.actions.ACTION_AUDIO_RESTART".equals(intent.getAction())) {
                            dispatchAudioAction(audioPath, isRecord ? 4 : 1);
                        } else if ("elnovex.actions.ACTION_AUDIO_STOP".equals(intent.getAction())) {
                            dispatchAudioAction(audioPath, 3);
                        }
                    }
                }
            });
        }
    };

    public void setServiceIntentBooleanValue(String key, boolean value) {
        try {
            // Does nothing while the service is unbound; remote failures are only logged.
            if (mService != null) {
                mService.setValueToIntent(key, value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the service is unbound or the call fails, so a false result does not tell
     * these cases apart from a stored false.
     */
    public boolean getServiceIntentBooleanValue(String key) {
        try {
            if (mService != null) {
                return mService.getBooleanValueFromIntent(key);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }


}
