/*
 * Receives the activity, the chosen imids and their user records once contacts are picked.
 */
package com.talrira.business.contact

import android.app.Activity
import java.util.ArrayList

interface IContactChooseCallback {
    
    fun onSuccess(activity: Activity, imids: ArrayList<String>, users: ArrayList<IContactProvider.UserInfo>)
}
