/*
 * Binds a Boolean LiveData to the LoadDialog: true shows the dialog and false dismisses it. The
 * overloads differ only in owner and optional message.
 */
package cn.talrira.feature.login.ui.components

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.talrira.im.view.LoadDialog

fun MutableLiveData<Boolean>.useLoadDialog(fragment: Fragment) {
    // Observing the view lifecycle requires the fragment's view to exist when this is called, and
    // the fragment's activity passed on may be null.
    observe(fragment.viewLifecycleOwner) {
        if (it) {
            LoadDialog.show(fragment.activity)
        } else {
            LoadDialog.dismiss(fragment.activity)
        }
    }
}

fun MutableLiveData<Boolean>.useLoadDialog(activity: FragmentActivity) {
    observe(activity) {
        if (it) {
            LoadDialog.show(activity)
        } else {
            LoadDialog.dismiss(activity)
        }
    }
}

fun MutableLiveData<Boolean>.useLoadDialog(activity: FragmentActivity, message: String) {
    observe(activity) {
        if (it) {
            LoadDialog.show(activity, message)
        } else {
            LoadDialog.dismiss(activity)
        }
    }
}
