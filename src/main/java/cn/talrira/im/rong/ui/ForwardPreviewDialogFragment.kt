/*
 * Concrete forward-preview dialog whose factory stores the recipients under "infos" and the
 * message under "message", the argument keys the base dialog reads in onCreateDialog.
 */
package cn.talrira.im.rong.ui

import android.os.Bundle

import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo

import java.util.ArrayList

class ForwardPreviewDialogFragment : ForwardPreviewDialogFragmentVariant() {

    companion object {
        @JvmStatic
        fun newInstance(infos: ArrayList<UserInfo>,originMessage: Message) = ForwardPreviewDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("infos",infos)
                putParcelable("message",originMessage);
            }
        }
    }
}
