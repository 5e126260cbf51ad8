/*
 * Subclass of LoginLogRecyclerAdapter that adds no members, so it behaves exactly like its parent.
 */
package com.talrira.feature.personal.ui.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.talrira.feature.personal.api.LoginLogBean

open class LoginLogVaraintsRecyclerAdapter(context: Context,
                                    list : ArrayList<LoginLogBean>, recyclerView: RecyclerView) : LoginLogRecyclerAdapter(context, list, recyclerView) {

}
