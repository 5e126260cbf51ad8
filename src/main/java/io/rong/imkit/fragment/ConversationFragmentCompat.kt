/*
 * Exposes a ConversationViewModel scoped to this fragment and skips public service menu updates
 * when no profile is given.
 */
package io.rong.imkit.fragment

import androidx.fragment.app.viewModels
import com.talrira.im.ui.rong.ConversationViewModel
import io.rong.imlib.model.PublicServiceProfile

open class ConversationFragmentCompat : ConversationFragment() {
    /**
     * The view model is created lazily on first access and survives configuration changes.
     */
    val viewModel: ConversationViewModel by viewModels()
    override fun updatePublicServiceMenu(publicServiceProfile: PublicServiceProfile?) {
        // A null profile leaves the current menu as it is.
        if (publicServiceProfile != null) {
            super.updatePublicServiceMenu(publicServiceProfile)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
