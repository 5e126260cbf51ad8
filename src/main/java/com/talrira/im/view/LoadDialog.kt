/*
 * Modal loading dialog with an optional GIF spinner and message, placed centered or at the top of
 * the screen. The constructors choose the layout and window style, and onKeyDown blocks the back
 * key when canNotCancel is set. The static show overloads keep a single shared instance in
 * loadDialog. A show call while that instance is visible is ignored, and dismiss hides it and
 * drops the reference.
 */
package com.talrira.im.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.talrira.im.common.R
import com.talrira.im.utils.NToast

@Deprecated("use LoadDialogFragment")
class LoadDialog : Dialog {
    /**
     * Also used as the toast text when the back key is blocked.
     */
    private var tipMsg: String? = null
    private var mGifImageView: SimpleGifImageView? = null
    private var mShowMessage: TextView? = null

    /**
     * When true, back presses are consumed in onKeyDown. Through createLoadDialog it also makes
     * the dialog non-cancelable.
     */
    private var canNotCancel = false

    /**
     * This path always uses the centered layout with a dimmed background. It sets the message only
     * when tipMsg is non-empty and does not call setCancelable. A null ctx throws at the !! before
     * anything runs.
     */
    constructor(ctx: Context?, canNotCancel: Boolean, tipMsg: String?) : super(ctx!!) {
        this.canNotCancel = canNotCancel
        this.tipMsg = tipMsg
        // The theme is set before setContentView so that the layout inflated next is styled with
        // it.
        context.setTheme(android.R.style.Theme_InputMethod)
        setContentView(R.layout.layout_dialog_loading)
        if (!TextUtils.isEmpty(this.tipMsg)) {
            //显示提示文字
            mShowMessage = findViewById(R.id.show_message) as TextView
            mShowMessage!!.text = this.tipMsg
        }
        val window = window!!

        val wl = window.attributes
        // Assigning flags replaces every existing window flag with FLAG_DIM_BEHIND alone. 0.5
        // darkens the content behind to half.
        wl.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        wl.dimAmount = 0.5f
        window.attributes = wl

        // 设置窗口大小
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Uses the default dialog theme and always a centered placement (isAtTop false).
     */
    constructor(ctx: Context?, canNotCancel: Boolean, tipMsg: String?, isHavePic: Boolean) : super(
        ctx!!
    ) {
        createLoadDialog(ctx, canNotCancel, tipMsg, isHavePic, false)
    }

    /**
     * Built on the dialogTransparent style, and the only constructor that can place the dialog at
     * the top.
     */
    constructor(
        ctx: Context?,
        canNotCancel: Boolean,
        tipMsg: String?,
        isHavePic: Boolean,
        isAtTop: Boolean
    ) : super(ctx!!, R.style.dialogTransparent) {
        createLoadDialog(ctx, canNotCancel, tipMsg, isHavePic, isAtTop)
    }


    private fun createLoadDialog(
        ctx: Context,
        canNotCancel: Boolean,
        tipMsg: String?,
        isHavePic: Boolean,
        isAtTop: Boolean
    ) {
        this.canNotCancel = canNotCancel
        this.tipMsg = tipMsg
        // Three layouts: top with the progressbar2 GIF (pic and top), centered with the
        // progressbar GIF (pic only), or a text-only layout (no pic). A missing gifView is
        // tolerated by the null check.
        if (isHavePic) {
            if (isAtTop) {
                context.setTheme(R.style.dialogTransparent)
                setContentView(R.layout.layout_dialog_loading_top)
                mGifImageView = findViewById(R.id.gifView) as SimpleGifImageView?
                if (mGifImageView != null) {
                    mGifImageView!!.setMovieResource(R.drawable.progressbar2)
                    mGifImageView!!.setBackgroundColor(Color.TRANSPARENT) //设置背景透明
                }
            } else {
                context.setTheme(android.R.style.Theme_InputMethod)
                setContentView(R.layout.layout_dialog_loading)
                mGifImageView = findViewById(R.id.gifView) as SimpleGifImageView?
                if (mGifImageView != null) {
                    mGifImageView!!.setMovieResource(R.drawable.progressbar)
                    mGifImageView!!.setBackgroundColor(Color.TRANSPARENT) //设置背景透明
                }
            }
        } else {
            context.setTheme(android.R.style.Theme_InputMethod)
            setContentView(R.layout.layout_dialog_loading_without_pic)
        }
        // The non-null cast requires every one of the three layouts to contain show_message. An
        // empty message hides the view instead of showing a blank line.
        mShowMessage = findViewById(R.id.show_message) as TextView
        if (!TextUtils.isEmpty(this.tipMsg)) {
            //显示提示文字
            mShowMessage!!.text = this.tipMsg
        } else {
            mShowMessage!!.visibility = View.GONE
        }

        val window = window!!

        val wl = window.attributes
        // At the top, the window is transparent, pinned to top-center and not dimmed, and existing
        // flags are kept. Otherwise the flags are replaced with FLAG_DIM_BEHIND at half dim.
        if (isAtTop) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            //设置窗口透明
            wl.dimAmount = 0.0f
        } else {
            //窗口背景灰色
            wl.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            wl.dimAmount = 0.5f
        }
        window.attributes = wl

        // 设置窗口大小
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Only turns cancelation off. A dialog with canNotCancel false keeps the default Dialog
        // cancelable state.
        if (canNotCancel) {
            setCancelable(false)
        }
    }


