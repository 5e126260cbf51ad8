/*
 * Connects the note editor's ink browser view to the book, page and browser models. It opens or
 * creates a book from a launch intent, decides whether a password prompt is needed, and loads the
 * requested page into the browser. Page changes, inserts and deletes rebuild the current page
 * model and then call updateInkEditor, updatePageUI and setGoToTextMode, in that order, so the
 * canvas, title and text-input mode follow the new page. Saves run saveBookInfo before savePage,
 * either on the calling thread or on a background thread that works on a cloned PageInfo; each
 * save also starts scanning tasks. Most state lives in static holders such as GDef, BookModel,
 * PageModel and BrowserModel, while the controller keeps the requested page, the page being saved
 * in the background and the name of the last loaded book.
 */
package com.lornevan.enote.notepad.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.lornevan.enote.notepad.EditActivity;
import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.app.DeviceInfo;
import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.app.InkDocInfo;
import com.lornevan.enote.notepad.app.PathDef;
import com.lornevan.enote.notepad.baidu.BaiduAgent;
import com.lornevan.enote.notepad.baidu.ScanFilesNumTask;
import com.lornevan.enote.notepad.baidu.ScanTextStrokeTask;
import com.lornevan.enote.notepad.editor.audio.AudioUtil;
import com.lornevan.enote.notepad.editor.audio.IStopAudioNotify;
import com.lornevan.enote.notepad.editor.page_manager.DeletePage;
import com.lornevan.enote.notepad.editor.page_manager.IDeletePage;
import com.lornevan.enote.notepad.editor.page_manager.IInsertNewPage;
import com.lornevan.enote.notepad.editor.page_manager.InsertNewPage;
import com.lornevan.enote.notepad.editor.page_manager.PageManager;
import com.lornevan.enote.notepad.inksdk.NormalNoteConfiguration;
import com.lornevan.enote.notepad.logic.PageNumberGenerator;
import com.lornevan.enote.notepad.logic.cache.ImageCacheWrapper;
import com.lornevan.enote.notepad.logic.data.BookFilesManager;
import com.lornevan.enote.notepad.logic.data.BookInfoWriter;
import com.lornevan.enote.notepad.logic.data.SafePageLoader;
import com.lornevan.enote.notepad.logic.data.SafePageWriter;
import com.lornevan.enote.notepad.logic.data.ThumbManager;
import com.lornevan.enote.notepad.logic.model.BookModel;
import com.lornevan.enote.notepad.logic.model.PageModel;
import com.lornevan.enote.notepad.logic.model.been.BookInfo;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.logic.model.browser.BrowserModel;
import com.lornevan.enote.notepad.ui.PageEditView;
import com.lornevan.enote.notepad.ui.guide.Wizard;
import com.lornevan.enote.notepad.umeng.UmengAgent;
import com.lornevan.enote.notepad.utils.EncryptHelper;
import com.lornevan.enote.notepad.utils.InkframeworkUtils;
import com.lornevan.enote.notepad.utils.PageUtils;
import com.lornevan.enote.notepad.utils.ShowLogUtils;
import com.lornevan.enote.notepad.utils.StringUtils;
import com.lornevan.enote.notepad.widget.ActionBar;
import com.lornevan.enote.notepad.widget.ENoteToast;
import com.lornevan.enote.notepad.widget.InkBrowser;
import com.lornevan.enote.notepad.widget.InkNodeInsertListener;
import com.lornevan.enote.notepad.widget.InkNodeViewListener;
import com.lornevan.enote.notepad.widget.LoadRecordTask;
import com.lornevan.enote.notepad.widget.TitleInputView;
import com.elnovex.eink.data.CanvasGraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.style.LayoutRectF;
import com.elnovex.enote.shared.data_loader.EnoteSafeDataLoader;
import com.elnovex.freeinputeditor.FreeInputEditTextBlock;
import com.elnovex.utils.InkUtils;

import java.io.File;
import java.util.Date;

/**
 * Registers itself as the title input view's change callback, so a title edit marks the page
 * modified and is mirrored into the browser model's page list.
 */
public class EditController implements TitleInputView.TitleChangeNotify{
    public final static String TAG = "EditController";
    /**
     * Sentinel that ensureRequestPage replaces with the book's last edited page number.
     */
    public static final int LAST_PAGE_NUMBER = -1;
    private final Context context;
    private final InkBrowser inkBrowser;
    private final PageEditView pageEditView;
    private final ActionBar actionBar;
    private final FreeInputEditTextBlock mFreeInputEditText;
    private final FrameLayout textMode;
    private final RadioButton defaultModeButton;
    /**
     * requestPageNumber is set by requestPwd through ensureRequestPage and read by loadPage.
     * savingPageNumber holds the page that asyncSavePage's thread is writing, and goes back to -1
     * when that thread finishes, even if it throws.
     */
    private int requestPageNumber = -1, savingPageNumber = -1;
    private InkEditorEventListener eventListener;
    /**
     * Name of the book that loadPage last loaded, compared on the next load to choose between a
     * full browser reload and a cheaper rebuild.
     */
    private String oldBookName;
    private IStopAudioNotify stopAudioNotify;

    /**
     * Each task is kept so that starting a new run can cancel the one still in flight.
     */
    private ScanTextStrokeTask mScanTextStrokeTask;
    private ScanFilesNumTask mScanFilesNumTask;

