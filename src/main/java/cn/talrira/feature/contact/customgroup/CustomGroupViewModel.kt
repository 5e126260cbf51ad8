/*
 * Holds the custom group list and a loading flag as LiveData for an activity to observe. loadData
 * runs in viewModelScope, so the fetch is cancelled when the ViewModel is cleared. The flag is set
 * before the fetch and cleared in finally, whether the fetch succeeds or throws.
 */
package cn.talrira.feature.contact.customgroup

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mivinia.call.api.APIUtils
import com.mivinia.call.model.CustomGroupInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CustomGroupViewModel : ViewModel() {

    companion object {
        private const val TAG = "CustomGroupViewModel"
    }

    private val _loading = MutableLiveData(false)
    private val _list = MutableLiveData<ArrayList<CustomGroupInfo>>(arrayListOf())

    val loading: LiveData<Boolean> get() = _loading
    val list: LiveData<ArrayList<CustomGroupInfo>> get() = _list

    fun loadData() {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                _loading.postValue(true)
                // Since the API returns an empty list on request errors, a failed load usually
                // replaces the current list with an empty one and does not reach the catch.
                _list.postValue(APIUtils.getInstance().getCustomGroupListAsync())
            } catch (e: Exception) {
                Log.e(TAG, "", e)
            } finally {
                _loading.postValue(false)
            }
        }
    }
}
