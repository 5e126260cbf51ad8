/*
 * Holds an observable old value that starts empty and a modified flag that starts false.
 */
package cn.talrira.feature.rong

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class GroupNameModifyViewModel : ViewModel() {
    val oldValue = MutableLiveData("")
    val modified = MutableLiveData(false)
}
