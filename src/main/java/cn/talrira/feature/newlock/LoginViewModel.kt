/*
 * Holds one observable flag, backgroundIsFull, which starts as false.
 */
package cn.talrira.feature.newlock

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LoginViewModel : ViewModel() {
    val backgroundIsFull = MutableLiveData(false)
}
