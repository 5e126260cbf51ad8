/*
 * Shows a forwarded image in the forward preview: newInstance stores the message in arguments,
 * onCreateView reads it back and inflates the image item layout, and onViewCreated hands the
 * image's remote URI to showImage on the ImageView.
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
import io.rong.message.ImageMessage

class ForwardPreviewDialogItemImageFragment : Fragment() {

    private var message : Message? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        message = arguments?.getParcelable<Message>("message")
        return inflater.inflate(R.layout.dialog_forward_preview_item_image,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast assumes image content, which holds because the base dialog chooses this
        // fragment only for ImageMessage.
        val imageMessage = message?.content as ImageMessage?
        context?.let { fragmentContext ->
            requireView().findViewById<ImageView>(R.id.imageViewImage).apply {
                showImage(fragmentContext,imageMessage?.remoteUri,R.drawable.im_image_error)
            }
        }

    }

    companion object {
        fun newInstance(message: Message) = ForwardPreviewDialogItemImageFragment().apply {
            arguments = Bundle().apply {
                putParcelable("message",message);
            }
        }
    }
}
