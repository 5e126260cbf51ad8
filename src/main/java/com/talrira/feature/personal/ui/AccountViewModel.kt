/*
 * Holds three observable Boolean flags in a ViewModel; each has no value until something sets it.
 */
package com.talrira.feature.personal.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AccountViewModel : ViewModel() {

    var hasPinPassword = MutableLiveData<Boolean>()
    var hasGesturePassword = MutableLiveData<Boolean>()
    var isCloseAllLock = MutableLiveData<Boolean>()
}