    @SuppressLint("ResourceType")
    public EditController(Context context, PageEditView pageEditView) {
        this.context = context;
        this.pageEditView = pageEditView;
        Activity activity = ((Activity)context);
        inkBrowser = ((InkBrowser) activity.findViewById(R.id.svg_editor));
        // The same listener object is also installed as the handwriting listener each time
        // updateInkEditor runs.
        eventListener = new InkEditorEventListener(this, (EditActivity)context);
        inkBrowser.setEventListener(eventListener);//点笔的监听器
        inkBrowser.setNodeViewHandler(new InkNodeViewListener(this));//内容改变的监听器
        inkBrowser.setInsertValidHandler(new InkNodeInsertListener(context));
        InkDocInfo.build();
        actionBar = (ActionBar) pageEditView.findViewById(R.id.action_bar);

        //初始化自由输入
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The free-input block edits text inside the ink browser. Its control bar is added to the
        // controller bar container with wrap-content layout parameters built just above.
        mFreeInputEditText = (FreeInputEditTextBlock)activity.findViewById(R.id.input_edit_text);
        mFreeInputEditText.setEditableText(inkBrowser);
        mFreeInputEditText.setControlBarViewContainer((LinearLayout) activity.findViewById(R.id.controller_bar_container), params);
        mFreeInputEditText.setBackgroundResource(0);
        // The title view reports edits back through titleChanged below, and pageEditView gets a
        // back reference to this controller.
        TitleInputView titleInputView = (TitleInputView) pageEditView.findViewById(R.id.title_input_view);
        titleInputView.setTitleChangeNotify(this);
        pageEditView.setEditController(this);

        // textMode is the overlay shown in text input mode. The default-mode radio button decides
        // isCurrTextMode: any checked state other than this button counts as text mode.
        textMode = (FrameLayout)activity.findViewById(R.id.text_mode);
        defaultModeButton = (RadioButton)activity.findViewById(R.id.bar_default_mode);

    }

    public ActionBar getActionbar() {
        return actionBar;
    }

