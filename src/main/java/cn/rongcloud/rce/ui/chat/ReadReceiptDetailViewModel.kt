/*
 * Holds the group member list for the read-receipt screen as LiveData and loads it off the main
 * thread. load switches to Dispatchers.Default, fetches the group for targetId through
 * GroupRepository, converts it with GroupMemberInfoCreator and posts the result. On any thrown
 * Error or Exception it only logs, and the LiveData keeps its previous value.
 */
package cn.rongcloud.rce.ui.chat

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.rongcloud.rce.lib.model.GroupMemberInfo
import cn.rongcloud.rce.lib.model.GroupMemberInfoCreator
import com.talrira.im.repository.GroupRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReadReceiptDetailViewModel : ViewModel() {

    companion object {
        /**
         * take(23) cuts the 26-character name to 23, the log tag length limit on older Android
         * versions.
         */
        private var TAG = "ReadReceiptDetailViewModel".take(23)
    }

    val groupMemberInfos = MutableLiveData<List<GroupMemberInfo>?>(emptyList())

    suspend fun load(context: Context, targetId: String) = withContext(Dispatchers.Default) {
        try {
            // postValue is required here because this runs on a background dispatcher.
            groupMemberInfos.postValue(
                GroupMemberInfoCreator.create(
                    GroupRepository(context).get(
                        targetId
                    )
                )
            )
        } catch (e: Error) {
            Log.e(TAG, e.message.toString(), e)
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString(), e)
        }
    }
}
