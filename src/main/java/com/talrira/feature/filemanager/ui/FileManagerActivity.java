/*
 * Shows the file box as an expandable RecyclerView backed by the view model inherited from the
 * base variant, and reloads that data on create and on every resume. Tapping an item opens the
 * file unless multi-select mode is on. An OnOpenMenu event from the event bus stores the tapped
 * bean in currentClickBean and opens a bottom grid whose entries send, share to chat apps, save to
 * cloud disk, delete or open that bean. Paths starting with "http" count as remote: they skip disk
 * deletion and the third-party entries, and they open through a preview URL requested from
 * FileManagerContext. A sort popup switches the view model's sort mode, and the delete bar removes
 * every selected bean in one pass.
 */
package com.talrira.feature.filemanager.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrira.feature.filemanager.ui.FileManagerActivityVariant;

import com.talrira.adapter.ShareFileAdapter;
import com.talrira.common.ICallback;
import com.talrira.feature.filemanager.FileManagerContext;
import com.talrira.feature.filemanager.R;
import com.talrira.feature.filemanager.dao.FileDaoUtils;
import com.talrira.feature.filemanager.dao.bean.FileBean;
import com.talrira.feature.filemanager.ui.adapter.ExpandableRecyclerViewAdapter;
import com.talrira.feature.filemanager.utils.FileEventManager;
import com.talrira.im.utils.CallOtherOpenFile;
import com.talrira.im.utils.FileUtils;
import com.talrira.im.utils.ToastUtils;
import com.talrira.im.view.DownUpPopupWindow;
import com.talrira.im.view.LoadDialog;
import com.talrira.util.ShareFileMessage;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 文件箱列表
 */
public class FileManagerActivity extends FileManagerActivityVariant {
    /**
     * Kept only as a forwarder to the Kotlin starter, so callers and the Kotlin entry point start
     * the screen the same way.
     */
    @Deprecated
    public static void startFileManagerActivity(Context context) {
        FileManagerActivityKt.startFileManagerActivity(context);
    }

    /**
     * Sort codes handed to changeSortMode: SORT_BY_TIME is 0 and SORT_BY_NAME is 1.
     */
    private final int SORT_BY_TIME = 0;
    private final int SORT_BY_NAME = 1;
    /**
     * The bean that openFile, deleteFile, moveToYunPan and the share entries act on. It is set by
     * onItemClick or by the OnOpenMenu event, and those methods read its path without a null
     * check, so it must be set before any of them runs.
     */
    private FileBean currentClickBean;

    private DownUpPopupWindow downUpPopupWindow;
    private LinearLayout deleteLayout;
    private LinearLayout fileListLayout;
    private RecyclerView fileListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initListView, because initListView uses fileListLayout and
        // fileListView, and the adapter must exist before getNewData delivers rows. The title
        // buttons come from the base class and are wired only when present.
        super.onCreate(savedInstanceState);
        initView();
        if (mBtnRight != null)
            mBtnRight.setOnClickListener(this::onClickToggleSelect);
        if (mBtnLeft != null)
            mBtnLeft.setOnClickListener(this::onClickBack);

