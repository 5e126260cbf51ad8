package com.talrira.feature.filemanager.io.rong.imkit.fragment

import androidx.fragment.app.Fragment

/**
 * Page of the file chooser: the host asks it to handle back first and to restore its UI.
 */
abstract class BaseFragment : Fragment() {
    /**
     * Returns true when the page consumed the back press.
     */
    abstract fun onBackPressed(): Boolean

    abstract fun onRestoreUI()
}
