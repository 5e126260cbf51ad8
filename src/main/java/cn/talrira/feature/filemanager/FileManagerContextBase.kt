/*
 * Abstract file-manager context that maps a file name to a file-type image id through the shared
 * MyFileTypeUtils instance.
 */
package cn.talrira.feature.filemanager

import android.content.Context

import io.rong.imkit.utils.MyFileTypeUtils

import com.talrira.common.ICallback
import com.talrira.feature.filemanager.IFileManagerContext

abstract class FileManagerContextBase : IFileManagerContext {

    override fun getFileTypeImgId(fileName: String?): Int {
        return MyFileTypeUtils.getInstance().fileTypeImageId(fileName)
    }

    override fun getAllYunPan(context: Context?, path: String?, params: String, callback: ICallback<*>?) {
        throw NotImplementedError()
    }
}
