package cn.talrira.io.rong.imkit.activity

import android.content.Intent
import android.view.View
import io.rong.imkit.activity.FileManagerActivity

/**
 * The "send file" entry of the chat: tapping the storage entry opens the app's own file list, whose
 * chosen files come back through the kit activity's result handling.
 */
class MyFileManagerActivity : MyFileManagerVariantBase() {
    override fun onClick(v: View?) {
        if (v === mSDCardView) {
            startActivityForResult(Intent(this, MyFileListActivity::class.java), FileManagerActivity.REQUEST_FILE_LIST)
        }
    }
}
