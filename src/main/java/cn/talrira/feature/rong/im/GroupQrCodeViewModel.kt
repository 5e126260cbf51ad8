/*
 * Loads a group and its QR code image for display, saving and sharing, keeping both in LiveData.
 * fetchGroup reads the group from the repository, posts it, then starts fetchQrcodeImage. That
 * call gets a base64 image from the API, writes it to a temporary JPEG in the external cache and
 * posts the file URI. saveImageToLocal and shareImage read these LiveData values, so the group
 * name and the image URI are only there once the fetches have finished.
 */
package cn.talrira.feature.rong.im

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.View

import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.talrira.talrira_rong.R
import com.talrira.im.api.RongApiUtils2
import com.talrira.im.model.Group
import com.talrira.im.repository.GroupRepository
import com.talrira.im.utils.ToastUtils
import com.talrira.im.utils.ToastUtils2

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroupQrCodeViewModel: ViewModel() {

    val group = MutableLiveData<Group>()
    val qrcodeImageFileUri = MutableLiveData<Uri>()

    fun fetchGroup(context: Context, apiUtils2: RongApiUtils2, groupId: String, groupRepository: GroupRepository) {
        viewModelScope.launch {
            try {
                groupRepository.get(groupId)?.let {
                    group.postValue(it)
                    // The image is only fetched when the repository returns a group; a null result
                    // posts nothing, and errors are only logged.
                    fetchQrcodeImage(groupId, context, apiUtils2)
                }
            } catch (e: Exception) {
                Log.e("GroupQrCodeViewModel", e.message.toString(), e)
            }
        }
    }

    fun fetchQrcodeImage(groupId: String, context: Context, apiUtils: RongApiUtils2) {
        viewModelScope.launch {
            try {
                apiUtils.getGroupQrCode(groupId)?.base64QRImg?.let { base64ImageString ->
                    withContext(Dispatchers.Main) {
                        saveImage(context, base64ImageString)?.also {
                            qrcodeImageFileUri.postValue(Uri.fromFile(it))
                        }
                    }
                }
            } catch (e: Error) {
                Log.e("GroupQrCodeViewModel", e.message.toString(), e)
            } catch (e: Exception) {
                Log.e("GroupQrCodeViewModel", e.message.toString(), e)
            }
        }
    }

    fun saveImageToLocal(activity: Activity, view: View) {
        try {
            view.isDrawingCacheEnabled = true
            view.buildDrawingCache()
            // The bitmap is copied before the cache is turned off on the next line, so it does not
            // depend on the view's drawing cache.
            val bmp: Bitmap = Bitmap.createBitmap(view.drawingCache)
            view.isDrawingCacheEnabled = false
            val contentResolver = activity.contentResolver
            // After the insert, a media-scan broadcast is sent for the cached QR file, or a mount
            // broadcast for the whole external storage when no file URI has been posted.
            MediaStore.Images.Media.insertImage(
                contentResolver,
                bmp,
                activity.getString(R.string.rc_group_qrcode_save_title),
                String.format(
                    activity.getString(R.string.rc_group_qrcode_save_description),
                    group.value?.name ?: ""
                )
            )
            // refresh image
            qrcodeImageFileUri.value?.let { activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, it)) }
                ?: run { activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()))) }

            ToastUtils2(activity).toastCenterSuccess(activity.getString(R.string.rc_group_qrcode_save_success))
        } catch (e: Exception) {
            // Any exception in the steps above shows this failure toast instead of the success
            // one.
            ToastUtils.show(activity.getString(R.string.rc_group_qrcode_save_failure))
        }
    }

    private fun saveImage(context: Context, imageData: String): File? {
        // Strips a data-URI prefix, so "data:image/jpeg;base64,AAAA" becomes "AAAA"; plain base64
        // passes through unchanged.
        val data = if (imageData.contains(",")) {
            imageData.substring(imageData.indexOf(",") + 1)
        } else imageData

        val imageAsBytes = Base64.decode(data, Base64.DEFAULT)
        // createTempFile adds a unique suffix, so each fetch writes a new file; a null external
        // cache dir falls back to the default temp directory.
        val tempImage = File.createTempFile("rc_group_qr_code", ".jpeg", context.externalCacheDir)

        val bos = try { BufferedOutputStream(FileOutputStream(tempImage)) } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        }

        // The file is returned only after all bytes are written, and the stream is closed in every
        // case.
        return try {
            bos.write(imageAsBytes)
            tempImage
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }finally {
            try{
                bos.close()
            }catch (e: IOException){
                e.printStackTrace()
            }
        }
    }

    fun shareImage(context: Context) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        // The stream extra is null when no image URI exists yet; the authority must match the
        // FileProvider declared for this package.
        shareIntent.putExtra(Intent.EXTRA_STREAM, qrcodeImageFileUri.value?.let { FileProvider.getUriForFile(context, context.applicationContext.packageName + ".FileProvider", File(it.path!!)) })
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.type = "image/jpeg"
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.rc_group_qrcode_image_tip)))
    }

}
