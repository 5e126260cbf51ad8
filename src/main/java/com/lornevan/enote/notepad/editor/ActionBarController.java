/*
 * Runs the action bar of the note editing screen: the insert and more popup menus, the side-key
 * selection mode, recognition mode, undo and redo, and page actions such as share, print, search,
 * delete and hand-mail. Menu clicks go to private handlers, which check the current page and the
 * read-only state, stop audio through the IStopAudioNotify callback and then call EditController
 * or an external activity. The isRecording flag, set by audioStatusChanged, blocks most of these
 * actions while recording is active. actionMode records the last action started, so that a caller
 * can read it with getActionMode and clear it with resetActionMode.
 */
package com.lornevan.enote.notepad.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lornevan.enote.notepad.EditActivity;
import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.app.DeviceInfo;
import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.app.PathDef;
import com.lornevan.enote.notepad.baidu.BaiduAgent;
import com.lornevan.enote.notepad.editor.audio.AudioController;
import com.lornevan.enote.notepad.editor.audio.IAudioStatusObserver;
import com.lornevan.enote.notepad.editor.audio.IStopAudioNotify;
import com.lornevan.enote.notepad.logic.model.BookModel;
import com.lornevan.enote.notepad.logic.model.PageModel;
import com.lornevan.enote.notepad.logic.model.been.BookInfo;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.service.IAudioService;
import com.lornevan.enote.notepad.ui.popmenu.NotePopupWindow;
import com.lornevan.enote.notepad.umeng.UmengAgent;
import com.lornevan.enote.notepad.utils.DefineSdkConstant;
import com.lornevan.enote.notepad.utils.FileUtils;
import com.lornevan.enote.notepad.utils.InkframeworkUtils;
import com.lornevan.enote.notepad.utils.PageUtils;
import com.lornevan.enote.notepad.utils.ShareUtils;
import com.lornevan.enote.notepad.utils.StringUtils;
import com.lornevan.enote.notepad.widget.ActionBar;
import com.lornevan.enote.notepad.widget.ENoteToast;
import com.elnovex.util.PenSelectAction;

import java.io.File;
import java.util.Date;

/**
 * Editpage ActionBar Controller
 */
public class ActionBarController implements IAudioStatusObserver {
    private static final String TAG = "ActionBarController";

    private Context context;

    private EditController editController;

    /**
     * Last action launched from the bar. Handlers set it just before they hand off to a picker,
     * the camera, a dialog or another activity, and it stays set until resetActionMode is called.
     */
    private ActionMode actionMode = ActionMode.NOTHING;

    public static enum ActionMode {
        NOTHING,
        DELETE,INSERT_IMAGE,INSERT_PAGE,INSERT_TEXTBOX,INSERT_AUDIO,INSERT_CAMERA,
        ANALYSIS,BROWSER,SEARCH,
        HAND_EMAIL,PRINT,SHARE,HELP,UMENG,
    }

    private NotePopupWindow insertMenu;

    private NotePopupWindow moreMenu;

    private TextView umenText;

    /**
     * Side-key helper, created in initSidekeyStatu and disposed in saveSidekeyStatu, so it is not
     * usable after saveSidekeyStatu runs.
     */
    private PenSelectAction mPenSelected;
    /**
     * True while the side-key selection mode is on; it drives the ink browser's selected mode, the
     * exit button and the more-menu icon.
     */
    private boolean onlySelected;
    /**
     * Updated only by audioStatusChanged; a paused recording still counts as recording.
     */
    private boolean isRecording;

    private Button mExitSelectedButton;

    /**
     * Content view of the more menu, null until showMoreMenu has run once; icon updates are
     * skipped while it is null.
     */
    private View contentView;

    private IStopAudioNotify stopAudioNotify;


