/*
 * Binds a Boolean LiveData to the shared LoadDialog, so each true value shows it and each false
 * value dismisses it while the given lifecycle owner is active.
 */
package com.talrira.feature.newlock.ui.components

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.talrira.im.view.LoadDialog

fun MutableLiveData<Boolean>.useLoadDialog(fragment: Fragment) {
    // The fragment's view lifecycle is observed, so this must be called while the view exists;
    // viewLifecycleOwner throws before onCreateView or after onDestroyView.
    observe(fragment.viewLifecycleOwner, Observer { b ->
        if (b) LoadDialog.show(fragment.activity)
        else LoadDialog.dismiss(fragment.activity)
    })
}

fun MutableLiveData<Boolean>.useLoadDialog(activity: FragmentActivity) {
    observe(activity, Observer { b ->
        if (b) LoadDialog.show(activity)
        else LoadDialog.dismiss(activity)
    })
}

/**
 * Like the form above, but the message goes to LoadDialog.show; dismissing ignores it.
 */
fun MutableLiveData<Boolean>.useLoadDialog(activity: FragmentActivity, message: String?) {
    observe(activity, Observer { b ->
        if (b) LoadDialog.show(activity, message)
        else LoadDialog.dismiss(activity)
    })
}
