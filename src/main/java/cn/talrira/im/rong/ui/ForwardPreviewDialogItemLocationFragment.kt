/*
 * Shows a forwarded location as one text line in the forward preview: newInstance stores the
 * message in arguments, onCreateView reads it back and inflates the shared text item layout, and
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
import io.rong.message.LocationMessage

class ForwardPreviewDialogItemLocationFragment : Fragment() {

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
        // The cast assumes location content, which holds because the base dialog uses this
        // fragment only for LocationMessage.
        val locationMessage = message?.content as LocationMessage?
        requireView().findViewById<TextView>(R.id.textViewMessageContent).apply {
            // The bracketed location label is followed by the poi text, so a poi of Central Park
            // reads as the label in brackets and then Central Park.
            text = "[${getString(R.string.rc_text_location)}]${locationMessage?.poi}"
        }
    }

    companion object {
        fun newInstance(message: Message) = ForwardPreviewDialogItemLocationFragment().apply {
            arguments = Bundle().apply {
                putParcelable("message",message);
            }
        }
    }
}
