/*
 * Shows a modal bottom sheet with an optional tip line, a Cancel button, and either one confirm
 * button or a column of item buttons built from an in-memory list. newInstance puts the tip and
 * confirm label in the arguments and copies the items into the fragment, and onViewCreated reads
 * both to build the view. Clicks go to the three public listeners, and the confirm and Cancel
 * buttons also close the sheet. The fragment registers with ThemeManager in onCreate and
 * unregisters in onDestroy, and it restyles the tip on each theme change.
 */
package cn.talrira.feature.ui.components

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.talrira.feature.ui.R
import cn.talrira.feature.ui.databinding.UiFragmentBottomSheetBinding
import cn.talrira.feature.ui.theme.Theme
import cn.talrira.feature.ui.theme.ThemeChangedListener
import cn.talrira.feature.ui.theme.ThemeManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.Serializable

class UIBottomSheetDialogFragment : BottomSheetDialogFragment(), ThemeChangedListener {
    /**
     * Non-null only between onCreateView and onDestroy; the binding getter throws outside that
     * span.
     */
    private var _binding: UiFragmentBottomSheetBinding? = null
    private val binding get() = _binding!!

    /**
     * Held only in memory and not put in the arguments bundle, so a fragment recreated by the
     * system starts with an empty list and null listeners; onCreate then closes the sheet.
     */
    internal val items = mutableListOf<Item>()

    /**
     * Set by the caller after newInstance; onDestroy clears all three.
     */
    var positiveButtonClickListener: View.OnClickListener? = null
    var negativeButtonClickListener: View.OnClickListener? = null
    var itemButtonClickListener: View.OnClickListener? = null
    /**
     * One item button: title is the cell text and img a drawable resource id used as the left
     * icon.
     */
    class Item @JvmOverloads constructor(
        var key: String,
        var title: String,
        var img: Int? = 0,
    ) : Serializable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeManager.addListener(this)
        setStyle(STYLE_NORMAL, R.style.ui_BottomSheetDialogTheme)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the dialog fragment adds the returned root itself.
        _binding = UiFragmentBottomSheetBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or empty title hides the tip view entirely.
        val tip = arguments?.getString("title") ?: ""
        binding.uiBottomSheetTextviewTip.apply {
            text = tip
            visibility = if (tip.isEmpty()) View.GONE else View.VISIBLE
        }

        // Item mode and confirm mode exclude each other: with items, the confirm button is hidden
        // and never gets a listener.
        if (items.isNotEmpty()) {
            binding.uiBottomSheetButtonOk.visibility = View.GONE
            items.forEach {
                binding.uiBottomSheetButtonContainer.addView(UITableViewCellStyleButton(requireContext()).apply {
                    type = "Default"
                    text = it.title
                    setTagData(it)
                    // Item clicks reach itemButtonClickListener with the cell as the view, but
                    // unlike confirm and Cancel they do not dismiss the sheet.
                    setOnClickListener(::onItemButtonClick)
                    // An icon value of 0 means no icon; null still gets the icon layout
                    if (it.img != 0) {
                        gravity = Gravity.CENTER_VERTICAL
                        setPadding(
                            dp2px(16f), 0, 0, 0
                        )
                        it.img?.run {
                            setCompoundDrawablesWithIntrinsicBounds(this, 0, 0, 0)
                        }
                        compoundDrawablePadding = dp2px(14f)
                    }
                }, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                )
            }
        } else {
            // The label falls back to the string resource when positiveTitle was null or absent
            // from the arguments.
            binding.uiBottomSheetButtonOk.apply {
                text = arguments?.getString(
                    "positiveTitle", null
                ) ?: context.getString(R.string.ui_bottom_action_sheet_dialog_button_ok_text)
                setOnClickListener {
                    positiveButtonClickListener?.onClick(it)
                    dismiss()
                }
            }
        }

        // Cancel is wired in both modes.
        binding.uiBottomSheetButtonCancel.apply {
            setOnClickListener {
                negativeButtonClickListener?.onClick(it)
                dismiss()
            }
        }
    }

    /**
     * Drops the listeners and the binding so the destroyed fragment keeps no references to views
     * or callers.
     */
    override fun onDestroy() {
        ThemeManager.removeListener(this)
        _binding?.uiBottomSheetButtonOk?.setOnClickListener(null)
        _binding?.uiBottomSheetButtonCancel?.setOnClickListener(null)
        positiveButtonClickListener = null
        negativeButtonClickListener = null
        itemButtonClickListener = null
        _binding = null
        super.onDestroy()
    }

    private fun onItemButtonClick(v: View) {
        itemButtonClickListener?.onClick(v)
    }

    override fun onThemeChanged(theme: Theme) {
        val context = this.context ?: return
        val fontScale = ThemeManager.getFontScale(context)
        binding.uiBottomSheetTextviewTip.apply {
            // Size is 14 times the ThemeManager font scale in dip units, so 1.2 gives 16.8, and
            // the system font size setting is not applied on top.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f * fontScale)
            setTextColor(theme.getColor(context, "UIBottomSheetDialogFragment", "textColor.Default"))
        }
    }

    /**
     * Converts with the current display density and truncates; at density 2.75, 16dp gives 44 px
     * and 14dp gives 38 px.
     */
    private fun dp2px(dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, context?.resources?.displayMetrics
        ).toInt()
    }

    companion object {

        fun newInstance(
            title: String, positiveTitle: String? = null, items: List<Item> = emptyList()
        ): UIBottomSheetDialogFragment {
            return UIBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("positiveTitle", positiveTitle)
                }
                // Copies the references from the given list, so later changes to the caller's list
                // do not reach the sheet, though edits to the Item objects themselves do.
                this.items.clear()
                this.items.addAll(items)
            }
        }
    }
}