    /**
     * Insert-menu handler: the popup is dismissed first, and image and camera inserts are refused
     * with a toast while recording.
     */
    private View.OnClickListener insertMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            insertMenu.dismiss();
            switch (v.getId()) {
            case R.id.insert_image:
                //硬笔录音或语音录音时页面无法插入图片
                if(isRecording) {
                    ENoteToast.show(context, R.string.recording_ban);
                } else {
                    // isNeedShowInk is set before the image picker launches and isNoNeedPwd after
                    // it.
                    new EditActivity().isNeedShowInk(true);
                    insertImage();
                    new EditActivity().isNoNeedPwd(true);
                }
                break;
            case R.id.insert_page:
                insertNewPage();
                break;
            case R.id.insert_photo:
                //硬笔录音或语音录音时页面无法插入相机拍照图片
                if(isRecording) {
                    ENoteToast.show(context, R.string.recording_ban);
                } else {
                    new EditActivity().isNeedShowInk(true);
                    insertImageFromCamera();
                    new EditActivity().isNoNeedPwd(true);
                }
                break;
            // After the text box is inserted, selection mode is switched on; intoSelecteMode does
            // nothing if it is already on.
            case R.id.insert_text_box:
                insertTextBox();
                intoSelecteMode();
                break;
            }
        }
    };
    /**
     * Toggled by the more menu before switchRecognizeStatus runs, which may restore it.
     */
    private boolean isRecoginzeMode;
    /**
     * Count shown on the more-menu badge; it is cleared to 0 when the stats item is opened.
     */
    private int mAgentList;

    /**
     * Stores onlySelected under "pen_select" with a synchronous commit, then disposes the
     * pen-select helper.
     */
    public void saveSidekeyStatu() {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("pen_select", onlySelected);
        editor.commit();
        mPenSelected.dispose();
    }

    /**
     * Reads the current side-key state and applies it to the ink browser and the exit button at
     * once.
     */
    private void initSidekeyStatu(){
        mPenSelected = new PenSelectAction(context.getApplicationContext());
        mPenSelected.init();
        onlySelected = isSelected();
        switchOnlySelected();
    }

    public void setStopAudioNotify(IStopAudioNotify stopAudioNotify) {
        this.stopAudioNotify = stopAudioNotify;
    }

    public ActionMode getActionMode() {
        return actionMode;
    }

    public void resetActionMode() {
        actionMode = ActionMode.NOTHING;
    }

    /**
     * context must be an Activity that holds page_exit_selected, since it is cast and searched
     * here. initSidekeyStatu runs last because switchOnlySelected uses both the button and
     * editController.
     */
    public ActionBarController(Context context, ActionBar actionBar, EditController editController) {
        this.context = context;
        this.editController = editController;
        mExitSelectedButton = (Button) ((Activity) context).findViewById(R.id.page_exit_selected);
        mExitSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSelectedMode();
            }
        });
        initSidekeyStatu();
    }

    /**
     * Either menu may never have been built, hence the null checks.
     */
    public void dismissWindowd() {
        if(insertMenu != null) {
            insertMenu.dismiss();
        }
        if(moreMenu != null) {
            moreMenu.dismiss();
        }
    }

    // 插入菜单
    public void showInsertMenu() {
        // The menu is built once and then reused; on each call only its arrow position and anchor
        // are refreshed.
        Activity a = (Activity) context;
        View anchor = a.findViewById(R.id.bar_insert);
        if(insertMenu == null) {
            insertMenu = new NotePopupWindow(context, R.layout.insert_menu);
            int[] id = {R.id.insert_image,R.id.insert_page,R.id.insert_photo,R.id.insert_text_box};
            int[] imageView = {R.id.ll_pic,R.id.insert_page,R.id.ll_camera,R.id.ll_box};
            // Enable flags for the four items, taken from the note configuration; inserting a page
            // is always enabled.
            boolean[] tag = {DefineSdkConstant.normalNoteConfiguration.isInsertPic(),true,DefineSdkConstant.normalNoteConfiguration.isInsertCamera(),DefineSdkConstant.normalNoteConfiguration.isInsertTextBox()};
            insertMenu.setListener(id, this.insertMenuClickListener,tag,imageView);
        }
        insertMenu.updateArrowPosition(anchor, R.id.menu_arrow);
        insertMenu.showAsDropDown(anchor);
    }

    // 更多菜单
    public void showMoreMenu() {
        // Built lazily like the insert menu. resetSelectedStatu(false) runs after the menu is
        // shown so that the side-key icon matches onlySelected without a toast.
        Activity a = (Activity) context;
        View anchor = a.findViewById(R.id.bar_more);
        if(moreMenu == null) {
            moreMenu = new NotePopupWindow(context, R.layout.more_menu1);
            int[] id = {R.id.switch_recoginze_mode, R.id.switch_side_key,R.id.bar_hand_write,R.id.bar_share,R.id.bar_search_page,R.id.bar_delete,R.id.bar_help,R.id.bar_print,R.id.bar_umeng,R.id.bar_overview };
            moreMenu.setListener(id, this.moreMenuClickListener);
        }
        moreMenu.updateArrowPosition(anchor, R.id.more_menu_arrow);
        moreMenu.showAsDropDown(anchor);
        contentView = moreMenu.getContentView();
        resetSelectedStatu(false);
        umenText = (TextView) moreMenu.findViewById(R.id.more_umeng_num);
        getUmengNum();
    }

    /**
     * While recording, delete, search, hand-mail, share, print, help and the stats item show
     * recording_ban and only close the menu. The recognition toggle leaves the menu open, so its
     * icon change is visible.
     */
    private View.OnClickListener moreMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            /**
             * 硬笔录音或语音录音时:以下功能是禁用的
             * 1.删除当前页
             * 2.查找当前页
             * 3.手写上传
             * 4.分享当前页
             * 5.打印
             */
            switch (v.getId()) {
            // The flag is flipped before the call; in text mode switchRecognizeStatus flips it
            // back.
            case R.id.switch_recoginze_mode:
                // 切换识别模式
                isRecoginzeMode = !isRecoginzeMode;
                switchRecognizeStatus(isRecoginzeMode);
                break;
            // Flips side-key mode, applies it, updates the icon and shows the on or off toast,
            // then closes the menu.
            case R.id.switch_side_key:
                // 侧键功能
                onlySelected = !onlySelected;
                switchOnlySelected();
                resetSelectedStatu(true);
                moreMenu.dismiss();
                break;
                
            case R.id.bar_delete:
                // Text mode is left before the delete check runs.
                defaultmode();
                //硬笔录音或语音录音时无法删除该页
                if(isRecording) {
                    ENoteToast.show(context, R.string.recording_ban);
                    moreMenu.dismiss();
                } else {
                    // 删除该页
                    deleteConfirm();
                    moreMenu.dismiss();
                }
                break;
                
            case R.id.bar_search_page:
                //硬笔录音或语音录音时无法查找当前页
                if(isRecording) {
                    ENoteToast.show(context, R.string.recording_ban);
                    moreMenu.dismiss();
                } else {
                    new EditActivity().isNeedShowInk(false);
                    // 查找当前页
                    searchPage();
                    moreMenu.dismiss();
                    }
                break;
                
            case R.id.bar_hand_write:
                //硬笔录音或语音录音时无法上传手迹
                if(isRecording) {
                    ENoteToast.show(context, R.string.recording_ban);
                    moreMenu.dismiss();
                } else {
                    new EditActivity().isNeedShowInk(true);
                    // 发送手迹
                    sendHandEmial();
                    moreMenu.dismiss();
                }
                break;
            case R.id.bar_share:
                // 分享
                //硬笔录音或语音录音时无法分享
                if(isRecording) {
                    ENoteToast.show(context, R.string.recording_ban);
                    moreMenu.dismiss();
                } else {
                    new EditActivity().isNeedShowInk(true);
                    sharePage();
                    moreMenu.dismiss();
                    new EditActivity().isNoNeedPwd(true);
                }
                break;
            case R.id.bar_print:
                // 打印
                //硬笔录音或语音录音时无法打印
                if(isRecording) {
                    ENoteToast.show(context, R.string.recording_ban);
                    moreMenu.dismiss();
                } else {
                    printPage();
                    moreMenu.dismiss();
                }
                break;
            case R.id.bar_help:
                //硬笔录音或语音录音时无法显示帮助
                if(isRecording) {
                    ENoteToast.show(context, R.string.recording_ban);
                    moreMenu.dismiss();
                } else {
                    showHelp();
                    moreMenu.dismiss();
                }
                break;
            case R.id.bar_umeng:
                if(isRecording) {
                    ENoteToast.show(context, R.string.recording_ban);
                    moreMenu.dismiss();
                } else {
                    showUmeng();
                    mAgentList = 0;
                    moreMenu.dismiss();
                }
                break;
            // The recording check and the menu dismissal for this item are inside showMultiPages.
            case R.id.bar_overview:
                showMultiPages();
                new EditActivity().isNoNeedPwd(true);
                break;
            }
        }
    };

    public void getUmengNum() {

    }
    /**
     * Handles only message 1 and updates the badge from mAgentList: 0 hides it, 1 to 99 shows the
     * number, and 100 or more is capped to show "99" (for example 150 shows "99").
     */
    private final Handler uMengHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
            case 1:
                if(umenText!=null){
                    if (mAgentList == 0){
                        umenText.setVisibility(View.INVISIBLE);
                    }else if (mAgentList >= 100){
                        umenText.setVisibility(View.VISIBLE);
                        umenText.setText("99");
                    } else {
                        umenText.setVisibility(View.VISIBLE);
                        umenText.setText(String.valueOf(mAgentList));
                    }
                }    
                break;
            }
        }
    };

    /**
     * Ends the active shape UI before the general edit UI.
     */
    public void endEditUI() {
        editController.getInkBrowser().endActiveShapeUI();
        editController.getInkBrowser().endEditUI();
    }

    // 重做
    public void redo() {
        // Each redo or undo also sets the current page's modify date to now, so the change counts
        // as an edit.
        editController.getInkBrowser().redo();
        PageInfo pi = PageModel.curentPageInfo();
        pi.setModifyDate(new Date());
        UmengAgent.onEvent(context, "notepad_redo");
    }

    // 撤销
    public void undo() {
        editController.getInkBrowser().undo();
        PageInfo pi = PageModel.curentPageInfo();
        pi.setModifyDate(new Date());
        UmengAgent.onEvent(context, "notepad_undo");
    }

    // 默认模式
    public void defaultmode() {
        // Hides the free-input text view, which is how text mode is left.
        editController.showFreeInputEditText(false);
    }

    // 随写模式
    public void textmode() {
        // Shows the free-input view and passes it the side-key state.
        editController.showFreeInputEditText(true);
        editController.setFreeControllView(onlySelected);
    }

    public void showMultiPages() {
        // The active shape UI is ended first, whether or not the overview opens. While recording
        // it dismisses moreMenu, so this path expects the more menu to exist.
        editController.getInkBrowser().endActiveShapeUI();
        //硬笔录音或语音录音时无法进入总览
        if(isRecording) {
            ENoteToast.show(context, R.string.recording_ban);
            moreMenu.dismiss();
        } else {
            // Display is reset before actionMode is set to BROWSER and the page overview is shown.
            editController.setToDefaultShow();
            actionMode = ActionMode.BROWSER;
            ((EditActivity) context).showBrowserPages();
            BaiduAgent.onEventTimes(context, "notepad_browser_all_page", 0);
        }
    }

    // 侧键功能
    private boolean isSelected() {
        // PEN_SELECT_ON gives true; any other state gives the result of the second comparison.
        return mPenSelected.getPenSelectState() == PenSelectAction.PenSelectState.PEN_SELECT_ON ? true : PenSelectAction.PenSelectState.PEN_SELECT_OFF == null;
    }

    //开启侧键功能
    private void switchOnlySelected() {
        // Keeps the ink browser's selected mode and the exit button's visibility in step with
        // onlySelected.
        editController.getInkBrowser().setSelectedMode(onlySelected);
        int visible = onlySelected ? View.VISIBLE : View.INVISIBLE;
        mExitSelectedButton.setVisibility(visible);
    }

    //重置侧键功能状态
    private void resetSelectedStatu(boolean isShow) {
        // isShow chooses whether to toast. The free-control view is updated in both branches; the
        // icon is only updated when the menu content exists.
        if (isShow) {
            int toastId = onlySelected ? R.string.open_side_key : R.string.close_side_key;
            ENoteToast.show(context, toastId);
        }
        if (contentView == null) {
            editController.setFreeControllView(onlySelected);
            return;
        }
        int drawable = onlySelected ? R.drawable.btn_selected_open : R.drawable.btn_selected_close;
        ((ImageButton) contentView.findViewById(R.id.switch_side_key)).setImageResource(drawable);
        editController.setFreeControllView(onlySelected);
    }

    // 切换识别模式
    private void switchRecognizeStatus(boolean selected) {
        // Recognition mode cannot be switched in text mode. isRecoginzeMode has already been
        // toggled by the caller, so it is restored here to keep the flag and the UI in step.
        if(editController.isCurrTextMode()) {
            isRecoginzeMode = !selected;
            return;
        }
        // Switches the ink browser UI between recognition and handwriting, then toasts the mode.
        editController.getInkBrowser().resetUI(selected);

        int toastId = selected ? R.string.recognize_mode : R.string.hand_write_mode;
        ENoteToast.show(context, toastId);

        if (contentView == null) return;

        int drawable = selected ? R.drawable.btn_recoginze_open : R.drawable.btn_recoginze_close;
        ((ImageButton) contentView.findViewById(R.id.switch_recoginze_mode)).setImageResource(drawable);
    }

    /**
     * Both enter and exit act only on a real change, so repeated calls show no extra toast.
     */
    public void intoSelecteMode() {
        if(!onlySelected) {
            onlySelected = true;
            switchOnlySelected();
            resetSelectedStatu(true);
        }
    }

    public void exitSelectedMode() {
        if(onlySelected) {
            onlySelected = false;
            switchOnlySelected();
            resetSelectedStatu(true);
        }
    }

    /*
     * 发送页面
     */
    private void sharePage() {
        //当前页码无效时的处理
        if(!editController.isDataNormal()) {
            // Nothing is shared when the page data is not in a normal state.
            return;
        }

        actionMode = ActionMode.SHARE;
        //硬笔录音或语音录音时给出提示
        if(isRecording) {
            ENoteToast.show(context, R.string.recording_banned);
        }
        // 停止播放音频
        stopAudio();
        // Audio is stopped before the page is rendered to an image for sharing.
        otherShareMode();
        UmengAgent.onEvent(context, "notepad_share_page_other");
        BaiduAgent.onEventShare(context, false);
    }

    /**
     * Allows an insert only when the page has fewer than 5 images (with 4 it allows the fifth; at
     * 5 it toasts and refuses). It also makes sure the insert-image folder exists.
     */
    private boolean isInsertImage() {

        int count = InkframeworkUtils.countImages(editController.getInkBrowser().getInkData());
        if (count >= 5) {
            ENoteToast.show(context, R.string.insert_image_count);
            return false;
        }

        File file = new File(PathDef.INSERT_IMAGE_FILE);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        return true;
    }

    /**
     * Same limit of 5 for audio nodes; on refusal it also broadcasts a stop-state intent.
     */
    private boolean isInsertAudio() {
        int count = InkframeworkUtils.countAudios(editController.getInkBrowser().getInkData());
        if (count >= 5) {
            ENoteToast.show(context, R.string.insert_audio_count);
            context.sendBroadcast(new Intent("elnovex.actions.ACTION_STOP_STATE"));
            return false;
        }

        return true;
    }

    /**
     * Leaves text mode by checking the default-mode radio button and hiding free input; it does
     * nothing outside text mode.
     */
    public void goToDefaultMode() {
        if (editController.isCurrTextMode()) {
            ((RadioButton) ((Activity) context).findViewById(R.id.bar_default_mode)).setChecked(true);
            defaultmode();
        }
    }

    /*
     * 相机拍照
     */
    private void insertImageFromCamera() {
        //当前页码无效时的处理
        if(!editController.isDataNormal()) {
            // The page state is checked, then read-only, and text mode is left before the camera
            // is requested.
            return;
        }
        //处于只读状态的处理
        if(editController.getInkBrowser().showReadOnlyMsg()){
            return;
        }
        goToDefaultMode();
        if (isInsertImage()) {
            actionMode = ActionMode.INSERT_CAMERA;
            //硬笔录音或语音录音时给出提示
            if(isRecording) {
                ENoteToast.show(context, R.string.recording_banned);
            }
            stopAudio();
            // The capture is written to PHOTO_IMAGE_PATH; the result is handled outside this
            // class.
            PageUtils.requestCameraCapture((Activity)context, new File(PathDef.PHOTO_IMAGE_PATH));
        }
        UmengAgent.onEvent(context, "insert_cmaera_image");
    }

    /**
     * Inserts a 300 by 200 text box centred on the document, or on the window when there is no
     * book or its width is 0 or less. Example: a 1000 by 1400 document gives x=(1000-300)/2=350
     * and y=(1400-200)/2=600, so the rect is 350,600 to 650,800.
     */
    private void insertTextBox() {
        //当前页码无效时的处理
        if(!editController.isDataNormal()) {
            return;
        }
        //处于只读状态的处理
        if(editController.getInkBrowser().showReadOnlyMsg()){
            return;
        }
        //页面进入非编辑状态（文本模式→默认模式）
        goToDefaultMode();

        actionMode = ActionMode.INSERT_TEXTBOX;
        String message = context.getString(R.string.message_box_init_text);
        RectF rectF = new RectF();

        //默认插入框位置置于页面正中间
        float w = 0.0F;
        float h = 0.0F;
        float width = 300F;
        float height = 200F;

        BookInfo bookinfo = BookModel.current();
        if (bookinfo == null || bookinfo.getDocWidth() <= 0) {
            w = DeviceInfo.windowWidth;
            h = DeviceInfo.windowHeight;
        } else  {
            w = bookinfo.getDocWidth();
            h = bookinfo.getDocHeight();
        }

        // A document smaller than the box gives a negative origin.
        float x = (w - width) / 2.0f;
        float y = (h - height) / 2.0f;
        rectF.left = x;
        rectF.top = y;
        rectF.right = x + width;
        rectF.bottom = y + height;
        editController.getInkBrowser().insertTextBlock(rectF, message);

        UmengAgent.onEvent(context, "insert_text_box");
    }

    /*
     * 插入页面
     */
    private void insertNewPage() {
        //硬笔录音或语音录音时无法插入新页面
        if(isRecording) {
            ENoteToast.show(context, R.string.recording_ban);
        } else {
            // 退出随写状态
            if(!editController.pageIsEmpty(true)) {
                // A new page is only inserted when the current one is not empty. The page is saved
                // synchronously first, then the new page goes at current page number + 1, that is,
                // straight after it.
                editController.setToDefaultShow();
                editController.syncSavePage(false);
                actionMode = ActionMode.INSERT_PAGE;
                stopAudio();
                editController.insertPage(PageModel.curentPageInfo().getPageNumber() + 1);
            } else {
                // On an empty page in text mode, free input is shown again instead.
                if(editController.isCurrTextMode()) {
                    editController.showFreeInputEditText(true);
                    editController.setFreeControllView(onlySelected);
                }
            }
            UmengAgent.onEvent(context, "insert_page_menu");
        }
    }

    /*
     * 插入图片
     */
    private void insertImage() {
        //当前页码无效时的处理
        if(!editController.isDataNormal()) {
            return;
        }
        //处于只读状态的处理
        if(editController.getInkBrowser().showReadOnlyMsg()){
            return;
        }
        // Same page-state, read-only and count checks as the camera insert, then the system image
        // picker is launched.
        goToDefaultMode();
        if(isInsertImage()) {
            actionMode = ActionMode.INSERT_IMAGE;
            //硬笔录音或语音录音时给出提示
            if(isRecording) {
                ENoteToast.show(context, R.string.recording_banned);
            }
            stopAudio();
            PageUtils.insertImage((Activity) context);
        }
        UmengAgent.onEvent(context, "notepad_insert_image");
    }

    /*
     * 插入音频
     */
    public void insertAudio() {
        //当前页码无效时的处理
        if(!editController.isDataNormal()) {
            return;
        }
        // Unlike the image inserts, there is no read-only check and no stopAudio here; the audio
        // node gets an intent built for the current page.
        goToDefaultMode();
        if(isInsertAudio()) {
            actionMode = ActionMode.INSERT_AUDIO;

            editController.getInkBrowser().addAudioNode(null, false, null, editController.createCurPageIntent());
        }
        UmengAgent.onEvent(context, "insert_audio");
    }

    /*
     * 帮助页面
     */
    private void showHelp() {
        // Help starts by intent action only. Any failure to start it, such as no matching
        // activity, is caught and printed.
        actionMode = ActionMode.HELP;
        //硬笔录音或语音录音时给出提示
        if(isRecording) {
            ENoteToast.show(context, R.string.recording_banned);
        }
        // 停止播放音频
        stopAudio();
        Intent intent = new Intent("android.intent.action.enote.GUIDE_ENOTEPADE");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sets the mode and stops audio; the menu handler clears the badge count.
     */
    private void showUmeng() {
        actionMode = ActionMode.UMENG;
        //硬笔录音或语音录音时给出提示
        if(isRecording) {
            ENoteToast.show(context, R.string.recording_banned);
        }
        // 停止播放音频
        stopAudio();
    }

    //打印页面，将当前页面转换为图片之后再进行打印
    private void printPage() {
        //当前页码无效时的处理
        if(!editController.isDataNormal()) {
            return;
        }
        // printPage and sendHandEmial also check recording themselves and save the page
        // synchronously before using its data.
        if(isRecording) {
            ENoteToast.show(context, R.string.recording_ban);
        } else {
            editController.syncSavePage(false);
            actionMode = ActionMode.PRINT;
            stopAudio();
            // The ink is turned into an image and printed.
            ShareUtils.printInkToImage(context,editController.getInkBrowser().getInkData());
        }
    }

    /*
     * 发送手迹到e邮箱
     */
    private void sendHandEmial() {
        //当前页码无效时的处理
        if(!editController.isDataNormal()) {
            return;
        }
        //硬笔录音或语音录音时无法发送手迹到e邮箱
        if(isRecording) {
            ENoteToast.show(context, R.string.recording_ban);
        } else {
            editController.syncSavePage(false);
            actionMode = ActionMode.HAND_EMAIL;
            stopAudio();

            // The text pattern is sent only in text mode; otherwise the empty string goes along.
            String textPatterString = "";
            if(editController.isCurrTextMode()) {
                textPatterString = editController.getInkBrowser().getTextPatterString();
            }

            // Sends the current page with the text-mode flag and pattern.
            ShareUtils.sendEbenEmail(context, PageModel.curentPageInfo(), editController.isCurrTextMode(), textPatterString);
            UmengAgent.onEvent(context, "notepad_share_page_hand_email");
            BaiduAgent.onEventShare(context, true);
        }
    }

    /*
     * 发送页面 其他活动分享
     */
    private void otherShareMode() {
        // 删除原来的缓存文件夹
        FileUtils.deleteShareFile(PathDef.SHARE_PATH);
        // 缓存笔迹图片
        String path = ShareUtils.saveInkToImage(editController.getInkBrowser().getInkData());
        // An empty path means no image was produced, so the user is told there is nothing to
        // share.
        if (StringUtils.isEmpty(path)) {
            ENoteToast.show(context, R.string.pages_share_no_data);
        } else {
            Uri uri;
            //退出随写模式
            goToDefaultMode();
            File file = new File(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, "com.lornevan.enote.enotepad.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            ShareUtils.standardSharePage(uri, context, PageModel.curentPageInfo());
        }
    }

    /**
     * Confirms before deleting the current page. The message warns about audio when the audio
     * service is recording with a page_path equal to this page's path.
     */
    private void deleteConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.delete_dialog);
        builder.setTitle(R.string.label_delete);

        // If the remote call fails, the message is left unset and the dialog still shows.
        try {
            IAudioService service = editController.getInkBrowser().getService();
            PageInfo pageInfo = PageModel.curentPageInfo();
            if(service != null && service.isRecording()
                    && service.isValueWithIntent("page_path",pageInfo.getPagePath())) {
                builder.setMessage(R.string.bar_delete_dialog_with_audio_msg);
            } else {
                builder.setMessage(R.string.bar_delete_dialog_msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        builder.setNegativeButton(R.string.label_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(R.string.label_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only on confirm: the mode is set, audio stopped, and the page deleted
                        // through EditController.
                        actionMode = ActionMode.DELETE;
                        // 停止播放音频
                        stopAudio();
                        editController.deleteCurrentPage();
                    }
                });

        builder.create().show();
    }

    /*
     * 搜索模式
     */
    private void searchPage() {
        // Opens the search activity in the entry package by explicit component, passing the book
        // path, a back flag and the book password. Unlike showHelp, a failure to start it is not
        // caught.
        actionMode = ActionMode.SEARCH;
        //硬笔录音或语音录音时给出提示
        if(isRecording) {
            ENoteToast.show(context, R.string.recording_banned);
        }
        // 停止播放音频
        stopAudio();

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.elnovex.enote.entry",
                "com.elnovex.enote.entry.activity.EbenSearchActivity"));
        intent.setAction("com.elnovex.enote.action.SEARCH_NOTE");
        intent.putExtra("note_path", GDef.getBookPath().getPath());
        intent.putExtra("browser_search_back", true);
        intent.putExtra("password", GDef.getPassword());
        context.startActivity(intent);

        UmengAgent.onEvent(context, "notepad_click_search");
    }
    
    /**
     * Does nothing when no IStopAudioNotify has been set.
     */
    public void stopAudio() {
        // 发送接口 停止音频 
        if (stopAudioNotify != null) {
            stopAudioNotify.stopAudio();
        }
    }

    /**
     * Passes back handling to the hosting activity.
     */
    public void onBackPressed() {
        ((Activity) context).onBackPressed();
    }

    @Override
    public void audioStatusChanged(AudioController.AudioStatus currState) {
        // START, PAUSE and RESTART of a recording set isRecording; every other status clears it.
        if(currState == AudioController.AudioStatus.START_RECORD
                || currState == AudioController.AudioStatus.PAUSE_RECORD
                || currState == AudioController.AudioStatus.RESTART_RECORD) {
            isRecording = true;
        } else {
            isRecording = false;
        }
    }
}
