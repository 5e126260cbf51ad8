/*
 * Extends the file plugin so a click first asks FilePluginUtil whether files may be sent to the
 * current target, and a non-null answer is shown as a toast and ends the click. When sending is
 * allowed and the build flag "useFileSearchInRong" is true, it checks storage permissions and then
 * either opens MyFileManagerActivity with request code 100 or asks for the permissions with code
 * 255. Otherwise it falls back to the parent plugin's click. The context and extension saved in
 * onClick are read later by onActivityResult, which turns each chosen file into a FileMessage and
 * sends it to the extension's target.
 */
package io.rong.imkit.widget.provider

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import cn.talrira.io.rong.imkit.activity.MyFileManagerActivity
import cn.talrira.util.BuildConfigUtil

import com.talrira.business.im.api.MyFilePermCheckCallback
import com.talrira.im.utils.ToastUtils

import io.rong.imkit.RongExtension
import io.rong.imkit.RongIM
import io.rong.imkit.sendMediaMessage
import io.rong.imkit.model.FileInfo
import io.rong.imkit.utilities.PermissionCheckUtil
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.FileMessage

class MyFilePlugin : FilePlugin() {

    /**
     * Set on each click because onActivityResult gets no extension argument but needs the same
     * context and target to send.
     */
    private var context:Context?=null
    private var mExtension:RongExtension?=null
    
    override fun onClick(currentFragment: Fragment?, extension: RongExtension?) {
        context = extension?.context
        mExtension = extension
        // Without a target there is nothing to check permission for, so the click does nothing.
        if (extension?.targetId==null) {
            return
        }
        FilePluginUtil().checkSendPerm(context,
            extension?.getConversationType(),
            arrayOf(extension.targetId),
            object : MyFilePermCheckCallback {
                // A non-null result is shown to the user and stops the flow; only null lets the
                // file picking continue.
                override fun onResult(result: String?) {
                    if (result != null) {
                        ToastUtils.show(result)
                    } else if (BuildConfigUtil.getBoolean("useFileSearchInRong") == true) {
                        val permissions = arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        if (PermissionCheckUtil.checkPermissions(
                                currentFragment!!.context,
                                permissions
                            )
                        ) {
                            // 打开进入文件管理器
                            val intent =
                                Intent(currentFragment.activity, MyFileManagerActivity::class.java)
                            // Request code 100 is the value onActivityResult matches, so the two
                            // must change together.
                            extension.startActivityForPluginResult(intent, 100, this@MyFilePlugin)
                        } else {
                            extension.requestPermissionForPluginResult(
                                permissions,
                                255,
                                this@MyFilePlugin
                            )
                        }
                    } else {
                        // The label is needed because inside the anonymous callback a bare super
                        // would refer to the callback's own supertype.
                        super@MyFilePlugin.onClick(currentFragment, extension)
                    }
                }
            })

    }

    /**
     * Reads the parent's private conversationType field by reflection and returns null when the
     * field is missing or not accessible.
     */
    fun getConversationType(): Conversation.ConversationType? {
        try {
            val field =
                FilePlugin::class.java.getDeclaredField("conversationType")
            field.isAccessible = true
            // field[this] is Kotlin's index operator for Field.get(this).
            return field[this] as Conversation.ConversationType
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Same reflective lookup as getConversationType, for the parent's targetId field.
     */
    fun getTargetId(): String? {
        try {
            val field =
                FilePlugin::class.java.getDeclaredField("targetId")
            field.isAccessible = true
            return field[this] as String
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        return null
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result code is not consulted, so the request code and the presence of data decide
        // whether anything is sent.
        if (requestCode == 100 && data != null) {
            // The file manager returns the chosen files as a serializable HashSet under
            // "sendSelectedFiles", so the send order follows set iteration.
            val selectedFiles = data.getSerializableExtra("sendSelectedFiles") as HashSet<FileInfo>?
            for (fileInfo in selectedFiles!!) {
                val fileMessage = FileMessage.obtain(Uri.parse("file://" + fileInfo.filePath))
                if (fileMessage != null) {
                    // The FileInfo suffix is stored as the message's file type.
                    fileMessage.setType(fileInfo.suffix)
                    val message = Message.obtain(
                        mExtension?.targetId, mExtension?.conversationType,
                        fileMessage
                    )
                    // Each file goes out as its own media message, addressed with the extension's
                    // current target and conversation type.
                    RongIM.getInstance().sendMediaMessage(context, message)
                }
            }
        }
    }

}