    /*
     * Insert audio image.
     */
    public void insertAudioSign(float x, float y) {
        // Only left and top of the rectangle are set, 50 units up and to the left of the touch
        // point; for example, a touch at (300, 400) gives left 250 and top 350. Right and bottom
        // keep RectF's default of 0.
        Log.d(TAG, "insertAudioSign: ");
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.audio_icon);
        RectF rect = new RectF();
        rect.left = x - 50;
        rect.top = y - 50;
        inkBrowser.insertImageForAudio(rect, bitmap);
    }
    public void setStopAudioNotify(IStopAudioNotify notify){
        stopAudioNotify = notify;
    }

    /**
     * The result of ensureCreateOrEdit picks the path. For -1 (no book) it shows a toast, sends a
     * broadcast to an explicit widget-provider component, sets a cancelled result under meeting
     * storage and finishes. For 1 it creates a fresh book. For 2 it returns at once, leaving
     * loading of an existing book to requestPwd, which handles that case.
     */
    public void openBook(Intent intent) {
        final int op = ensureCreateOrEdit(intent.getAction());
        switch (op) {
            case -1:
                ENoteToast.show(context, R.string.book_unexists); // 笔记不存在
                Intent intent1 = new Intent("com.elnovex.widget.enote.update");
                intent1.setComponent(new ComponentName("com.elnovex.enote.widget", "com.elnovex.enote.widget.appwidget.WidgetProvider"));
                context.sendBroadcast(intent1);
                // 当是MEETING笔记时，设置返回结果
                if (PathDef.STORAGE_PATH.contains(PathDef.MEETING_FOLDER)) {
                    // The cancelled result carries an empty intent with no extras.
                    Intent returnIntent = new Intent();
                    ((Activity) context).setResult(Activity.RESULT_CANCELED, returnIntent);
                }
                ((Activity) context).finish();
                return;
            case 1:
                // A newly created book starts with no password held in GDef, and the ink view is
                // cleared before the book files are created.
                GDef.setPassword(null);
                clearInk();
                PageManager.createBook(context, intent, inkBrowser);
                // A new book opens on page 1, with the browser model fully reloaded.
                BrowserModel.getInstance().load(context, 1, true);
                setPageBackground();
                break;
            case 2:
                return;
        }
        // Only the create case reaches this point, because the other two cases return above.
        updatePageUI();
        setGoToTextMode();
    }
    /**
     * 输入密码
     * @param intent
     * @param isLoadPwd 是否需要输入Pwd
     * @return
     */
    public boolean requestPwd(Intent intent, boolean isLoadPwd) {
        // Returns true only when a password prompt has been started, and false in every other
        // case, including a missing book or a new one. For an existing book it loads the book
        // info, sets the book type and background, resolves the requested page, then loads that
        // page with model toasts allowed or suppressed.
        final int op = ensureCreateOrEdit(intent.getAction());
        switch (op) {
            case -1:
            case 1:
                return false;
            case 2:
                loadBookInfo(intent);
                GDef.setBookType(BookModel.current().getBookType());
                setPageBackground();
                // A missing page_number extra yields LAST_PAGE_NUMBER, which ensureRequestPage
                // turns into the last edited page.
                requestPageNumber = intent.getIntExtra("page_number", LAST_PAGE_NUMBER);
                requestPageNumber = ensureRequestPage(requestPageNumber);
                boolean iBrowserBack = intent.getBooleanExtra("browser_back", false);
                boolean isBrowserSearchBack = intent.getBooleanExtra("browser_search_back", false);//是否在搜索界面点击了结果
                boolean isRequestPassword = intent.getBooleanExtra("from_statusbar", false) && isLoadPwd
                        ? isRequestPassword(requestPageNumber) : false;//是否从状态栏启动

                // Outside the browser and search returns, the check is run whenever
                // isLoadPwd is true and the status-bar check has not already prompted.
                if (!isRequestPassword && !iBrowserBack && !isBrowserSearchBack && isLoadPwd)
                    isRequestPassword = isRequestPassword(requestPageNumber);
                // A search result hands back the password already entered in the search screen, so
                // it is stored before the page is loaded.
                if (isBrowserSearchBack)
                    GDef.setPassword(intent.getStringExtra("password"));
                // When a prompt was started, the page is still loaded but with toasts suppressed.
                // The method then returns before setVisible(true) and before the UI refresh at the
                // end.
                if (isRequestPassword) {
                    EnoteSafeDataLoader.setToastForbidFlag(true);
                    loadPage();
                    return true;
                }
                // Toasts are suppressed when no password check was asked for, and allowed
                // otherwise.
                if (!isLoadPwd)
                    EnoteSafeDataLoader.setToastForbidFlag(true);
                else
                    EnoteSafeDataLoader.setToastForbidFlag(false);

                loadPage();
                ((Activity)context).setVisible(true);
                break;
        }
        // Only the edit case gets here, because cases -1 and 1 return early.
        updatePageUI();
        setGoToTextMode();
        return false;
    }

    // -1: 笔记不存在, 1: 新建, 2: 编辑
    private int ensureCreateOrEdit(String action) {
        // A null book path means the book cannot exist, so the result is -1 before the action is
        // examined.
        if (GDef.getBookPath() == null) return -1;

        int op = -1;
        // Both create actions become an edit (2) when the book folder already exists, and a create
        // (1) otherwise. Any action not listed keeps -1.
        if ("lornevan.note.intent.action.ENOTE_CREATE".equals(action)
                || "lornevan.intent.action.ENOTE_CREATE_FOR_RESULT".equals(action))
        {
            op = GDef.getBookPath().exists() ? 2 : 1;
        } else if ("lornevan.note.intent.action.PAGE_EDITE".equals(action)
                || "lornevan.intent.action.PAGE_EDITE_FOR_RESULT".equals(action)) {
            op = 2;
        }
        // An edit whose book folder is missing is downgraded to -1; for example, an edit action
        // for a deleted book opens nothing.
        if (2 == op && !GDef.getBookPath().exists()) op = -1;

        return op;
    }

    /**
     * If the requested page file is encrypted, this starts the password request with request code
     * 1003 and returns true. Otherwise it clears the stored password when the page is 1 or when
     * page 1 is not encrypted. The password is therefore kept only when page 1 is encrypted and
     * the requested page is not.
     */
    private boolean isRequestPassword(int page) {
        File pageFile = BookFilesManager.findFile(page);
        if (EncryptHelper.isEncrypted(pageFile)) {
            PageUtils.requestPassword(((Activity) context), pageFile.getPath(), 1003);
            return true;
        }
        if (page == 1)
            GDef.setPassword(null);
        else {
            File firstPage = BookFilesManager.findFile(1);
            if (!EncryptHelper.isEncrypted(firstPage))
                GDef.setPassword(null);
        }
        return false;
    }

    /**
     * 页码为-1时取上次编辑的页，超出范围时取最后一页
     * @param page
     * @return
     */
    private int ensureRequestPage(int page) {
        // Writes the result into requestPageNumber as well as returning it. Example: with 5 pages
        // and a stored last page of 7, both -1 and 7 resolve to 5, while 3 stays 3.
        requestPageNumber = page;

        if (page == LAST_PAGE_NUMBER)
            requestPageNumber = BookModel.current().getLastEditorPageNumber();
        // An empty book gets a blank page created and always opens on page 1, whatever number was
        // requested.
        if (BookModel.current().getPageCount() == 0) {
            requestPageNumber = 1;
            PageManager.createBlankPage(context);
        } else {
            // A stored last-edited number that is below 1 or beyond the page count is also
            // clamped to the last page.
            if ((requestPageNumber < 1) || (requestPageNumber > BookModel.current().getPageCount())) {
                requestPageNumber = BookModel.current().getPageCount();
            }
        }
        return requestPageNumber;
    }

    /**
     * If BookModel.prepare leaves no current book, a book info is built from the page count found
     * on disk. It uses the default template and paper paths under the scan root, unless the intent
     * carries a NormalNoteConfiguration, whose background picture and colour styles replace them.
     */
    private void loadBookInfo(Intent intent) {
        BookModel.prepare();
        if (BookModel.current() == null) {
            int pageCount = BookFilesManager.calcPageCount();
            NormalNoteConfiguration config = (NormalNoteConfiguration)intent.getSerializableExtra("configuration");
            String template = PathDef.SCAN_ROOT_FOLDER + ".template/01.xml";
            String backgroundStyle = PathDef.SCAN_ROOT_FOLDER + ".paper/02.png";
            if(null != config){
                template = config.getBackgroundPicStyle();
                backgroundStyle = config.getBackgroundColorStyle();
                ShowLogUtils.showLog("paperPath",backgroundStyle);
            }
            BookModel.createBookInfo(context, GDef.getBookName(), pageCount, 0, 0, backgroundStyle, template, 0f, 0f, null);
        }
    }

    /**
     * Same fallback as loadBookInfo, but always with the default paper and template and no
     * configuration. It also shows the damaged-book toast when the book info had to be recreated.
     */
    private void reloadPageInfo() {
        BookModel.prepare();
        if (BookModel.current() == null) {//running at the first time, no bookinfo
            int pageCount = BookFilesManager.calcPageCount();
            BookModel.createBookInfo(context, GDef.getBookName(), pageCount, 0, 0, PathDef.SCAN_ROOT_FOLDER + ".paper/02.png", PathDef.SCAN_ROOT_FOLDER + ".template/01.xml", 0f, 0f, null);
            ENoteToast.show(context, R.string.bookinfo_damage); // 笔记文件已损坏。
        }
    }

    /**
     * Returns the focus node of the current page's root, cast to CanvasGraphicsNode, or null when
     * the page has no root yet. PageModel.curentPageInfo() must not be null here.
     */
    private CanvasGraphicsNode getCanvasNode(){
        CanvasGraphicsNode canvasGraphicsNode;
        PageInfo pageInfo = PageModel.curentPageInfo();
        if(pageInfo.getRootNode() == null){
            return null;
        }else{
            canvasGraphicsNode = (CanvasGraphicsNode) pageInfo.getRootNode().getFocusNode();
        }
        return canvasGraphicsNode;
    }
    public void closeTitleInput(boolean isSaveTitle) {
        pageEditView.closeTitleInput(isSaveTitle);
    }

    public void closeTitleInputText(boolean isSaveTitle) {
        pageEditView.closeTitleInputText(isSaveTitle);
    }

    public boolean isShowTitleInputView() {
        return pageEditView.isShowTitleInputView();
    }

    public void clearInk() {
        if (inkBrowser == null)
            return;
        inkBrowser.clear();
        inkBrowser.invalidate();
    }

    /**
     * 加载数据
     */
    public void loadPage() {
        // A full browser reload happens when no book was loaded before, when the book name
        // changed, when the page count on disk no longer matches the model, or right after
        // password entry. For example, reopening the same 3-page book with 3 files on disk only
        // rebuilds the data for the requested page.
        boolean isReLoadBrowserData = StringUtils.isEmpty(oldBookName) || !GDef.getBookName().equals(oldBookName);//判断当前的笔记本是否已发生了改变
        isReLoadBrowserData = isReLoadBrowserData || BookFilesManager.calcPageCount(oldBookName) != BookModel.current().getPageCount();//判断完毕
        Log.v("isReLoadBrowserData", "EditController isReLoadBrowserData=" + isReLoadBrowserData);
        if(isReLoadBrowserData || EditActivity.mInputPwdFinish){
            BrowserModel.getInstance().load(context, requestPageNumber, true);
        }else{
            BrowserModel.getInstance().reBuildData(false, requestPageNumber);
        }
        // PageModel must be prepared before resetBookInfo, because resetBookInfo reads the current
        // page's canvas node to size the document.
        PageModel.prepaer(context.getApplicationContext(), requestPageNumber);
        resetBookInfo();
        updateInkEditor();

        // Remembered so the next loadPage can detect a book switch.
        oldBookName = BookModel.current().getName();
    }

    /**
     * Takes the document size from the page canvas, falling back to the book's default size when
     * there is no canvas node or its width is 0 or less. The view transform and height are derived
     * from that size, stored on the book and applied to the browser. If no book info exists, one
     * is created with an empty background and template, and the damaged-book toast is shown.
     */
    private void resetBookInfo() {
        float docWidth, docHeight;
        CanvasGraphicsNode canvasNode = getCanvasNode();
        docWidth = canvasNode == null ? 0 : canvasNode.getCanvasWidth();
        docHeight = canvasNode == null ? 0 : canvasNode.getCanvasHeight();
        if (docWidth <= 0){
            docWidth = BookModel.getCurrentDocSize().x;
            docHeight = BookModel.getCurrentDocSize().y;
        }
        Matrix viewTransform = InkframeworkUtils.getViewTransform(docWidth);
        float viewHeight = InkframeworkUtils.getInkViewHeight(docWidth, docHeight);
        com.elnovex.utils.latest.Log.print("docSize", "EditController loadBookInfo() docWidth = " + docWidth + ", docHeight = " + docHeight + ", viewTransform = " + viewTransform.toString() + ", inkViewHeight = " + viewHeight);
        Rect defaultDocViewSize = DeviceInfo.getInstance().getDefaultDocViewSize();
        // The default document size is the width and height of the device's default view
        // rectangle; for example, a rectangle of (0, 0, 1200, 1600) gives 1200 by 1600.
        InkDocInfo.set(defaultDocViewSize.right - defaultDocViewSize.left, defaultDocViewSize.bottom - defaultDocViewSize.top);
        if (BookModel.current() == null) {//running at the first time, no bookinfo
            int pageCount = BookFilesManager.calcPageCount();
            BookModel.createBookInfo(context, GDef.getBookName(), pageCount, 0, 0, "", "", docWidth, docHeight, viewTransform);
            ENoteToast.show(context, R.string.bookinfo_damage); // 笔记文件已损坏。
        } else {
            BookModel.current().setDocWidth(docWidth);
            BookModel.current().setDocHeight(docHeight);
            BookModel.current().setViewTransform(viewTransform);
        }
        InkframeworkUtils.resetInkBrowser(inkBrowser, viewTransform, (int)viewHeight);
    }

    /**
     * Uses the parameterless view transform and height, stores the transform on the current book
     * and resets the browser. updateInkEditor calls this before attaching the page's ink tree, so
     * the book must already exist.
     */
    private void resetPageInfo() {
        Matrix viewTransform = InkframeworkUtils.getViewTransform();
        int viewHeight = (int) InkframeworkUtils.getInkViewHeight();
        BookModel.current().setViewTransform(viewTransform);
        InkframeworkUtils.resetInkBrowser(inkBrowser, viewTransform, viewHeight);
    }

    /**
     * check should whether or not to save page.
     */
    public boolean isModified() {
        // This flag is cleared by updateInkEditor and by each save, and set by titleChanged and
        // deleteCurrentPage.
        return inkBrowser.isModified();
    }

    /**
     * 同步 保存页面数据
     */
    public void syncSavePage(boolean isModifyDate) {
        // Does nothing unless the browser reports changes. Book info is written first, then a
        // clone of the current page is written on the calling thread. The caller chooses whether
        // the thumb is rebuilt or deleted.
        if (!isModified()) {
            ShowLogUtils.showLog("!syncSavePage");
            return;
        }
        ((EditActivity) context).startPageMonitorService(false);
        // Editing is ended before the page info is cloned, so the copy is taken only after the
        // browser's edit has finished.
        inkBrowser.endEdit();
        inkBrowser.setModified(false);
        saveBookInfo();
        savePage((PageInfo)PageModel.curentPageInfo().clone(),isModifyDate);
    }

    /**
     * INKEDITOR异步保存页面数据
     */
    public void asyncSavePage() {
        // Like syncSavePage, but the page write runs on a new thread and always rebuilds the
        // thumb. Book info is still written on the calling thread, before the thread starts.
        if (!isModified()) {
            ShowLogUtils.showLog("!asyncSavePage");
            return;
        }

        ((EditActivity) context).startPageMonitorService(false);
        saveBookInfo();

        // Records which page is being written, so getSavingPageNumber can report it until the
        // thread's finally block resets it.
        savingPageNumber = PageModel.curentPageInfo().getPageNumber();
        inkBrowser.endEdit();

        // The clone receives the browser's current ink tree, so later edits to the live page do
        // not change the data being written.
        final PageInfo pageInfo = (PageInfo)PageModel.curentPageInfo().clone();
        RootGraphicsNode rootNode = inkBrowser.getInkData();
        inkBrowser.setModified(false);
        pageInfo.setRootNode(rootNode);
        new Thread() {
            public void run(){
                try {
                    savePage(pageInfo, true);
                } finally {
                    savingPageNumber = -1;
                }
            }
        }.start();
    }

    /**
     * Synchronized on the controller, so a background write cannot overlap a synchronous one or
     * saveBookInfo. An empty page path returns false and touches nothing. The cached thumb image
     * is dropped before writing. The thumb step and the text-stroke scan run whether or not the
     * write succeeded, and the result is the write's own result.
     */
    public synchronized boolean savePage(PageInfo pageInfo, boolean isModifyDate) {
        if (StringUtils.isEmpty(pageInfo.getPagePath())) {
            return false;
        }
        File checkFile = new File(pageInfo.getPagePath());
        File thumbFile = PathDef.getRelatedThumbFile(checkFile);
        if (thumbFile != null){
            ImageCacheWrapper.get().removeItem(thumbFile.getPath());
        }
        boolean isSaveOK;
        isSaveOK = savePageInfo(pageInfo);
        // With isModifyDate true a new thumb is generated from the saved page.
        if (isModifyDate){
            ThumbManager.createThumb(pageInfo);
        }else if (thumbFile != null){
            // When the date is not being modified, no thumb is rebuilt. The old thumb file, if
            // getRelatedThumbFile returned one for this path, is deleted instead.
            thumbFile.delete();
        }
        doScanTextStrokeJob(pageInfo);
        return isSaveOK;
    }

    /**
     * saves book info.
     */
    private synchronized void saveBookInfo() {
        // Sets the last edited page to the current page and stamps the modify date in yyyy-MM-dd
        // HH:mm:ss form. It reports the page count as an event with type 2 under meeting storage
        // and 1 otherwise, starts a scan of the book's .recorder folder, then writes the book
        // info.
        BookInfo book = BookModel.current();
        book.setLastEditorPageNumber(PageModel.curentPageInfo().getPageNumber());
        book.setModifyDate(StringUtils.dateToString("yyyy-MM-dd HH:mm:ss", new Date()));
        Log.d(TAG, "saveBookInfo: name "+book.getName()+" setModifyDate "+StringUtils.dateToString("yyyy-MM-dd HH:mm:ss", new Date()));
        if (PathDef.STORAGE_PATH.contains(PathDef.MEETING_FOLDER)){
            BaiduAgent.onEventCount(context, "page_count", book.getPageCount(), 2);
        }else{
            BaiduAgent.onEventCount(context, "page_count", book.getPageCount(), 1);
        }
        doScanFilesNumJob(GDef.getBookPath().getPath() + "/.recorder");
        BookInfoWriter.write(context, BookModel.current());
    }

    /**
     * Any earlier scan is cancelled before a new one starts. The task type is 2 under meeting
     * storage and 1 otherwise, matching saveBookInfo's event type. The task runs on the
     * thread-pool executor, so it does not queue behind serial AsyncTasks.
     */
    public void doScanFilesNumJob(String path) {
        if (mScanFilesNumTask != null) {
            mScanFilesNumTask.cancel(true);
        }
        int taskType = 1;
        if (PathDef.STORAGE_PATH.contains(PathDef.MEETING_FOLDER))
            taskType = 2;
        else
            taskType = 1;
        mScanFilesNumTask = new ScanFilesNumTask(context, path, taskType, false);
        mScanFilesNumTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * One scan per saved page; a new save cancels the scan started by the previous one.
     */
    public void doScanTextStrokeJob(PageInfo page) {
        if (mScanTextStrokeTask != null) {
            mScanTextStrokeTask.cancel(true);
        }
        mScanTextStrokeTask = new ScanTextStrokeTask(context, page);
        mScanTextStrokeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reads the canvas size from the page root, falling back to the book's default size when the
     * width is 0 or less. When the width is below the default view width, the height is recomputed
     * from the default aspect ratio and set as the canvas layout. Any exception, such as a page
     * with no root node, is logged and gives false.
     */
    private boolean savePageInfo(PageInfo pageInfo) {
        try {
            CanvasGraphicsNode canvasGraphicsNode = (CanvasGraphicsNode)pageInfo.getRootNode().getFocusNode();

            float docWidth, docHeight;
            docWidth = canvasGraphicsNode.getCanvasWidth();
            docHeight = canvasGraphicsNode.getCanvasHeight();
            if (docWidth <= 0){
                docWidth = BookModel.getCurrentDocSize().x;
                docHeight = BookModel.getCurrentDocSize().y;
            }
            com.elnovex.utils.latest.Log.v("Enotepad", "savePageInfo............canvasWidth = "+docWidth+", canvasHeight = "+docHeight);
            // Example: with a default view of 1200 by 1600 and a width of 900, the scaled height
            // is 1600 / 1200 × 900 = 1200. Because 1200 is below 1600, the canvas layout becomes
            // (0, 0, 900, 1200).
            if (docWidth < DeviceInfo.getInstance().getDefaultDocViewSize().width()) { //宽度小于默认视图宽度时，按默认视图比例调整高度
                float docScaleHeight = (float)DeviceInfo.getInstance().getDefaultDocViewSize().height() / (float)DeviceInfo.getInstance().getDefaultDocViewSize().width() * docWidth;
                if (docScaleHeight < DeviceInfo.getInstance().getDefaultDocViewSize().height()) {
                    docHeight = docScaleHeight < DeviceInfo.getInstance().getDefaultDocViewSize().height() ? docScaleHeight : docHeight;
                }
                RectF rect = new RectF(0, 0, docWidth, docHeight);
                canvasGraphicsNode.setAttribute(new LayoutRectF(rect));
            }

            return SafePageWriter.savePage(context, pageInfo, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 切换页面
     * @param pageNumber 想要界面指向的页数
     */
    public void changePage(int pageNumber) {
        // A page that needs the repair password is not loaded. Instead the activity finishes and
        // book maintenance starts for the book folder. Otherwise the page data is loaded, the page
        // model is rebuilt from it, and the standard three refresh steps run.
        if (!EncryptHelper.isRequestRepairPassword(pageNumber)) {
            PageModel.reBuild(SafePageLoader.loadPageData(context, pageNumber));
            updateInkEditor();
            updatePageUI();
            setGoToTextMode();
        } else {
            Activity activity = ((Activity) context);
            activity.finish();
            PageUtils.startBookMaintain(activity, GDef.getBookPath().getPath());
        }
    }

    /**
     * 为EditActivity (InkEditor)更新
     */
    public void updateInkEditor() {
        // Pushes the current page into the ink browser. A page with no root gets an empty editable
        // root, undo and redo history is cleared so it does not carry over to the new tree, the
        // view transform is reset, and the root is attached. Audio and read-only views are
        // refreshed and listeners are reinstalled.
        PageInfo pageInfo = PageModel.curentPageInfo();

        try {
            if (pageInfo.getRootNode() == null) {
                pageInfo.setRootNode(GraphicsNodeFactory.newEditableRootGraphicsNode());//没有内容就创建一个空的
            }
            clearUndoRedoStacks();
            resetPageInfo();
            InkframeworkUtils.setInkNode(inkBrowser, pageInfo.getRootNode());//设置当前页
            inkBrowser.getInkEditor().getInkRenderer().setScreenDensity(DeviceInfo.getInstance().getScreenDensity());

            inkBrowser.resetUI(inkBrowser.enableRecognize());

            inkBrowser.loadAudioView();//Audio
            inkBrowser.checkReadOnly();//Readonly

            inkBrowser.setHandwritingEventListener(eventListener);
            inkBrowser.setEventListener(eventListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        inkBrowser.setModified(false);


        // The version check writes GDef.CURRENTMODE, and updateAction runs after it with the
        // current mode.
        isUpdateDataToLevel(context);
        updateAction(GDef.getCurrentMode(), inkBrowser);

        // The browser is disabled for input when the page data is not marked normal.
        inkBrowser.setEnabled(pageInfo.isDataNormal());
        inkBrowser.invalidate();
    }

    /**
     * inserts a new page.
     */
    public void insertPage(int pageNumber) {
        // pageIsEmpty(true) ignores the title, so no page is inserted while the current page has
        // neither ink nor audio. A fresh root is attached to the browser before the insert so the
        // new page starts from it. If insertNewPage returns null, the model keeps the old page but
        // the refresh steps still run.
        if (pageIsEmpty(true)) return;
        IInsertNewPage pm = new InsertNewPage();

        File pageFile = new File(PageModel.curentPageInfo().getPagePath());
        RootGraphicsNode rootNode = GraphicsNodeFactory.newEditableRootGraphicsNode();
        InkframeworkUtils.setInkNode(inkBrowser, rootNode);
        inkBrowser.getInkEditor().getInkRenderer().setScreenDensity(DeviceInfo.getInstance().getScreenDensity());
        PageInfo pageInfo = pm.insertNewPage(context, pageFile, pageNumber, rootNode);
        com.elnovex.utils.latest.Log.print("docSize", "PageManager insertPage() Width = " + BookModel.current().getDocWidth() + ", Height = " + BookModel.current().getDocHeight());

        if (pageInfo != null) {
            PageModel.reBuild(pageInfo);
        }
        updateInkEditor();
        updatePageUI();
        setGoToTextMode();

        UmengAgent.onEvent(context,"notepad_insert_page");
    }

    public void deleteCurrentPage() {
        //remove current page'audio
        PageInfo pageInfo = PageModel.curentPageInfo();
        int pageNumber = pageInfo.getPageNumber();
        int pageCount = BookModel.current().getPageCount();
        pageInfo.getPagePath();
        // The page's audio is looked up in the book's .recorder folder under a name derived from
        // the page file. It is removed before the page itself, so it is already gone when the page
        // deletion fails.
        File audioDir = new File(GDef.getBookPath(), ".recorder");
        if (audioDir.exists()) {
            File audioFile = new File(audioDir, AudioUtil.getPathWithOnlyName(pageInfo.getPagePath()));
            if (audioFile.exists()) {
                // clear this page's audio.
                AudioUtil.clearAuduiFile(audioFile.getPath());
                audioFile.delete();
            }
        }
        //remove current page end.

        // delete current page.
        IDeletePage dPage = new DeletePage();
        // Returns early on failure.
        if (!dPage.deletePage(pageInfo)) {
            com.elnovex.utils.latest.Log.d("Syncpad", "DPage Express failed");
            return;
        }

        // get other page info.
        if (pageCount == 1){
            PageInfo page = PageUtils.createPageInfo(1);
            page.setRootNode(GraphicsNodeFactory.newEditableRootGraphicsNode());
            page.setPagePath(new File(GDef.getBookPath(), PageNumberGenerator.getAppendPageNumber(null)).getPath());
            PageModel.reBuild(page);
            BookModel.current().setModifyDate(StringUtils.dateToString("yyyy-MM-dd HH:mm:ss", new Date()));
            SafePageWriter.savePage(context, page, true);
            updateInkEditor();
            updatePageUI();
            setGoToTextMode();

            BrowserModel.getInstance().load(context, page.getPageNumber(), false);
        }else{
            // Example: in a 5-page book, deleting page 5 opens page 4, and deleting page 2 opens
            // page number 2. The browser page list is then rebuilt around the removed number.
            BookModel.current().setPageCount(pageCount - 1);
            BookModel.current().setModifyDate(StringUtils.dateToString("yyyy-MM-dd HH:mm:ss", new Date()));
            int newPageNumber = (pageNumber == pageCount) ? pageNumber - 1 : pageNumber;
            //Open the closest page
            changePage(newPageNumber);
            BrowserModel browserModel = BrowserModel.getInstance();
            browserModel.reBuildPageList(null, pageNumber, false);
            browserModel.reBuildData(false,newPageNumber);
        }

        // The page is marked modified so that asyncSavePage does not skip the save, which writes
        // the updated book info and the newly shown page.
        inkBrowser.setModified(true);
        asyncSavePage();
        UmengAgent.onEvent(context, "delete_current_page");
    }

    /**
     * set page background.
     */
    public void setPageBackground() {
        PageManager.setPageBackground(context, inkBrowser, actionBar);
    }

    public void updatePageUI() {
        // Also stops audio playback and collapses the audio view when a stop callback has been
        // set, so audio from the previous page does not keep playing.
        pageEditView.setTitle(PageModel.curentPageInfo().getPageTitle());
        pageEditView.updateUI();

        if (this.stopAudioNotify != null) {
            stopAudioNotify.stopAudio();
            stopAudioNotify.collapseAudioView();
        }
    }

    public boolean pageIsEmpty(boolean isCheckTitle) {
        PageInfo pageInfo = PageModel.curentPageInfo();
        // True when the browser's ink tree has no nodes and the page has no audio. When
        // isCheckTitle is false, the title must also be empty. For example, a page with only a
        // title counts as empty with true and as not empty with false.
        return inkBrowser.getInkData().getNodeSequence().length() == 0
                && pageInfo.getAudioDuration() <= 0
                && (isCheckTitle || StringUtils.isEmpty(pageInfo.getPageTitle()));
    }

    /**
     * check current page's data.
     */
    public boolean isDataNormal() {
        // Returns false when no current page is loaded.
        if (PageModel.curentPageInfo() == null) return false;
        return PageModel.curentPageInfo().isDataNormal();
    }

    /**
     * update thumb buffer.
     */
    public Bitmap buildDrawingCache() {
        // The current page must have a canvas node. The canvas is resized to the window width and
        // a view height only while the bitmap is exported, then restored to the document size. A
        // null export is returned as null, and a non-null one is merged into a thumb bitmap.
        float docWidth, docHeight;
        CanvasGraphicsNode canvasNode = getCanvasNode();
        docHeight = canvasNode.getCanvasHeight();
        docWidth = canvasNode.getCanvasWidth();
        if (docWidth <= 0){
            docWidth = BookModel.getCurrentDocSize().x;
            docHeight = BookModel.getCurrentDocSize().y;
        }
        float viewDocHeight = docHeight;
        // Example: with a default view of 1200 by 1600 and a document of 900 by 1000, the scaled
        // height is 1200 / 900 × 1000 ≈ 1333. Because that is below 1600, it becomes the view
        // height used for the export.
        if (docWidth < DeviceInfo.getInstance().getDefaultDocViewSize().width()) { //宽度小于默认视图宽度时，按比例放大高度
            float docScaleHeight = DeviceInfo.getInstance().getDefaultDocViewSize().width() / docWidth * docHeight;
            if (docScaleHeight < DeviceInfo.getInstance().getDefaultDocViewSize().height()) {
                viewDocHeight = docScaleHeight;
            }
        }
        Matrix viewTransform = InkframeworkUtils.getViewTransform(docWidth);
        float viewHeight = InkframeworkUtils.getInkViewHeight(docWidth, viewDocHeight);
        if (viewTransform != null) {
            canvasNode.setCanvasSize(DeviceInfo.windowWidth, viewHeight);//System width
            InkUtils.setBitmapTransform(viewTransform, DeviceInfo.getInstance().getScreenDensity());
        }
        Bitmap bitmap = InkUtils.exportBitmap(-1, -1, inkBrowser.getInkData());
        canvasNode.setCanvasSize(docWidth, docHeight);
        if (bitmap != null) {
            Bitmap thumb = ThumbManager.mergeBitmap(bitmap);
            return thumb;
        }
        return bitmap;
    }

    public InkBrowser getInkBrowser() {
        return inkBrowser;
    }

    public FreeInputEditTextBlock getFreeInputEditText() {
        return mFreeInputEditText;
    }

    public int getSavingPageNumber() {
        return savingPageNumber;
    }

    /**
     * Catches Throwable so a failure here cannot stop updateInkEditor from attaching the page.
     */
    private void clearUndoRedoStacks() {
        try {
            inkBrowser.getUndoRedo().clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void titleChanged(String newTitle) {
        // The title and modify date are set on the live page, and the page is marked modified so
        // the next save writes it. The matching browser model entry sits at index pageNumber - 1,
        // because that list is zero-based while page numbers start at 1. A null title is still
        // stored; only the length event is skipped.
        PageInfo curPage = PageModel.curentPageInfo();
        curPage.setPageTitle(newTitle);
        curPage.setModifyDate(new Date());
        inkBrowser.setModified(true);
        pageEditView.setTitle(newTitle);
        if (newTitle != null){
            UmengAgent.onEvent(context, "title_length", String.valueOf(newTitle.length()));
        }

        BrowserModel model = BrowserModel.getInstance();
        model.getPageInfo(curPage.getPageNumber() - 1).setPageTitle(newTitle);
        model.reBuildData(false, curPage.getPageNumber());
    }

    public void showFreeInputEditText(boolean show){
        // Does nothing when the page data is not normal, or when showing text mode hits the
        // read-only message.
        if (!isDataNormal()) return;
        if (show) {
            if (inkBrowser.showReadOnlyMsg()) return;
            int topMargin = (int)context.getResources().getDimension(R.dimen.text_mode_top);
            int leftMargin = (int) context.getResources().getDimension(R.dimen.text_mode_left);
            // The layout rectangle uses the margins as left and top and the measured size as right
            // and bottom, with the left margin taken off the width.
            int width = mFreeInputEditText.getMeasuredWidth() - leftMargin;
            int height = mFreeInputEditText.getMeasuredHeight();
            Matrix invertMatrix = new Matrix();
            if (inkBrowser.getInkData() != null){
                CanvasGraphicsNode node = (CanvasGraphicsNode)inkBrowser.getInkData().getFocusNode();
                if (node != null){
                    float nodeWidth = node.getCanvasWidth();
                    float viewWidth = DeviceInfo.windowWidth;
                    // The inverse scale maps view coordinates back to canvas coordinates; for
                    // example, a 900-wide canvas in a 1200-wide window gives a ratio of 0.75. No
                    // scale is set when the window width is 0 or equals the canvas width.
                    if (viewWidth != 0 && nodeWidth != viewWidth){
                        float ratio = nodeWidth / viewWidth ;
                        invertMatrix.setScale(ratio, ratio);
                    }
                }
            }
            inkBrowser.setPatternLayout(new Rect(leftMargin, topMargin, width, height), invertMatrix);
            inkBrowser.clearSelection();
            // Text mode uses pattern 1. Leaving it restores pattern 0, the same value
            // setToDefaultShow uses, and rebuilds the stroke attributes that were destroyed on
            // entry.
            inkBrowser.setCurrentPattern(1);
            mFreeInputEditText.showControlView(true);
            textMode.setVisibility(View.VISIBLE);
            inkBrowser.showSoftInput(false);
            if (EditActivity.strokeAttributes != null)
                EditActivity.strokeAttributes.destroy();
        } else {
            textMode.setVisibility(View.GONE);
            inkBrowser.setCurrentPattern(0);
            inkBrowser.resetUI(inkBrowser.enableRecognize());
            if (EditActivity.strokeAttributes != null)
                EditActivity.strokeAttributes.create();
        }
    }

    public void setToDefaultShow() {
        // Only acts while text mode is selected: it hides the overlay, returns to pattern 0 and
        // resets the text block.
        if (isCurrTextMode()) {
            textMode.setVisibility(View.GONE);
            inkBrowser.setCurrentPattern(0);
            inkBrowser.resetTextBlock();
        }
    }

    public boolean isCurrTextMode() {//文本模式
        return !defaultModeButton.isChecked();
    }

    public void setFreeControllView(boolean show) {
        if (isCurrTextMode())
            mFreeInputEditText.onTextBlockSelectMode(show);
    }

    public void setGoToTextMode() {
        // Called after every page load, so the free-input block is rebound to the browser's new
        // content and text mode reopens if it was selected.
        mFreeInputEditText.hideCandidateWindow();
        mFreeInputEditText.setEditableText(inkBrowser);
        if (isCurrTextMode()) showFreeInputEditText(true);
    }

    private void updateAction(int currentmode, InkBrowser inkBrowser) {
        // Only mode 1 does anything: it starts a LoadRecordTask on the browser. Modes 0 and 2, and
        // any other value, leave things as they are.
        switch (currentmode){
            case 0:
            case 2:
                break;
            case 1:
                LoadRecordTask loadRecordTask = new LoadRecordTask(context,this);
                loadRecordTask.execute(inkBrowser);
                break;
        }
    }

    //whether others update to this level
    public void isUpdateDataToLevel(Context context){
        // Parses the first character of the page version and compares it with 3. Example: a
        // version starting with 2 sets CURRENTMODE to 1 and rewrites the page version, while 3 or
        // higher sets it to 0. A null or non-numeric version is caught and reported as an event,
        // leaving CURRENTMODE unchanged and the wizard open.
        PageInfo curPage = PageModel.curentPageInfo();
        try {
                int currentLevel = Integer.parseInt(curPage.getPageVersion().substring(0,1));//The latest data for the page
                int latestLevel = Integer.parseInt("3");//The current software system of the latest data
                Wizard.close();
                if (currentLevel == latestLevel){
                    GDef.CURRENTMODE = 0;//Same
                }else if(currentLevel > latestLevel){
                    GDef.CURRENTMODE = 0;//high currentLevel
                }else{
                    GDef.CURRENTMODE = 1;//low currentLevel
                    curPage.setPageVersion("3.4.1.7");//Change the saved to the latest version
                }
        } catch (Exception e) {
            e.printStackTrace();
            UmengAgent.onEvent(context, "save_data_failed", "保存页面数据失败。");
        }
    }

    public Intent createCurPageIntent() {
        // Builds an intent that reopens the current page in EditActivity with the stored password.
        // from_statusbar is true, so requestPwd runs its password check. Under meeting storage it
        // uses the for-result edit action with the bound extras, and otherwise the plain edit
        // action; ensureCreateOrEdit maps both to edit. FLAG_ACTIVITY_NEW_TASK lets the intent be
        // started from a context that is not an activity.
        PageInfo pageInfo = PageModel.curentPageInfo();
        int pageNumber = pageInfo.getPageNumber();
        final Intent pageIntent = new Intent();
        pageIntent.putExtra("path", PathDef.STORAGE_PATH);
        pageIntent.putExtra("page_number",pageNumber);
        pageIntent.putExtra("book_name",GDef.getBookName());
        pageIntent.putExtra("browser_back", false);
        pageIntent.putExtra("from_statusbar", true);
        pageIntent.putExtra("page_path", pageInfo.getPagePath());
        pageIntent.putExtra("password", GDef.getPassword());//密码
        if (PathDef.STORAGE_PATH.contains(PathDef.MEETING_FOLDER)){
            PageUtils.bindExtrasIntent(pageIntent);
            pageIntent.setAction("lornevan.intent.action.PAGE_EDITE_FOR_RESULT");
            pageIntent.putExtra("logicback", false);
        }else{
            pageIntent.setAction("lornevan.note.intent.action.PAGE_EDITE");
        }
        pageIntent.setClassName(context, EditActivity.class.getName());
        pageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return pageIntent;
    }
}
