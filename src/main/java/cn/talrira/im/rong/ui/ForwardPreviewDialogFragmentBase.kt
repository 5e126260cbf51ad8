/*
 * Shows a confirmation dialog before a message is forwarded: onCreateDialog reads the recipients
 * and the message from arguments and inflates rootView, onCreateView returns that view, and
 * onViewCreated fills the recipient list and inserts a preview fragment that matches the content
 * type. show stores the callback in a shared companion field, the send button hands it the typed
 * comment, and either button then clears it.
 */
package cn.talrira.im.rong.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talrira.common.CommonContext
import com.talrira.talrira_rong.R

import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import io.rong.message.FileMessage
import io.rong.message.ImageMessage
import io.rong.message.LocationMessage
import io.rong.message.SightMessage
import io.rong.message.TextMessage

import java.util.ArrayList

open class ForwardPreviewDialogFragmentBase : DialogFragment() {

    private var rootView: View? = null
    lateinit var infos: ArrayList<UserInfo>
    private lateinit var message: Message

    /**
     * Passes the typed comment to the callback, then clears the shared field so a later dialog
     * cannot fire it.
     */
    fun onClickPositiveButton(dialogInterface: DialogInterface, which: Int){
        val comment = rootView?.findViewById<EditText>(R.id.editTextComment)?.text.toString()
        callback?.onConfirm(comment)
        callback = null
    }
    /**
     * Dismisses without notifying the callback, then clears it.
     */
    fun onClickNegativeButton(dialogInterface: DialogInterface, which: Int){
        dismiss()
        callback = null
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        infos = arguments?.getParcelableArrayList("infos") ?: arrayListOf<UserInfo>()
        // A missing message argument throws here from the not-null assertion.
        message = arguments?.getParcelable("message")!!
        val builder = AlertDialog.Builder(requireActivity())
        rootView = requireActivity().layoutInflater.inflate(R.layout.dialog_forward_preview,null)
        // The send label appends the recipient count, so three users give the send text followed
        // by (3).
        val dialog = builder.setView(rootView)
            .setPositiveButton("${getString(R.string.rc_button_send)}(${infos.size})") { dialog: DialogInterface, which: Int -> onClickPositiveButton(dialog,which) }
            .setNegativeButton(getString(R.string.rc_button_cancel)) { dialog: DialogInterface, which: Int -> onClickNegativeButton(dialog,which)}
            .create()
        // The buttons exist only once the dialog is shown, so the themed styling (accent colour,
        // 16sp text) waits for the show listener.
        dialog.setOnShowListener {
            if(CommonContext.getComonCheckApiCallback().useTheme()){
                val color = resources.getColor(R.color.s_colorAccent)
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
                    setTextColor(color)
                    this.textSize = 16f
                }
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.apply {
                    setTextColor(color)
                    this.textSize = 16f
                }
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // DialogFragment calls onCreateDialog first, so rootView is already inflated and becomes
        // the fragment view that onViewCreated searches.
        super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createUsers()

        val transaction = childFragmentManager.beginTransaction()
        val messageContent: MessageContent = message.content
        // Any other content type leaves the container empty and commits an empty transaction.
        when(messageContent){
            is TextMessage -> transaction.replace(R.id.fragment_item_container,ForwardPreviewDialogItemTextFragment.newInstance(message))
            is ImageMessage -> transaction.replace(R.id.fragment_item_container,ForwardPreviewDialogItemImageFragment.newInstance(message))
            is FileMessage -> transaction.replace(R.id.fragment_item_container,ForwardPreviewDialogItemFileFragment.newInstance(message))
            is LocationMessage -> transaction.replace(R.id.fragment_item_container,ForwardPreviewDialogItemLocationFragment.newInstance(message))
            is SightMessage -> transaction.replace(R.id.fragment_item_container,ForwardPreviewDialogItemSightFragment.newInstance(message))
        }
        transaction.commit()
    }

    /**
     * Open to subclasses; by default it lists infos horizontally through
     * ForwardPreviewSelectedUsersAdapter.
     */
    open fun createUsers(){
        requireView().findViewById<RecyclerView>(R.id.linear_layout_users).apply {
            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.orientation = RecyclerView.HORIZONTAL
            layoutManager = linearLayoutManager
            adapter = ForwardPreviewSelectedUsersAdapter(infos)
        }
    }

    /**
     * Sets the shared callback before showing under a fixed tag; passing null clears a callback
     * left by an earlier dialog.
     */
    fun show(fragmentManager: FragmentManager, ok: ForwardPreviewDialogCallback? = null){
        callback = ok
        show(fragmentManager,"ForwardPreviewDialogFragment")
    }
    companion object {
        /**
         * Lives in the companion, so every instance shares one callback and the newest show call
         * wins.
         */
        var callback: ForwardPreviewDialogCallback? = null
    }
}
