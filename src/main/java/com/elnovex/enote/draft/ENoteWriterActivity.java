/*
 * Hosts the draft editor screen: it wires the editor's click, cursor, selection and search
 * callbacks to floating input, candidate and selection-action windows. It also picks the document
 * from the launching intent or from saved preferences. Documents load on a cancellable background
 * task and save either on a background task or synchronously in onPause. The state those paths
 * share lives in mDocInfo, mEnoteMode, mEncryptPsw and the loaded and validation flags. Encrypted
 * files are not loaded until a separate activity returns the password in onActivityResult, after
 * which the same load path runs.
 */
package com.elnovex.enote.draft;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elnovex.enote.draft.cloud.EbenSyncEngine;
import com.elnovex.enote.draft.content.EnoteLayout;
import com.elnovex.enote.draft.enote.DocumentInfo;
import com.elnovex.enote.draft.enote.EnoteClipboard;
import com.elnovex.enote.draft.enote.EnoteEditor;
import com.elnovex.enote.draft.enote.EnoteTabView;
import com.elnovex.enote.draft.enote.EnoteUtil;
import com.elnovex.enote.draft.enote.extrawork.EbenExtraWork;
import com.elnovex.enote.draft.function.export.ExportAction;
import com.elnovex.enote.draft.function.export.ExportDialog;
import com.elnovex.enote.draft.function.export.ExportFileInfo;
import com.elnovex.enote.draft.function.export.Media;
import com.elnovex.enote.draft.function.imports.EDraftImport;
import com.elnovex.enote.draft.function.search.EnoteSearchView;
import com.elnovex.enote.draft.function.selection.SelectionBar;
import com.elnovex.enote.draft.input.CandidateWindow;
import com.elnovex.enote.draft.input.EnoteInputEditor;
import com.elnovex.enote.draft.input.SoftKeyboardManager;
import com.elnovex.enote.draft.util.Constants;
import com.elnovex.enote.draft.util.DraftBackupUtil;
import com.elnovex.enote.draft.util.DraftOnClickListener;
import com.elnovex.enote.draft.util.Log;
import com.elnovex.enote.draft.util.PinyinComponent;
import com.elnovex.enote.draft.util.UMengAgent;
import com.elnovex.enote.draft.widget.AlertDialog;
import com.elnovex.enote.draft.widget.EnoteInputWindow;
import com.elnovex.enote.draft.widget.EnoteSelectActionWindow;
import com.elnovex.enote.draft.widget.EnoteToast;
import com.elnovex.enote.draft.widget.OptionPopup;
import com.elnovex.enote.draft.widget.SaveLoadPopup;
import com.elnovex.enote.utils.AppConstants;
import com.elnovex.epen.Libraries;
import com.elnovex.pennable.enote.content.EnoteException;
import com.elnovex.pennable.enote.content.Paragraph;
import com.elnovex.pennable.enote.content.Paragraphs;
import com.elnovex.util.Eoxml;
import com.elnovex.util.PenSelectAction;
import com.elnovex.widget.inkBrowser.gvt.enote.ParagraphsCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ENoteWriterActivity extends Activity implements EnoteTabView.OnTabSelectedListener {
    /**
     * Extra key carrying the saved document path in the file-change broadcast.
     */
    private static final String PATH = "path";

    /**
     * Broadcast action sent after each successful save, from both the background save task and
     * saveStatus.
     */
    private static final String ENOTE_ENTRY_DRAFT_FILE_CHANGE = "com.elnovex.action.enote.entry.draft.change";

    private final static String TAG = "ENoteWriterActivity";

    /**
     * Request codes passed to startActivityForResult and dispatched on in onActivityResult; the
     * two password codes differ only in whether a load follows a correct password.
     */
    public static final int REQUEST_CODE_IMPORT_FILE = 1;
    private static final int REQUEST_CODE_CHECK_PSW = 2;

    /**
     * What SaveDocumentTask does after writing: nothing, return to the entry screen and finish, or
     * just finish.
     */
    private static final int SAVE_ACTION_NOTHING = 10;
    private static final int SAVE_ACTION_GOHOME = 11;
    private static final int SAVE_ACTION_EXIT = 12;

    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes; below this usable space, a warning dialog is shown
     * instead of loading.
     */
    private static final long MIN_FREESPACE = 20 * 1024 * 1024;
    private static final int REQUEST_CODE_CHECK_PSW_LOADFILE = 3;

    private static final int REQUEST_CODE_INSERT_IMG = 4;

    public static final int REQUEST_CODE_EXPORT_ROUTE = 5;

    //导出面板路径
    public static final String SDCARD = Environment.getExternalStorageDirectory()
            .getPath();
    /**
     * Root that CreatePdfThread prefixes to the document's folder, relative to
     * AppConstants.EDRAFT_HOME, to build the export folder.
     */
    public static final String EXPORT_ROOT_FOLDER = SDCARD + "/.lianyong/文稿";

    // Mode tab view
    private EnoteTabView mEnoteModeTabView;
    // Save/Infomation bar
    private ActionBar mActionBar;
    private View mInfoBar;
    private TextView mWordsInfo;
    private TextView mLineInfo;

    private TextView mLineInfos;
    private TextView mWordsInfos;
    private TextView mInputWordsInfos;
    private TextView mInputLineInfos;
    // Free input bar
    private View freeControlBar;
    // Input Layout
    private EnoteInputEditor mEnoteInputEditor;
    private EnoteEditor mEditor;
    // Enote's search and input window
    private EnoteSearchView mSearchView;
    private EnoteInputWindow mInputWindow;
    // Option popup window
    private OptionPopup mOptionPopup;
    // Select action window
    private EnoteSelectActionWindow mSelectionActionWindow;
    private View statusBar;

    /**
     * Returns the instance stored in onCreate; onDestroy clears it only when it is still this
     * activity, so it can be null.
     */
    public static ENoteWriterActivity getInstance() {
        return mInstance;
    }

    private static ENoteWriterActivity mInstance;
    private static final String ENOTE_DOCUMENT_INFO = "enote_document_info";
    private DocumentInfo mDocInfo;
    /**
     * Editor mode 0, 1 or 2; tabSelected and switchInputMode map these to tab indices 2, 0 and 1,
     * and saveReference stores it as "text_mode".
     */
    private int mEnoteMode = 1;

    // Async task
    private SaveDocumentTask mSaveTask;
    private LoadDocumentTask mLoadTask;
    /**
     * Set by restoreFromReference when the saved preferences describe another or a missing file,
     * telling the load task to reset position data instead of restoring it.
     */
    private boolean needReLoadDocumentInfo = false;
    /**
     * True only after a load finishes on the UI thread; onPause saves only then, so an unloaded
     * editor never overwrites the file.
     */
    private boolean mIsEditorLoaded;
    /**
     * From the "logicback" intent extra, default true; chooses whether back and home return to the
     * entry screen (true) or just finish.
     */
    private boolean mIsLogicBack = true;

    private Context mContext;
    /**
     * Set in onStart when a document is known and cleared at the end of onResume, so the password
     * check runs only on a resume that follows a start.
     */
    private boolean mIsOnStartJustNow;
    /**
     * When true, onResume asks for the password of an encrypted document; cleared once a check is
     * launched so returning from it does not launch another.
     */
    private boolean mNeedValidatePswWhenOnResume;
    /**
     * Password returned by the validation activity; passed to openFile and, for encrypted files,
     * to saveFile, and reset to null on each password result.
     */
    private String mEncryptPsw;

    private final SoftKeyboardManager mKeyboardManager = SoftKeyboardManager.getInstance();

    private PenSelectAction mPenSelectAction;

    /**
     * Dispatches the four action-bar buttons by view id; every click ends by dismissing the
     * candidate window.
     */
    private final DraftOnClickListener mOnClickListener = new DraftOnClickListener() {
        @Override
        public void onNormalClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.actionbar_save) {
                // The toast below appears as soon as the task is queued, before the write
                // finishes; if a save is already running no new task starts.
                doAsyncSaveAction(SAVE_ACTION_NOTHING);
                Toast.makeText(ENoteWriterActivity.this, R.string.saved_successfully, Toast.LENGTH_SHORT).show();
                UMengAgent.onEvent(ENoteWriterActivity.this, "draft_click_save");
            } else if (viewId == R.id.actionbar_undo) {
                mKeyboardManager.restartInput(false, mEditor);
                // Undo
                mEditor.undo();
            } else if (viewId == R.id.actionbar_redo) {
                // Redo
                mEditor.redo();
            } else if (viewId == R.id.actionbar_option) {
                if (mOptionPopup == null)
                    mOptionPopup = new OptionPopup(ENoteWriterActivity.this, mEnoteInputEditor, mDocInfo, mPenSelectAction);
                if (mOptionPopup.isShowing()) {
                    mOptionPopup.dismiss();
                } else {

                    // At density 2 the popup drops below the button, offset 10 * 2 = 20 px; at any
                    // other density it is placed at a fixed 475, 60 in window coordinates.
                    if (getResources().getDisplayMetrics().density == 2) {
                        mOptionPopup.showAsDropDown(v, 0, (int) (10 * getResources()
                                .getDisplayMetrics().density));
                    } else {
                        mOptionPopup.showAtLocation(v, Gravity.NO_GRAVITY, 475,60);
                    }
                }
            }
            mEnoteInputEditor.dismissCadidateWindow();
        }
    };
    /**
     * Routes the search bar's buttons to the editor; each step also closes the input and candidate
     * windows so they do not cover the match.
     */
    private final EnoteSearchView.SearchControlListener mEnoteSearchListener = new EnoteSearchView.SearchControlListener() {

        @Override
        public void searchNext(String searchString) {
            mEditor.doSearchOne(searchString, true);
            mEnoteInputEditor.dismissInputWindow();
            mEnoteInputEditor.dismissCadidateWindow();

        }

        @Override
        public void searchPrev(String searchString) {
            mEditor.doSearchOne(searchString, false);
            mEnoteInputEditor.dismissInputWindow();
            mEnoteInputEditor.dismissCadidateWindow();
        }

        @Override
        public void searchCancel() {
            cancelSearch();
        }

        @Override
        public void searchConditionChanged(String requestString) {
            // Editing the query clears the previous search state and redraws to drop the old
            // highlight.
            mEditor.cancelSearch();
            mEditor.invalidate();
        }

    };

    /**
     * Each selection action runs on the editor and then cancels the selection, which dismisses
     * this window through enoteSelectionCancel.
     */
    private final EnoteSelectActionWindow.EnoteSelectActionListener mEnoteSelectActionListener = new EnoteSelectActionWindow.EnoteSelectActionListener() {

        @Override
        public void deleteButtonClicked() {
            mEditor.doDeleteSelectAction();
            mEditor.cancelSelection();
        }

        @Override
        public void cutButtonClicked() {
            mEditor.doCutSelectAction();
            mEditor.cancelSelection();
        }

        @Override
        public void copyButtonClicked() {
            mEditor.doCopySelectAction();
            mEditor.cancelSelection();
        }

        @Override
        public void pasteButtonClicked() {
            // With a selection, paste replaces it; without one, the window closes first and the
            // clipboard is pasted at the cursor.
            if (mEditor.isSelecting()) {
                mEditor.doPasteSelectAction();
                mEditor.cancelSelection();
            } else {
                mSelectionActionWindow.dismiss();
                mEditor.doPasteAction();
            }
        }
    };


    /**
     * Editor callbacks that keep the input window, candidate window, selection-action window and
     * line and word counters in step with cursor, clicks and scrolling.
     */
    private final EnoteEditor.EnoteListener mEnoteListener = new EnoteEditor.EnoteListener() {
        @Override
        public void onClick(View v, final int x, final int y) {
            updateInputWindowMode();
            // In window input, a tap too low for the input window to fit under it scrolls the
            // editor by the window height plus one cursor height.
            if (mEnoteInputEditor.getInputMethod() == EnoteInputEditor.INPUT_METHOD_WINDOW) {
                if (!EnoteUtil.checkIsInView(mEditor, y, 0, mInputWindow.getHeight())) {
                    // Reset input editor window position
                    mEditor.smoothScrollBy(0,
                            mInputWindow.getHeight() + mEditor.getDefaultCursorHeight());
                }
            } else if (mEnoteInputEditor.getInputMethod() == EnoteInputEditor.INPUT_METHOD_KEYBOARD) {
                mEnoteInputEditor.setInputMethod(EnoteInputEditor.INPUT_METHOD_KEYBOARD);
            }
            mEnoteInputEditor.dismissCadidateWindow();
            // Updateing input position if the active input window is shown
            mEnoteInputEditor.updateWindowPosition(x, y);
            if (mSelectionActionWindow != null && mSelectionActionWindow.isShowing()) {
                mSelectionActionWindow.dismiss();
            }
        }

        @Override
        public void onLongClick(View v, int x, int y) {
            UMengAgent.onEvent(mContext, "draft_long_click_select");
        }

        @Override
        public void onSideKeyClick(View v, int x, int y) {
            mEnoteInputEditor.dismissInputWindow();
            mEnoteInputEditor.dismissCadidateWindow();
            // The side key offers the paste window only when the clipboard holds content; the
            // window is created lazily and its listener set once.
            if (EnoteClipboard.hasContent(mContext)) {
                if (mSelectionActionWindow == null) {
                    mSelectionActionWindow = new EnoteSelectActionWindow(mContext);
                    mSelectionActionWindow.setEnoteSelectActionListener(mEnoteSelectActionListener);
                    // Action type is reapplied on each side-key click because the same window
                    // object is reused.
                    mSelectionActionWindow.setActionType(102);
                    updateSelectActionWindow(x, y, true, false);
                }
                mSelectionActionWindow.setActionType(102);
                if (!mSelectionActionWindow.isShowing()) {
                    updateSelectActionWindow(x, y, true, false);
                } else {
                    updateSelectActionWindow(x, y, false, false);
                }

            }
            UMengAgent.onEvent(mContext, "draft_side_key_click");
        }

        @Override
        public void onCursorChange(int x, int y) {
            // If the current cursor is inside the editor's visible area, the input
            // window and selection window follow it; otherwise they are hidden.
            updateInputWindowMode();
            // The visibility check reserves half a cursor height above and the input window height
            // below the cursor; if that does not fit, the window is hidden and marked for
            // auto-hide so it can come back.
            if (mEnoteInputEditor.getInputMethod() == EnoteInputEditor.INPUT_METHOD_WINDOW) {
                if (!EnoteUtil.checkIsInView(mEditor, y, mEditor.getDefaultCursorHeight() / 2,
                        mInputWindow.getHeight())) {
                    if (mInputWindow.isShowing()) {
                        mInputWindow.onlyDissmiss();
                        mInputWindow.resetAutoHide(true);
                    }
                } else {
                    // Updateing input editor window position when the active
                    // input window is shown.
                    if (mInputWindow.isShowing()) {
                        mEnoteInputEditor.updateInputWindow(x, y);
                    } else if (mInputWindow.isAutoHide()) {
                        mEnoteInputEditor.updateWindowPosition(x, y);
                    }
                }
            } else {
                // In other input methods only the candidate window follows the cursor, using half
                // a cursor height above and a negative half below as margins.
                PopupWindow cadidateWindow = CandidateWindow.getInstance();
                if (!EnoteUtil.checkIsInView(mEditor, y, mEditor.getDefaultCursorHeight() / 2,
                        -mEditor.getDefaultCursorHeight() / 2))
                    mEnoteInputEditor.dismissCadidateWindow();

                else if (cadidateWindow != null && cadidateWindow.isShowing()) {
                    mEnoteInputEditor.updateWindowPosition(x, y);
                }
            }
            // fromCursor is true, so the selection-action window is repositioned if shown, or
            // dismissed if the cursor has left the visible area.
            updateSelectActionWindow(x, y, false, true);
        }


        @Override
        public void clickOutofRange(boolean hasMeet) {
            // A click that meets the out-of-range area toggles the window input: a showing window
            // closes without auto-hide, a hidden one reopens when the cursor can show.
            if (mEnoteInputEditor.getInputMethod() == EnoteInputEditor.INPUT_METHOD_WINDOW) {
                if (hasMeet && mInputWindow != null && mInputWindow.isShowing()) {
                    mEnoteInputEditor.dismissInputWindow();
                    mInputWindow.resetAutoHide(false);

                } else if (hasMeet && mInputWindow != null && !mInputWindow.isShowing() && mEditor.getEditorCursor().canShowCursor()) {
                    mEnoteInputEditor.showInputWindow(0, 0);
                    mEditor.getEditorCursor().postCursorChange();
                }
            } else {

                mEnoteInputEditor.dismissCadidateWindow();

            }
            if (mSelectionActionWindow != null && mSelectionActionWindow.isShowing()) {
                mSelectionActionWindow.dismiss();
            }
        }

        @Override
        public void enoteFlingStart(int targetY, int startY) {
            // if cursor out of range while input window is showing, then
            // dismiss input window directly
            Point cursorAbsolute = EnoteUtil.getWindowPositon(mEditor,
                    mEditor.getCursorBottomPoint());

            // The cursor's y after the fling is predicted as its current window y plus targetY -
            // startY; if that leaves room for neither cursor nor window, the window closes and
            // auto-hide is armed.
            if (cursorAbsolute != null && mInputWindow != null
                    && mInputWindow.isShowing()) {


                // getWindowPositon already subtracts the scroll offset.
                if (!EnoteUtil.checkIsInView(mEditor, cursorAbsolute.y
                        + (targetY - startY), 0,
                        mInputWindow.getHeight())) {
                    mInputWindow.dismiss();
                    mInputWindow.resetAutoHide(true);

                }
            }
        }

        @Override
        public void enoteSelectionFinish(Point start, Point end) {
        }

        @Override
        public void enoteTotalWordsChange(int totalWords) {
            // The same "N word" text goes to the status bar, the info bar, the input window, when
            // it has that view, and the input editor.
            mWordsInfo.setText(totalWords + " " + getString(R.string.word));

            mWordsInfos.setText(totalWords + " " + getString(R.string.word));

            if (mInputWordsInfos != null)
                mInputWordsInfos.setText(totalWords + " " + getString(R.string.word));

            mEnoteInputEditor.setWordsInfo(totalWords + " " + getString(R.string.word));

        }

        @Override
        public void enoteLineChange(int line, int lines) {

            mLineInfo.setText(line + "/" + lines + " "
                    + getString(R.string.line));

            mLineInfos.setText(line + "/" + lines + " "
                    + getString(R.string.line));

            if (mInputLineInfos != null)
                mInputLineInfos.setText(line + "/" + lines + " "
                        + getString(R.string.line));

            mEnoteInputEditor.setLineInfo(line + "/" + lines + " "
                    + getString(R.string.line));

        }

        @Override
        public void enoteSelectionStart() {
            if (mSelectionActionWindow != null && mSelectionActionWindow.isShowing()) {
                mSelectionActionWindow.dismiss();
            }
            mEnoteInputEditor.dismissInputWindow();
            mEnoteInputEditor.dismissCadidateWindow();
        }

        @Override
        public void enoteSelectionCancel() {
            if (mSelectionActionWindow != null) {
                mSelectionActionWindow.dismiss();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static instance and the Libraries install happen before super.onCreate, so anything
        // reached during creation can already use them.
        mInstance = this;
        Libraries.install(this);
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        mContext = this;

        mIsEditorLoaded = false;

        // 崩溃上报友盟
        UMengAgent.onError(this);

        EnoteToast.init(this);
        // The action-bar feature must be requested before setContentView adds content, or the
        // platform throws.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);

        setContentView(R.layout.main);
        mEnoteInputEditor = (EnoteInputEditor) findViewById(R.id.input_editor);
        mEditor = mEnoteInputEditor.getEnoteEditor();
        // The editor fills its parent regardless of the height given in the layout.
        mEditor.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        mEditor.setFocusable(true);
        mEditor.setEnoteListener(mEnoteListener);
        mInputWindow = mEnoteInputEditor.getEnoteInputWindow();

        mSearchView = (EnoteSearchView) findViewById(R.id.search_view);
        mSearchView.setSearchControlListener(mEnoteSearchListener);

        statusBar = findViewById(R.id.status_bar);
        mInfoBar = findViewById(R.id.info_bar);

        freeControlBar = findViewById(R.id.free_control_win);
        mEnoteInputEditor.initFreeInputControlWindow(freeControlBar, statusBar, mInfoBar);

        mLineInfo = (TextView) findViewById(R.id.line_info);
        mWordsInfo = (TextView) findViewById(R.id.word_info);

        mLineInfos = (TextView) findViewById(R.id.lines_info);
        mWordsInfos = (TextView) findViewById(R.id.words_info);

        // These counter views belong to the input window's content and may be null, which is why
        // later updates check them.
        mInputLineInfos = (TextView) mInputWindow.getContentView().findViewById(R.id.line_infos);
        mInputWordsInfos = (TextView) mInputWindow.getContentView().findViewById(R.id.word_infos);


        // Armed so the first onResume of an encrypted document asks for its password.
        setNeedValidatePswWhenOnResume(true);

        initActionBar();
        initLogicback(getIntent());
        // 读取图片初次加载的默认最大尺寸
        Constants.IMG_DEF_MAX_WIDTH = mContext.getResources().getDimensionPixelSize(R.dimen.img_default_max_width);
        // Image size limits are read before initData so that any load it starts sees them.
        Constants.IMG_DEF_MAX_HEIGHT = mContext.getResources().getDimensionPixelSize(R.dimen.img_default_max_height);
        initPenSelecting();
        // With too little space the document is not opened; the warning dialog's open button calls
        // initData later.
        if (getFreeSpaceCount() < MIN_FREESPACE) {
            createFreespaceWarningDialog();
        } else {
            initData();
        }

    }

    /**
     * 笔选择栏初始化
     */
    private void initPenSelecting() {
        // The exit button turns pen selection off, hides itself through doPenSelectAction and
        // resyncs the option popup's button if that popup exists.
        mPenSelectAction = new PenSelectAction(this);
        findViewById(R.id.exit_pen_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPenSelectAction.setPenSelectEnable(false);
                doPenSelectAction(mPenSelectAction.isPenSelectEnable());
                if (mOptionPopup != null) {
                    mOptionPopup.setPenSelectBtnState();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
        // The pinyin component is created and started on each start and shut down in onPause.
        PinyinComponent.create();
        PinyinComponent.getInstance().startup(mContext);
        // Only with a known document: a selection bar hidden in onStop is shown again, and the
        // next onResume is marked as following a start.
        if (mDocInfo != null && mDocInfo.getFilePath() != null) {
            if (mEditor != null && mEditor.isSelecting()
                    && mEditor.getSelectionBar() != null) {
                mEditor.getSelectionBar().show();
            }
            mIsOnStartJustNow = true;
            // The password check is wanted only when isTopFinish is false, that is when the
            // running top activity belongs to this package or to the password package.
            setNeedValidatePswWhenOnResume(!isTopFinish());
        }
    }


    /**
     * Looks at the single most recent task and returns false when its top activity is from this
     * package or the password package; an empty list or any other package gives true.
     */
    private boolean isTopFinish() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> task = mActivityManager.getRunningTasks(1);
        if (!task.isEmpty()) {
            if (task.get(0).topActivity.getPackageName().equals(getPackageName())) {
                return false;
            } else if (task.get(0).topActivity.getPackageName().equals("com.elnovex.password")) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPause() {

        Log.e(TAG, "onPause");
        super.onPause();
        // Pinyin shutdown pairs with the startup in onStart; cache building and the temporary
        // keyboard are stopped while the screen is not in front.
        PinyinComponent.getInstance().shutdown();
        if (ParagraphsCache.getInstance() != null) {
            ParagraphsCache.getInstance().stopCreateCache();
        }
        mKeyboardManager.dismissTemp();

        // Counts and the synchronous save run only after a finished load, so a document that
        // failed or is still loading is not written.
        if (mIsEditorLoaded) {
            UMengAgent.sendWordCount(this, mEditor.getTotalWords());
            UMengAgent.sendModeTimeRatio(this);
            saveStatus();
        } else {
            Log.w(TAG, "onPause draft has not loaded yet");
        }
        UMengAgent.onPause(this);
        overridePendingTransition(0, 0);
        mPenSelectAction.dispose();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
        if (mEnoteInputEditor != null) {
            mEnoteInputEditor.dismissCadidateWindow();
            mEnoteInputEditor.dismissGuideDialog();
        }
        if (mOptionPopup != null) {
            mOptionPopup.dismissSettingDialog();
            mOptionPopup.dismiss();
        }
        if (mEditor != null) {
            if (mEditor.isSelecting()) {
                if (mEditor.getSelectionBar() != null) {
                    mEditor.getSelectionBar().hide();
                }
            }
        }
        // The window is hidden on stop so that an encrypted document's contents are not visible
        // before onResume decides whether to ask for the password again.
        setVisible(false);
        if (mKeyboardManager.isHasHide()) {
            mEnoteInputEditor.getFreeInputControlWindow().dismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void initActionBar() {
        mActionBar = getActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.enote_action_custom_view, null);
        mEnoteModeTabView = (EnoteTabView) v.findViewById(R.id.action_enote_mode_tab);
        mEnoteModeTabView.setOnTabSelectedListener(this);

        // Set up the ActionBar
        int options = mActionBar.getDisplayOptions() ^ ActionBar.DISPLAY_SHOW_CUSTOM;
        // XOR flips only the custom-view bit of the current options, and the mask applies just
        // that bit; for example, options without the bit set get it turned on.
        mActionBar.setDisplayOptions(options, ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(v);
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // Setup onclick listeners.
        v.findViewById(R.id.actionbar_save).setOnClickListener(mOnClickListener);
        v.findViewById(R.id.actionbar_undo).setOnClickListener(mOnClickListener);
        v.findViewById(R.id.actionbar_redo).setOnClickListener(mOnClickListener);
        v.findViewById(R.id.actionbar_option).setOnClickListener(mOnClickListener);


    }

    @Override
    public void tabSelected(int index) {
        // Tab 0 selects mode 1, tab 1 mode 2 and tab 2 mode 0; any other index leaves the mode
        // unchanged but still reapplies it and ends selection.
        if (index == 0) {
            mEnoteMode = 1;
        } else if (index == 2) {
            mEnoteMode = 0;
        } else if (index == 1) {
            mEnoteMode = 2;
        }
        mEditor.changeMode(mEnoteMode);
        mEditor.stopSelectionMode();
        updateInputWindowMode();
        mEnoteInputEditor.scrollCursorToUpArea();
    }

    private void switchInputMode(int mode) {

        // Inverse of tabSelected: mode 1 selects tab 0, mode 0 tab 2 and mode 2 tab 1; unlike
        // tabSelected it neither stops selection nor updates the input mode.
        switch (mode) {
            case 1:
                mEnoteMode = 1;
                mEnoteModeTabView.setTabSelected(0);
                break;
            case 0:
                mEnoteMode = 0;
                mEnoteModeTabView.setTabSelected(2);
                break;
            case 2:
                mEnoteMode = 2;
                mEnoteModeTabView.setTabSelected(1);
                break;
        }
        mEditor.changeMode(mEnoteMode);
    }

    @Override
    public void onResume() {
        Log.e(TAG, "onResume");
        super.onResume();
        UMengAgent.onResume(this);

        // The temporary keyboard reappears unless the export flow marked it hidden.
        if (!mKeyboardManager.isExportHide()) {
            mKeyboardManager.showTempDelayed(true);
        }
        if (mDocInfo == null) {
            return;
        }
        // An encrypted document right after a start stays invisible until the password activity
        // returns; the load-file request is used when nothing has loaded yet.
        if (mNeedValidatePswWhenOnResume && mIsOnStartJustNow && isEncrypt(mDocInfo.getFilePath())) {
            setVisible(false);
            checkEncryptPsw(mDocInfo.getFilePath(), !mIsEditorLoaded);
        } else {
            setVisible(true);
            setNeedValidatePswWhenOnResume(true);

            // A negative scroll offset is reset to the top.
            if (mEditor != null && mEditor.getScrollY() < 0) {
                mEditor.scrollTo(0, 0);
            }
        }
        UMengAgent.switchMode(mDocInfo.getDocumentMode());
        mIsOnStartJustNow = false;

        mPenSelectAction.init();
    }

    /**
     * Preferences are always written; the file itself is written only when a load task exists and
     * is not running, so a half-loaded layout is never saved.
     */
    private void saveStatus() {
        Log.e(TAG, "saveStatus");
        saveReference();
        // prevent write file before loading file.
        if (mLoadTask != null
                && mLoadTask.getStatus() != AsyncTask.Status.RUNNING) {
            // Runs on the UI thread because onPause cannot wait for a background task; a
            // successful write sends the same broadcast as SaveDocumentTask.
            try {
                // Do a synchronous save action here.
                if (saveFile(mDocInfo.getFilePath())) {
                    Intent intent = new Intent(ENOTE_ENTRY_DRAFT_FILE_CHANGE);
                    intent.putExtra(PATH, mDocInfo.getFilePath());
                    mEditor.getContext().sendBroadcast(intent);
                }
            } catch (EnoteException e) {
                e.printStackTrace();
                UMengAgent.onEvent(mContext, "draft_save_error");
            }
        }
    }

    /**
     * Getting the reference of the Enote Editor.
     *
     * @return The enote editor's reference
     */
    public EnoteEditor getEditor() {
        return mEditor;
    }

    /**
     * Getting the input editor.
     *
     * @return The input editor.
     */
    public EnoteInputEditor getEnoteInputEditor() {
        return mEnoteInputEditor;
    }

    /**
     * Besides setting the flag, logs each change to make the validation sequence traceable.
     */
    public void setNeedValidatePswWhenOnResume(boolean flag) {
        Log.v(getClass().getSimpleName(), "setNeedValidatePswWhenOnResume:" + flag);

        mNeedValidatePswWhenOnResume = flag;
    }

    public void cancelSearch() {
        mSearchView.cleanInputView();
        mEditor.cancelSearch();
        mSearchView.setVisibility(View.GONE);

    }

    public EnoteSearchView getSearchView() {
        return mSearchView;
    }

    @Override
    public void onNewIntent(Intent intent) {
        initLogicback(intent);
        Log.e(TAG, "onNewIntent");

        // Same free-space check as onCreate; the intent's logicback extra is read first so back
        // behaviour follows the newest intent.
        if (getFreeSpaceCount() < MIN_FREESPACE) {
            createFreespaceWarningDialog();
        } else {
            boolean newDocument = initDocumentInfo(intent);
            if (newDocument)
                mIsEditorLoaded = false;

            // initDocumentInfo can leave a null path, for example when preferences store null;
            // that is reported as an open failure.
            if (mDocInfo != null && mDocInfo.getFilePath() == null) {
                showErrorDialog();
                return;
            }
            // For a different document, selection is stopped and the cursor reset to paragraph 0,
            // offset 0 before anything loads.
            if (newDocument && mDocInfo != null) {
                if (mEditor != null) {
                    mEditor.stopSelectionMode();
                    mEditor.cancelSelection();
                    if (mEditor.getEditorCursor() != null) {
                        mEditor.getEditorCursor().updateCursorPosition(0, 0);
                    }
                }


                // An encrypted document is not loaded here; its load waits for the password
                // result.
                if (isEncrypt(mDocInfo.getFilePath()))
                    return;

                // The counters show 1/1 lines and 0 words until the load task reports real totals.
                restoreFromReference();
                setLineInfo(1, 1, 0);
                mEditor.resetLayout();
                updateLoading();
            } else {
                // Reopening the same document only makes a backup copy of it.
                DraftBackupUtil.getInstance().backup(mDocInfo.getFilePath());
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Any exception while restoring the view hierarchy is swallowed, so a failed restore
        // leaves the views in their freshly created state.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            // Restoring failures are ignored.
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Returns false when an edit or view intent names no path or the path already open; otherwise
     * sets the path and name and returns true. Other intents take the last path from preferences,
     * defaulting to getDefaultFilePath.
     */
    private boolean initDocumentInfo(Intent intent) {
        if (mDocInfo == null)
            mDocInfo = new DocumentInfo();

        if (specifiedFile(intent)) {

            String filePath = getPath(intent);
            if (filePath == null)
                return false;
            else if (filePath.equals(mDocInfo.getFilePath()))
                return false;
            mDocInfo.setFilePath(filePath);
            Bundle extras = intent.getExtras();
            if (extras != null)
                mDocInfo.setFileName(extras.getString("book_name"));

        } else {
            SharedPreferences referenece = getSharedPreferences(ENOTE_DOCUMENT_INFO, MODE_PRIVATE);
            // The stored file name may be null, in which case it is derived from the path below.
            mDocInfo.setFilePath(referenece.getString("file_path", getDefaultFilePath()));
            mDocInfo.setFileName(referenece.getString("file_name", null));
        }
        // A missing name comes from the file name through EnoteUtil.getFirstFileName.
        if (mDocInfo.getFileName() == null)
            mDocInfo.setFileName(getNameFromPath(mDocInfo.getFilePath()));

        return true;
    }

    /**
     * Fallback document "test.drft" in the app's private files directory, used when no path was
     * ever saved.
     */
    private String getDefaultFilePath() {
        return getFilesDir().getAbsolutePath() + File.separator + "test.drft";
    }

    private String getNameFromPath(String path) {
        File file = new File(path);
        return EnoteUtil.getFirstFileName(file.getName());
    }

    private String getPath(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null)
            return null;

        String path = uri.getPath();
        if (path == null)
            return null;
        Log.d(TAG, "get the openning file: " + path);

        if (path.startsWith("file://")) {
            path = path.substring(7);
        }
        return path;
    }

    private boolean specifiedFile(Intent intent) {
        String action = intent.getAction();
        if (action == null)
            return false;

        // Only ACTION_EDIT and ACTION_VIEW name a specific file; any other action, or none, falls
        // back to the saved document.
        if (action.equals(Intent.ACTION_EDIT)
                || action.equals(Intent.ACTION_VIEW))
            return true;
        return false;
    }

    private void restoreFromReference() {
        SharedPreferences referenece = getSharedPreferences(ENOTE_DOCUMENT_INFO, MODE_PRIVATE);

        mEnoteInputEditor.resetShowGuideInput(referenece.getBoolean("show_guide_input", true));
        mEnoteInputEditor.resetShowGuideSelect(referenece.getBoolean("show_guide_select", true));
        mEnoteInputEditor.resetShowGuideGuesture(referenece.getBoolean("show_guide_guesture", true));


        String filePath = referenece.getString("file_path", null);

        // Saved position data is trusted only when it belongs to this exact path and the file
        // still exists; otherwise the load task resets it.
        if (filePath == null || !filePath.equals(mDocInfo.getFilePath()) || !new File(filePath).exists()) {
            needReLoadDocumentInfo = true;
        } else {
            mDocInfo.setScrollY(referenece.getInt("scrollY", 0));
            mDocInfo.setCurrentLine(referenece.getInt("current_line", 1));
            mDocInfo.setTotalLines(referenece.getInt("total_lines", 0));
            mDocInfo.setTotalWords(referenece.getInt("total_words", 0));
            mDocInfo.setCursorPosition(
                    referenece.getInt("focus_paragraph", 0),
                    referenece.getInt("focus_offset", 0));
            mDocInfo.setDocumentMode(referenece.getInt("text_mode", 1));
            needReLoadDocumentInfo = false;
        }
    }

    /**
     * Stores path, name, scroll, cursor paragraph and offset, line and word counts and the current
     * mode, which restoreFromReference reads back.
     */
    private void saveReference() {
        SharedPreferences referenece = getSharedPreferences(ENOTE_DOCUMENT_INFO, MODE_PRIVATE);
        SharedPreferences.Editor edit = referenece.edit();
        edit.putString("file_path", mDocInfo.getFilePath());
        edit.putString("file_name", mDocInfo.getFileName());
        edit.putInt("scrollY", mEditor.getScrollY());
        edit.putInt("focus_paragraph", mEditor.getCursorFocusParagraphIndex());
        edit.putInt("focus_offset", mEditor.getCursorFocusParagraphOffset());

        edit.putInt("current_line", mEditor.getCursorLine());
        edit.putInt("total_lines", mEditor.getTotalLines());
        edit.putInt("total_words", mEditor.getTotalWords());
        edit.putInt("text_mode", mEnoteMode);

        // commit writes synchronously, so the preferences are on disk before onPause returns.
        edit.commit();

    }

    private void updateLoading() {

        // A load in progress is cancelled and the new path is stored on it; its onCancelled then
        // starts a fresh task for that path instead of loading twice at once.
        if (mLoadTask != null
                && mLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
            // 用于异步线程如果正在load旧的文件时候，打开新文件用于击中load新文件的标示
            mLoadTask.setCanceledLoadFile(mDocInfo.getFilePath());
            mLoadTask.cancel(true);
        } else {
            mLoadTask = new LoadDocumentTask();
            mLoadTask.execute(mDocInfo.getFilePath());
        }
    }

    private void doAsyncSaveAction(int afterSave) {

        // A save request is dropped, together with its after-save action, while a previous save is
        // pending or running.
        if (mSaveTask == null
                || mSaveTask.getStatus() == AsyncTask.Status.FINISHED) {
            mSaveTask = new SaveDocumentTask(afterSave);
            mSaveTask.execute(mDocInfo.getFilePath());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button saves like back, but skips the input and search handling and does not
        // start a sync.
        if (id == android.R.id.home) {
            if (mIsLogicBack) {
                doAsyncSaveAction(SAVE_ACTION_GOHOME);
            } else
                doAsyncSaveAction(SAVE_ACTION_EXIT);
        }
        mEnoteInputEditor.dismissCadidateWindow();
        return true;
    }

    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed");
        // Back closes the input window first, then the search bar; only when neither is showing
        // does it save and leave.
        if (mInputWindow != null && mInputWindow.isShowing()) {
            mEnoteInputEditor.dismissGuideDialog();
            mInputWindow.dismiss();
            return;
        } else if (mSearchView != null && mSearchView.isShown()) {
            cancelSearch();
            return;
        }

        if (mIsLogicBack) {
            doAsyncSaveAction(SAVE_ACTION_GOHOME);
        } else
            doAsyncSaveAction(SAVE_ACTION_EXIT);
        // The sync starts right after the save is queued, not after it completes.
        EbenSyncEngine.startSync(this, "enote_writer");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        mInputWindow.dismiss();
        if (mSelectionActionWindow != null)
            mSelectionActionWindow.dismiss();
        // Resetting the loading flag
        mIsEditorLoaded = false;
        SelectionBar.clearData();
        // A newer instance may already have replaced the static reference, so it is cleared only
        // if it still points here.
        if (mInstance == this) {
            mInstance = null;
        }
        CandidateWindow.setNull();
        ParagraphsCache.setNull();
        System.gc();
    }

    /**
     * Clears the editor clipboard before finishing, so copied content does not outlive this
     * screen.
     */
    private void doFinish() {
        EnoteClipboard.cleanContent();
        finish();
    }

    private void updateSelectActionWindow(int x, int y, boolean show, boolean fromCursor) {
        // Nothing is positioned while text is being selected; selection has its own bar.
        if (mSelectionActionWindow == null || mEditor.isSelecting()) {
            return;
        }

        int width = mSelectionActionWindow.getWidth();
        int height = mSelectionActionWindow.getHeight();
        int cursorHeight = 0;
        // A cursor height of 0 falls back to the line height so the window is still lifted above
        // the line.
        if (mEditor.getDefaultCursorHeight() == 0) {
            // Fall back to the line height when no cursor height is known.
            cursorHeight = (int) mEditor.getLineHeight();
        } else {
            cursorHeight = mEditor.getDefaultCursorHeight();
        }
        // The window is centred on x and placed above the cursor; for example x 200, padding 20,
        // width 160 gives left 140, and y 500, height 60, cursor 40 gives top 400.
        if (fromCursor) {
            if (EnoteUtil.checkIsInView(mEditor, y, mEditor.getDefaultCursorHeight()
                    + mSelectionActionWindow.getHeight(), 0)) {
                if (!show && mSelectionActionWindow.isShowing()) {
                    // Cursor moves only reposition a showing window; a cursor outside the visible
                    // range with room for the window dismisses it.
                    mSelectionActionWindow.updatePositon(mEditor, x
                                    + mEditor.getPaddingLeft() - width / 2,
                            y - height - cursorHeight, 1);
                } else if (show) {
                    mSelectionActionWindow.showInPosition(mEditor,
                            x + mEditor.getPaddingLeft() - width / 2, y
                                    - height - cursorHeight, 1);
                }
            } else {
                mSelectionActionWindow.dismiss();
            }
        } else {
            if (!show && mSelectionActionWindow.isShowing()) {
                mSelectionActionWindow.updatePositon(mEditor, x
                                + mEditor.getPaddingLeft() - width / 2,
                        y - height - cursorHeight, 1);
            } else if (show) {
                mSelectionActionWindow.showInPosition(mEditor,
                        x + mEditor.getPaddingLeft() - width / 2, y - height
                                - cursorHeight, 1);
            }
        }
    }

    /**
     * Updateing the active input mode by current editor mode.
     */
    private void updateInputWindowMode() {
        // Input mode 1 is chosen in editor mode 1, or in mode 2 when the cursor sits on a stroke;
        // every other case uses input mode 0.
        if (mEnoteMode == 1
                || (mEnoteMode == 2
                && mEditor.getCusorIsFocusStroke())) {
            mEnoteInputEditor.setInputMode(1);
        } else {
            mEnoteInputEditor.setInputMode(0);
        }
    }

    /**
     * Note the argument order: total lines, then current line, then words, while the text shows
     * current before total.
     */
    private void setLineInfo(int totalLines, int currentLines, int totalWords) {
        Log.v(getClass().getSimpleName(), "totalLines:" + totalLines + ",currentLine:" + currentLines + ",totalWords:" + totalWords);
        mWordsInfo.setText(totalWords + " " + getString(R.string.word));
        mWordsInfos.setText(totalWords + " " + getString(R.string.word));

        if (mInputWordsInfos != null)
            mInputWordsInfos.setText(totalWords + " " + getString(R.string.word));

        mEnoteInputEditor.setWordsInfo(totalWords + " " + getString(R.string.word));

        mLineInfo.setText(currentLines + "/" + totalLines + " " + getString(R.string.line));

        mLineInfos.setText(currentLines + "/" + totalLines + " " + getString(R.string.line));


        if (mInputLineInfos != null)
            mInputLineInfos.setText(currentLines + "/" + totalLines + " " + getString(R.string.line));

        mEnoteInputEditor.setLineInfo(currentLines + "/" + totalLines + " " + getString(R.string.line));
    }

    /**
     * Defaults of false and zero mean any early return from the load reports failure.
     */
    public class LoadDocumentResult {
        public boolean result = false;
        public int totalLines = 0;
        public int totalWords = 0;
    }

    /**
     * Opens the document off the UI thread; a loading popup covers the editor and the free-input
     * view is hidden until the result or the cancellation arrives.
     */
    public class LoadDocumentTask extends AsyncTask<String, Void, LoadDocumentResult> {
        private SaveLoadPopup mLoadPopup;
        private String mCancelLoadNextFilePath;

        private LoadDocumentTask() {
        }

        @Override
        public void onPreExecute() {
            // If the popup cannot be shown, the open-failed dialog appears but the background load
            // still runs.
            try { // catch exception in dialogshow
                mLoadPopup = new SaveLoadPopup(mEditor, R.string.loading_file);
                mLoadPopup.show();
                mEnoteInputEditor.getFreeInputView().setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                showErrorDialog();
                UMengAgent.onEvent(mContext, "draft_load_error");
            }
        }

        @Override
        public LoadDocumentResult doInBackground(String... params) {
            // 解码选择绘图图片
            SelectionBar.prepareData(mContext);
            // A null path returns the default result, which onPostExecute treats as a failed open.
            LoadDocumentResult loadResult = new LoadDocumentResult();
            String path = (String) params[0];
            if (path == null)
                return loadResult;

            try {
                // mEncryptPsw is null for unencrypted files; any exception here ends the load as
                // failed.
                mEditor.getEnoteLayout().openFile(mContext, path, mEncryptPsw);
            } catch (Exception e) {
                e.printStackTrace();
                UMengAgent.onEvent(mContext, "draft_load_error");
                return loadResult;
            }

            try {
                // A fixed 100 ms pause follows the open; an interrupt is only logged.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // A backup of the just-opened document is made on this background thread.
            DraftBackupUtil.getInstance().backup(mDocInfo.getFilePath());

            if (mDocInfo != null && mDocInfo.getFilePath() != null) {
                mEditor.setEditorLayoutMode(mDocInfo.getDocumentMode());
            }

            loadResult.result = true;
            loadResult.totalLines = mEditor.getTotalLines();
            loadResult.totalWords = mEditor.getTotalWords();
            return loadResult;
        }

        /**
         * Logs when the task has been cancelled and returns that state.
         */
        private boolean checkIsCancel() {
            boolean cancel = isCancelled();
            if (cancel) {
                Log.d(TAG, "Load task is canceled");
                return true;
            }
            return false;
        }

        private void dismissLoadingPopup() {
            if (mLoadPopup != null) {
                try {
                    mLoadPopup.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Path of the document requested while this task was running; onCancelled loads it next.
         */
        public void setCanceledLoadFile(String path) {
            mCancelLoadNextFilePath = path;
        }

        private void resetDocumentInfo(int totalLines, int totalWords) {
            mDocInfo.setScrollY(0);
            mDocInfo.setCurrentLine(1);
            mDocInfo.setTotalLines(totalLines);
            mDocInfo.setTotalWords(totalWords);
            mDocInfo.setDocumentMode(1);
        }


        /**
         * Restores the saved cursor, clamped to the loaded text; layouts without paragraphs leave
         * the cursor unchanged.
         */
        private void updateInitCorsorPosition(EnoteLayout layout) {
            if (layout == null)
                return;
            Paragraphs paragrahs = layout.getParagraphs();
            if (paragrahs == null) {
                return;
            }
            Paragraph paragraph = paragrahs.getParagraph(0);
            // An out-of-range saved paragraph falls back to paragraph 0 and also resets the saved
            // scroll, since it belonged to different content.
            if (paragrahs.size() > mDocInfo.getCursorParagraph() && mDocInfo.getCursorParagraph() >= 0) {
                paragraph = paragrahs.getParagraph(mDocInfo.getCursorParagraph());
            } else {
                mDocInfo.setScrollY(0);
            }
            if (paragraph != null) {
                int offset = 0;
                // An offset past the end moves to the last character; for example length 5 and
                // offset 9 give 4, while length 0 gives -1, which the next step raises to 0.
                if (paragraph.length() < mDocInfo.getCursorOffset()) {
                    offset = paragraph.length() - 1;
                } else {
                    offset = mDocInfo.getCursorOffset();
                }
                offset = offset >= 0 ? offset : 0;
                mEditor.getEditorCursor().updateCursorPosition(paragrahs.getParagraphIndex(paragraph), offset);
            }


        }

        /**
         * Applies the counters, cursor, title and scroll after a load; the scroll comes last so it
         * follows the cursor placement.
         */
        private void updateLoadedInfo(int totalLines, int totalWords) {
            setLineInfo(totalLines, mDocInfo.getCurrentLine(), totalWords);
            if (mEditor != null) {
                updateInitCorsorPosition(mEditor.getEnoteLayout());
                ((TextView) mActionBar.getCustomView().findViewById(
                        R.id.actionbar_title)).setText(mDocInfo.getFileName());
                mEditor.scrollTo(0, mDocInfo.getScrollY());
            }

        }

        @Override
        public void onPostExecute(LoadDocumentResult loadResult) {
            // The free-input view hidden in onPreExecute is shown again on every path.
            mEnoteInputEditor.getFreeInputView().setVisibility(View.VISIBLE);
            // A cancelled task only removes its popup; the replacement load is started from
            // onCancelled.
            if (checkIsCancel() || loadResult == null) { // If the load task is
                // canceled
                dismissLoadingPopup();
                return;
            }
            dismissLoadingPopup();

            if (loadResult.result) {
                try {
                    if (mDocInfo != null && mDocInfo.getFilePath() != null) {
                        switchInputMode(mDocInfo.getDocumentMode());
                    }

                    // Position data is reset only when restoreFromReference found preferences for
                    // another or missing file.
                    if (needReLoadDocumentInfo)
                        resetDocumentInfo(loadResult.totalLines, loadResult.totalWords);
                    if (mDocInfo != null && mDocInfo.getFilePath() != null) {
                        updateLoadedInfo(loadResult.totalLines, loadResult.totalWords);
                    }
                    // Marks the document as loaded so onPause can save it, then reapplies pen
                    // selection to the loaded view.
                    mIsEditorLoaded = true;
                    doPenSelectAction(mPenSelectAction.isPenSelectEnable());
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorDialog();
                    UMengAgent.onEvent(mContext, "draft_load_error");
                }
            } else {
                showErrorDialog();
            }

            // A cancel that arrived while the result was being applied starts the pending load
            // through onCancelled and leaves the modified flag alone.
            if (checkIsCancel()) {
                onCancelled();
                return;
            }
            // Loading itself counts as no change, so an immediate back or pause writes nothing.
            mEditor.setModified(false);
        }

        @Override
        public void onCancelled() {
            dismissLoadingPopup();
            // A blank or missing follow-up path means the cancel came from elsewhere, and no new
            // load starts.
            if (mCancelLoadNextFilePath != null
                    && !mCancelLoadNextFilePath.trim().isEmpty()) {
                Log.d(TAG, "onCancelled Starting new LoadTask");
                mLoadTask = new LoadDocumentTask();
                mLoadTask.execute(mCancelLoadNextFilePath);
            }
        }

    }

    /**
     * Finishes when the intent names no new file or no path results; encrypted documents are left
     * for the password check in onResume.
     */
    private void initData() {
        if (!initDocumentInfo(getIntent())) {
            finish();
        } else if (mDocInfo == null || mDocInfo.getFilePath() == null) {
            finish();
            return;
        } else if (!isEncrypt(mDocInfo.getFilePath())) { // 防止读取加密文件时，执行loadTask
            restoreFromReference();
            updateLoading();
        }
    }

    /**
     * Missing extras or a missing key both mean true.
     */
    private void initLogicback(Intent intent1) {
        Bundle extras = intent1.getExtras();
        if (extras != null)
            mIsLogicBack = extras.getBoolean("logicback", true);
        else
            mIsLogicBack = true;
    }

    /**
     * Null, blank or nonexistent paths are treated as unencrypted, and so is any failure to open
     * or read the file's header.
     */
    private boolean isEncrypt(String filePath) {
        if (filePath == null || filePath.trim().equals("")) {
            return false;
        }
        boolean bool = false;
        File file = new File(filePath);
        // 如果不存在则不需要验证密码，并释放file
        if (!file.exists()) {
            file = null;
            return false;
        }
        file = null;
        Eoxml eoxml = null;
        try {
            // The file is opened only to read its encryption flag and is closed in finally even
            // when reading fails.
            eoxml = new Eoxml(filePath, null, null);
            bool = eoxml.isEncrypt();
        } catch (Exception e) {
            bool = false;
        } finally {
            if (eoxml != null) {
                try {
                    eoxml.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bool;
    }

    /**
     * 启动密码验证界面。
     *
     * @param path --文件路径
     */
    private void checkEncryptPsw(String path, boolean isFirst) {
        // Launches the validation activity with category 2 and the path; a missing activity is
        // only logged, and the flag is cleared either way so onResume does not relaunch it.
        Intent intent = new Intent("com.elnovex.enote.action.VALIDATE");
        Bundle bundle = new Bundle();
        bundle.putInt("category", 2);
        bundle.putString("file_path", path);
        intent.putExtras(bundle);
        try {
            if (isFirst)
                startActivityForResult(intent, REQUEST_CODE_CHECK_PSW_LOADFILE);
            else
                startActivityForResult(intent, REQUEST_CODE_CHECK_PSW);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        setNeedValidatePswWhenOnResume(false);
        Log.d(TAG, "checkEncryptPsw start Check");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "[onActivityResult] [req " + requestCode + "10] [res " + resultCode + "10]");
        // The imported file's path is taken from the result URI and handed to EDraftImport; a
        // missing intent or URI is only logged.
        if (requestCode == REQUEST_CODE_IMPORT_FILE) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    Log.e(TAG, "[onActivityResult] REQUEST_CODE_IMPORT_FILE intent == null");
                    return;
                }
                Uri uri = data.getData();
                if (uri == null) {
                    Log.e(TAG, "[onActivityResult] REQUEST_CODE_IMPORT_FILE uri == null");
                    return;
                }
                String impPath = uri.getPath();
                if (impPath != null) {
                    new EDraftImport(mEditor, impPath).execute();
                }
            }
        } else if (requestCode == REQUEST_CODE_CHECK_PSW
                || requestCode == REQUEST_CODE_CHECK_PSW_LOADFILE) {
            // The previous password is dropped before each result, so a failed check leaves none.
            mEncryptPsw = null;
            if (resultCode == RESULT_OK && data != null) {
                mEncryptPsw = data.getStringExtra("password");

                // Only the load-file request starts a load; the other request just refreshes the
                // password for later saves of an already loaded document.
                if (requestCode == REQUEST_CODE_CHECK_PSW_LOADFILE) {

                    restoreFromReference();
                    mEditor.resetLayout();
                    setLineInfo(1, 1, 0);
                    updateLoading();
                }

            } else if (resultCode == 1) {

                // Result code 1 finishes the screen and re-arms validation; any other failure
                // finishes too.
                setNeedValidatePswWhenOnResume(true);
                finish();
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_CODE_INSERT_IMG) {
            if (resultCode != RESULT_OK) {
                Log.e(TAG, "[onActivityResult] GetImageFail: " + resultCode);
                return;
            }

            // The chosen image is decoded from the content resolver and inserted; a decode failure
            // passes a null bitmap to the editor.
            Uri imageFileUri = data.getData();

            // Get the content resolver object for our app.
            ContentResolver cr = getContentResolver();

            Bitmap bitmap = null;
            try {
                // Load the bitmap from the file path specified by the URI
                InputStream in = cr.openInputStream(imageFileUri);
                // The stream is closed in finally so it is released even when decoding throws.
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }

                mEditor.doInsertPicAction(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CODE_EXPORT_ROUTE) {
            // Before the export dialog, the free-input control window closes; if the keyboard was
            // hidden, the export-hide flag keeps onResume from bringing it back.
            if (resultCode == RESULT_OK) {
                //隐藏freeinput,获取输入法状态，根据状态控制是否继续显示freeinput
                mEnoteInputEditor.getFreeInputControlWindow().dismiss();
                Log.i(TAG, "export currentStatus=" + mKeyboardManager.isCurrentStatus() + ",Hide=" + mKeyboardManager.isHasHide());
                // The flag recorded here is read again when the dialog closes to decide between
                // free input and leaving the method unchanged.
                if (mKeyboardManager.isHasHide()) {
                    //导出面板返回后处理是否切换为自由输入
                    mKeyboardManager.setmExportHide(true);
                }
                Bundle bundle = data.getExtras();
                String path = bundle.getString("file_path");
                Dialog d = new ExportDialog(this, mDocInfo, path);
                d.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Log.i(TAG, "onDismiss currentStatu=" + mKeyboardManager.isCurrentStatus() + ",Hide=" + mKeyboardManager.isHasHide() + ", exportHide=" + mKeyboardManager.isExportHide());
                        // Closing the export dialog switches to free input only when the
                        // export-hide flag was not set, then clears the flag.
                        if (!mKeyboardManager.isExportHide()) {
                            mEnoteInputEditor.setInputMethod(EnoteInputEditor.INPUT_METHOD_FREE);
                        }
                        mKeyboardManager.setmExportHide(false);
                        EnoteUtil.showSoftInput(mEditor, false);
                    }
                });
                d.show();

            }
        }
    }

    /**
     * Returns 0 when external storage is not mounted, so the low-space warning also covers missing
     * storage; otherwise the usable bytes of the document folder.
     */
    private long getFreeSpaceCount() {
        String status = Environment.getExternalStorageState();

        if (status.equals(Environment.MEDIA_MOUNTED) == false) {// si o sdcard nao
            // existe ou nao esta
            // acessivel
            return 0;

        } else {
            return com.elnovex.osenv.Environment.getMydoc().getUsableSpace();
        }
    }

    private void createFreespaceWarningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Open loads the document anyway and, for encrypted files, asks for the password directly;
        // close finishes the screen. The dialog cannot be cancelled, so one of the two must be
        // chosen.
        builder.setMessage(R.string.freespace_warning_msg)
                .setTitle(R.string.freespace_warning_title)
                .setPositiveButton(R.string.freespace_warning_open,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                initData();
                                if (isEncrypt(mDocInfo.getFilePath())) {
                                    checkEncryptPsw(mDocInfo.getFilePath(),
                                            !mIsEditorLoaded);
                                }
                            }

                        })
                .setNegativeButton(R.string.freespace_warning_close,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }

                        }).show().setCancelable(false);

    }

    private void showErrorDialog() {
        Log.v(getClass().getSimpleName(), "showErrorDialog");
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The modified flag is cleared before finishing, so the save in onPause does not
                // write editor content that failed to open.
                mEditor.setModified(false);
                finish();
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(R.string.msg_open_failed)
                .setTitle(R.string.title_open_failed)
                .setPositiveButton(getString(R.string.confirm), onClick)
                .show();
    }

    /**
     * Exports the current document on a background-priority thread into a folder under
     * EXPORT_ROOT_FOLDER that mirrors its place under AppConstants.EDRAFT_HOME.
     */
    public class CreatePdfThread extends Thread {

        public CreatePdfThread(String name) {
            super(name);
        }

        @Override
        public void run() {

            android.os.Process
                    .setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            if (mEditor != null) {
                ExportFileInfo exportFileinfo = new ExportFileInfo();
                String path = mDocInfo.getFilePath();
                // The path must start with EDRAFT_HOME and contain a dot; for EDRAFT_HOME +
                // "/work/a.drft", p is "/work/a", q is "/work", and the folder becomes
                // EXPORT_ROOT_FOLDER + "/work".
                int index = path.lastIndexOf(".");
                String p = path.substring(AppConstants.EDRAFT_HOME.length(), index);
                String q = p.substring(0, p.lastIndexOf("/"));
                exportFileinfo.setParentPath(EXPORT_ROOT_FOLDER + q);
                // Uses the first ExportFormat constant and export type 4 with the document's
                // display name.
                exportFileinfo.setExportFormat(Media.ExportFormat.values()[0]);
                exportFileinfo.setExportType(4);
                exportFileinfo.setName(mDocInfo.getFileName());
                new ExportAction(mEditor, exportFileinfo).execute();
            }
            Log.e("test", "CreatePdfThread");

        }

    }

    /**
     * Scans up to 10 running tasks for one rooted at the entry activity and brings the first match
     * to the front, then starts the draft-entry action in a new task and finishes.
     */
    public void startSingleTopEntry(final Context c) {

        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
        for (ActivityManager.RunningTaskInfo rti : taskInfoList) {
            ComponentName cn = rti.baseActivity;
            if (cn != null && cn.getClassName().equals("com.elnovex.enote.entry.activity.EntryActivity")) {
                am.moveTaskToFront(rti.id, 0);
                break;
            }
        }
        Intent intent = new Intent("com.elnovex.enote.action.NAV_DRAFT_ENTRY");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);

        finish();
    }

    /**
     * Writes the document off the UI thread behind a saving popup, then broadcasts, restores the
     * temporary keyboard and performs the after-save action.
     */
    public class SaveDocumentTask extends AsyncTask<String, Void, Boolean> {
        private SaveLoadPopup mSavePopup;
        /**
         * One of the SAVE_ACTION codes; the default 10 is SAVE_ACTION_NOTHING.
         */
        private int afterSave = 10;

        public SaveDocumentTask(int after) {
            afterSave = after;
        }

        @Override
        public void onPreExecute() {
            try { // catch exception in dialogshow
                mSavePopup = new SaveLoadPopup(mEditor, R.string.saving_file);
                mSavePopup.show();
            } catch (Exception e) {
                e.printStackTrace();
                showErrorDialog();
                UMengAgent.onEvent(mContext, "draft_save_error");
            }
        }

        @Override
        public Boolean doInBackground(String... params) {
            String path = params[0];
            boolean result = false;
            try {

                result = saveFile(path);

            } catch (EnoteException e) {
                e.printStackTrace();
                UMengAgent.onEvent(mContext, "draft_save_error");
            }
            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The broadcast is sent only when saveFile actually wrote the file.
            if (result) {
                Intent intent = new Intent(ENOTE_ENTRY_DRAFT_FILE_CHANGE);
                intent.putExtra(PATH, mDocInfo.getFilePath());
                mEditor.getContext().sendBroadcast(intent);
            }

            try {
                if (mSavePopup != null) {
                    if (mSavePopup.isShowing()) {
                        mSavePopup.dismiss();
                        // The keyboard is restored only when this task's popup was showing.
                        mKeyboardManager.showTempDelayed(true);
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            // SAVE_ACTION_NOTHING falls through both cases and keeps the screen open.
            switch (afterSave) {
                case SAVE_ACTION_GOHOME:
                    startSingleTopEntry(mContext);
                    doFinish();
                    break;
                case SAVE_ACTION_EXIT:
                    doFinish();
                    break;
            }

        }
    }

    /**
     * Returns true only when the document was written: a missing file forces a write, an unchanged
     * existing file returns false. Encrypted files keep their password and have their derived pdf
     * file deleted, while others start an export.
     */
    private boolean saveFile(String path) throws EnoteException {
        if (path == null || mEditor == null) {
            return false;
        }
        File file = new File(path);
        Log.v("path isexists", "path isexists==" + file.exists());
        // Every "mydoc" becomes ".lianyong" and every "drft" becomes "pdf"; for example
        // "/sdcard/mydoc/a/note.drft" gives "/sdcard/.lianyong/a/note.pdf".
        String pdfPath = file
                .getAbsolutePath()
                .replace("mydoc", ".lianyong")
                .replace("drft", "pdf");
        File pdfFile = new File(pdfPath);
        // A missing derived file starts an export even when nothing is written below.
        if (!pdfFile.exists() && mDocInfo.getFilePath() != null)

            new CreatePdfThread("CreatePdfThread").start();

        // A document that is not on disk yet counts as modified so it is always written once.
        if (!file.exists()) {
            mEditor.setModified(true);
        }

        // The flag is cleared before writing, so edits made during the write mark the document
        // modified again.
        if (mEditor.isModified()) {
            Log.d(TAG, "file is modified, saving file===========:  " + path);
            mEditor.setModified(false);
            if (isEncrypt(path)) {
                mEditor.saveFile(this, path, mEncryptPsw);
            } else {
                mEditor.saveFile(this, path, null);
            }
            UMengAgent.onEvent(mContext, "draft_do_save_action",
                    mEditor.getTotalWords() / 100 + "");
            // Encryption is checked after writing, so a file that just became encrypted also loses
            // its derived file.
            if (isEncrypt(path)) {
                pdfPath = path
                        .replace("mydoc", ".lianyong")
                        .replace("drft", "pdf");
                new File(pdfPath).delete();
            } else {


                if (mDocInfo.getFilePath() != null)
                    new CreatePdfThread("CreatePdfThread").start();
            }
            return true;

        } else {
            Log.d(TAG, "file is not modified, needn't save file :  " + path);
        }

        return false;


    }

    /**
     * Collects a short plain-text preview of the document and hands it with mDocInfo to the widget
     * task; encrypted documents send an empty string.
     */
    private void workForWidgetTask() {

        if (mDocInfo == null) {
            return;
        }
        String text = null;
        if (isEncrypt(mDocInfo.getFilePath())) {
            text = "";
        } else {
            if (mEditor != null) {
                EnoteLayout el = mEditor.getEnoteLayout();
                if (el != null) {
                    Paragraphs p = el.getParagraphs();
                    if (p != null) {
                        text = "";
                        // Only the first editable of each non-empty paragraph is taken, each
                        // followed by a newline, and collection stops once the text passes 20
                        // characters.
                        for (int i = 0; i < p.count(); i++) {
                            Paragraph pa = p.getParagraph(i);
                            Editable[] e = pa.getEditable();
                            if (e != null && e[0].length() > 0) {
                                text += e[0] + "\n";
                            } else {
                                continue;
                            }
                            if (text.length() > 20) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        Log.d(TAG, "fworkForWidgetTask ==================" + text);
        // A null text reaches the task when no editor, layout or paragraphs exist.
        EbenExtraWork.WorkForWidgetTask widgetTask = new EbenExtraWork.WorkForWidgetTask(this, mDocInfo);
        widgetTask.execute(text);
    }

    /**
     * 根据是否处于笔选择模式，显示或隐藏退出按钮，并通知输入编辑器。
     */
    public void doPenSelectAction(boolean isSelect) {
        // The exit button is visible exactly while pen selection is on, and the input editor is
        // told the same state.
        View exitPenSelect = findViewById(R.id.exit_pen_select);
        if (isSelect) {
            exitPenSelect.setVisibility(View.VISIBLE);
        } else {
            exitPenSelect.setVisibility(View.GONE);
        }
        mEnoteInputEditor.doPenSelectAction(isSelect);
    }

}
