/*
 * Shows a remote file's details, downloads the file into a per-MD5 folder on external storage, and
 * then lets the user open, share, move or delete the local copy, or view the file online. onCreate
 * reads the intent extras and registers with ApiDownloadManager. initView then uses the local file
 * and the stored records to start the screen in the download, in-progress or open state, and
 * initData fills the labels and wires up the online preview. Download callbacks, whether they come
 * from the manager or from the request started in downloadFile, pass through the same listener
 * methods and are filtered by the md5 tag before the UI changes. The click handler, the share
 * popup and the delete action all share the hasdownload flag and the file path.
 */
package com.talrira.remotefile.ui

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider

import cn.talrira.io.rong.imkit.utilities.PermissionCheckUtil
import cn.talrira.util.BuildConfigUtil

import com.talrira.adapter.ShareFileAdapter
import com.talrira.api.ApiDownloadManager
import com.talrira.api.ApiRequestUtil
import com.talrira.api.IApiDownload
import com.talrira.api.IApiDownloadManagerListener
import com.talrira.business.BusinessContext
import com.talrira.common.ICallback
import com.talrira.im.base.BaseActivity
import com.talrira.im.base.MyActivityManager
import com.talrira.im.utils.CallOtherOpenFile
import com.talrira.im.utils.FileUtils
import com.talrira.im.utils.ToastUtils
import com.talrira.im.view.LoadDialog
import com.talrira.remotefile.R
import com.talrira.remotefile.RemotefileContext
import com.talrira.util.ShareFileMessage
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.existTag

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest

import org.json.JSONObject

class H5FilePreviewActivity : BaseActivity(), View.OnClickListener, IApiDownloadManagerListener {
    /**
     * The md5 extra has three roles: it is the tag that download callbacks are matched against,
     * the name of the folder under Portal/download, and the tag checked in OkGo to detect a
     * running download.
     */
    private var md5: String? = null
    internal var mFileName: String? = null
    /**
     * Size comes from the intent extra and is 0 when the extra is absent. It is shown as the total
     * in the progress text and stored with the record after a download, instead of the size
     * measured on disk.
     */
    private var mFileSize: Long = 0
    internal var url: String? = null
    private var type: String? = null
    private lateinit var mFileTypeImage: ImageView
    private lateinit var mFileNameView: TextView
    private lateinit var mFileSizeView: TextView
    private lateinit var mFileButton: Button
    private lateinit var mDownloadProgressView: LinearLayout
    private lateinit var mFileDownloadProgressBar: ProgressBar
    lateinit var mDownloadProgressTextView: TextView
    private var mProgress: Int = 0
    /**
     * Null until initView sets it, which happens on every branch there. True means the button
     * opens the local file and false means it starts a download. onClick unwraps it, so initView
     * must run before any click.
     */
    private var hasdownload: Boolean? = null
    private lateinit var online_preview: TextView
    /**
     * Target path built in initView as external storage/Portal/download/md5/name. The download,
     * open, share and delete actions all use it.
     */
    private lateinit var file: File
    private var autoDownLoad: Boolean = false
    val TAG = "H5FilePreviewActivity"

    internal var sharepopupWindow: PopupWindow? = null
    /**
     * Backing data for the share grid. Grid positions map directly to indices in this list, which
     * is replaced only when a new popup is built.
     */
    private var list: MutableList<ShareFileMessage> = ArrayList()
    var mCancel: View? = null

