/*
 * Shows a camera scanning screen built on ZXing's CaptureActivity, with a back button, a torch
 * toggle and a gallery picker. A picked image is decoded as a QR code on a background thread by
 * scanningImage and scanningBitmap, which retry at smaller scales. Camera results arrive in
 * handleDecode. Text that passes PluginsContext.QRCodeFilt opens in a web view when it starts with
 * "http", and in SingleTextAcitivity otherwise. When the scanType extra is set, a gallery result
 * is instead returned to the caller under "qr_scan_result". The companion start methods launch the
 * screen, and one of them checks camera permission first.
 */
package com.talrira.plugins.scancode.zxing.activity

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.SurfaceHolder
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import cn.talrira.io.rong.imkit.utilities.PermissionCheckUtil

import com.talrira.feature.plugins.R
import com.talrira.im.utils.ToastUtils
import com.talrira.plugins.PluginsContext
import com.talrira.plugins.scancode.zxing.decoding.RGBLuminanceSource
import com.talrira.plugins.scancode.zxing.utils.ImageFileUtils
import com.talrira.plugins.scancode.zxing.utils.zoomImage
import com.talrira.ui.setStatusBarColor
import com.google.zxing.BinaryBitmap
import com.google.zxing.ChecksumException
import com.google.zxing.DecodeHintType
import com.google.zxing.FormatException
import com.google.zxing.NotFoundException
import com.google.zxing.Result
import com.google.zxing.client.android.CaptureActivity
import com.google.zxing.client.android.camera.disableFlash
import com.google.zxing.client.android.camera.enableFlash
import com.google.zxing.client.android.result.ResultHandler
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

import java.util.Hashtable

/**
 * Name: CustomCaptureActivity2
 * Des: 自定义扫描界面，打开相册扫描
 */
open class CustomCaptureActivity2 : CaptureActivity(), SurfaceHolder.Callback  {


    /**
     * Holds the file path resolved from the last picked gallery image. The decode thread reads it.
     */
    private var photo_path: String? = null
    /**
     * Created in onCreate. It is shown while a gallery image decodes, and onDestroy dismisses it
     * if it is still showing.
     */
    private var mProgress: ProgressDialog? = null
    // UI
    private var toolbar: Toolbar? = null

    private var btnLight: Button? = null

    /**
     * Tracks the torch state so the button knows which way to toggle. Only the two flash methods
     * change it.
     */
    private var isFlashLightOn = false

    /**
     * Comes from the "scanType" extra. It is null when the screen is launched by start(Activity),
     * and it decides how a gallery result is delivered.
     */
    private var scanType: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Toolbar UI
        scanType=intent.getStringExtra("scanType")

        // The layout must contain both of these views, because a null cast to the non-null types
        // throws. The two views below are looked up with safe calls and may be absent.
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        btnLight = findViewById<View>(R.id.btn_light) as Button

        findViewById<View>(R.id.scanner_toolbar_back)?.apply {
           setOnClickListener {
                finish()
            }
        }

        findViewById<View>(R.id.scanner_toolbar_more)?.apply {
            setOnClickListener {
                // Any app that can pick an image may answer. The chosen URI comes back in
                // onActivityResult under REQUEST_CODE_SCAN_GALLERY.
                val innerIntent = Intent(Intent.ACTION_GET_CONTENT) // "android.intent.action.GET_CONTENT"
                innerIntent.type = "image/*"

                val wrapperIntent = Intent.createChooser(innerIntent, getString(R.string.webview_capture_pick_qrcode_image_title))
                this@CustomCaptureActivity2.startActivityForResult(wrapperIntent, REQUEST_CODE_SCAN_GALLERY)
            }
        }

        btnLight?.apply {
            setOnClickListener {
                if (isFlashLightOn) {
                    turnOFFFlashLight()
                } else {
                    turnONFlashLight()
                }
            }
        }

        setStatusBarColor(resources.getColor(R.color.layout_top_background))


        val title = intent.getStringExtra("title")
        // Only start(Activity) sets the title extra, so the scanType path keeps the layout's own
        // title.
        if (!TextUtils.isEmpty(title)) {
            val titleText = findViewById<TextView>(R.id.scanner_toolbar_title)
            titleText.text = title
        }

