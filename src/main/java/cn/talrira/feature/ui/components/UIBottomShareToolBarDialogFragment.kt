/*
 * Builds a bottom-sheet dialog that shows one button per Item, placed in a horizontal container
 * under a cancel button. The items are copied into a field on the instance, and the arguments
 * Bundle stays empty. onViewCreated makes an icon-only button for an item without a title, and a
 * text button with its icon on top for one with a title. Every button click is forwarded to
 * itemClickListener. The fragment listens for theme changes from onCreate to onDestroy, and
 * onDestroy also drops the click listener.
 */
package cn.talrira.feature.ui.components

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.FragmentActivity
import cn.talrira.feature.ui.R
import cn.talrira.feature.ui.databinding.UiUibottomsharetoolbarBinding
import cn.talrira.feature.ui.theme.Theme
import cn.talrira.feature.ui.theme.ThemeChangedListener
import cn.talrira.feature.ui.theme.ThemeManager
import com.talrira.im.utils.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import java.io.Serializable

class UIBottomShareToolBarDialogFragment : BottomSheetDialogFragment(), ThemeChangedListener {
    private var _binding: UiUibottomsharetoolbarBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!
    private val items = mutableListOf<Item>()

    var itemClickListener: View.OnClickListener? = null

    companion object {


        /**
         * The list is copied, so later changes to the caller's list do not affect the sheet.
         */
        fun newInstance(items: List<Item> = emptyList()): UIBottomShareToolBarDialogFragment {
            val args = Bundle()

            val fragment = UIBottomShareToolBarDialogFragment()
            fragment.arguments = args

            fragment.items.clear()
            fragment.items.addAll(items)
            return fragment
        }

        /**
         * The listener is assigned before show() commits the transaction, so it is already set
         * when the buttons are created. The fragment is returned so the caller can dismiss it.
         */
        fun show(mainActivity: FragmentActivity, list: List<Item>, onClickListener: View.OnClickListener): UIBottomShareToolBarDialogFragment {
            val fragment = newInstance(list)
            fragment.itemClickListener = onClickListener
            fragment.show(mainActivity.supportFragmentManager, null)
            return fragment
        }
    }

    /**
     * An empty or null title selects the icon-only button; iconResId may also be null, in which
     * case no icon is set.
     */
    class Item @JvmOverloads constructor(
            var key: String,
            var title: String? = null,
            @DrawableRes
            val iconResId: Int? = null
    ) : Serializable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeManager.addListener(this)
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.ui_BottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        _binding = UiUibottomsharetoolbarBinding.inflate(inflater, container, false)
        // Pins the sheet's window to bottom-centre; when the dialog or its window is null, this
        // step is skipped.
        dialog?.window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared so the fragment holds no views once its view is destroyed.
        _binding = null
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.uiButtonCancel.setOnClickListener {
            dismiss()
        }

        // The container starts empty, so it holds only the buttons built below.
        binding.uiContainer.removeAllViews()
        if (items.isNotEmpty()) {
            for (item in items) {
                val child: View
                // With no title and no icon, the result is an empty, backgroundless button that
                // still takes padding and clicks.
                if (item.title.isNullOrEmpty()) {
                    child = AppCompatImageButton(requireContext()).apply {

                        background = null
                        item.iconResId?.let {

                            setImageResource(it)
                        }
                    }

                } else {
                    child = MaterialButton(requireContext(), null, 0).apply {
                        background = null

                        text = item.title
                        this.textAlignment = MaterialButton.TEXT_ALIGNMENT_CENTER
                        this.iconGravity = MaterialButton.ICON_GRAVITY_TOP
                        this.minHeight = 0
                        this.minWidth = 0
                        this.insetTop = 0
                        this.insetBottom = 0
                        this.compoundDrawablePadding = 0
                        this.textSize = 12f
                        this.setTextColor(Color.parseColor("#333333"))
                        this.iconPadding = ScreenUtils.dp2px(context, 6f)
                        item.iconResId?.let {
                            /*透明色叠加着色，保留图标原本的颜色*/
                            iconTint = ColorStateList.valueOf(Color.parseColor("#00000000"))
                            // An explicit tint overrides MaterialButton's default icon tint.
                            // Adding the fully transparent colour leaves each icon pixel
                            // unchanged.
                            iconTintMode = PorterDuff.Mode.ADD
                            setIconResource(it)
                        }
                    }
                }
                // The child carries its Item through setTagData, and the click listener receives
                // this same view.
                child.setTagData(item)
                val padding = ScreenUtils.dp2px(view.context, 6f);
                child.setPadding(padding, padding, padding, padding)
                // Clicks only forward the view; the sheet stays open unless the listener dismisses
                // it.
                child.setOnClickListener {
                    onItemButtonClick(it)
                }

                binding.uiContainer.addView(child, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }


    }

    override fun onDestroy() {
        ThemeManager.removeListener(this)
        // Dropping the listener stops the fragment from referencing the caller's callback after
        // destruction.
        itemClickListener = null
        super.onDestroy()
    }

    private fun onItemButtonClick(v: View) {
        itemClickListener?.onClick(v)
    }

    /**
     * The fragment is registered for theme changes, but a change has no effect on it.
     */
    override fun onThemeChanged(theme: Theme) {

    }
}
