/*
 * Shows a file attachment from a chat message and lets the user download, cancel, open, share or
 * delete it, or request an online preview. onCreate reads the message, file content, start
 * progress and conversation data from the intent, builds the views, derives an integer download
 * state and may start a download at once. Taps and RongIM file events move that state among the
 * codes 0 to 6. refreshDownloadState then redraws the button, progress bar and right header button
 * from it. A completed-download event also logs the download through the shared context, with a
 * group id chosen by conversation type.
 */
package io.rong.imkit.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talrira.adapter.ShareFileAdapter;
import com.talrira.common.ICallback;
import com.talrira.feature.startForwardMessage.ForwardMessage;
import com.talrira.talrira_rong.R;
import com.talrira.im.base.BaseActivity;
import com.talrira.im.base.MyActivityManager;
import com.talrira.im.utils.FileUtils;
import com.talrira.im.utils.ToastUtils;
import com.talrira.im.view.LoadDialog;
import com.talrira.util.ShareFileMessage;
import com.google.gson.Gson;

import io.rong.imkit.ResolveRongcloudVersion;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imkit.utils.FileTypeUtils;
import io.rong.imkit.utils.MyFileTypeUtils;
import io.rong.imkit.widget.message.FileResponseMessage;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Registered on the RongContext event bus from initData until onDestroy, which is how
 * onEventMainThread receives download progress, completion and error events.
 */