        initListView();
        getViewModel().getNewData(this);
    }

    @Override
    public void onResume() {
        // Reloading on every resume picks up changes made on other screens. On first start it
        // follows the load already requested in onCreate, so data is requested twice.
        super.onResume();
        getViewModel().getNewData(this);
    }

    private void initView() {
        fileListLayout = findViewById(R.id.files_list_layout);
        fileListView = findViewById(R.id.files_list);
        deleteLayout = findViewById(R.id.delete_layout);
        deleteLayout.setOnClickListener(v -> deleteSelectedFile());
        initPopWindow();
    }

    /**
     * Re-renders the title on the main thread whenever the bus posts a title change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileEventManager.OnTitleChanged event) {
        renderTitleText();
    }

    /**
     * The event carries an adapter position. The bean at that position becomes currentClickBean
     * before shareMyFile runs, because shareMyFile reads its local path to choose entries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileEventManager.OnOpenMenu event) {
        currentClickBean = adapter.getBeanByPosition(event.pos);
        shareMyFile();
    }

    @Override
    public void showEmptyView() {
        fileListLayout.setVisibility(View.GONE);
        binding.emptyView.setVisibility(View.VISIBLE);
        mBtnRight.setVisibility(View.INVISIBLE);
        deleteLayout.setVisibility(View.GONE);
    }

    /**
     * The adapter is built over the shared view model, so selection state and sort order live in
     * the view model and the adapter reads them from there.
     */
    private void initListView() {
        fileListLayout.setVisibility(View.VISIBLE);
        binding.emptyView.setVisibility(View.GONE);
        // 设置Adapter
        adapter = new ExpandableRecyclerViewAdapter(getViewModel());
        adapter.setOnItemClickListener(this::onItemClick);
        // 设置LayoutManager
        fileListView.setLayoutManager(new LinearLayoutManager(this));
        // 设置Adapter
        fileListView.setAdapter(adapter);
    }

    /**
     * Builds the sort popup, held in the inherited popupWindow field. Each choice highlights its
     * own text, greys the other, sets the view model's sort mode and dismisses the popup, which
     * fires the dismiss listener below.
     */
    public void initPopWindow() {
        popupWindow = new PopupWindow();
        View view = View.inflate(this, R.layout.sort_type_layout, null);
        TextView sortTime = view.findViewById(R.id.sort_time);
        TextView sortName = view.findViewById(R.id.sort_name);
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // On dismiss, window alpha goes back to 1 and the sort menu arrow returns to the closed
        // icon.
        popupWindow.setOnDismissListener(() -> {
            // popupWindow隐藏时恢复屏幕正常透明度
            setWindowLight();

            Drawable rightDrawable = getResources().getDrawable(R.drawable.spinner_closed);
            // setCompoundDrawables draws nothing unless the drawable has bounds, which is why the
            // bounds are set by hand here.
            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(),
                    rightDrawable.getMinimumHeight());
            binding.sortMenu.setCompoundDrawables(null, null, rightDrawable, null);
        });

        sortTime.setOnClickListener(v -> {
            if (popupWindow != null) {
                sortName.setTextColor(getResources().getColor(R.color.s_general_text));
                sortTime.setTextColor(getResources().getColor(R.color.s_primary_nav_text));
                getViewModel().changeSortMode(SORT_BY_TIME);
                popupWindow.dismiss();
            }
        });

        sortName.setOnClickListener(v -> {
            if (popupWindow != null) {
                sortTime.setTextColor(getResources().getColor(R.color.s_general_text));
                sortName.setTextColor(getResources().getColor(R.color.s_primary_nav_text));
                getViewModel().changeSortMode(SORT_BY_NAME);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Setting alpha to 1 draws the activity window fully opaque again.
     */
    public void setWindowLight() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * Builds a full-screen bottom sheet with open, share, delete and cancel, plus a save-to-cloud
     * action only when isYunpan is set. Every action dismisses the sheet after it runs, and share
     * sends currentClickBean through FileManagerContext.sendMyFile.
     */
    @SuppressLint({"InflateParams"})
    public void initFileMenu() {
        View view = LayoutInflater.from(this).inflate(R.layout.down_up_popupwindow, null);
        downUpPopupWindow = new DownUpPopupWindow(this, view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        downUpPopupWindow.setAnimationStyle(R.style.AnimBottom);
        downUpPopupWindow.setAction1(getString(R.string.open), v -> {
            openFile();
            downUpPopupWindow.dismiss();
        }).setAction2(getString(R.string.share), v -> {
            FileManagerContext.sendMyFile(this, currentClickBean);
            downUpPopupWindow.dismiss();
        }).setAction4(getString(R.string.delete), v -> {
            deleteFile();
            downUpPopupWindow.dismiss();
        }).setNothing(getString(R.string.cancel), v -> {
            downUpPopupWindow.dismiss();
        });
        if (isYunpan) {
            downUpPopupWindow.setAction3(getString(R.string.filemanager_save_to_cloud_disk), v -> {
                moveToYunPan();
                downUpPopupWindow.dismiss();
            });
        }
        downUpPopupWindow.setOnDismissListener(() -> {

        });
    }

    /**
     * 分享自己的文件
     */
    private List<ShareFileMessage> list = new ArrayList<>();
    /**
     * Recreated on each shareMyFile call, together with list, so grid positions always match the
     * entries just added.
     */
    private PopupWindow sharepopupWindow;

    /**
     * Builds the share entries in a fixed order and sizes the grid to the number of rows. It then
     * shows the popup at the bottom of the content view. Clicking an entry dismisses the popup
     * before the action runs.
     */
    private void shareMyFile() {
        // addshare appends to this field, so without the reset, entries would pile up across
        // openings.
        list = new ArrayList<>();
        sharepopupWindow = new PopupWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.share_popwin_layout, null);
        sharepopupWindow.setContentView(view);
        sharepopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        sharepopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        sharepopupWindow.setFocusable(false);
        sharepopupWindow.setOutsideTouchable(false);
        GridView share_gridview = view.findViewById(R.id.share_gridview);
        Button choose_nothing = view.findViewById(R.id.choose_nothing);

        addshare("empIm", getString(R.string.filemanager_share_transfer), getResources().getDrawable(R.drawable.share));
        // The chat-app entries need a local file to attach. Remote "http" beans skip them, and so
        // does any module missing from share_module, including when share_module is null.
        if (share_module != null && share_module.contains("wxChat") && !currentClickBean.getLocalPath().startsWith("http")) {
            addshare("wxChat", getString(R.string.filemanager_share_weixin), getResources().getDrawable(R.drawable.sharetowx));
        }
        if (isYunpan) {
            addshare("empYunpan", getString(R.string.filemanager_share_cloud_disk), getResources().getDrawable(R.drawable.savetoyun));
        }
        addshare("delete", getString(R.string.filemanager_share_delete), getResources().getDrawable(R.drawable.deletemyfile));
        addshare("open", getString(R.string.filemanager_share_other_app), getResources().getDrawable(R.drawable.openmyfile));
        if (share_module != null && share_module.contains("wxWork") && !currentClickBean.getLocalPath().startsWith("http")) {
            addshare("wxWork", getString(R.string.filemanager_share_weixin_work), getResources().getDrawable(R.drawable.sharetowxwork));
        }
        if (share_module != null && share_module.contains("dingTalk") && !currentClickBean.getLocalPath().startsWith("http")) {
            addshare("dingTalk", getString(R.string.filemanager_share_dingtalk), getResources().getDrawable(R.drawable.sharetodingding));
        }
        share_gridview.setAdapter(new ShareFileAdapter(this, list));
        // The position maps back to list, so the adapter must show entries in the same order as
        // list. Type strings are distinct, so only one branch matches.
        share_gridview.setOnItemClickListener((parent, view1, position, id) -> {
            sharepopupWindow.dismiss();
            ShareFileMessage message = list.get(position);
            if (message.getType().equals("empIm")) {
                FileManagerContext.sendMyFile(this, currentClickBean);
            }
            if (message.getType().equals("wxChat")) {
                sharePictureToWechatFriend(this, new File(currentClickBean.getLocalPath()));
            }
            if (message.getType().equals("empYunpan")) {
                moveToYunPan();
            }
            if (message.getType().equals("delete")) {
                deleteFile();
            }
            if (message.getType().equals("open")) {
                openFile();
            }
            if (message.getType().equals("wxWork")) {
                sharePictureToWeWork(this, new File(currentClickBean.getLocalPath()));
            }
            if (message.getType().equals("dingTalk")) {
                sharePictureToDingtalk(this, new File(currentClickBean.getLocalPath()));
            }
        });
        // The grid has five columns, and each cell is treated as square at one fifth of the screen
        // width, with 80 px added. For 7 entries, 7 % 5 is not 0, so attach is 1 and nn is 7 / 5 +
        // 1 = 2 rows. On a 1080 px wide screen that gives 216 * 2 + 80 = 512 px. For exactly 5
        // entries, attach is 0 and nn is 1.
        ViewGroup.LayoutParams layoutParams = share_gridview.getLayoutParams();
        int attach = 1;
        if (list.size() % 5 == 0) {
            attach = 0;
        }
        int nn = list.size() / 5 + attach;
        layoutParams.height = getResources().getDisplayMetrics().widthPixels / 5 * nn + 80;
        share_gridview.setLayoutParams(layoutParams);
        choose_nothing.setOnClickListener(v -> {
            sharepopupWindow.dismiss();
        });

        // The anchor is the first child of the content view, so the popup sits at the bottom of
        // the whole screen content.
        View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        sharepopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Appends one entry to list, so the order of calls sets the display order.
     */
    private void addshare(String type, String name, Drawable img) {
        ShareFileMessage message = new ShareFileMessage();
        message.setType(type);
        message.setName(name);
        message.setImg(img);
        list.add(message);
    }

    /**
     * 分享图片到钉钉
     *
     * @param context
     * @param picFile
     */
    private void sharePictureToDingtalk(Context context, File picFile) {
        if (checkApkExist(context, "com.alibaba.android.rimet")) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.alibaba.android.rimet", "com.alibaba.android.rimet.biz.BokuiActivity");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("*/*");
            if (picFile != null && picFile.isFile() && picFile.exists()) {
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".FileProvider", picFile));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "sharePictureToWechatFriend"));
        } else {
            ToastUtils.show(getString(R.string.filemanager_share_dingtalk_install_tip));
        }
    }

    /**
     * 分享图片到企业微信
     *
     * @param context
     * @param picFile
     */
    private void sharePictureToWeWork(Context context, File picFile) {
        if (checkApkExist(context, "com.tencent.wework")) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.wework", "com.tencent.wework.launch.AppSchemeLaunchActivity");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("*/*");
            if (picFile != null && picFile.isFile() && picFile.exists()) {
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".FileProvider", picFile));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "sharePictureToWechatFriend"));
        } else {
            ToastUtils.show(getString(R.string.filemanager_share_wixin_work_install_tip));
        }
    }

    /**
     * 分享图片到微信朋友，内置指定分享渠道实现类
     *
     * @param context
     * @param picFile
     */
    private void sharePictureToWechatFriend(Context context, File picFile) {
        if (checkApkExist(context, "com.tencent.mm")) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("*/*");
            if (picFile != null && picFile.isFile() && picFile.exists()) {
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".FileProvider", picFile));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "sharePictureToWechatFriend"));
        } else {
            ToastUtils.show(getString(R.string.filemanager_share_weixin_install_tip));
        }
    }

    /**
     * 判断应用是否安装
     *
     * @param context     上下文对象
     * @param packageName 要判断应用的包名
     * @return true-已安装，false-未安装
     */
    private boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The order runs from storage to UI. The disk file is deleted only for local paths, then the
     * database record, the adapter row, the inherited downloadFile entry and the view model copy
     * are removed. A final reload brings the list in line with storage.
     */
    public void deleteFile() {
        if (!currentClickBean.getLocalPath().startsWith("http"))
            FileUtils.deleteFile(currentClickBean.getLocalPath());
        FileDaoUtils.Companion.getInstance().deleteDownloadFile(currentClickBean);
        adapter.deleteFileBean(currentClickBean);
        downloadFile.remove(currentClickBean);
        getViewModel().deleteFile(currentClickBean);
        getViewModel().getNewData(this);
    }

    /**
     * 保存文件至云盘
     */
    public void moveToYunPan() {
        // A local bean is passed as a File. A remote one is passed by name and parsed URI, with
        // the extra flag set to true.
        if (!currentClickBean.getLocalPath().startsWith("http")) {
            SelectfolderActivity.startSelectfolderActivity(this, "0", new File(currentClickBean.getLocalPath()));
        } else {
            SelectfolderActivity.startSelectfolderActivity(this, "0", currentClickBean.getName(), Uri.parse(currentClickBean.getLocalPath()), true);
        }
    }

    /**
     * 打开文件
     */
    public void openFile() {
        // A local file is opened by another app, and any exception shows the error toast. A remote
        // file shows a loading dialog and sends {"downloadUrl": path} as JSON to the preview
        // endpoint. The returned preview URL is then opened together with the bean's name and id.
        if (!currentClickBean.getLocalPath().startsWith("http")) {
            try {
                CallOtherOpenFile.openFileCareApk(this, new File(currentClickBean.getLocalPath()));
            } catch (Exception e) {
                ToastUtils.show(R.string.error_toast);
            }
        } else {
            LoadDialog.show(mContext);
            Map<String, String> map = new HashMap<>();
            map.put("downloadUrl", currentClickBean.getLocalPath());
            String json = new Gson().toJson(map);
            FileManagerContext.Companion.getInstance().getPreviewurl(this, "i/docviewer/preview", json, new ICallback() {
                @Override
                public void onSuccess(Object success) {
                    // The dialog is dismissed on both success and error. A null result on success
                    // opens nothing and shows no toast.
                    LoadDialog.dismiss(mContext);
                    if (success != null) {
                        try {
                            // Re-serialising with Gson and parsing with JSONObject reads the field
                            // whatever object type the callback delivers.
                            String json = new Gson().toJson(success);
                            JSONObject jsonObject = new JSONObject(json);
                            // A reply without "previewUrl" throws here, is caught below, nothing
                            // opens and an error toast is shown.
                            String previewUrl = jsonObject.getString("previewUrl");
                            // currentClickBean is read when the reply arrives, not when the
                            // request was sent.
                            FileManagerContext.Companion.getInstance().openMyFile(FileManagerActivity.this, previewUrl, currentClickBean.getName(), currentClickBean.getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(R.string.error_toast);
                        }
                    }
                }

                @Override
                public void onError() {
                    LoadDialog.dismiss(mContext);
                }
            });
        }
    }

    /**
     * Does nothing when no bean is selected. Otherwise each selected bean loses its disk file
     * (local paths only) and its database record. The adapter rows and downloadFile entries are
     * then removed, and the selection is cleared.
     */
    public void deleteSelectedFile() {
        List<FileBean> selectedBeans = getViewModel().getSelectedBean().getValue();
        if (selectedBeans.isEmpty()) return;
        for (FileBean bean : selectedBeans) {
            if (!bean.getLocalPath().startsWith("http"))
                FileUtils.deleteFile(bean.getLocalPath());
            FileDaoUtils.Companion.getInstance().deleteDownloadFile(bean);
        }
        adapter.deleteAllFileBeans(selectedBeans);
        downloadFile.removeAll(selectedBeans);
        adapter.cleanSelectedData();
    }

    /**
     * Select mode 1 is multi-select. Any other value makes the tapped row currentClickBean and
     * opens it.
     */
    public void onItemClick(View view, int position) {
        // 多选模式下点击不打开文件
        if (getViewModel().getSelectMode().getValue() != 1) {
            currentClickBean = adapter.getBeanByPosition(position);
            openFile();
        }
    }
}
