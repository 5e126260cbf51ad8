/*
 * Holds the collect list for a screen as LiveData, which starts as an empty list and is filled in
 * asynchronously by load().
 */
package cn.talrira.feature.collect.ui

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.talrira.feature.collect.ICollectRepository
import com.talrira.im.utils.AllCollectParam
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class CollectViewModel @Inject constructor(
    application: Application,
    private val collectRepository: ICollectRepository
) : AndroidViewModel(application) {

    val collects = MutableLiveData<ArrayList<AllCollectParam>>(arrayListOf())

    fun load() {
        viewModelScope.launch {
            try {
                // postValue lets the result be set from any thread. If the repository throws, the
                // error is only logged and the list already shown stays as it was.
                collects.postValue(collectRepository.getCollectListAsync())
            } catch (e: Exception) {
                Log.e(TAG, "load error:" + e.message, e);
            }
        }
    }

    /**
     * This blocking call runs on the caller's thread and does not update the LiveData.
     */
    fun getCollect() = collectRepository.getCollectList()

    companion object {
        private const val TAG = "CollectViewModel"
    }
}
