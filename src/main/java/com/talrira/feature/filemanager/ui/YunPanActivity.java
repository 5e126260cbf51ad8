/*
 * Shows one cloud-storage folder (the inherited folderId) as a single list of folders and files
 * read from the local database, and runs rename, delete, move, send and download actions for them
 * against server endpoints. onResume calls shoudata, which clears dateBeans, refills it in the
 * order set by sortMode, and then shows either the empty view or a new adapter; successful server
 * callbacks call shoudata again so the list reflects the change. Single-item menus and
 * multi-select share the public id and name fields, which must hold the chosen item before a menu
 * or download thread reads them. Downloads run on a downloadThread registered in YunPanDownload's
 * task map and report back to the main thread through uiHandler, which saves a FileBean record.
 */
package com.talrira.feature.filemanager.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrira.io.rong.imkit.utilities.PermissionCheckUtil;

import com.talrira.common.ICallback;
import com.talrira.feature.filemanager.FileManagerContext;
import com.talrira.feature.filemanager.R;
import com.talrira.feature.filemanager.dao.AppUtils;
import com.talrira.feature.filemanager.dao.FileDaoUtils;
import com.talrira.feature.filemanager.dao.bean.FileBean;
import com.talrira.feature.filemanager.dao.bean.FoldersBean;
import com.talrira.feature.filemanager.dao.bean.UserStorage;
import com.talrira.feature.filemanager.dao.bean.YunpanFilesBean;
import com.talrira.feature.filemanager.download.HttpDownloader;
import com.talrira.feature.filemanager.download.YunPanDownload;
import com.talrira.im.utils.ToastUtils;
import com.talrira.im.view.DownUpPopupWindow;
import com.talrira.im.view.LoadDialog;
import com.talrira.util.PathUtil;
import com.google.gson.Gson;

import io.realm.RealmObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

public class YunPanActivity extends YunPanVariantActivity {

    /**
     * Passes fid through unchanged to the Kotlin launcher.
     */
    public static void startYunPanActivity(Context context,String fid) {

        YunPanActivityKt.startYunPanActivity(context,fid);
    }



    private  ImageView emptyView ;
    private RecyclerView fileListView ;
    private LinearLayout fileListLayout;
    private LinearLayout deleteLayout;
    private TextView multiple_choice;
    private TextView delete_tv,moveto_tv;

    /**
     * Read once in onCreate; initFileMenu adds the download action only when it is true.
     */
    private boolean isMy_file ;
    /**
     * Raw list holding every FoldersBean entry first, then every YunpanFilesBean entry. The same
     * instance is handed to the adapter, so onClickSelectAllToggle can select everything by
     * passing it back. shoudata clears and refills it in place.
     */
    private final List dateBeans = new ArrayList();
    /**
     * Holds either one id set for the clicked item or a comma-terminated list built by
     * deleteSelected or moveSelected. For example, ids "a" and "b" give "a,b,". It is sent as the
     * "ids" request value.
     */
    public String deletefolderId ;
    public String deleteYunpanfileId;
    /**
     * Used by the send-to-contact action and by the download action when app local storage is off.
     */
    public YunpanFilesBean yunpanFilesBean;

    /**
     * Reset to null whenever the file or folder popup is dismissed.
     */
    private FoldersBean currentClickBean;
    private DownUpPopupWindow filepopupWindow ;
    /**
     * URL fetched by downloadThread, which copies it when the thread is constructed.
     */
    public String fileaddress;
    /**
     * Current name of the chosen item. It prefills both rename dialogs and becomes the file name
     * of a download.
     */
    public String changName ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both flags are read before super.onCreate so they already hold their values while the
        // base class runs its own setup.
        isMy_file = FileManagerContext.Companion.getInstance().isMy_file(this);
        isApp_file_local_storage =FileManagerContext.Companion.getInstance().isApp_file_local_storage(this);
        super.onCreate(savedInstanceState);

