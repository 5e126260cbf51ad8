/*
 * Shows the user's stored signature image and lets them create, edit or remove it through
 * SignPadApi. onCreate subscribes to EventBus and fetches the signature path, and renderUI then
 * switches between the empty-state layout and the signature layout, loading the image with OkGo.
 * The fragment is passed as the IActivitySignPadBehavior to the signing activities, so their
 * onSave uploads the file and posts SignChanged. The onEvent handler then stores the new path and
 * redraws. Removal asks for confirmation, calls the API, then fetches again so the server's answer
 * drives the UI.
 */
package cn.talrira.signpad.ui

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.Fragment

import cn.talrira.signpad.ActivitySignPad
import cn.talrira.signpad.ActivitySignPad2
import cn.talrira.signpad.Events
import cn.talrira.signpad.IActivitySignPadBehavior
import cn.talrira.signpad.R
import cn.talrira.signpad.SignPadContext
import cn.talrira.signpad.api.ISignPadCallback
import cn.talrira.signpad.api.SignPadApi
import cn.talrira.signpad.api.SignPadResponseData

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.BitmapCallback

import okhttp3.Call
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SignatureFragment : Fragment(),IActivitySignPadBehavior {
    var carrier: String? = null
    private var path: String? = null
    /**
     * Uploads the file at saveFileUrl, and on success finishes the given activity and broadcasts
     * the returned path, so every subscriber, this fragment included, redraws with it.
     */
    override fun onSave(activity: Activity?, requestCode: Int, saveFileUrl: String?) {
        SignPadApi.getInstance().postSignature(saveFileUrl, object : ISignPadCallback {
            override fun onSuccess(data: SignPadResponseData?) {
                SignPadContext.behavior?.toast(
                    getString(R.string.signpad_save_success),
                    R.drawable.signpad_success
                )
                activity?.finish()
                EventBus.getDefault().post(Events.SignChanged(data?.path))
            }

            override fun onError(error: Exception) {
                SignPadContext.behavior?.toast(error.message)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so the subscription lasts for the fragment's
        // lifetime, not just its view's.
        EventBus.getDefault().register(this)
        // Kept for the eBen check in onClickMenu and the edit menu, which test whether the
        // manufacturer contains "ERENEBEN".
        carrier = Build.MANUFACTURER
        fetchSignature()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * MAIN mode makes renderUI touch views on the main thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Events.SignChanged) {
        path = event.path
        renderUI()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_signature, container, false)
    }

    fun fetchSignature() {
        SignPadApi.getInstance().getSignature(object : ISignPadCallback {
            override fun onSuccess(data: SignPadResponseData?) {
                // Null and empty paths both become null, and renderUI's TextUtils.isEmpty treats
                // either as no signature.
                path = if (data?.path == null || data.path == "") {
                    null
                } else {
                    data.path
                }
                renderUI()
            }

            override fun onError(error: Exception) {
                SignPadContext.behavior?.toast(error.message)
            }
        })
    }

    public override fun onCancel(activity: Activity?, requestCode: Int) {}
    /**
     * Needs the fragment's view to exist, because requireView throws otherwise. An empty path
     * shows the empty layout and a toast; otherwise the signature layout is shown and the image is
     * downloaded from path.
     */
    private fun renderUI() {
        if (TextUtils.isEmpty(path)) {
            val tips_text = requireView().findViewById<LinearLayout>(R.id.linear_layout_empty)
            tips_text.visibility = View.VISIBLE
            val signature_root_view =
                requireView().findViewById<LinearLayout>(R.id.signature)
            signature_root_view.visibility = View.GONE
            SignPadContext.behavior?.toast(
                getString(R.string.signpad_no_sign),
                R.drawable.signpad_remove
            )
        } else {
            val tips_text = requireView().findViewById<LinearLayout>(R.id.linear_layout_empty)
            tips_text.visibility = View.GONE
            val signature_root_view =
                requireView().findViewById<LinearLayout>(R.id.signature)
            signature_root_view.visibility = View.VISIBLE
            // The bitmap callback may run after the view is gone; the result is then ignored.
            OkGo.get<Bitmap>(path).execute(object : BitmapCallback() {
                override fun onSuccess(bitmap : Bitmap?, call: Call?, response: Response?) {
                    val imageView =
                        view?.findViewById<ImageView>(R.id.imageView) ?: return
                    imageView.setImageBitmap(bitmap)
                }
            })
        }
    }

    private fun createMenuPopupWindow(actionbarRightImg: View) {
        val inflater = LayoutInflater.from(activity?.applicationContext)
        val view = inflater.inflate(R.layout.signpad_menu_bar, null)
        // The initial width of 220 is replaced by WRAP_CONTENT on the next line; the final true
        // makes the popup focusable.
        val popupWindow = PopupWindow(view, 220, WindowManager.LayoutParams.WRAP_CONTENT, true)
        popupWindow.width = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        val editTv = view.findViewById<TextView>(R.id.edit)
        val deleteTv = view.findViewById<TextView>(R.id.delete)
        editTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                popupWindow.dismiss()
                // The eBen activity is used only when the config flag is on and the manufacturer
                // matches; otherwise ActivitySignPad2 opens with request code 22 and this fragment
                // as its behavior.
                if (SignPadContext.config.getEBenHandwritingEnabled()) {
                    if (carrier!!.contains("ERENEBEN")) {
                        SignPadContext.config.startEbenActivity(context!!, this@SignatureFragment)
                        return
                    }
                }
                activity?.let { ActivitySignPad2.startActivity(it, 22, this@SignatureFragment, 3.0f) }
            }
        })
        deleteTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                popupWindow.dismiss()
                doConfirmRemove()
            }
        })
        // Measuring with UNSPECIFIED specs gives the popup's natural width before it is shown,
        // which the offset below needs.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // A negative offset aligns the popup's right edge with the anchor's, e.g. a 300px popup
        // under a 48px icon gives xOff = -252.
        val xOff = -(view.measuredWidth - actionbarRightImg.width)
        popupWindow.showAsDropDown(actionbarRightImg, xOff, 0)
    }

    /**
     * The positive button dismisses the dialog and calls doRemove, while the negative button only
     * dismisses it.
     */
    private fun doConfirmRemove() {
        val builder = AlertDialog.Builder(activity)
            .setMessage(getString(R.string.signpad_remove_tip_message))
            .setPositiveButton(getString(R.string.signpad_button_confirm)) { dialog, _ ->
                dialog.dismiss()
                doRemove()
            }
            .setNegativeButton(getString(R.string.signpad_button_cancel)) { dialog, _ -> dialog.dismiss() }

        builder.create().show()
    }

    private fun doRemove() {
        SignPadApi.getInstance().removeSignature(object : ISignPadCallback {
            override fun onSuccess(data: SignPadResponseData?) {
                SignPadContext.behavior?.toast(
                    getString(R.string.signpad_remove_success),
                    R.drawable.signpad_success
                )
                // Fetching again instead of clearing path locally lets an empty server result
                // drive renderUI into the empty state.
                fetchSignature()
            }

            override fun onError(error: Exception) {
                SignPadContext.behavior?.toast(
                    error.message,
                    R.drawable.signpad_remove
                )
            }
        })
    }

    /**
     * With no signature, the click starts a new signing flow (eBen or ActivitySignPad, request
     * code 22); with one, it opens the edit/delete popup anchored at the clicked view.
     */
    fun onClickMenu(view: View) {
        if (TextUtils.isEmpty(path)) {
            if (SignPadContext.config.getEBenHandwritingEnabled()) {
                if (carrier!!.contains("ERENEBEN")) {
                    SignPadContext.config.startEbenActivity(context!!, this@SignatureFragment)
                    return
                }
            }
            ActivitySignPad.startActivity(activity, 22, this)
        } else {
            createMenuPopupWindow(view)
        }
    }
}