        mProgress = ProgressDialog(this)
    }

    override fun handleDecode(result: Result, barcode: Bitmap, scaleFactor: Float) {
        super.handleDecode(result, barcode, scaleFactor)
        // The text is acted on here only when the screen was not started for a result, as with
        // start(Activity). When started for a result, this override adds nothing after super.
        if (callingActivity == null) {
            if (TextUtils.isEmpty(result.text)) {
                Toast.makeText(this, getString(R.string.webview_capture_error_scan_failure), Toast.LENGTH_SHORT).show()
            } else if (PluginsContext.instance.QRCodeFilt(this, result.text)) {
                val text = result.text
                // Any text starting with "http", including "https", opens in the in-app web view.
                // All other text goes to the plain text screen.
                if(text.startsWith("http")){
                    PluginsContext.instance.startWebview(this, text, getString(R.string.webview_text_inapp))
                }else{
                    SingleTextAcitivity.start(this,text)
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        if (mProgress != null && mProgress!!.isShowing) {
            mProgress?.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that are not OK, such as a cancelled picker, go straight to super.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_SCAN_GALLERY -> {

                    if (data == null || data.data == null) {
                        return
                    }
                    //获取选择照片的数据视图
                    val uri = data.data!!
                    //从数据视图中获取已选择图片的路径
                    photo_path = ImageFileUtils.getRealPathFromUri(this, uri)
                    // The dialog is non-cancelable and is shown before the thread starts, so it
                    // covers the whole decode.
                    mProgress?.apply {
                        setMessage(getString(R.string.webview_capture_scanning))
                        setCancelable(false)
                        show()
                    }
                    //将图片解析成二维码
                    Thread(Runnable {
                        // Decoding runs off the UI thread, because scanningImage may decode the
                        // bitmap up to six times.
                        val result = scanningImage(photo_path)
                        if (result != null) {
                            // Without scanType the result is opened directly and the activity
                            // finishes. With scanType it is handed back as "qr_scan_result"
                            // and the activity finishes.
                            if(TextUtils.isEmpty(scanType)){
                                val text = result.text
                                if (PluginsContext.instance.QRCodeFilt(this, text)) {
                                    if(text.startsWith("http")){
                                        PluginsContext.instance.startWebview(this, text, getString(R.string.webview_text_inapp))
                                    }else{
                                        SingleTextAcitivity.start(this,text)
                                    }
                                }
                                finish()
                                // Returning here skips the dismiss below. Because finish was
                                // called, onDestroy then dismisses the dialog.
                                return@Runnable
                            }else{
                                val intent = Intent()
                                val bundle = Bundle()
                                bundle.putString("qr_scan_result", result.text)
                                intent.putExtras(bundle)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }

                        } else {
                            // showDecodeFailed posts the torch shutdown to the UI thread, and the
                            // dialog is then dismissed below.
                            showDecodeFailed()
                        }

                        mProgress?.apply {
                            dismiss()
                        }
                    }).start()

                }
            }
        }
        // super runs for every result, including the gallery request, after the decode thread has
        // been started.
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * @Description: 解析二维码图片
     */
    fun scanningImage(path: String?): Result? {
        // A null or empty path, for example when the URI could not be resolved to a file, returns
        // null, and the caller then shows the failure message.
        if (TextUtils.isEmpty(path)) {
            return null
        }
        val hints = Hashtable<DecodeHintType, String>()
        // 设置二维码内容的编码
        hints[DecodeHintType.CHARACTER_SET] = "UTF8" // 可有可无


        val options = BitmapFactory.Options()
        // This first pass reads only the image dimensions, so the sample size can be chosen before
        // any pixels are loaded.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        options.inJustDecodeBounds = false // 获取新的大小
        // Integer division happens before the float conversion. For example, a height of 1000
        // gives 5, so the image loads at about a fifth per side. Any height under 200 gives 0,
        // which is raised to 1.
        var sampleSize = (options.outHeight / 200).toFloat()
        if (sampleSize <= 0)
            sampleSize = 1f
        options.inSampleSize = sampleSize.toInt()
        // This full decode uses that sample size. It returns null when the file cannot be decoded
        // as an image.
        val scanBitmap = BitmapFactory.decodeFile(path, options) ?: return null
        var result = scanningBitmap(hints, scanBitmap)
        if (result != null) {
            scanBitmap.recycle()
            return result
        } else {
            // There are five retries, at 0.8, 0.64, 0.512, 0.4096 and 0.32768 of the sampled size.
            // Each zoomed bitmap is recycled after its attempt, and the source bitmap is recycled
            // on every exit.
            for (i in 0..4) {
                val scale = Math.pow(0.8, (i + 1).toDouble()).toFloat()
                val zoomBitmap = scanBitmap.zoomImage(scale)
                result = scanningBitmap(hints, zoomBitmap)
                zoomBitmap.recycle()
                if (result != null) {
                    scanBitmap.recycle()
                    return result
                }
            }
        }
        scanBitmap.recycle()
        return null
    }


    /**
     * Wraps the bitmap as luminance data, binarizes it with HybridBinarizer and tries a QR decode.
     * NotFound, Checksum and Format exceptions turn into a null result, and any other exception
     * propagates.
     */
    private fun scanningBitmap(hints: Hashtable<DecodeHintType, String>, scanBitmap: Bitmap): Result? {
        val source = RGBLuminanceSource(scanBitmap)
        val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
        var result: Result? = null
        // A fresh QRCodeReader is used on each call instead of MyMultiFormatReader, so gallery
        // images decode only as QR codes.
        val reader = QRCodeReader()
        // 开始扫描
        try {
            result = reader.decode(binaryBitmap, hints)
        } catch (e: NotFoundException) {
            e.printStackTrace()
        } catch (e: ChecksumException) {
            e.printStackTrace()
        } catch (e: FormatException) {
            e.printStackTrace()
        }


        return result
    }


    /**
     * 打开闪光灯
     */
    private fun turnONFlashLight() {
        var drawable: Drawable? = resources.getDrawable(R.drawable.flash_on)
        // setCompoundDrawables draws a drawable at its bounds, so the bounds must be set first or
        // the icon would not appear.
        drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.minimumHeight)
        btnLight?.setCompoundDrawables(null, drawable, null, null)
        btnLight?.apply {
            setText(getString(R.string.webview_capture_turn_off_flash_light))
        }

        // cameraManager comes from CaptureActivity. The !! below means this method must run only
        // while it is set.
        val cameraManager = cameraManager
        cameraManager!!.enableFlash()

        isFlashLightOn = true
    }

    /**
     * 关闭闪光灯
     */
    private fun turnOFFFlashLight() {
        var drawable: Drawable? = resources.getDrawable(R.drawable.flash_off)
        drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.minimumHeight)
        btnLight?.setCompoundDrawables(null, drawable, null, null)
        btnLight?.apply {
            setText(getString(R.string.webview_capture_turn_on_flash_light))
        }
        val cameraManager = cameraManager
        cameraManager!!.disableFlash()

        isFlashLightOn = false
    }

    /**
     * 扫描二维码图片的回调
     */
    private fun showDecodeFailed() {
        // This is called from the gallery decode thread, which is why the view changes below go
        // through runOnUiThread.
        ToastUtils.show(getString(R.string.webview_capture_error_cannot_scan_qrcode))
        // After a failed gallery decode the torch is turned off, and isFlashLightOn and the button
        // label follow it.
        runOnUiThread { turnOFFFlashLight() }
    }

    override fun handleDecodeInternally(rawResult: Result?, resultHandler: ResultHandler?, barcode: Bitmap?) {
        // resultView belongs to the base class. Hiding it after super keeps the base result panel
        // off the screen.
        super.handleDecodeInternally(rawResult, resultHandler, barcode)
        // 隐藏默认的结果视图
        resultView.visibility = View.GONE
    }


    /**
     * Returning true without inflating anything leaves the options menu empty, and super is not
     * called, so the base class's items are not added.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    companion object {

        /**
         * This is a var, and the same value serves as the permission request code and the
         * startActivityForResult code. onRequestPermissionsResult compares against it.
         */
        @JvmStatic var REQUEST_CODE_CUSTOM_CAPTURE = 1

        //用来标记请求码
        @JvmStatic val REQUEST_CODE_SCAN_GALLERY = 100

        @JvmStatic fun start(context: Activity) {
            val permissions = arrayListOf(Manifest.permission.CAMERA)
            // The screen launches at once only when requestPermissions returns true. Otherwise it
            // can be launched later through onRequestPermissionsResult.
            if (PermissionCheckUtil.requestPermissions(context, permissions.toTypedArray(), REQUEST_CODE_CUSTOM_CAPTURE)) {
                val intent = Intent(context, CustomCaptureActivity2::class.java)
                intent.putExtra("title", context.getString(R.string.webview_capture_title))
                context.startActivity(intent)
            }
        }

        /**
         * No permission check and no title extra are used on this path. Started for a result under
         * REQUEST_CODE_CUSTOM_CAPTURE, so the caller receives the scanned text.
         */
        @JvmStatic fun start(context: Activity,scanType:String) {
            val intent = Intent(context, CustomCaptureActivity2::class.java)
            intent.putExtra("scanType",scanType)
            context.startActivityForResult(intent, REQUEST_CODE_CUSTOM_CAPTURE)
        }


        @JvmStatic fun onRequestPermissionsResult(activity: Activity,requestCode:Int,permissions:Array<String>,grantResults:IntArray){
            // The launch is retried only for this screen's request code and when checkPermissions
            // passes for the returned permissions. grantResults is not read.
            if (requestCode== REQUEST_CODE_CUSTOM_CAPTURE&&PermissionCheckUtil.checkPermissions(activity,permissions)) {
                start(activity)
            }
        }
    }

}