        // The findViewById calls in initView need the content view in place, so they run after
        // super.onCreate.
        initView();
        initData();

    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in SelectfolderActivity or by a picker appear
        // when this screen returns.
        shoudata();

    }
    private void initView(){
        emptyView = findViewById(R.id.empty_view);
        fileListLayout = findViewById(R.id.files_list_layout);
        fileListView = findViewById(R.id.files_list);
        deleteLayout = findViewById(R.id.delete_layout);
        delete_tv = findViewById(R.id.delete_tv);
        moveto_tv = findViewById(R.id.moveto_tv);
        multiple_choice = findViewById(R.id.multiple_choice);
        // 130 is raw pixels, not dp. renderTitleText restores the same height each time normal
        // mode is drawn.
        mHeadLayout.getLayoutParams().height = 130;
        mHeadTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        // This title puts a line break before "(used/total)", while renderTitleText writes the
        // same text without it. Whichever runs last sets what is shown.
        getViewModel().getUserStorage().observe(this, userStorage -> {
            setHeadTitle(String.format(getString(R.string.my_yunpan) + "\n(%s/%s)", userStorage.getUsed(), userStorage.getTotal()));
        });
        mBtnLeft.setText(R.string.filemanager_button_back);
        mBtnRight.setText("");
        Drawable yunpanadd = getResources().getDrawable(R.drawable.yunpan_add);
        yunpanadd.setBounds(0,0,yunpanadd.getMinimumWidth(),yunpanadd.getMinimumHeight());
        mBtnRight.setCompoundDrawables(null,null,yunpanadd,null);
        setRightVisibility(View.VISIBLE);
        // selectMode matches at most one branch. In normal mode the button opens the add menu; in
        // select mode it toggles select-all.
        mBtnRight.setOnClickListener(v -> {
            if (selectMode == ON_NORMAL) {
                getMenuPopupWindow(mBtnRight);
            }
            if (selectMode == ON_SELECT) {
                onClickSelectAllToggle();
            }
        });

        // In select mode the adapter selection is cleared before the view model is told to cancel.
        // Otherwise the screen closes.
        mBtnLeft.setOnClickListener(v -> {
            if (selectMode == ON_SELECT) {
                adapter.cleanSelectedData();
                getViewModel().cancelSelect();
            } else {
                finish();
            }
        });
        // postValue delivers on the main thread later, so selectMode is not yet ON_SELECT when
        // this listener returns.
        multiple_choice.setOnClickListener(v->{
            if (selectMode == ON_NORMAL) {
                getViewModel().getSelectMode().postValue(ON_SELECT);
            }
        });
        delete_tv.setOnClickListener(this::onClickDelete);
        moveto_tv.setOnClickListener(this::onClickMove);

    }
    @Override
    public void onClickSelectAllToggle() {
        // If all items are selected, the selection is cleared; otherwise every dateBeans entry is
        // selected. renderTitleText then refreshes the count and the button label.
        if (adapter.isAllSelected()) {
            adapter.cleanSelectedData();
        } else {
            List list = dateBeans;
            adapter.setSelectedBean(list);
        }
        renderTitleText();
    }
    @Override
    public void setHeadTitle(String title) {
        super.setHeadTitle(title);
        mHeadTitleView.setGravity(Gravity.CENTER);
        mHeadTitleView.setMaxLines(1);
        // Keeps the title on one line, limits it to 20 characters and ends it with an ellipsis
        // when it is cut.
        mHeadTitleView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mHeadTitleView.setSingleLine(true);
        mHeadTitleView.setEllipsize(TextUtils.TruncateAt.END);
    }
    @Override
    public void renderTitleText() {
        super.renderTitleText();
        if (selectMode == ON_NORMAL) {
            mHeadLayout.getLayoutParams().height = 130;
            mHeadTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // When the stored usage values are null, the title shows "0B" used and "2GB" total.
            // For example, a null used value and a total of "5GB" give "(0B/5GB)".
            UserStorage userStorage = AppUtils.getUserStorage();
            String used = userStorage.getUsed() != null ? userStorage.getUsed() : "0B";
            String total = userStorage.getTotal() != null ? userStorage.getTotal() : "2GB";
            setHeadTitle(String.format(getString(R.string.my_yunpan) + "(%s/%s)", used, total));
            mBtnLeft.setText(R.string.filemanager_button_back);
            mBtnRight.setText("");
            Drawable yunpanadd = getResources().getDrawable(R.drawable.yunpan_add);
            // MULTIPLY with opaque black turns every colour channel to zero, so the icon draws
            // black and keeps its alpha.
            yunpanadd.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
            yunpanadd.setBounds(0,0,yunpanadd.getMinimumWidth(),yunpanadd.getMinimumHeight());
            mBtnRight.setCompoundDrawables(null,null,yunpanadd,null);
        }
        if (selectMode == ON_SELECT) {
            // Counts items from the adapter's selection. With 3 items chosen, selected_file is
            // formatted with 3.
            int selectedCount = adapter.getSelectedBean().size();
            setHeadTitle(getString(R.string.selected_file, selectedCount));
            mHeadTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            mBtnLeft.setText(getString(R.string.cancel));
            // The label offers "select none" at 15sp once everything is chosen, and "select all"
            // at 16sp otherwise.
            if (adapter.isAllSelected()) {
                mBtnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                mBtnRight.setText(getString(R.string.select_none));
            } else {
                mBtnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mBtnRight.setText(getString(R.string.select_all));
            }
            mBtnRight.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // In select mode a back-press drawable replaces the add icon on the right button.
            Drawable m = getResources().getDrawable(R.drawable.btn_back_press);
            m.setBounds(0,0,m.getMinimumWidth(),m.getMinimumHeight());
            mBtnRight.setCompoundDrawables(null,null,m,null);
        }
    }
    private void showEmptyView(){
        fileListLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        deleteLayout.setVisibility(View.GONE);
    }
    public void initListView() {
        // Returns without touching visibility on an empty list. shoudata calls showEmptyView for
        // that case instead.
        if (dateBeans.isEmpty()) {
            return;
        }

        fileListLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        // A new adapter is built on every reload over the same dateBeans list, so any earlier
        // selection state is dropped.
        adapter = new YunpanExpandableRecyclerViewAdapter(this,dateBeans,getViewModel());
        fileListView.setLayoutManager(new LinearLayoutManager(this));
        fileListView.setAdapter(adapter);


        // Groups are expanded by default only when sorting by time (mode 0).
        if (sortMode == 0 && !dateBeans.isEmpty()) {
            adapter.defultExpand();
        }
    }
    @Override
    public void shoudata(){
        // The field is reset directly so renderTitleText below draws normal mode at once. The view
        // model is only told once an adapter exists.
        selectMode =ON_NORMAL;
        binding.sortMenu.setEnabled(true);
        if(adapter!=null){
            getViewModel().getSelectMode().postValue(ON_NORMAL);
        }
        deleteLayout.setVisibility(View.GONE);
        renderTitleText();
        // In every mode, folders are added before files. Going by the DAO methods, mode 1 sorts by
        // name, 0 by time, 2 by type and 3 by size. Any other sortMode leaves the list empty,
        // which shows the empty view.
        dateBeans .clear();
        if (sortMode == 1) {
            List<FoldersBean> foldersBeans = FileDaoUtils.Companion.getInstance().getFoldersByParentId_name(folderId);
            List<YunpanFilesBean> yunPanFilesBeans = FileDaoUtils.Companion.getInstance().getYunPanFilesByFolderId_name(folderId);
            dateBeans.addAll(foldersBeans);
            dateBeans.addAll(yunPanFilesBeans);

        }
        else if (sortMode == 0) {
            List<FoldersBean> foldersBeans = FileDaoUtils.Companion.getInstance().getFoldersByParentId_time(folderId);
            List<YunpanFilesBean> yunPanFilesBeans = FileDaoUtils.Companion.getInstance().getYunPanFilesByFolderId_time(folderId);
            dateBeans.addAll(foldersBeans);
            dateBeans.addAll(yunPanFilesBeans);
        }
        else if (sortMode == 2) {
            List<FoldersBean> foldersBeans = FileDaoUtils.Companion.getInstance().getFoldersByParentId_type(folderId);
            List<YunpanFilesBean> yunPanFilesBeans = FileDaoUtils.Companion.getInstance().getYunPanFilesByFolderId_type(folderId);
            dateBeans.addAll(foldersBeans);
            dateBeans.addAll(yunPanFilesBeans);
        }
        else if (sortMode == 3) {
            List<FoldersBean> foldersBeans = FileDaoUtils.Companion.getInstance().getFoldersByParentId_size(folderId);
            List<YunpanFilesBean> yunPanFilesBeans = FileDaoUtils.Companion.getInstance().getYunPanFilesByFolderId_size(folderId);
            dateBeans.addAll(foldersBeans);
            dateBeans.addAll(yunPanFilesBeans);
        }
        if (dateBeans.isEmpty()){
            showEmptyView();
        }else{
            initListView();
        }
    }
    @Override
    public void addfileMenu() {
        // When the storage permissions are not yet granted, the menu is not shown. The request
        // uses code 1001, the same code as the camera request.
        if (!PermissionCheckUtil.requestPermissions(
                this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                1001
        )) return;
        View view = LayoutInflater.from(this).inflate(R.layout.down_up_popupwindow, null);
        // Kept in a field so the action lambdas below can dismiss it.
        filepopupWindow = new DownUpPopupWindow(this, view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        filepopupWindow.setAnimationStyle(R.style.AnimBottom);
        Context context = this;
        filepopupWindow.setAction1(getString(R.string.filemanager_add_file_by_camera), v -> {
            filepopupWindow.dismiss();
            onClickAddFileByCamera(context);
        })
                .setAction2(getString(R.string.filemanager_add_file_by_picture_library), v -> {
                    filepopupWindow.dismiss();
                    onClickAddFileByPictureLibrary();
                })
                .setAction3(getString(R.string.filemanager_add_file_by_system_files), v -> {
                    filepopupWindow.dismiss();
                    onClickAddFileBySystemFiles();
                })
                .setNothing(getString(R.string.filemanager_button_cancel), v -> filepopupWindow.dismiss());

        filepopupWindow.show();
    }
    @Override
    public void onClickAddFileBySystemFiles() {
        // The file, gallery and camera pickers all start with request code 1, so their results
        // arrive under the same code.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 1);
    }
    @Override
    public void onClickAddFileByPictureLibrary() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
        photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(photoPickerIntent, 1);
    }
    @Override
    public void onClickAddFileByCamera(Context context) {
        if (!PermissionCheckUtil.requestPermissions(
                this,
                new String[]{Manifest.permission.CAMERA},
                1001
        )) return;
        // The name comes from the current time in milliseconds; a time of 12345 gives
        // "/12345.jpg".
        String savePhoto = File.separator + System.currentTimeMillis() + ".jpg";
        // Points at external storage by default; switched to internal files below when storage is
        // not mounted.
        photofile=Uri.fromFile(new File(Environment.getExternalStorageDirectory(), savePhoto));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFromFile(context, new File(Environment.getExternalStorageDirectory(), savePhoto)));
        } else {
            photofile=Uri.fromFile(new File(getFilesDir(), savePhoto));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFromFile(context, new File(getFilesDir(), savePhoto)));
        }
        startActivityForResult(intent, 1);
    }


    /**
     * Acts on one file, so deleteYunpanfileId, changName, fileaddress and yunpanFilesBean must
     * already describe it. A new popup is built on every call.
     */
    public void initFileMenu() {

        View view = LayoutInflater.from(this).inflate(R.layout.down_up_popupwindow, null);
        DownUpPopupWindow  filepopupWindow = new DownUpPopupWindow(this, view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        filepopupWindow.setAnimationStyle(R.style.AnimBottom);
        filepopupWindow.setAction1(getString(R.string.filemanager_file_action_delete), v -> {

            // The local record is removed only after the server reports success. The list reloads
            // only if that local delete returns true.
            LoadDialog.show(mContext);
            Map<String, String> arrayMap = new HashMap<>();
            arrayMap.put("ids", deleteYunpanfileId);

            String json = new Gson().toJson(arrayMap);
            FileManagerContext.Companion.getInstance().DeleteFolder(this, "i/yunpan/file/delete", json, new ICallback() {
                @Override
                public void onSuccess() {
                    LoadDialog.dismiss(mContext);
                    if (FileDaoUtils.Companion.getInstance().deleteYunPanFilesById(deleteYunpanfileId)){
                        ToastUtils.show(getString(R.string.filemanager_file_delete_success));
                        shoudata();
                    }
                }

                @Override
                public void onError() {
                    LoadDialog.dismiss(mContext);
                }
            });
            // The popup closes as soon as the request is sent, without waiting for the reply.
            filepopupWindow.dismiss();

        }).setAction2(getString(R.string.filemanager_file_action_rename), v -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View viewsign = View.inflate(this, R.layout.changname_alert_dialog, null);
            builder.setView(viewsign);
            builder.setCancelable(true);
            EditText searchEt = viewsign.findViewById(R.id.search_et);
            ImageView searchDelete = viewsign.findViewById(R.id.delete);
            TextView okbutton = viewsign.findViewById(R.id.my_alert_button_ok);
            TextView cancel = viewsign.findViewById(R.id.my_alert_cancel);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnShowListener(dialog1 -> {
                searchEt.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard so it opens with focus in the name field once the
                // dialog is shown.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            });
            dialog.show();
            searchEt.setText(changName);
            // Places the cursor before the extension. "report.v2.pdf" splits to "report", so the
            // cursor lands at 6; a name without a dot puts it at the end.
            searchEt.setSelection(changName.split("\\.")[0].length());
            okbutton.setOnClickListener(v2 -> {
                String name = searchEt.getText().toString();
                // Blank or whitespace-only names show a toast and keep the dialog open. A valid
                // name is sent untrimmed.
                if (name.trim().isEmpty()){
                    ToastUtils.show(getString(R.string.filemanager_file_name_cannot_empty));
                    return;
                }
                doRename(deleteYunpanfileId,name);
                dialog.dismiss();

            });
            searchDelete.setOnClickListener(v1->{
                searchEt.setText("");
            });
            cancel.setOnClickListener(v3 -> dialog.dismiss());
            filepopupWindow.dismiss();

        }).setAction3(getString(R.string.filemanager_file_action_move_to), v -> {
            // Opens the picker at root "0" with no folder ids and this file's id as the items to
            // move.
            SelectfolderActivity.startSelectfolderActivity(this,"0",null,deleteYunpanfileId);
            filepopupWindow.dismiss();
        }).setAction5(getString(R.string.filemanager_file_action_send_to_contact), v -> {
            FileManagerContext.sendYunFile(this,yunpanFilesBean);

            filepopupWindow.dismiss();
        }).setNothing(getString(R.string.cancel), v -> filepopupWindow.dismiss());
        // The download action is added only for the current user's own files.
        if (isMy_file){
            filepopupWindow.setAction4(getString(R.string.filemanager_file_action_download), v -> {
                // With app local storage off, the server URL is recorded as the local path without
                // fetching anything. Otherwise a real download starts.
                if(!isApp_file_local_storage){
                    onDownloadSuccess(yunpanFilesBean);
                }else{
                    onDownloadFile(deleteYunpanfileId);
                }
                filepopupWindow.dismiss();
            });
        }
        filepopupWindow.setOnDismissListener(() -> {
            currentClickBean = null;
        });
        filepopupWindow.show();
    }
    @Override
    public void doRename(String id,String name){
        LoadDialog.show(mContext);
        // Root folder "0" is sent as an empty folderId; any other id is sent as is.
        String  folderid = this.folderId.equals("0")?"":this.folderId;
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("id", id);
        requestMap.put("name", name);
        requestMap.put("folderId", folderid);
        String json = new Gson().toJson(requestMap);
        FileManagerContext.Companion.getInstance().ChangeFile(this, "i/yunpan/file/update", json, new ICallback() {
            @Override
            public void onSuccess() {
                LoadDialog.dismiss(mContext);
                ToastUtils.show(getString(R.string.filemanager_file_rename_success));

                shoudata();


            }

            @Override
            public void onError() {
                LoadDialog.dismiss(mContext);
            }
        });
    }
    private void onDownloadFile(String id) {
        // Uses request code 1000. When permission is still missing, the method returns without
        // starting a download.
        if (!PermissionCheckUtil.requestPermissions(
                this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                1000
        )) return;
        try {
            // Downloads start only when external storage is mounted; otherwise nothing happens and
            // no message is shown.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                // The task map is keyed by file id, so a second tap on a file that is still
                // downloading shows a toast instead of starting another thread.
                if (YunPanDownload.INSTANCE.getTaskMap().containsKey(id)) {
                    ToastUtils.show(getString(R.string.filemanager_file_downloading));
                    return;
                }
                downloadThread thread = new downloadThread();
                // The id is registered before start so the entry exists before run's finally block
                // removes it.
                YunPanDownload.INSTANCE.getTaskMap().put(id,thread);
                thread.start();

            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs on the main thread. Only messages with what == 0 are handled.
     */
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==0){
                // 下载成功
                File file = new File(msg.getData().getString("filePathName"));
                String fileId = msg.getData().getString("fileId");
                onDownloadSuccess(fileId,file);
            }
        }
    };
    /**
     * Background download of the current file; copies fileaddress, changName and
     * deleteYunpanfileId when constructed, so those fields must be set before onDownloadFile is
     * called.
     */
    public class downloadThread extends Thread{
        private final String address = fileaddress;
        private final String name = changName;
        // Copied when constructed because the field is shared and overwritten by each menu or
        // multi-select action; the map key removed in finally must match the one put by
        // onDownloadFile.
        private final String fileId = deleteYunpanfileId;
        @Override
        public void run() {
            try {
                HttpDownloader httpDownloader = new HttpDownloader();
                //使用PathUtil工具类来获取下载路径
                int downResult;
                // Creates the download directory if it is missing; the boolean result is ignored.
                new File(PathUtil.Companion.getPublicDownloadPath()).mkdirs();
                // The saved path below is built by joining getPublicDownloadPath and name
                // directly, so it only matches what downloadFiles wrote if the path already ends
                // with a separator.
                downResult = httpDownloader.downloadFiles(
                            address,
                        PathUtil.Companion.getPublicDownloadSuffix(),
                        name);
                // 下载后的文件路径
                String filePathName = PathUtil.Companion.getPublicDownloadPath()+name;
                // 返回-1代表下载失败
                if (downResult != -1) {
                    // 发送通知给Handler系统下载完成
                    Message msg = new Message();
                    // uiHandler only reacts to what == 0.
                    msg.what = 0;
                    // 创建一个Bundle, 用来装下载结果
                    Bundle bundle = new Bundle();
                    // 将文件路径和文件id放入到bundle中
                    bundle.putString("filePathName", filePathName);
                    bundle.putString("fileId", fileId);
                    // 将bundle放入到message对象中
                    msg.setData(bundle);
                    // 将消息发送给Handler系统, Handler会将message从消息队列中取出, 然后把它交给与它对应的
                    // Handler对象(即YunPanActivity中的uiHandler), 由于uiHandler
                    // 复写了handleMessage()方法, 这时就会执行该方法进行UI操作
                    uiHandler.sendMessage(msg);
                }
            } finally {
                // The entry is removed even after a -1 result or an exception, so the same file
                // can be downloaded again later.
                YunPanDownload.INSTANCE.getTaskMap().remove(fileId);
            }
        }
     }
    /**
     * Records a finished download. The size comes from GetFilepath and the type is the extension
     * from FilenameUtils, so "a.pdf" gives "pdf". An exception is printed and skips the success
     * toast.
     */
    private void onDownloadSuccess(String fileId, File file) {
        try{
            long sizes = GetFilepath.getFileSizes(file);
            FileBean fileBean= new FileBean();
            fileBean.setId(fileId);
            fileBean.setLocalPath(file.getPath());
            fileBean.setName(file.getName());
            fileBean.setSize(sizes);
            fileBean.setTime(System.currentTimeMillis());
            fileBean.setType(FilenameUtils.getExtension(file.getName()));
            FileDaoUtils.Companion.getInstance().saveDownloadFile(fileBean);
            ToastUtils.show(getString(R.string.filemanager_download_success));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Records the server metadata as a download, with fileUrl stored as the local path and the
     * current time as the timestamp.
     */
    private void onDownloadSuccess(YunpanFilesBean yunpanFilesBean) {
        try{
            FileBean fileBean= new FileBean();
            fileBean.setId(yunpanFilesBean.getId());
            fileBean.setLocalPath(yunpanFilesBean.getFileUrl());
            fileBean.setName(yunpanFilesBean.getName());
            fileBean.setSize(yunpanFilesBean.getBytes());
            fileBean.setTime(System.currentTimeMillis());
            fileBean.setType(yunpanFilesBean.getType());
            FileDaoUtils.Companion.getInstance().saveDownloadFile(fileBean);
            ToastUtils.show(getString(R.string.filemanager_download_success));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
   public void onClickMove(View v) {
        // Does nothing when no items are selected.
        if (adapter.getSelectedBean().size()!=0){
            moveSelected();
        }
    }
    /**
     * Acts on one folder, so deletefolderId and changName must already describe it. A new popup is
     * built on every call.
     */
    public void initFolderMenu() {
        View view = LayoutInflater.from(this).inflate(R.layout.down_up_popupwindow, null);
        DownUpPopupWindow folderpopupWindow = new DownUpPopupWindow(this, view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        folderpopupWindow.setAnimationStyle(R.style.AnimBottom);
        // Unlike the file menu, this popup closes before the request is sent.
        folderpopupWindow.setAction1(getString(R.string.filemanager_folder_action_delete), v -> {
            folderpopupWindow.dismiss();
            LoadDialog.show(mContext);
            Map<String, String> arrayMap = new HashMap<>();
            arrayMap.put("ids", deletefolderId);
            String json = new Gson().toJson(arrayMap);
            FileManagerContext.Companion.getInstance().DeleteFolder(this, "i/yunpan/folder/delete", json, new ICallback() {
                @Override
                public void onSuccess() {
                    LoadDialog.dismiss(mContext);

                    if (FileDaoUtils.Companion.getInstance().deleteFoldersById(deletefolderId)){
                        ToastUtils.show(getString(R.string.filemanager_folder_delete_success));
                        shoudata();
                    }

                }

                @Override
                public void onError() {
                    LoadDialog.dismiss(mContext);

                }
            });


        }).setAction2(getString(R.string.filemanager_folder_action_rename), v -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View viewsign = View.inflate(this, R.layout.changname_alert_dialog, null);
            builder.setView(viewsign);
            builder.setCancelable(true);
            EditText searchEt = viewsign.findViewById(R.id.search_et);
            ImageView searchDelete = viewsign.findViewById(R.id.delete);
            TextView okbutton = viewsign.findViewById(R.id.my_alert_button_ok);
            TextView cancel = viewsign.findViewById(R.id.my_alert_cancel);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnShowListener(dialog1 -> {
                searchEt.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            });
            dialog.show();
            searchEt.setText(changName);
            // Folder names have no extension, so the cursor goes to the end of the name.
            searchEt.setSelection(changName.length());
            okbutton.setOnClickListener(v2 -> {
                String newname = searchEt.getText().toString();
                if (newname.trim().isEmpty()){
                    ToastUtils.show(getString(R.string.filemanager_folder_name_cannot_empty));
                    return;
                }
                LoadDialog.show(mContext);
                // Root "0" maps to an empty value, as in doRename, but under the key "parentId"
                // instead of "folderId".
                String  folderid = this.folderId.equals("0")?"":this.folderId;
                Map<String, String> requestMap = new HashMap<>();
                requestMap.put("id", deletefolderId);
                requestMap.put("name", newname);
                requestMap.put("parentId", folderid);

                String json = new Gson().toJson(requestMap);

                // The update endpoint is sent through the CreateFolder helper.
                FileManagerContext.Companion.getInstance().CreateFolder(this, "i/yunpan/folder/update", json, new ICallback() {

                    @Override
                    public void onSuccess() {
                        LoadDialog.dismiss(mContext);
                        ToastUtils.show(getString(R.string.filemanager_folder_rename_success));


                        shoudata();

                    }

                    @Override
                    public void onError() {
                        LoadDialog.dismiss(mContext);
                    }
                });
                // The dialog closes as soon as the request is sent, without waiting for the reply.
                dialog.dismiss();

            });
            searchDelete.setOnClickListener(v1 -> {
                searchEt.setText("");
            });
            cancel.setOnClickListener(v3 -> dialog.dismiss());
            folderpopupWindow.dismiss();
        }).setAction3(getString(R.string.filemanager_folder_action_move_to), v -> {
            // Opens the picker at root with this folder's id as the folders to move and no file
            // ids.
            SelectfolderActivity.startSelectfolderActivity(this,"0",deletefolderId,null);
            folderpopupWindow.dismiss();
        }).setNothing(getString(R.string.cancel), v -> folderpopupWindow.dismiss());
        folderpopupWindow.setOnDismissListener(() -> {
            currentClickBean = null;
        });
        folderpopupWindow.show();
    }
    @Override
    public void deleteSelected() {
        // Nothing is sent when the selection is empty.
        List<RealmObject> deleteSelectedBeans = adapter.getSelectedBean();
        if (deleteSelectedBeans.isEmpty()) return;
        deletefolderId = "";
        deleteYunpanfileId = "";
        for (RealmObject obj : deleteSelectedBeans){
            // The class check is an exact match, so only objects whose runtime class is exactly
            // FoldersBean or YunpanFilesBean are collected.
            if ( obj.getClass() == FoldersBean.class){
                FoldersBean bean = (FoldersBean)obj;
                // Each id is followed by a comma. Two folders "f1" and "f2" give "f1,f2,".
                deletefolderId += bean.getId() +",";
            }
            if ( obj.getClass() == YunpanFilesBean.class){
                YunpanFilesBean bean = (YunpanFilesBean)obj;
                deleteYunpanfileId += bean.getId() +",";
            }
        }
        // Folders are deleted first, and file deletion is chained from this success callback, so
        // the two requests run one after the other. If the folder request fails, the files are not
        // deleted.
        if (!deletefolderId.trim().isEmpty()) {
            LoadDialog.show(mContext);
            Map<String, String> arrayMap = new HashMap<>();
            arrayMap.put("ids", deletefolderId);
            String json = new Gson().toJson(arrayMap);
            FileManagerContext.Companion.getInstance().DeleteFolder(this, "i/yunpan/folder/delete", json, new ICallback() {
                @Override
                public void onSuccess() {
                    LoadDialog.dismiss(mContext);
                    // split drops the trailing empty piece after the last comma. The blank check
                    // also skips any other empty piece.
                    for (String item : deletefolderId.split(",")) {
                        if (item == null || item.trim().isEmpty()) continue;
                        FileDaoUtils.Companion.getInstance().deleteFoldersById(item);
                    }
                    // With no files selected, this toast and reload end the whole operation.
                    if (deleteYunpanfileId.trim().isEmpty()) {
                        ToastUtils.show(getString(R.string.filemanager_folder_delete_success));
                        shoudata();
                    } else {
                        deleteYunpanfile();
                    }

                }

                @Override
                public void onError() {
                    LoadDialog.dismiss(mContext);
                }
            });
        } else {
            // With only files selected, the folder request is skipped entirely.
            deleteYunpanfile();
        }

    }
    /**
     * Collects ids exactly as deleteSelected does. A kind with nothing selected is passed as an
     * empty string, not null.
     */
    public void moveSelected() {
        List<RealmObject> deleteSelectedBeans = adapter.getSelectedBean();
        if (deleteSelectedBeans.isEmpty()) return;
        deletefolderId = "";
        deleteYunpanfileId = "";
        for (RealmObject obj : deleteSelectedBeans){
            if ( obj.getClass() == FoldersBean.class){
                FoldersBean bean = (FoldersBean)obj;
                deletefolderId += bean.getId() +",";
            }
            if ( obj.getClass() == YunpanFilesBean.class){
                YunpanFilesBean bean = (YunpanFilesBean)obj;
                deleteYunpanfileId += bean.getId() +",";
            }
        }
        SelectfolderActivity.startSelectfolderActivity(this,"0",deletefolderId,deleteYunpanfileId);

    }
    /**
     * Reads deleteYunpanfileId both when building the request and again inside the success
     * callback.
     */
    public void deleteYunpanfile(){
        LoadDialog.show(mContext);
        Map<String, String> arrayMap = new HashMap<>();
        arrayMap.put("ids", deleteYunpanfileId);

        String json = new Gson().toJson(arrayMap);
        FileManagerContext.Companion.getInstance().DeleteFolder(this, "i/yunpan/file/delete", json, new ICallback() {
            @Override
            public void onSuccess() {
                LoadDialog.dismiss(mContext);
                // Each id is deleted locally and the return values are ignored, so the toast and
                // reload happen after any server success.
                for (String item : deleteYunpanfileId.split(",")) {
                    if (item == null || item.trim().isEmpty()) continue;
                    FileDaoUtils.Companion.getInstance().deleteYunPanFilesById(item);
                }
                ToastUtils.show(getString(R.string.filemanager_file_delete_success));
                shoudata();
            }

            @Override
            public void onError() {
                LoadDialog.dismiss(mContext);
            }
        });
    }
}