    /**
     * Created with the activity on the main thread, so messages sent from download callbacks are
     * handled there. Only FAILURE produces a visible toast.
     */
    private val uiHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                FAILURE                -> Toast.makeText(this@H5FilePreviewActivity, R.string.remotefile_download_failure, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Appends one entry. onItemClick compares this type string, so a new action needs the same
     * string in both places.
     */
    private fun addshare(type: String, name: String, img: Drawable) {

        val message = ShareFileMessage()
        message.setType(type)
        message.name = name
        message.img = img
        list.add(message)

    }

    /**
     * Events arrive both from ApiDownloadManager and from the request in downloadFile. Comparing
     * the tag with md5 keeps events carrying any other tag from changing this screen.
     */
    override fun onSuccess(tag: Any, file: File?) {
        if (tag.toString() == md5 && file != null) {
            this.onDownloadSuccess(file)
        }
    }

    override fun onFail(tag: Any, msg: String?) {
        if (tag.toString() == md5) {
            this.onDownloadFail()
        }
    }

    /**
     * progress is multiplied by 100 and truncated, so a value of 0.425 becomes 42 on the bar.
     */
    override fun downloadProgress(tag: Any, currentSize: Long, totalSize: Long, progress: Float, networkSpeed: Long) {
        Log.i("H5FilePreview", "tag=$tag,md5=$md5,currentSize=$currentSize,progress=$progress")
        if (tag.toString() == md5) {
            this.onDownloadProgress(currentSize, (progress * 100).toInt())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.h5_file_preview_content)
        setHeadTitle(getString(R.string.remotefile_file_preview_title))
        setTitle(getString(R.string.remotefile_button_back))
        // Extras are read before initView because the file path and the starting state are derived
        // from md5 and the name.
        md5 = intent.getStringExtra("md5")
        mFileName = intent.getStringExtra("name")
        type = intent.getStringExtra("type")
        mFileSize = intent.getLongExtra("size", 0)
        url = intent.getStringExtra("url")
        // Registration lets downloads reported through the manager reach this screen, including
        // the in-progress case detected in initView. onDestroy undoes it.
        ApiDownloadManager.register(this)
        // initView must run before initData, which uses the views that initView looks up.
        initView()
        initData()
    }

    private fun initData() {
        Log.i(TAG, "initData()")
        mFileTypeImage.setImageResource(RemotefileContext.instance.getFileTypeImgId(mFileName))
        mFileNameView.text = mFileName
        mFileSizeView.text = formatFileSize(mFileSize)
        mFileButton.setOnClickListener(this@H5FilePreviewActivity)
        // Online preview asks the server for a viewer URL for the remote download URL, then passes
        // that URL and the file name to previewFileByWebview.
        online_preview.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Log.i(TAG, "online_preview.onClickListener()")
                LoadDialog.show(this@H5FilePreviewActivity)
                // The remote download URL is the only request parameter, and a null url is put in
                // as is.
                val map: HashMap<String, String?> = HashMap<String, String?>()
                map.put("downloadUrl", url)

                RemotefileContext.instance.getPreviewurl(
                        this@H5FilePreviewActivity,
                        "i/docviewer/preview",
                        map,
                        object : ICallback<Any>() {
                            override fun onSuccess(data: Any) {
                                Log.i(TAG, "getPreviewurl()")
                                LoadDialog.dismiss(this@H5FilePreviewActivity)
                                if (data != null) {
                                    try {
                                        val gson = Gson()
                                        // The response is re-serialized with Gson and parsed as a
                                        // JSONObject, so keys can be read whatever concrete type
                                        // the callback delivers.
                                        val dataJson = gson.toJson(data)
                                        Log.i(TAG, "getPreviewurl(),data:" + dataJson)
                                        var jsondata = JSONObject(dataJson)
                                        // getString throws when previewUrl is missing, and the
                                        // catch below turns that into the generic error toast.
                                        var url_data = jsondata.getString("previewUrl");
                                        // Only an explicit false adds the flag. An absent or true
                                        // value leaves the URL unchanged, while false turns a
                                        // query of id=1 into id=1&empParams=false.
                                        if (jsondata.has("empParams")) {
                                            if (!jsondata.getBoolean("empParams")) {
                                                val builder: Uri.Builder = Uri.parse(url_data).buildUpon();
                                                builder.appendQueryParameter("empParams", "false");
                                                url_data = builder.build().toString();
                                            }

                                        }
                                        RemotefileContext.instance.previewFileByWebview(this@H5FilePreviewActivity, url_data, mFileName);
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        ToastUtils.show(R.string.error_toast)
                                    }
                                }
                            }

                            // On error only the loading dialog is closed, and no message is shown.
                            override fun onError() {
                                LoadDialog.dismiss(this@H5FilePreviewActivity)
                            }


                        })
            }
        })
        // A switch in RemotefileContext decides whether the online preview link is offered at all.
        if (RemotefileContext.instance.isApp_preview_file()) {
            online_preview.visibility = View.VISIBLE
        } else {
            online_preview.visibility = View.GONE
        }

    }

    private fun initView() {
        mFileTypeImage = findViewById<ImageView>(R.id.h5_iv_file_type_image)
        mFileNameView = findViewById<TextView>(R.id.h5_tv_file_name)
        mFileSizeView = findViewById<TextView>(R.id.h5_tv_file_size)
        mFileButton = findViewById<Button>(R.id.h5_btn_download_button)
        mDownloadProgressView = findViewById<LinearLayout>(R.id.h5_ll_progress_view)
        mCancel = findViewById<View>(R.id.rc_btn_cancel)
        mFileDownloadProgressBar = findViewById<ProgressBar>(R.id.h5_pb_download_progress)
        mDownloadProgressTextView = findViewById<TextView>(R.id.h5_tv_download_progress)
        online_preview = findViewById<TextView>(R.id.online_preview)
        // The share menu button stays hidden unless the file is found complete and local storage
        // is enabled.
        mBtnRight?.setVisibility(View.INVISIBLE)
        // Same path that downloadFile builds as a string. The two must agree, or the download
        // would be saved somewhere other than file.
        val dir = File(Environment.getExternalStorageDirectory().toString(), "/Portal/download/" + md5)
        file = File(dir, mFileName)
        // mkdirs runs only when the path check passes. A name that resolves outside the md5 folder
        // therefore creates no directories and leaves the screen in the download state.
        val inDownloadDir = isInDownloadDir(dir, file)
        if (inDownloadDir) {
            dir.mkdirs()
        }
        // A file on disk does not by itself prove a complete download, so the branches below tell
        // the cases apart.
        if (inDownloadDir && file.exists()) {

            // When OkGo still holds a task under this tag, the file belongs to a running download.
            // The progress view is shown starting at 0, and real numbers arrive through
            // downloadProgress.
            if (OkGo.getInstance().existTag(md5!!)) {
                mFileButton.visibility = View.GONE
                mDownloadProgressView.visibility = View.VISIBLE
                val progress = getString(R.string.h5_file_download_progress_tv, formatFileSize(0), formatFileSize(mFileSize))
                mDownloadProgressTextView.text = progress
                hasdownload = true
            } else if (RemotefileContext.instance.hasfileInMyFile(getFileMD5(file))) {
                mFileButton.setText(R.string.remotefile_open_in_other_app)
                hasdownload = true
                if (RemotefileContext.instance.isApp_file_local_storage()) {
                    mBtnRight?.setVisibility(View.VISIBLE)
                    val drawable = resources.getDrawable(R.drawable.sharefilemenu)
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight())
                    setBtnRightDrawable(drawable)
                }
            } else {
                mFileButton.setText(R.string.remotefile_button_start_download)
                hasdownload = false
            }
        } else {
            mFileButton.setText(R.string.remotefile_button_start_download)
            hasdownload = false
        }

        // The listener is set even while the button is hidden. It only matters once the button is
        // shown here or in onDownloadSuccess.
        mBtnRight?.setOnClickListener {
            shareMyFile()
        }
    }

    /**
     * Resolves the paths with canonicalFile, which follows dot segments and symbolic links. It
     * then requires dir to be a direct child of Portal/download and target to sit directly in dir.
     * With md5 abc and name a.pdf the check holds, but a name of ../x.pdf resolves to
     * Portal/download/x.pdf, whose parent is not the abc folder, so the check fails. Any
     * IOException while resolving counts as outside.
     */
    private fun isInDownloadDir(dir: File, target: File): Boolean {
        return try {
            val base = File(Environment.getExternalStorageDirectory().toString(), "/Portal/download").canonicalFile
            val canonicalDir = dir.canonicalFile
            canonicalDir.parentFile == base && target.canonicalFile.parentFile == canonicalDir
        } catch (e: IOException) {
            false
        }
    }

    private fun shareMyFile() {

        // A new list and popup are built each time, so entries from an earlier opening do not
        // repeat.
        list = ArrayList()
        sharepopupWindow = PopupWindow()

        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.share_popwin_layout, null)

        sharepopupWindow!!.setContentView(view)
        sharepopupWindow!!.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        sharepopupWindow!!.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        // The popup is neither focusable nor closed by outside touches. It closes only through the
        // cancel button or an item tap.
        sharepopupWindow!!.setFocusable(false)
        sharepopupWindow!!.setOutsideTouchable(false)


        val myGrideView = view.findViewById<View>(R.id.share_gridview) as GridView
        val cancel = view.findViewById<View>(R.id.choose_nothing) as Button
        val share_module = RemotefileContext.instance.share_module

        val name = getString(R.string.remotefile_action_transfer)
        val img = resources.getDrawable(R.drawable.share)
        // The transfer, delete and open entries are always added. The others depend on
        // share_module containing the matching key, or on isYunpan.
        addshare("empIm", name, img)

        if (share_module != null && share_module.contains("wxChat")) {
            val name_sharetowx = getString(R.string.remotefile_action_share_to_weixin)
            val img_sharetowx = resources.getDrawable(R.drawable.sharetowx)
            addshare("wxChat", name_sharetowx, img_sharetowx)
        }

        if (RemotefileContext.instance.isYunpan()) {
            val name_save =  getString(R.string.remotefile_action_save_to_cloud)
            val img_save = resources.getDrawable(R.drawable.savetoyun)
            addshare("empYunpan", name_save, img_save)
        }

        val name_delete = getString(R.string.remotefile_action_delete)
        val img_delete = resources.getDrawable(R.drawable.deletemyfile)
        addshare("delete", name_delete, img_delete)

        val name_open = getString(R.string.remotefile_open_in_other_app)
        val img_open = resources.getDrawable(R.drawable.openmyfile)
        addshare("open", name_open, img_open)


        if (share_module != null && share_module.contains("wxWork")) {
            val name_sharetowx = getString(R.string.remotefile_action_share_to_weixin_work)
            val img_sharetowx = resources.getDrawable(R.drawable.sharetowxwork)
            addshare("wxWork", name_sharetowx, img_sharetowx)
        }

        if (share_module != null && share_module.contains("dingTalk")) {
            val name_sharetowx = getString(R.string.remotefile_action_share_to_dingtalk)
            val img_sharetowx = resources.getDrawable(R.drawable.sharetodingding)
            addshare("dingTalk", name_sharetowx, img_sharetowx)
        }
        val ad = ShareFileAdapter(this, list)
        myGrideView.adapter = ad

        myGrideView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                adapterView: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {
                // The popup is dismissed first. The entry type then picks the action, and each
                // type is checked independently.
                sharepopupWindow!!.dismiss()
                val message = list[position]
                if (message.getType() == "empIm") {
                    // Passes the intent's type extra along with the file.
                    RemotefileContext.instance.sendMyFile(this@H5FilePreviewActivity, file, type)
                }

                if (message.getType() == "wxChat") {
                    sharePictureToWechatFriend(this@H5FilePreviewActivity, file)
                }

                if (message.getType() == "empYunpan") {
                    moveToYunPan()
                }

                if (message.getType() == "delete") {
                    deleteFile()

                }

                if (message.getType() == "open") {
                    openFile(this@H5FilePreviewActivity, file)

                }

                if (message.getType() == "wxWork") {
                    sharePictureToWeWork(this@H5FilePreviewActivity, file)
                }

                if (message.getType() == "dingTalk") {
                    sharePictureToDingtalk(this@H5FilePreviewActivity, file)
                }
            }
        }

        // The grid is sized for five columns with rows of width/5 pixels. For 7 entries, 7 % 5 =
        // 2, so rows = 7 / 5 + 1 = 2. On a 1080-pixel-wide screen the height is then 216 * 2 + 80
        // = 512.
        val memoLayoutParams = myGrideView.getLayoutParams()
        val rows: Int
        if (list.size % 5 == 0)
            rows = list.size / 5
        else
            rows = list.size / 5 + 1
        // The width comes from the activity that MyActivityManager reports as current, and a null
        // there throws at the !!.
        val padding = MyActivityManager.getInstance().currentActivity!!.getResources()
            .getDisplayMetrics().widthPixels / 5
        memoLayoutParams.height = padding * rows + 80
        myGrideView.setLayoutParams(memoLayoutParams)

        cancel.setOnClickListener { sharepopupWindow!!.dismiss() }

        // The popup is anchored at the bottom of the first child of the content frame.
        val content = findViewById<ViewGroup>(android.R.id.content)
        val rootView = content.getChildAt(0)
        sharepopupWindow!!.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)

    }

    /**
     * Sends the file to one fixed activity of the package checked below, as an explicit
     * ACTION_SEND that accepts any MIME type. If the package is absent, an install hint is shown.
     */
    private fun sharePictureToDingtalk(context: Context, picFile: File?) {
        if (checkApkExist(context, "com.alibaba.android.rimet")) {
            val intent = Intent()
            val comp = ComponentName(
                "com.alibaba.android.rimet",
                "com.alibaba.android.rimet.biz.BokuiActivity"
            )
            intent.setComponent(comp)
            intent.setAction("android.intent.action.SEND")// 设置分享行为
            intent.setType("*/*")
            // The stream is attached only for an existing regular file. Otherwise the intent goes
            // out without it.
            if (picFile != null && picFile.isFile() && picFile.exists()) {
                // The authority is the app package plus .FileProvider and must match the provider
                // declared for this app. FileProvider throws IllegalArgumentException for a file
                // outside its configured paths.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.applicationContext.packageName + ".FileProvider", picFile))
            }
            // The read grant lets the receiving app open the content URI, and NEW_TASK allows
            // starting from any Context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(intent, "sharePictureToWechatFriend"))
        } else {
            ToastUtils.show(getString(R.string.remotefile_action_share_to_dingtalk_install_tip))
        }
    }

    /**
     * Same flow as sharePictureToDingtalk, with a different package and activity and its own
     * install hint.
     */
    private fun sharePictureToWeWork(context: Context, picFile: File?) {
        if (checkApkExist(context, "com.tencent.wework")) {
            val intent = Intent()
            val comp = ComponentName(
                "com.tencent.wework",
                "com.tencent.wework.launch.AppSchemeLaunchActivity"
            )
            intent.setComponent(comp)
            intent.setAction("android.intent.action.SEND")// 设置分享行为
            intent.setType("*/*")
            if (picFile != null && picFile.isFile() && picFile.exists()) {
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.applicationContext.packageName + ".FileProvider", picFile))
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(intent, "sharePictureToWechatFriend"))
        } else {
            ToastUtils.show(getString(R.string.remotefile_share_to_weixin_work_install_tip));
        }
    }

    /**
     * Same flow again, used for the wxChat entry.
     */
    private fun sharePictureToWechatFriend(context: Context, picFile: File?) {
        if (checkApkExist(context, "com.tencent.mm")) {
            val intent = Intent()
            val comp = ComponentName(
                "com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareImgUI"
            )
            intent.setComponent(comp)
            intent.setAction("android.intent.action.SEND")// 设置分享行为
            intent.setType("*/*")
            if (picFile != null && picFile.isFile() && picFile.exists()) {
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.applicationContext.packageName + ".FileProvider", picFile))
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(intent, "sharePictureToWechatFriend"))
        } else {
            ToastUtils.show(getString(R.string.remotefile_action_share_to_weixin_install_tip))
        }
    }

    /**
     * Tests for presence: getApplicationInfo succeeds for a known package, and
     * GET_UNINSTALLED_PACKAGES also accepts packages that were uninstalled with their data kept.
     * An unknown package throws NameNotFoundException, which is mapped to false, and an empty name
     * returns false before any lookup.
     */
    private fun checkApkExist(context: Context, packageName: String): Boolean {
        try {
            if (TextUtils.isEmpty(packageName))
                return false
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }

    }

    /**
     * The hash must be taken before the file is removed, because getFileMD5 returns null once the
     * path is no longer a file. The record removal is keyed by that hash.
     */
    private fun deleteFile() {
        RemotefileContext.instance.deleteFile(getFileMD5(file))
        FileUtils.deleteFile(file.getPath())
        // Resets the screen to the same state initView chooses when no finished file exists.
        mBtnRight?.setVisibility(View.INVISIBLE)
        mFileButton.setText(R.string.remotefile_button_start_download)
        hasdownload = false
    }

    private fun moveToYunPan() {
        RemotefileContext.instance.movetoyun(this, mFileName, url)
    }

    /**
     * After a download the same button opens the file. The in-progress state hides the button, so
     * it cannot be tapped then.
     */
    override fun onClick(v: View) {
        if (v == mFileButton) {
            //get permission
            if (!hasdownload!!) {
                downloadFile()
            } else {
                openFile(this, file)
            }
        }
    }

    /**
     * A null file returns without doing anything. openFileSuccess runs only when an opener reports
     * success.
     */
    fun openFile(context: Activity, file: File?) {
        if (file == null) {
            return
        }

        var result = doFileOpen(context, file)
        if (result) {
            //文件打开成功
            openFileSuccess(file)
        }
    }

    /**
     * Empty hook, so nothing further happens after a successful open.
     */
    fun openFileSuccess(file: File) {

    }

    /**
     * When the useTbsX5 build flag is on and BusinessContext.mTbsX5 exists, that opener is tried
     * first with the absolute path. In every other case, and when that opener returns false,
     * CallOtherOpenFile.openFileCareApk decides the result.
     */
    fun doFileOpen(context: Activity, file: File): Boolean {
        var result = false
        if (BuildConfigUtil.getBoolean("useTbsX5")) {
            if (BusinessContext.mTbsX5 != null) {
                result = BusinessContext.mTbsX5!!.openFile(context, file.absolutePath)
                if (!result) {
                    result = CallOtherOpenFile.openFileCareApk(context, file)
                }
            } else {
                result = CallOtherOpenFile.openFileCareApk(context, file)
            }
        } else {
            result = CallOtherOpenFile.openFileCareApk(context, file)
        }
        return result;
    }

    /**
     * Without write permission for external storage, this call only requests the permission, and
     * in that branch it does not start the download.
     */
    private fun downloadFile() {
        val permissions = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val checkUtil = PermissionCheckUtil.Companion
        if (!checkUtil.checkPermissions(this, permissions)) {
            checkUtil.requestPermissions(this, permissions)
        } else {
            val saveFilePath = Environment.getExternalStorageDirectory().toString() + "/Portal/download/" + md5
            // Repeats the path check from initView before any bytes are written. A rejected path
            // shows the failure toast instead.
            if (!isInDownloadDir(File(saveFilePath), file)) {
                onDownloadFail()
                return
            }
            //start download file
            mFileButton.visibility = View.GONE
            mDownloadProgressView.visibility = View.VISIBLE
            // The progress text starts at zero against the size from the intent.
            val progress = getString(R.string.h5_file_download_progress_tv, formatFileSize(0), formatFileSize(mFileSize))
            mDownloadProgressTextView.text = progress

            // md5 is the request tag. Each callback forwards with that same tag into the listener
            // methods, so direct and manager-delivered events share one filtered path.
            ApiRequestUtil.download(md5!!, url, saveFilePath, mFileName, object : IApiDownload {
                override fun downloadProgress(currentSize: Long, totalSize: Long, progress: Float, networkSpeed: Long) {
                    this@H5FilePreviewActivity.downloadProgress(md5!!, currentSize, totalSize, progress, networkSpeed)
                }

                override fun onFail(msg: String?) {
                    this@H5FilePreviewActivity.onFail(md5!!, msg);
                }

                override fun onSuccess(file: File) {
                    this@H5FilePreviewActivity.onSuccess(md5!!, file);
                }

            })


        }

    }

    /**
     * Switches to the open state, shows the share button when local storage is enabled, then
     * records the file through saveTomyfile.
     */
    private fun onDownloadSuccess(file: File) {
        mFileButton.visibility = View.VISIBLE
        mFileButton.setText(R.string.remotefile_open_in_other_app)

        if (RemotefileContext.instance.isApp_file_local_storage()) {
            mBtnRight?.setVisibility(View.VISIBLE)
            val drawable = resources.getDrawable(R.drawable.sharefilemenu)
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight())
            setBtnRightDrawable(drawable)
        }
        mDownloadProgressView.visibility = View.GONE
        hasdownload = true

        val message = Message()
        message.what = FILE_DOWNLOAD_SUCCESSFUL
        uiHandler.sendMessage(message)
        // The hash of the downloaded file is the key that initView later passes to hasfileInMyFile
        // to recognize this download as complete.
        val file_md5 = getFileMD5(file)
        RemotefileContext.instance.saveTomyfile(mFileName, mFileSize, file_md5, file.getPath())
    }

    /**
     * Moves the screen from the progress view back to the button. The button text and hasdownload
     * are left as they were.
     */
    private fun onDownloadFail() {
        mFileButton.visibility = View.VISIBLE
        mDownloadProgressView.visibility = View.GONE
        val message = Message()
        message.what = FAILURE
        uiHandler.sendMessage(message)
    }

    private fun onDownloadProgress(currentSize: Long, progress: Int) {
        // The bar gets the 0 to 100 value, while the text compares currentSize with the intent
        // size rather than totalSize.
        mFileDownloadProgressBar.progress = progress
        val progress_str = getString(R.string.h5_file_download_progress_tv, formatFileSize(currentSize), formatFileSize(mFileSize))
        mDownloadProgressTextView.text = progress_str

    }

    override fun onDestroy() {
        // Unregisters before super so the manager stops calling into this activity once it is
        // destroyed.
        ApiDownloadManager.unregister(this);
        super.onDestroy()
    }

    companion object {
        /**
         * what codes for uiHandler messages.
         */
        private val FAILURE = 0
        private val FILE_DOWNLOAD_SUCCESSFUL = 1

        /**
         * Streams the file in 1024-byte chunks through an MD5 digest and returns lowercase hex
         * built from a positive BigInteger. Returns null for a path that is not a regular file or
         * on any read error, and a null argument throws at the !!.
         */
        fun getFileMD5(file: File?): String? {
            if (!file!!.isFile()) {
                return null;
            }
            var digest: MessageDigest? = null
            var `in`: FileInputStream? = null
            val buffer = ByteArray(1024)
            var len: Int
            try {
                digest = MessageDigest.getInstance("MD5")
                `in` = FileInputStream(file)
                len = `in`.read(buffer, 0, 1024)
                while (len != -1) {
                    digest!!.update(buffer, 0, len)
                    len = `in`.read(buffer, 0, 1024);
                }
                `in`.close()
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
            val bigInt = BigInteger(1, digest!!.digest())
            return bigInt.toString(16).toString()
        }

        /**
         * Picks the unit by 1024 steps and prints two decimals: 500 gives 500.00 B, 1536 gives
         * 1.50 KB and 5242880 gives 5.00 MB. The decimal separator follows the default locale.
         */
        private fun formatFileSize(size: Long): String {
            if (size < 1024) {
                return java.lang.String.format("%.2f B", size.toFloat())
            } else if (size < 1024 * 1024) {
                val sizeBuf = java.lang.String.format("%.2f KB", size.toFloat() / 1024)
                return sizeBuf
            } else if (size < 1024 * 1024 * 1024) {
                val sizeBuf = java.lang.String.format("%.2f MB", size.toFloat() / (1024 * 1024))
                return sizeBuf
            } else {
                val sizeBuf = java.lang.String.format("%.2f G", size.toFloat() / (1024 * 1024 * 1024))
                return sizeBuf
            }
        }
    }

}
