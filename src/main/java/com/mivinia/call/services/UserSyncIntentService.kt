/*
 * Runs one address book sync at a time on a background coroutine: it first syncs user notes, then
 * downloads user data and passes the handled result to AddressBookSyncManager. The manager's
 * isSyncing flag gates entry, and every path ends by marking success or failure and cleaning
 * downloaded files.
 */
package com.mivinia.call.services

import android.content.Context
import android.util.Log
import com.mivinia.call.AddressBookSyncManager
import com.mivinia.call.ContactContext
import com.mivinia.call.api.APIUtils2
import com.mivinia.call.util.LogFileUtils
import com.mivinia.call.util.ToastUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 同步用户信息（通讯录）
 */
object UserSyncIntentService {

    private const val TAG = "UserSyncIntentService"

    private var contactSyncJob: Job? = null
    private var api2: APIUtils2? = null
    @JvmStatic
    fun start(context: Context) {

        // Returns early while a sync is in progress, so repeated calls do not restart it.
        if (AddressBookSyncManager.instance().isSyncing) {
            return
        }
        AddressBookSyncManager.instance().start()
        api2 = ContactContext.createApiUtils2()
        // Captured locally so the finally block cleans up with the client this run created, even
        // if a later start replaces api2.
        val api = api2
        contactSyncJob?.cancel()
        contactSyncJob = GlobalScope.launch(Dispatchers.Default) {
            try {

                api2?.userNoteSync()
                Log.i(TAG, "通讯录同步开始")
                val rUserDownloadInfos = api2!!.userSyncAsync()
                AddressBookSyncManager.instance().succeed(api2!!.handleUserSync(rUserDownloadInfos))
                Log.i(TAG, "通讯录同步成功")
            } catch (e: CancellationException) {
                Log.e(TAG, "通讯录同步取消:" + e.message, e)
                AddressBookSyncManager.instance().failed()
            } catch (e: Exception) {
                Log.e(TAG, "通讯录同步失败:" + e.message, e)
                // The toast is posted on the main dispatcher because this catch block runs on a
                // background thread.
                GlobalScope.launch(Dispatchers.Main) {
                    ToastUtils.show(context, e.message)
                }
                AddressBookSyncManager.instance().failed()
                LogFileUtils.appendLog(context, "user/sync: " + e.message)
                e.printStackTrace()
            } finally {
                Log.i(TAG, "清理下载的文件")
                api!!.cleanDownloadFile()
            }
        }

    }
}
