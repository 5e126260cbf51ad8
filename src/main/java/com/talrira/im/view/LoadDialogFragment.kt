/*
 * Shows a full-screen loading dialog whose layout comes from fragment arguments: a GIF at the top,
 * a centred GIF, or text only. The companion newInstance factories write those arguments, and the
 * lazy properties read them on first use, inside onCreateView. The optional tip text fills
 * show_message, or the view is hidden when the tip is null or empty. Tapping anywhere on the root
 * dismisses the dialog, but only while it is cancelable.
 */
package com.talrira.im.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.talrira.im.common.R

class LoadDialogFragment : DialogFragment() {

    /**
     * Null when the fragment has no arguments or the bundle has no "tipMsg" entry.
     */
    private val tipMsg : String? by lazy {
        arguments?.getString("tipMsg")
    }

    /**
     * Falls back to false with no arguments; the one-argument newInstance never stores this key,
     * and getBoolean also gives false for a missing key.
     */
    private val isAtTop : Boolean by lazy {
        arguments?.getBoolean("isAtTop") ?: false
    }

    private val isHavePic : Boolean by lazy {
        arguments?.getBoolean("isHavePic") ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the normal style with the transparent theme;
        // onCreateView may override it again per layout.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialogTransparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View?{
        // Layout choice: isHavePic=true with isAtTop=true gives the top layout, isHavePic=true
        // with isAtTop=false gives the centred layout, and isHavePic=false gives the text-only
        // layout whatever isAtTop is.
        val loadView = if (isHavePic && isAtTop){
            setStyle(R.style.dialogTransparent, this.theme)  //透明
            inflater.inflate(R.layout.layout_dialog_loading_top,container,false).apply {
                findViewById<SimpleGifImageView>(R.id.gifView)?.apply {
                    setMovieResource(R.drawable.progressbar2)
                    setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }else if(isHavePic && !isAtTop){
            setStyle(android.R.style.Theme_InputMethod, this.theme)
            inflater.inflate(R.layout.layout_dialog_loading,container,false).apply {
                (this as LinearLayout).gravity = Gravity.CENTER
                findViewById<SimpleGifImageView>(R.id.gifView)?.apply {
                    setMovieResource(R.drawable.progressbar2)
                    setBackgroundColor(Color.TRANSPARENT)
                }
            }
        } else {
            setStyle(android.R.style.Theme_InputMethod, this.theme)
            inflater.inflate(R.layout.layout_dialog_loading_without_pic,container,false)
        }

        // A null or empty tip hides show_message, so only the indicator remains visible.
        if(tipMsg != null && tipMsg!!.isNotEmpty())
            loadView.findViewById<TextView>(R.id.show_message)?.apply {
                text = tipMsg
            }
        else
            loadView.findViewById<TextView>(R.id.show_message)?.apply {
                visibility = View.GONE
            }

        // The !! calls below require every one of the three layouts to contain a show_message
        // view.
        mShowMessage = loadView.findViewById(R.id.show_message)
        if (!TextUtils.isEmpty(tipMsg)){
            mShowMessage!!.text = tipMsg
        } else {
            mShowMessage!!.visibility = View.GONE
        }


        // Touches on the root close the dialog only when isCancelable is true; otherwise the click
        // does nothing.
        loadView.setOnClickListener {
            if(isCancelable)
                this.dismiss()
        }

        // Overrides whatever params inflate produced, so the root fills the dialog window in both
        // directions.
        loadView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        return loadView
    }

    private var mShowMessage: TextView? = null

    companion object {
        fun newInstance(tipMsg: String?): LoadDialogFragment {
            return LoadDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("tipMsg", tipMsg)
                }
            }
        }

        /**
         * isAtTop matters only when isHavePic is true; its default of false selects the centred
         * layout.
         */
        fun newInstance(tipMsg: String?, isHavePic:Boolean, isAtTop: Boolean = false): LoadDialogFragment {
            return LoadDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("tipMsg", tipMsg)
                    putBoolean("isHavePic", isHavePic)
                    putBoolean("isAtTop", isAtTop)
                }
            }
        }
    }

}

/**
 * Converts dp to pixels with the display density; for example, 10f at density 2.0 gives 20f.
 */
fun Context.dp2px(value: Float):Float{
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
