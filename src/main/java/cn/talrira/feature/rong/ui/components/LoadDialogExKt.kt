/*
 * Adds a LiveData<Boolean> extension that shows a loading dialog with the rc_loading text while
 * the value is true and dismisses it when the value is false.
 */
package cn.talrira.feature.rong.ui.components

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.talrira.talrira_rong.R
import com.talrira.im.view.LoadDialog

fun LiveData<Boolean>.useLoadDialog(fragment: Fragment) {
    // This needs the fragment's view lifecycle owner, so call it from onViewCreated or later.
    // Updates stop once the view is destroyed.
    observe(fragment.viewLifecycleOwner, object : Observer<Boolean> {
        override fun onChanged(it: Boolean) {
            if (it) {
                LoadDialog.show(fragment.requireContext(), fragment.getString(R.string.rc_loading))
            } else {
                LoadDialog.dismiss(fragment.requireContext())
            }
        }
    })
}
