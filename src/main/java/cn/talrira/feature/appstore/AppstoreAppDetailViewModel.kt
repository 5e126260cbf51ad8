package cn.talrira.feature.appstore

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds the install state of the app shown on the detail screen: 1 installing, 2 installed,
 * 3 failed.
 */
class AppstoreAppDetailViewModel : ViewModel() {
    val installStatus = MutableLiveData<Int>()
}
