/*
 * Lets the user pick a destination folder and then save a local file, save a file given by URL, or
 * move folders and files into it. The static starters hand off to the Kotlin starters, and
 * onCreate reads the intent extras that decide which of those actions onClickMoveTo runs. onCreate
 * also wires the list to the view model and calls initData, which syncs the cloud listing when at
 * the top level. Cancel and every successful upload post a sticky FolderEvent, and onEvent
 * finishes the screen when that event arrives.
 */
package com.talrira.feature.filemanager.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrira.feature.filemanager.ui.SelectFolderActivityVariant;
import cn.talrira.feature.filemanager.ui.SelectFolderRecyclerAdapter;

import com.talrira.common.ICallback;
import com.talrira.feature.filemanager.FileManagerContext;
import com.talrira.feature.filemanager.R;
import com.talrira.feature.filemanager.dao.AppUtils;
import com.talrira.feature.filemanager.dao.FileDaoUtils;
import com.talrira.feature.filemanager.dao.FolderEvent;
import com.talrira.feature.filemanager.dao.bean.UserStorage;
import com.talrira.feature.personal.ui.widget.SwipeItemLayout;
import com.talrira.im.utils.ToastUtils;
import com.talrira.im.utils.YunpanFileParam;
import com.talrira.im.view.LoadDialog;
import com.google.gson.Gson;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectfolderActivity extends SelectFolderActivityVariant {
    private ImageView emptyView;
    private RecyclerView FileListView;
    /**
     * Read from the "folderIds" extra; when non-blank, the confirm button moves folders instead of
     * only files.
     */
    public String movefolderIds;
    /**
     * Read from the "filesIds" extra, a different key from the field name.
     */
    public String moveyunpanfileIds;
    public String filename;
    /**
     * When non-blank, this takes priority over every other action in onClickMoveTo.
     */
    public String fileUrl;

    /**
     * Each overload forwards to the matching SelectFolderActivityKt starter; this one passes
     * folder and file id strings for a move.
     */
    public static void startSelectfolderActivity(Context context, String folderId, String folderIds, String yunpanfileIds) {
        SelectFolderActivityKt.startSelectFolderActivity(context, folderId, folderIds, yunpanfileIds);
    }

    /**
     * Variant that passes a local File to save into the chosen folder.
     */
    public static void startSelectfolderActivity(Context context, String folderId, File file) {
        SelectFolderActivityKt.startSelectFolderActivity(context, folderId, file);
    }

    /**
     * Variant that passes a display name, a content Uri and an isfromIM flag.
     */
    public static void startSelectfolderActivity(Context context, String folderId, String name, Uri file, boolean isfromIM) {
        SelectFolderActivityKt.startSelectFolderActivity(context, folderId, name, file, isfromIM);
    }

    @Override
    public void onClickCancel(View v) {
        // Posts the same event a successful save posts, so onEvent closes the screen.
        EventBus.getDefault().postSticky(new FolderEvent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras stay null, and those nulls decide which branch onClickMoveTo takes.
        folderId = getIntent().getStringExtra("folderId");
        movefolderIds = getIntent().getStringExtra("folderIds");
        moveyunpanfileIds = getIntent().getStringExtra("filesIds");
        filepath = getIntent().getStringExtra("filepath");
        filename = getIntent().getStringExtra("filename");
        fileUrl = getIntent().getStringExtra("fileUrl");
        System.out.println("地址："+fileUrl);
        // The adapter shares the base class's mList and view model, so shoudata and the view model
        // both act on the same list.
        myadapter = new SelectFolderRecyclerAdapter(this, mList, this.getViewModel());

        emptyView = findViewById(R.id.empty_view);
        FileListView = findViewById(R.id.files_list);

        setHeadTitle(getString(R.string.filemanager_select_folder_title));
        mBtnLeft.setText(R.string.filemanager_button_back);
        mBtnRight.setText(R.string.filemanager_button_cancel);
        mBtnRight.setOnClickListener(this::onClickCancel);
        setRightVisibility(View.VISIBLE);
        binding.newTv.setOnClickListener(this::onClickNew);
        binding.movetoTv.setOnClickListener(this::onClickMoveTo);

        FileListView.setHasFixedSize(true);
        FileListView.setLayoutManager(new LinearLayoutManager(this));
        FileListView.setItemAnimator(new DefaultItemAnimator());
        FileListView.setAdapter(myadapter);
        FileListView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

        // The view model loads the current folder first, then initData may refresh the cloud
        // listing.
        getViewModel().load(folderId);
        initData();

    }
    //保存文件
    public void saveFile() {


        YunpanFileParam yunpanFileParam = new YunpanFileParam();
        yunpanFileParam.setFile(new File(filepath));
        yunpanFileParam.setMd5(GetFilepath.getFileMD5(new File(filepath)));
        yunpanFileParam.setName(filename);

        // A null, blank or "0" folderId means the top level, so no folder id is set; for example,
        // "0" uploads with no folderId.
        if (null != folderId && !folderId.trim().isEmpty() && !folderId.equals("0")) {
            yunpanFileParam.setFolderId(folderId);
        }
        // The dialog is dismissed in both callbacks; on error the screen stays open.
        LoadDialog.show(mContext);
        FileManagerContext.Companion.getInstance().UplodeFile(SelectfolderActivity.this, "i/yunpan/file/upload",yunpanFileParam,new ICallback() {
            @Override
            public void onSuccess() {
                LoadDialog.dismiss(mContext);
                ToastUtils.show(getString(R.string.filemanager_save_to_cloud_success));
                EventBus.getDefault().postSticky(new FolderEvent());
            }

            @Override
            public void onError() {
                LoadDialog.dismiss(mContext);
            }
        });
    }
    //根据Url保存文件
    public void saveFileByUrl(){
        YunpanFileParam yunpanFileParam=new YunpanFileParam();
        yunpanFileParam.setName(filename);
        yunpanFileParam.setUrl(fileUrl);
        //生成占位文件，文件地址通过 url 传递
        File file1=new File(Environment.getExternalStorageDirectory(),"1.text");
        RandomAccessFile randomAccessFile=null;
        try {
            randomAccessFile=new RandomAccessFile(file1,"rw");
            // Seeking to the current length means each call appends the same bytes, so the file
            // grows rather than being replaced.
            randomAccessFile.seek(file1.length());
            randomAccessFile.write("上传文件".getBytes());
            randomAccessFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The placeholder file is sent as the file part, and the URL set above carries the real
        // source.
        yunpanFileParam.setFile(file1);
        if (null != folderId && !folderId.trim().isEmpty() && !folderId.equals("0")) {
            yunpanFileParam.setFolderId(folderId);
        }
        LoadDialog.show(mContext);
        // Uses saveIMFile rather than UplodeFile, with the same endpoint path and the same success
        // handling.
        FileManagerContext.Companion.getInstance().saveIMFile(SelectfolderActivity.this, "i/yunpan/file/upload",yunpanFileParam,new ICallback() {
            @Override
            public void onSuccess() {
                LoadDialog.dismiss(mContext);
                ToastUtils.show(getString(R.string.filemanager_save_to_cloud_success));
                EventBus.getDefault().postSticky(new FolderEvent());
            }

            @Override
            public void onError() {
                LoadDialog.dismiss(mContext);
            }
        });
    }



    /**
     * Finishes on any FolderEvent, whether it comes from cancel, a finished upload or another
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FolderEvent userEvent) {
        this.finish();
    }

    public void initData() {
        Map<String, String> userParams = new HashMap<>();
        UserStorage userStorage = AppUtils.getUserStorage();
        // Counts the files and folders already stored locally.
        int yunpansize = FileDaoUtils.Companion.getInstance().getYunPanFiles().size();
        int foldersize = FileDaoUtils.Companion.getInstance().getFolders().size();

        // With nothing cached the request asks from timestamp "0", i.e. {"timestamp":"0"};
        // otherwise it sends the stored timestamp.
        if (yunpansize == 0 && foldersize == 0) {
            userParams.put("timestamp", "0");
        } else {
            userParams.put("timestamp", String.valueOf(userStorage.getTimestamp()));
        }
        String params = (new Gson()).toJson(userParams);

        // Inside a subfolder it shows local data without a network call; at the top level it
        // queries first and calls shoudata on success and on error, so the list shows even if the
        // request fails.
        if (null != folderId && !folderId.trim().isEmpty() && !folderId.equals("0")) {
            shoudata();
        } else {
            LoadDialog.show(mContext);
            FileManagerContext.Companion.getInstance().getAllYunPan(SelectfolderActivity.this, "i/yunpan/query.token", params,new ICallback() {
                @Override
                public void onSuccess() {
                    LoadDialog.dismiss(mContext);
                    shoudata();
                }

                @Override
                public void onError() {
                    LoadDialog.dismiss(mContext);
                    shoudata();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, such as after returning from NewFolderActivity.
        shoudata();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClickNew(View v) {
        // Creates the new folder inside the folder currently shown.
        NewFolderActivity.Companion.start(this, null, null, folderId, null);
    }

    @Override
    public void onClickMoveTo(View v) {
        // Order of priority: URL save, then local file save, then a folder move that also passes
        // the file ids, then a file-only move; if both fileUrl and filepath are set, only the URL
        // save runs.
        if(null != fileUrl&&!fileUrl.trim().isEmpty()){
            saveFileByUrl();
        }else{
            if (null != filepath&&!filepath.trim().isEmpty()) {
                saveFile();
            } else {
                if (null != movefolderIds&&!movefolderIds.trim().isEmpty()) {
                    getViewModel().moveFolder(mContext, folderId, movefolderIds, moveyunpanfileIds);
                } else {
                    getViewModel().moveYunpanfile(mContext, folderId, moveyunpanfileIds);
                }
            }
        }

    }
    /**
     * Formats the given epoch milliseconds as "yyyy-MM-dd HH:mm" in the default locale and time
     * zone, not just today's date; 0 in UTC gives "1970-01-01 00:00".
     */
    public static String getTodayDateTime(long timeFormat) {

        Date date=new Date(timeFormat);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String strDate = sdf.format(date);
        return strDate;
    }
}
