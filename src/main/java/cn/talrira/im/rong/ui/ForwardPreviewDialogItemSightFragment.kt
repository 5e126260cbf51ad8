/*
 * Shows the thumbnail of a video message in a forward preview. The Message arrives as a Parcelable
 * argument under "message", is read back in onCreateView and is drawn in onViewCreated, so the
 * fragment must be built through newInstance or nothing is shown.
 */
package cn.talrira.im.rong.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import cn.talrira.business.rong.showImage
import com.talrira.talrira_rong.R
import io.rong.imlib.model.Message
import io.rong.message.SightMessage

class ForwardPreviewDialogItemSightFragment : Fragment() {

    private var message: Message? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Stored here because onViewCreated runs after onCreateView and reads this field.
        message = arguments?.getParcelable("message")

        return inflater.inflate(R.layout.dialog_forward_preview_item_sight, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The content must be a SightMessage or null; any other content type makes the cast throw.
        val sightMessage = message?.content as SightMessage?
        val uiThumbUri = sightMessage?.thumbUri

        val context = context
        if (context != null)
            // This is skipped while the fragment has no context; uiThumbUri may be null, and
            // im_image_error is passed as the fallback image.
            requireView().findViewById<ImageView>(R.id.imageViewImage)?.showImage(context, uiThumbUri, R.drawable.im_image_error)


    }

    companion object {

        /**
         * Puts the message under the same "message" key that onCreateView reads.
         */
        fun newInstance(message: Message) =
            ForwardPreviewDialogItemSightFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("message", message)
                }
            }
    }
}
