/*
 * Shows a forwarded file as one text line in the forward preview: newInstance puts the message
 * into arguments, onCreateView reads it back and inflates the shared text item layout, and
 * onViewCreated writes the label.
 */
package cn.talrira.im.rong.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.talrira.talrira_rong.R

import io.rong.imlib.model.Message
import io.rong.message.FileMessage

class ForwardPreviewDialogItemFileFragment : Fragment() {

    private var message : Message? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        message = arguments?.getParcelable<Message>("message")
        return inflater.inflate(R.layout.dialog_forward_preview_item_text,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast assumes file content, which holds because the base dialog picks this fragment
        // only for FileMessage; a file named a.pdf shows as the bracketed file label followed by
        // a.pdf.
        val fileMessage = message?.content as FileMessage?
        requireView().findViewById<TextView>(R.id.textViewMessageContent).apply {
            text = "[${getString(R.string.rc_text_file)}]${fileMessage?.name}"
        }
    }

    companion object {
        fun newInstance(message: Message) = ForwardPreviewDialogItemFileFragment().apply {
            arguments = Bundle().apply {
                putParcelable("message",message);
            }
        }
    }
}
