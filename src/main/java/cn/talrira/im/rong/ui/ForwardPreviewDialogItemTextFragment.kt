/*
 * Shows the body of a text message in a forward preview. newInstance puts the Message in the
 * arguments, onCreateView reads it back, and onViewCreated writes its text into
 * textViewMessageContent.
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
import io.rong.message.TextMessage

class ForwardPreviewDialogItemTextFragment : Fragment() {

    private var message: Message? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Read before the view is inflated so that onViewCreated can use it.
        message = arguments?.getParcelable("message")

        return inflater.inflate(R.layout.dialog_forward_preview_item_text, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The content must be a TextMessage or null, or the cast throws.
        val textMessage = message?.content as TextMessage?

        requireView().findViewById<TextView>(R.id.textViewMessageContent).text =
            textMessage?.content.toString()

    }

    companion object {

        /**
         * The key must match the one read in onCreateView.
         */
        fun newInstance(message: Message) =
            ForwardPreviewDialogItemTextFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("message", message)
                }
            }
    }
}
