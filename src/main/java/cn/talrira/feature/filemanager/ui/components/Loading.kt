/*
 * Links LoadDialog to a Boolean LiveData: true shows the dialog and false dismisses it, following
 * the activity's lifecycle.
 */
package cn.talrira.feature.filemanager.ui.components

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.talrira.im.view.LoadDialog

fun LiveData<Boolean>.useLoading(activity: FragmentActivity){
    observe(activity, Observer<Boolean> {
        if(it){
            LoadDialog.show(activity)
        }else{
            LoadDialog.dismiss(activity)
        }
    })
}
