/*
 * Holds conversation UI state: the peer's typing status, starting at 0, and a push-handled flag.
 */
package com.talrira.im.ui.rong

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ConversationViewModel : ViewModel() {
    //正在对方正在输入的状态
    val typingStatus = MutableLiveData(0)
    var isFromPushHandled = false
}