    /**
     * For example, with canNotCancel true and tipMsg "Saving", pressing back shows a short
     * "Saving" toast and the dialog stays. Other keys, and back when cancelable, go to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && canNotCancel) {
            NToast.shortToast(context, tipMsg)
            return true
        }
        return super.onKeyDown(keyCode, event)

    }

    companion object {
        /**
         * The single shared instance used by every static show and by dismiss.
         */
        private var loadDialog: LoadDialog? = null
        @JvmStatic
        @Deprecated("", ReplaceWith("LoadDialog(context, false, null, true, false).of(context).show()"))
        fun show(context: Context?) {
            show(context, null, false)
        }

        @JvmStatic
        @Deprecated("", ReplaceWith("LoadDialog(context, canNotCancel, null, true, false).of(context).show"))
        fun show(context: Context?, canNotCancel: Boolean) {
            show(context, null, canNotCancel)
        }

        @JvmStatic
        @Deprecated("", ReplaceWith("LoadDialog(context, false, message, true, false).of(context).show()"))
        fun show(context: Context?, message: String?) {
            show(context, message, false)
        }

        @JvmStatic
        @Deprecated("", ReplaceWith("LoadDialog(context, canNotCancel, message, isHavePic, false).of(context).show()"))
        fun show(context: Context?, canNotCancel: Boolean, message: String, isHavePic: Boolean) {
            // canNotCancel is passed on to the private show.
            show(context, message, canNotCancel, isHavePic)
        }

        /**
         * Shared path for the deprecated overloads without isHavePic; it always shows the GIF
         * centered.
         */
        private fun show(context: Context?, message: String?, canNotCancel: Boolean) {
            // A finishing Activity is skipped because showing a dialog on it can fail.
            if (context is Activity) {
                if (context.isFinishing) {
                    return
                }
            }

            // For example, show(ctx, "A") followed by show(ctx, "B") while A is visible leaves "A"
            // on screen, and "B" is never shown.
            if (loadDialog != null) {
                // 如果正在显示则返回
                if (loadDialog!!.isShowing) {
                    return
                }
            }

            // The reference is replaced before show, so a failed show still leaves it pointing at
            // the new, unshown dialog.
            loadDialog = LoadDialog(context, canNotCancel, message, true, false)
            try {
                loadDialog!!.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * @param isTop       是否是顶部   true:顶部   false:正中
         */
        @JvmStatic
        @Deprecated("", ReplaceWith("LoadDialog(context, canNotCancel, message, isHavePic, isTop).of(context).show()"))
        fun show(
            context: Context?,
            message: String?,
            canNotCancel: Boolean,
            isHavePic: Boolean,
            isTop: Boolean
        ) {
            // Same guards as the private overloads, with full control over picture and top
            // placement.
            if (context is Activity) {
                if (context.isFinishing) {
                    return
                }
            }

            if (loadDialog != null) {
                // 如果正在显示则返回
                if (loadDialog!!.isShowing) {
                    return
                }
            }

            loadDialog = LoadDialog(context, canNotCancel, message, isHavePic, isTop)
            try {
                loadDialog!!.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Target of the public four-argument show, always centered.
         */
        private fun show(
            context: Context?,
            message: String?,
            canNotCancel: Boolean,
            isHavePic: Boolean
        ) {
            if (context is Activity) {
                if (context.isFinishing) {
                    return
                }
            }

            if (loadDialog != null) {
                // 如果正在显示则返回
                if (loadDialog!!.isShowing) {
                    return
                }
            }

            loadDialog = LoadDialog(context, canNotCancel, message, isHavePic, false)
            try {
                loadDialog!!.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @Deprecated("",ReplaceWith("dismissCheckIsFinishing()"))
        @JvmStatic
        fun dismiss(context: Context?) {
            // Only a showing dialog is dismissed and then nulled. A dialog that is not showing
            // keeps its reference, and the next show replaces it.
            try {
                // A finishing passed context only drops the reference when no dialog is showing.
                if (context is Activity) {
                    if (context.isFinishing && loadDialog?.isShowing != true) {
                        loadDialog = null
                        return
                    }
                }

                if (loadDialog != null) {
                    if (loadDialog!!.isShowing) {
                        // The check uses the dialog's own Activity, which may differ from the
                        // context passed in.
                        val dialogContext = loadDialog!!.context
                        if (dialogContext is Activity) {
                            // If the owning Activity is finishing, the window is left to go with
                            // it and only the reference is dropped.
                            if (dialogContext.isFinishing) {
                                loadDialog = null
                                return
                            }
                        }

                        try {
                            loadDialog!!.dismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        loadDialog = null
                    }
                }
            } catch (e: Exception) {
                // Any other failure still clears the reference, so a later show starts fresh.
                e.printStackTrace()
                loadDialog = null
            }
        }
    }

}
