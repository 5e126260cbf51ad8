/*
 * Shows a bottom sheet with a row of buttons built from an in-memory list of Item and sends every
 * button click to itemClickListener. newInstance fills the list, and the companion show also sets
 * the listener before showing the sheet through the activity's fragment manager. The buttons are
 * rebuilt from the list in onViewCreated. Each button gets its Item through setTagData, so the
 * listener can tell which button was pressed. The sheet registers with ThemeManager in onCreate
 * and unregisters in onDestroy, and it clears the listener there too.
 */
package cn.talrira.feature.ui.components

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import cn.talrira.feature.ui.R
import cn.talrira.feature.ui.databinding.UiUibottomtoolbarBinding
import cn.talrira.feature.ui.theme.Theme
import cn.talrira.feature.ui.theme.ThemeChangedListener
import cn.talrira.feature.ui.theme.ThemeManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton

import java.io.Serializable

class UIBottomToolBarDialogFragment : BottomSheetDialogFragment(), ThemeChangedListener {

    private var _binding: UiUibottomtoolbarBinding? = null
    /**
     * This throws if it is read outside the span from onCreateView to onDestroyView, because
     * _binding is null at other times.
     */
    private val binding get() = _binding!!

    //按钮点击事件
    var itemClickListener: View.OnClickListener? = null

    /**
     * A null or empty title produces an icon-only button. Any other title produces a text button
     * with the icon above the text.
     */
    class Item @JvmOverloads constructor(
        var key: String, var title: String? = null, val iconResId: Int? = null
    ) : Serializable

    /**
     * Kept only in memory, not in arguments, so after the fragment is recreated from saved state
     * the list is empty and the click listener null; onCreate then closes the sheet.
     */
    private val items = mutableListOf<Item>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeManager.addListener(this)
        // The style has to be set here in onCreate, before the dialog is created, or it does not
        // apply to the sheet.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ui_BottomSheetDialogTheme)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        _binding = UiUibottomtoolbarBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // This pins the dialog window to the bottom edge and centres it horizontally.
        dialog?.window?.setGravity(Gravity.BOTTOM or Gravity.CENTER)

        return root
    }

    override fun onDestroyView() {
        // Dropping the binding here stops the fragment from keeping the destroyed view hierarchy.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The container is cleared first, so building the views a second time does not add
        // duplicate buttons.
        binding.uiContainer.removeAllViews()
        for (item in this.items) {
            // For example, Item("share", null, icon) becomes an AppCompatImageButton, and
            // Item("copy", "Copy", icon) becomes a MaterialButton.
            val view = if (item.title.isNullOrEmpty()) {
                AppCompatImageButton(requireContext()).apply {
                    background = null
                    item.iconResId?.let { setImageResource(it) }
                }
            } else {
                // Passing 0 as the default style attribute skips the theme's button style. The
                // zeroed sizes, insets and padding then keep each button as small as its content.
                MaterialButton(requireContext(), null, 0).apply {
                    background = null
                    text = item.title
                    textAlignment = View.TEXT_ALIGNMENT_CENTER
                    iconGravity = MaterialButton.ICON_GRAVITY_TOP
                    minHeight = 0
                    minWidth = 0
                    insetTop = 0
                    insetBottom = 0
                    compoundDrawablePadding = 0

                    setTextColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.white
                        )
                    )

                    item.iconResId?.let { setIconResource(it) }
                }
            }

            // The Item is attached to the view here, because the click listener only receives the
            // View.
            view.setTagData(item)
            view.setPadding(0, 0, 0, 0)

            // The listener is looked up when the click happens. If it is null by then, the click
            // does nothing.
            view.setOnClickListener { onItemButtonClick(it) }

            binding.uiContainer.addView(
                view, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    override fun onThemeChanged(theme: Theme) {}

    override fun onDestroy() {
        ThemeManager.removeListener(this)
        // This stops the fragment from holding on to the caller's listener after it is destroyed.
        itemClickListener = null
        super.onDestroy()
    }

    private fun onItemButtonClick(view: View) {
        itemClickListener?.onClick(view)
    }

    companion object {
        fun newInstance(items: List<Item> = emptyList()): UIBottomToolBarDialogFragment {
            return UIBottomToolBarDialogFragment().apply {
                arguments = Bundle()
                // The items go straight into the instance's list rather than into the arguments
                // bundle.
                this.items.clear()
                this.items.addAll(items)
            }
        }

        fun show(mainActivity: FragmentActivity, list: List<Item>, onClickListener: View.OnClickListener) {
            val toolBar = newInstance(list)
            toolBar.itemClickListener = onClickListener
            toolBar.show(mainActivity.supportFragmentManager, null)
        }
    }
}