public class MyFilePreviewActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Assigned from the intent and read by the open, share, delete, cloud and preview actions;
	 * onEventMainThread replaces its local path after a completed download, so later opens and
	 * shares use the downloaded file.
	 */
	public FileMessage mFileMessage;
	private Message mMessage;
	/**
	 * Percentage from the intent, defaulting to 0; a value strictly between 0 and 100 means a
	 * download was already running when the screen opened.
	 */
	private int mProgress;
	/**
	 * Holds the download-error toasts made in state 4 so onDestroy can cancel them; it is created
	 * in initData and is null before that.
	 */
	private List<Toast> mToasts;

	private String mFileName;
	private long mFileSize;
	private TextView mFileNameView;
	private TextView mFileSizeView;
	private ImageView mFileTypeImage;
	private Button mFileButton;
	public View mCancel;
	public TextView mDownloadProgressTextView;
	private ProgressBar mFileDownloadProgressBar;
	/**
	 * Created in initData, which must run before getFileDownloadInfo and startAutoDownLoad read
	 * its state.
	 */
	private FileDownloadInfo mFileDownloadInfo;
	private LinearLayout mDownloadProgressView;
	private FrameLayout contentContainer;
	private boolean autoDownLoad;
	private TextView online_preview;
	/**
	 * Carries no members; initView creates the single instance handed to onCreateActionbar.
	 */
	public class ActionBar {
		
	}

	/**
	 * state holds the codes handled in onClick and refreshDownloadState, progress is a percentage
	 * read only in state 2, and path is set only by a completed-download event and shown in the
	 * state 6 toast.
	 */
	public class FileDownloadInfo {
		public int state;
		public int progress;
		public String path;
	}

	/**
	 * The grid adapter receives this same list object, and the grid click handler indexes it by
	 * position, so entries must not change while the popup is shown.
	 */
	private List<ShareFileMessage> list = new ArrayList<ShareFileMessage>();
	private PopupWindow sharepopupWindow;
	private long sentTime;
	private String messageUId;
	public Conversation.ConversationType mConversationType;
	/**
	 * groupId is set just before each download log: empty for private chats, the target id for
	 * group chats.
	 */
	private String groupId, mTargetId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Calls the base method because the override below inflates into contentContainer, which
		// stays null until initView assigns it.
		super.setContentView(R.layout.rc_ac_file_download);
		this.setHeadTitle(getString(R.string.rc_file_preview_title));
		setTitle(getString(R.string.rc_button_back));
		mFileMessage = getIntent().getParcelableExtra("FileMessage");
		mMessage = getIntent().getParcelableExtra("Message");
		mProgress = getIntent().getIntExtra("Progress", 0);
		mTargetId = getIntent().getStringExtra("TargetId");
		mConversationType = (Conversation.ConversationType) getIntent()
				.getSerializableExtra("ConversationType");
		messageUId = getIntent().getStringExtra("messageUId");
		sentTime = getIntent().getLongExtra("sentTime", 0);
		// The share menu button stays hidden until refreshDownloadState reaches state 1 or 6 with
		// local file storage enabled.
		mBtnRight.setVisibility(View.INVISIBLE);

		// Order matters: initView reads mMessage and mProgress, initData creates mFileDownloadInfo
		// and reads autoDownLoad, getFileDownloadInfo sets the state, and startAutoDownLoad acts
		// on that state.
		initView();
		initData();
		getFileDownloadInfo();
		startAutoDownLoad();
		mBtnRight.setOnClickListener(view -> {
			shareMyFile();
		});
	}

	@Override
	public void setContentView(int layoutResID) {
		// Swaps the given layout into contentContainer rather than replacing the whole window
		// content, so it works only after initView has found the container.
		contentContainer.removeAllViews();
		View view = LayoutInflater.from(this).inflate(layoutResID, null);
		contentContainer.addView(view);
	}

	/**
	 * This goes through the same path as a tap on the file button, and only when the intent asked
	 * for it and the state is 0 or 3.
	 */
	private void startAutoDownLoad() {
		if (autoDownLoad && (mFileDownloadInfo.state == 0 || mFileDownloadInfo.state == 3)) {
			onClick(mFileButton);
		}
	}

	private void initData() {

		mToasts = new ArrayList<Toast>();
		mFileName = mFileMessage.getName();
		mFileTypeImage.setImageResource(FileTypeUtils
				.fileTypeImageId(mFileName));
		mFileNameView.setText(mFileName);

		mFileSize = mFileMessage.getSize();
		mFileSizeView.setText(FileTypeUtils.formatFileSize(mFileSize));
		mFileDownloadInfo = new FileDownloadInfo();
		mFileButton.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		// Pairs with the unregister call in onDestroy.
		RongContext.getInstance().getEventBus().register(this);
		// The file content and name are read again from the intent, and the icon from
		// MyFileTypeUtils replaces the one set from FileTypeUtils above.
		mFileMessage = getIntent().getParcelableExtra("FileMessage");
		mFileName = mFileMessage.getName();
		mFileTypeImage.setImageResource(MyFileTypeUtils.getInstance().fileTypeImageId(mFileName));
		autoDownLoad = getIntent().getBooleanExtra("IsOutoDownLoad", false);
		online_preview.setOnClickListener(view ->{
			LoadDialog.show(view.getContext());
			HashMap<String, String> map = new HashMap<>();
			// Needs a remote file URL, since getFileUrl is dereferenced without a check.
			map.put("downloadUrl",mFileMessage.getFileUrl().toString());
			com.talrira.im.RongContext.Companion.getInstance().getPreviewurl(view.getContext(),
					"i/docviewer/preview", map, new ICallback() {
						@Override
						public void onSuccess(Object data) {
							LoadDialog.dismiss(view.getContext());
							if (data != null) {
								try {
									// The callback data goes through Gson and then JSONObject so
									// it can be read by key whatever its runtime type. A missing
									// previewUrl throws, the exception is caught, nothing opens
									// and an error toast is shown; the loading dialog is already
									// dismissed.
									String s = new Gson().toJson(data);
									JSONObject object = new JSONObject(s);
									String previewUrl = object
											.getString("previewUrl");
									// Only a response carrying empParams set to false changes the
									// URL: for a previewUrl ending in ?id=1, the result ends in
									// ?id=1&empParams=false. With the key absent or true, the URL
									// is used exactly as returned.
									if(object.has("empParams")&&!Boolean.valueOf(object.getBoolean("empParams"))){
										Uri uri = Uri.parse(previewUrl);
										Uri.Builder  builder =  uri.buildUpon();
										builder.appendQueryParameter("empParams", "false");
										previewUrl = builder.build().toString();
									}
									com.talrira.im.RongContext.Companion.getInstance().previewFileByWebview(
											view.getContext(), previewUrl,mFileName);
								} catch (Exception e) {
									e.printStackTrace();
									ToastUtils.show(R.string.error_toast);
								}
							}
						}

						@Override
						public void onError() {
							LoadDialog.dismiss(view.getContext());
						}
					});
		});
		// The preview link is shown or hidden by a flag from the shared context, regardless of
		// download state.
		if(com.talrira.im.RongContext.instance.isApp_preview_file())
			online_preview.setVisibility(View.VISIBLE);
		else
			online_preview.setVisibility(View.GONE);
	}

	private void initView() {
		contentContainer = findViewById(R.id.rc_ac_ll_content_container);
		View view = LayoutInflater.from(this).inflate(R.layout.rc_ac_file_preview_content, null);
		contentContainer.addView(view);
		mFileTypeImage = (ImageView) findViewById(R.id.rc_ac_iv_file_type_image);
		mFileNameView = (TextView) findViewById(R.id.rc_ac_tv_file_name);
		mFileSizeView = (TextView) findViewById(R.id.rc_ac_tv_file_size);
		mFileButton = (Button) findViewById(R.id.rc_ac_btn_download_button);
		mDownloadProgressView = (LinearLayout) findViewById(R.id.rc_ac_ll_progress_view);
		mCancel = (View) findViewById(R.id.rc_btn_cancel);
		mFileDownloadProgressBar = (ProgressBar) findViewById(R.id.rc_ac_pb_download_progress);
		mDownloadProgressTextView = (TextView) findViewById(R.id.rc_ac_tv_download_progress);
		mFileTypeImage = (ImageView) findViewById(R.id.rc_ac_iv_file_type_image);
		mFileButton = (Button) findViewById(R.id.rc_ac_btn_download_button);
		online_preview = (TextView)findViewById(R.id.online_preview);
		// Only received messages adjust visibility here; for sent messages the layout's own
		// visibility stands until refreshDownloadState runs.
		if (mMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
			if (mProgress == 0) { // 未下载
				mDownloadProgressView.setVisibility(View.GONE);
				mFileButton.setVisibility(View.VISIBLE);
			} else if (mProgress == 100) { // 下载成功
				mDownloadProgressView.setVisibility(View.GONE);
				mFileButton.setVisibility(View.VISIBLE);
			} else { // 下载中
				mFileButton.setVisibility(View.GONE);
				mDownloadProgressView.setVisibility(View.VISIBLE);
				mFileDownloadProgressBar.setProgress(mProgress);
			}
		}
		onCreateActionbar(new ActionBar());
	}

	/**
	 * onCreateActionbar 子类可以覆盖，实现自己的 actionbar 后，调用此函数 设置自定义的 actionbar
	 * 具体逻辑由每个子类实现
	 */
	public void onCreateActionbar(ActionBar actionBar) {
		// 暂无处理逻辑
	}

	/**
	 * 重写按钮监听
	 */
	public void onClick(View v) {
		if (v == mFileButton) {
			switch (mFileDownloadInfo.state) {
			case 0: // 未下载
			case 4: // 下载异常
			case 5: // 下载取消
			case 3: // 未下载(已被清理)
				downloadFile();
				break;
			case 1: // 已下载
				// Opening in state 1 or 6 relies on a non-null local path: getFileDownloadInfo
				// checks it for state 1, and the completion event sets it before state 6.
				openFile(mFileName, mFileMessage.getLocalPath().getPath());
				break;
			case 6:
				openFile(mFileName, mFileMessage.getLocalPath().getPath());
				break;
			case 2: // 正在下载
				break;
			}
		} else if (v == mCancel) {
			// Setting state 5 first makes later 101 and 103 events for this message be ignored. A
			// later 100 event then does not redraw the screen, though it still logs the download.
			if (mFileDownloadInfo.state != 5) {
				mFileDownloadInfo.state = 5;
				refreshDownloadState();
				RongIM.getInstance().cancelDownloadMediaMessage(mMessage, null);
			}
		}
	}

	private void shareMyFile() {

		// Rebuilt on every call, so opening the menu again does not duplicate entries.
		list = new ArrayList<ShareFileMessage>();
		sharepopupWindow = new PopupWindow();
		View view = LayoutInflater.from(this).inflate(
				R.layout.share_popwin_layout, null);
		sharepopupWindow.setContentView(view);

		sharepopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		sharepopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		sharepopupWindow.setFocusable(false);
		sharepopupWindow.setOutsideTouchable(false);
		GridView gridView = (GridView) view.findViewById(R.id.share_gridview);
		Button cancelBt = (Button) view.findViewById(R.id.choose_nothing);

		String share_module = com.talrira.im.RongContext.instance.getShare_module();

		// Transfer, delete and open entries are always added. The others appear only when
		// share_module contains their key, or, for cloud saving, when isYun returns true.
		addshare("empIm",getString(R.string.rc_file_preview_action_transfer),
				getResources().getDrawable(R.drawable.share));
		if (share_module != null && share_module.contains("wxChat"))
			addshare("wxChat",getString(R.string.rc_file_preview_action_share_to_weixin),
					getResources().getDrawable(R.drawable.sharetowx));
		if (com.talrira.im.RongContext.instance.isYun())
			addshare("empYunpan",getString(R.string.rc_file_preview_action_save_to_cloud),
					getResources().getDrawable(R.drawable.savetoyun));
		addshare("delete",getString(R.string.rc_file_preview_action_delete),
				getResources().getDrawable(R.drawable.deletemyfile));
		addshare("open",getString(R.string.rc_file_preview_action_open_in_other_app),
				getResources().getDrawable(R.drawable.openmyfile));
		if (share_module != null && share_module.contains("wxWork"))
			addshare("wxWork", getString(R.string.rc_file_preview_action_share_to_weixin_work),
					getResources().getDrawable(R.drawable.sharetowxwork));
		if (share_module != null && share_module.contains("dingTalk"))
			addshare("dingTalk", getString(R.string.rc_file_preview_action_share_to_dingtalk),
					getResources().getDrawable(R.drawable.sharetodingding));
		gridView.setAdapter(new ShareFileAdapter(MyFilePreviewActivity.this,
				list));

		gridView.setOnItemClickListener((parent, itemView, position, id) -> {
			// The popup is dismissed before the chosen action runs; each entry's type key selects
			// exactly one action.
			sharepopupWindow.dismiss();
			ShareFileMessage item = list.get(position);
			if (item.getType().equals("empIm")) {
				ForwardMessage.INSTANCE.send(MyFilePreviewActivity.this, mMessage);
			}
			if (item.getType().equals("wxChat"))
				sharePictureToWechatFriend(MyFilePreviewActivity.this, new File(
						mFileMessage.getLocalPath().getPath()));
			if (item.getType().equals("empYunpan"))
				moveToYunPan();
			if (item.getType().equals("delete")) {
				deleteFile();
			}
			if (item.getType().equals("open")) {
				openFile(mFileName, mFileMessage.getLocalPath().getPath());
			}
			if(item.getType().equals("wxWork"))
				sharePictureToWeWork(MyFilePreviewActivity.this,new File(mFileMessage.getLocalPath().getPath()));
			if(item.getType().equals("dingTalk"))
				sharePictureToDingtalk(MyFilePreviewActivity.this,new File(mFileMessage.getLocalPath().getPath()));
		});

		ViewGroup.LayoutParams gridparams = gridView.getLayoutParams();
		// Rows are the ceiling of entries over five, and each row is a fifth of the screen width
		// tall, plus 80 pixels. For 7 entries on a 1080-pixel-wide screen, lines = 1 + 1 = 2 and
		// height = 1080 / 5 * 2 + 80 = 512.
		int lines = list.size() % 5 == 0 ? 0 : 1;
		lines += list.size() / 5;
		gridparams.height = MyActivityManager.getInstance().getCurrentActivity()
				.getResources().getDisplayMetrics().widthPixels
				/ 5
				* lines + 80;
		gridView.setLayoutParams(gridparams);
		cancelBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharepopupWindow.dismiss();
			}
		});
		// Anchors the popup to the first child of the activity's content view, at the bottom edge.
		View rootview = ((ViewGroup) findViewById(android.R.id.content))
				.getChildAt(0);
		sharepopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Appends to list in call order, which fixes each entry's grid position.
	 */
	private void addshare(String type,String name,Drawable img){
		ShareFileMessage shareFileMessage = new ShareFileMessage();
		shareFileMessage.setType(type);
		shareFileMessage.setName(name);
		shareFileMessage.setImg(img);
		list.add(shareFileMessage);
	}

	/**
	 * Sends the file to one fixed component of an external app through a chooser, after confirming
	 * that its package is installed. The file is attached as a FileProvider content URI only if it
	 * is an existing regular file; otherwise the intent goes out without a stream.
	 */
	private void sharePictureToDingtalk(Context context, File picFile) {
		if (checkApkExist(context, "com.alibaba.android.rimet")) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.alibaba.android.rimet",
					"com.alibaba.android.rimet.biz.BokuiActivity"));
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("*/*");
			if (picFile != null && picFile.isFile() && picFile.exists()) {
				Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".FileProvider", picFile);
				intent.putExtra(Intent.EXTRA_STREAM, uri);
			}
			// FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI, and
			// FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(Intent.createChooser(intent, "sharePictureToWechatFriend"));
		} else {
			ToastUtils.show(getString(R.string.rc_file_preview_action_share_to_dingtalk_not_install_tip));
		}
	}

	/**
	 * Same flow as sharePictureToDingtalk, with a different target package, component and
	 * not-installed message.
	 */
	private void sharePictureToWeWork(Context context, File picFile) {
		if (checkApkExist(context, "com.tencent.wework")) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.tencent.wework",
					"com.tencent.wework.launch.AppSchemeLaunchActivity"));
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("*/*");
			if (picFile != null && picFile.isFile() && picFile.exists()) {
				Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".FileProvider", picFile);
				intent.putExtra(Intent.EXTRA_STREAM, uri);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

			context.startActivity(Intent.createChooser(intent, "sharePictureToWechatFriend"));
		} else {
			ToastUtils.show(getString(R.string.rc_file_preview_action_share_to_weixin_work_not_install_tip));
		}
	}

	/**
	 * Same flow as sharePictureToDingtalk, with a different target package, component and
	 * not-installed message.
	 */
	private void sharePictureToWechatFriend(Context context, File picFile) {
		if (checkApkExist(context, "com.tencent.mm")) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.tools.ShareImgUI"));
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("*/*");
			if (picFile != null && picFile.isFile() && picFile.exists()) {
				Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".FileProvider", picFile);
				intent.putExtra(Intent.EXTRA_STREAM, uri);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(Intent.createChooser(intent, "sharePictureToWechatFriend"));
		} else {
			ToastUtils.show(getString(R.string.rc_file_preview_action_share_to_weixin_not_install_tip));
		}

	}

	/**
	 * Returns true when the package manager finds an application with this package name, including
	 * ones matched through GET_UNINSTALLED_PACKAGES; an empty name returns false without a lookup.
	 */
	private boolean checkApkExist(Context context, String uri) {

		if (TextUtils.isEmpty(uri)) {
			return false;
		}
		try {
			context.getPackageManager()
					.getApplicationInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Removes the record through the shared context and the file on disk, then makes the screen
	 * look undownloaded. State 5 lets the next tap on the file button start a new download, and
	 * since refreshDownloadState is not called, no cancel toast appears.
	 */
	private void deleteFile() {
		com.talrira.im.RongContext.instance.deleteMyFile(mFileMessage);
		FileUtils.deleteFile(mFileMessage.getLocalPath().getPath());
		mBtnRight.setVisibility(View.INVISIBLE);
		mFileButton.setText(R.string.rc_button_begin_download);
		mFileDownloadInfo.state = 5;
	}

	/**
	 * Passes the file name and remote URL, not the local file, so this works whether or not the
	 * file is on disk.
	 */
	private void moveToYunPan() {
		com.talrira.im.RongContext.instance.saveToYun(mFileMessage.getName(),
				mFileMessage.getFileUrl());
	}

	/***
	 * 打开文件 通过系统api打开文件，需要手机安装有可以打开该文件的相关应用。
	 *
	 * @param fileName 文件名
	 * @param fileSavePath 文件保存路径
	 */
	public void openFile(String fileName, String fileSavePath) {
		// A null intent from FileTypeUtils and any exception while building the URI or starting
		// the activity both end in the same cannot-open toast.
		Intent intent = FileTypeUtils
				.getOpenFileIntent(fileName, fileSavePath);
		try {
			if (intent != null) {
				// The file goes out as a FileProvider content URI, and the flag lets the receiving app read it.
				intent.setDataAndType(FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".FileProvider", new File(fileSavePath)), intent.getType());
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(intent);
			} else {
				Toast.makeText(
						this,
						getString(io.rong.imkit.R.string.rc_ac_file_preview_can_not_open_file),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(this,
					getString(io.rong.imkit.R.string.rc_ac_file_preview_can_not_open_file),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Without write-storage permission, this call only requests it and returns, so the download
	 * does not start on this tap.
	 */
	private void downloadFile() {
		String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		if (!PermissionCheckUtil.checkPermissions(this, permissions)) {
			PermissionCheckUtil.requestPermissions(this, permissions);
			return;
		}
		mFileButton.setVisibility(View.GONE);
		mDownloadProgressView.setVisibility(View.VISIBLE);
		// State 2 makes onClick ignore further taps on the file button while the download runs.
		mFileDownloadInfo.state = 2;
		mDownloadProgressTextView.setText(getString(
				io.rong.imkit.R.string.rc_ac_file_download_progress_tv,
				FileTypeUtils.formatFileSize(0),
				FileTypeUtils.formatFileSize(mFileSize)));

		// The screen itself is redrawn from onEventMainThread; of these callbacks only onSuccess
		// acts, recording the download time through the shared context.
		RongIM.getInstance().downloadMediaMessage(mMessage,
				new IRongCallback.IDownloadMediaMessageCallback() {
					@Override
					public void onSuccess(Message message) {
						FileMessage fileMessage = (FileMessage) message
								.getContent();
						long downloadTime = System.currentTimeMillis();
						com.talrira.im.RongContext.Companion.getInstance().saveDownloadFileInfo(
								fileMessage, downloadTime);

					}

					@Override
					public void onProgress(Message message, int i) {

					}

					@Override
					public void onError(Message message,
										RongIMClient.ErrorCode errorCode) {

					}

					@Override
					public void onCanceled(Message message) {

					}
				});
	}

	/**
	 * A local path naming an existing file gives state 1, and one naming a missing file gives
	 * state 3. With no local path, intent progress from 1 to 99 gives state 2, otherwise state 0.
	 * If the local path has no path component, the state is left unchanged.
	 */
	private void getFileDownloadInfo() {

		if (mFileMessage.getLocalPath() != null) {
			String filepath = mFileMessage.getLocalPath().getPath();
			if (filepath != null) {
				File file = new File(filepath);
				if (file.exists()) {
					mFileDownloadInfo.state = 1; // 已下载
				} else {
					mFileDownloadInfo.state = 3; // 已清理
				}
			}
		} else { // 未下载
			if (mProgress > 0 && mProgress < 100) { // 下载中
				mFileDownloadInfo.state = 2;
				mFileDownloadInfo.progress = mProgress;
			} else {
				mFileDownloadInfo.state = 0;
			}
		}
		refreshDownloadState();
	}

	/**
	 * States 0 and 3 change only the button text and leave visibility as it was; states 4, 5 and 6
	 * also swap the progress view back to the button.
	 */
	private void refreshDownloadState() {
		switch (mFileDownloadInfo.state) {
		case 0: // 未下载
			mFileButton.setText(this
					.getString(io.rong.imkit.R.string.rc_ac_file_preview_begin_download));
			break;
		case 1: // 已下载
			mFileButton.setText(this
					.getString(io.rong.imkit.R.string.rc_ac_file_download_open_file_btn));
			if(com.talrira.im.RongContext.instance.isApp_file_local_storage()){
				mBtnRight.setVisibility(View.VISIBLE);
				Drawable imgWhite = getResources().getDrawable(R.drawable.sharefilemenu);
				imgWhite.setBounds(0, 0, imgWhite.getMinimumWidth(),imgWhite.getMinimumHeight());
				setBtnRightDrawable(imgWhite);
			}
			break;
		case 2: // 正在下载
			mFileButton.setVisibility(View.GONE);
			mDownloadProgressView.setVisibility(View.VISIBLE);
			mFileDownloadProgressBar.setProgress(mFileDownloadInfo.progress);
			// Bytes shown as received come from the percentage, rounded to the nearest byte: a
			// 2,000,000-byte file at progress 37 gives 2,000,000 * 0.37 + 0.5 = 740,000.5,
			// truncated to 740,000.
			long size = (long) (mFileMessage.getSize()
					* (mFileDownloadInfo.progress / 100.0) + 0.5);
			mDownloadProgressTextView
					.setText(getString(io.rong.imkit.R.string.rc_ac_file_download_progress_tv,
							FileTypeUtils.formatFileSize(size),
							FileTypeUtils.formatFileSize(mFileSize)));
			break;
		case 3: // 已下载(被清理)
			mFileButton.setText(this
					.getString(io.rong.imkit.R.string.rc_ac_file_preview_begin_download));
			break;
		case 4: // 下载异常
			mDownloadProgressView.setVisibility(View.GONE);
			mFileButton.setVisibility(View.VISIBLE);
			mFileButton.setText(this
					.getString(io.rong.imkit.R.string.rc_ac_file_preview_begin_download));
			Toast toast = Toast.makeText(
					this,
					this.getString(io.rong.imkit.R.string.rc_ac_file_preview_download_error),
					Toast.LENGTH_SHORT);
			if (mFileDownloadInfo.state != 5) { // 下载失败
				toast.show();
			}
			// Kept so onDestroy can cancel it if it is still queued when the screen closes.
			mToasts.add(toast);
			break;
		case 5: // 下载取消
			mDownloadProgressView.setVisibility(View.GONE);
			mFileDownloadProgressBar.setProgress(0);
			mFileButton.setVisibility(View.VISIBLE);
			Toast.makeText(MyFilePreviewActivity.this,
					getString(io.rong.imkit.R.string.rc_ac_file_preview_download_cancel),
					Toast.LENGTH_SHORT).show();
			break;
		case 6: // 下载完成
			mDownloadProgressView.setVisibility(View.GONE);
			mFileButton.setVisibility(View.VISIBLE);
			mFileButton.setText(this
					.getString(io.rong.imkit.R.string.rc_ac_file_download_open_file_btn));
			if(com.talrira.im.RongContext.instance.isApp_file_local_storage()){
				mBtnRight.setVisibility(View.VISIBLE);
				Drawable imgWhite = getResources().getDrawable(R.drawable.sharefilemenu);
				imgWhite.setBounds(0, 0, imgWhite.getMinimumWidth(),imgWhite.getMinimumHeight());
				setBtnRightDrawable(imgWhite);
			}
			// The toast appends the local path saved from the completion event.
			Toast.makeText(MyFilePreviewActivity.this,
					getString(io.rong.imkit.R.string.rc_ac_file_preview_downloaded)+mFileDownloadInfo.path,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Events for other messages are ignored by comparing message ids with this screen's message.
	 */
	public void onEventMainThread(Event.FileMessageEvent event) {
		if (mMessage.getMessageId() == event.getMessage().getMessageId()) {
			switch (event.getCallBackType()) {
			case 103: // 下载异常

				if (mFileDownloadInfo.state != 5) {
					mFileDownloadInfo.state = 4; // 下载失败
					refreshDownloadState();
				}
				break;
			case 100://下载完成

				if (mFileDownloadInfo.state != 5) {
					// A completion event with null content returns here, skipping the download log
					// below.
					if (event.getMessage() == null
							|| event.getMessage().getContent() == null)
						return;
					FileMessage fileMessage = (FileMessage) event.getMessage()
							.getContent();
					mFileMessage.setLocalPath(Uri.parse(fileMessage
							.getLocalPath().toString()));
					mFileDownloadInfo.state = 6; // 下载完成(仅刷新当前界面)
					mFileDownloadInfo.path = fileMessage.getLocalPath()
							.toString();
					refreshDownloadState();
				}
				// Logging runs even after a cancel; conversation types other than private and
				// group are not logged.
				if (event.getCallBackType() == 100) {
					if (mConversationType == Conversation.ConversationType.PRIVATE) {
						groupId = "";
						adddownlodtime();
					}
					if (mConversationType == Conversation.ConversationType.GROUP) {
						groupId = mTargetId;
						adddownlodtime();
					}
				}
				break;
			case 101: // 下载中
				if (mFileDownloadInfo.state != 5) {
					mFileDownloadInfo.state = 2;
					mFileDownloadInfo.progress = event.getProgress();
					refreshDownloadState();
				}
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Also runs right after onCreate, so the state is derived twice on first display. It is
		// rebuilt from the file message and the intent progress, not from events received since.
		this.getFileDownloadInfo();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Unregisters before cancelling toasts. The try block keeps any exception in the loop,
		// such as mToasts still being null, from skipping super.onDestroy.
		RongContext.getInstance().getEventBus().unregister(this);

		try {
			for (Toast toast : mToasts) {
				toast.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Sends a FileResponseMessage with the file name and formatted size to this conversation,
	 * using the file-received string as push content; the send callbacks take no action.
	 */
	private void senddownlodover() {

		FileResponseMessage fileResponseMessage = FileResponseMessage.obtain(
				mFileMessage.getName(),
				ResolveRongcloudVersion.formatFileSize(mFileMessage.getSize()));

		Message message = new Message();
		message.setContent(fileResponseMessage);
		message.setTargetId(mTargetId);
		message.setConversationType(mConversationType);
		RongIM.getInstance().sendMessage(message,
				getString(R.string.rc_send_file_received), null,
				new IRongCallback.ISendMessageCallback() {
					@Override
					public void onAttached(Message message) {

					}

					@Override
					public void onSuccess(Message message) {

					}

					@Override
					public void onError(Message message,
										RongIMClient.ErrorCode errorCode) {

					}
				});
	}

	/**
	 * Reports the message UId, the groupId set by the caller, the file name, the size in bytes as
	 * a string and the sender id; the result of the call is ignored.
	 */
	private void adddownlodtime() {

		com.talrira.im.RongContext.Companion.getInstance().filedowncreateLog(this,
				String.valueOf(mMessage.getUId()), groupId,
				mFileMessage.getName(), String.valueOf(mFileMessage.getSize()),
				mMessage.getSenderUserId(), new ICallback() {

					@Override
					public void onSuccess(Object data) {
					}

					@Override
					public void onError() {
					}
				});
	}
}
