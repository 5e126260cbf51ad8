/*
 * Holds two observable strings, hint and message, which survive configuration changes as ViewModel
 * state.
 */
package com.talrira.feature.newlock.pin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LockPinViewModel : ViewModel() {
    var hint: MutableLiveData<String> = MutableLiveData()
    var message: MutableLiveData<String> = MutableLiveData()
}
