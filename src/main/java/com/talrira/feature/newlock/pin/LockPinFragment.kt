/*
 * Hosts a PIN entry screen that runs one of three flows: check an entry against the stored PIN,
 * change the PIN after confirming the old one, or set a new PIN entered twice. onActivityCreated
 * loads the stored PIN and connects the hint and message LiveData values from LockPinViewModel to
 * the views. It then styles the pin view from the isDark argument and picks a controller from the
 * isAuthenticate and isReset arguments. Each event from the pin view goes to that controller's
 * onDataEnter, which moves its own step counter forward, clears the field and reports success to
 * the ILockCallBack taken from LockContext.
 */
package com.talrira.feature.newlock.pin

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import cn.talrira.common.lifecycleaware.of
import com.talrira.business.BusinessContext
import com.talrira.feature.newlock.ILockCallBack
import com.talrira.feature.newlock.ILockFragment
import com.talrira.feature.newlock.LockContext
import com.talrira.feature.newlock.LockManager
import com.talrira.feature.newlock.LockMode
import com.talrira.feature.newlock.R
import com.talrira.feature.newlock.databinding.LockPinFragmentBinding
import kotlin.math.roundToInt
import android.content.Context
import android.util.TypedValue

class LockPinFragment : Fragment(), ILockFragment {

    private lateinit var viewModel: LockPinViewModel

    private var _binding: LockPinFragmentBinding? = null
    /**
     * Throws if read while _binding is null, that is before onCreateView or after onDestroyView.
     */
    val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LockPinFragmentBinding.inflate(inflater, container, false)
        // The callback is set here, so the controllers can report success only after the view has
        // been created; the !! throws if LockContext.instance is null.
        lockListener = LockContext.instance!!
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once this is cleared, binding throws, which is why the delayed focus runnable reads
        // _binding instead.
        _binding = null
    }

    /**
     * One entry flow: onInit sets the opening hint, and onDataEnter handles each value that the
     * pin view reports.
     */
    interface IController {
        open fun onInit() {}
        fun onDataEnter(value: CharSequence)
    }

    private var lockListener: ILockCallBack? = null
    /**
     * The stored PIN loaded in onActivityCreated, or empty if none is stored; the modify and
     * validate flows compare entries against it.
     */
    var password: String = ""
    /**
     * Assigned in onActivityCreated before the pin view listener is attached, so the listener only
     * runs once a controller is set.
     */
    private lateinit var controller: IController
    var isDark: Boolean = false

    /**
     * Reset flow: step 1 records the first entry without checking any old PIN, and step 2 saves
     * the PIN only if the second entry equals the first.
     */
    private val resetController = object : IController {
        var step = 1;
        var firstPin = ""
        override fun onInit() {
            viewModel.hint.value = getString(R.string.lock_pin_reset_tip)
        }

        override fun onDataEnter(value: CharSequence) {
            when (step) {
                1 -> {
                    firstPin = value.toString()
                    step = 2
                    binding.pinview.value = ""
                    viewModel.message.value = ""
                    viewModel.hint.value = getString(R.string.lock_pin_reset_step2_tip)
                }
                2 -> {
                    // Example: entering 1234 and then 1234 saves the PIN; entering 1234 and then
                    // 1243 clears the field and stays at step 2.
                    if (value == firstPin) {
                        // The PIN is saved before the dialog appears, so it is stored even if the
                        // confirm button is never pressed.
                        LockManager.instance.setPassword(
                            LockManager.LOCK_TYPE_PIN,
                            value.toString()
                        )
                        viewModel.message.value = ""
                        // Success is reported with LOCK_SUCCESS_PIN_RESET only when the dialog's
                        // confirm button is pressed.
                        AlertDialog.Builder(context!!)
                            .setTitle("")
                            .setMessage(getString(R.string.lock_pin_reset_success_message))
                            .setPositiveButton(
                                getString(R.string.lock_button_confirm)
                            ) { _, _ ->
                                lockListener?.onUnLockSuccess(
                                    LockManager.instance.mContext!!,
                                    LockManager.LOCK_SUCCESS_PIN_RESET
                                )
                            }.show().of(this@LockPinFragment)
                    } else {
                        // On a mismatch, step stays at 2 and firstPin is kept, so only the
                        // confirmation is retried.
                        binding.pinview.value = ""
                        viewModel.message.value = getString(R.string.lock_pin_reset_step2_error)
                    }
                }
            }
        }
    }

    /**
     * Modify flow: step 0 must match the stored PIN, step 1 takes a new PIN that differs from it,
     * and step 2 must repeat the step 1 value.
     */
    private val modifyController = object : IController {
        var step = 0;
        var firstPin = ""
        override fun onInit() {
            viewModel.hint.value = getString(R.string.lock_pin_modify_step1_tip)
        }

        override fun onDataEnter(value: CharSequence) {
            when (step) {
                0 -> {
                    if (value == password) {
                        step = 1
                        binding.pinview.value = ""
                        viewModel.message.value = ""
                        viewModel.hint.value = getString(R.string.lock_pin_modify_step2_tip)
                    } else {
                        // A wrong old PIN keeps step at 0 and clears the field for another try.
                        viewModel.message.value = getString(R.string.lock_pin_modify_step2_error)
                        binding.pinview.value = ""
                    }
                }
                1 -> {
                    // A new PIN equal to the old one is refused with a dialog; step stays at 1,
                    // and the dialog's button clears the field and the message.
                    if (value == password) {
                        AlertDialog.Builder(context!!).setTitle("")
                            .setMessage(getString(R.string.lock_pin_modify_step2_match_old_pin))
                            .setPositiveButton(getString(R.string.lock_button_confirm)) { _, _ ->
                                binding.pinview.value = ""
                                viewModel.message.value = ""
                            }.show().of(this@LockPinFragment)
                    } else {
                        // Example: with an old PIN of 1111, entering 2222 stores it as firstPin
                        // and moves to step 2, while entering 1111 opens the dialog above.
                        firstPin = value.toString()
                        step = 2
                        binding.pinview.value = ""
                        viewModel.message.value = ""
                        viewModel.hint.value = getString(R.string.lock_pin_modify_step3_tip)
                    }
                }
                2 -> {
                    if (value == firstPin) {
                        // Saved before the dialog; LOCK_SUCCESS_PIN_SET is reported only when the
                        // confirm button is pressed.
                        LockManager.instance.setPassword(
                            LockManager.LOCK_TYPE_PIN,
                            value.toString()
                        )
                        viewModel.message.value = ""
                        AlertDialog.Builder(context!!)
                            .setTitle("")
                            .setMessage(getString(R.string.lock_pin_modify_success_message))
                            .setPositiveButton(
                                getString(R.string.lock_button_confirm)
                            ) { _, _ ->
                                lockListener?.onUnLockSuccess(
                                    LockManager.instance.mContext!!,
                                    LockManager.LOCK_SUCCESS_PIN_SET
                                )
                            }.show().of(this@LockPinFragment)
                    } else {
                        // On a mismatch, step stays at 2 and firstPin is kept for the next
                        // confirmation attempt.
                        binding.pinview.value = ""
                        viewModel.message.value = getString(R.string.lock_pin_modify_step3_error)
                    }
                }
            }
        }
    }

    /**
     * The validate flow has no steps and keeps the empty default onInit, so no hint is shown; it
     * is used whenever isAuthenticate is false.
     */
    private val validateController = object : IController {
        override fun onDataEnter(value: CharSequence) {
            if (value == password) {
                // A match reports LOCK_SUCCESS_PIN_MATCH with LockMode.UNLOCK at once, with no
                // dialog.
                lockListener?.onUnLockSuccess(
                    context!!,
                    LockManager.LOCK_SUCCESS_PIN_MATCH,
                    LockMode.UNLOCK
                )
            } else {
                // On failure, the error is shown and the field is cleared, and the next entry goes
                // through the same comparison.
                viewModel.message.value = getString(R.string.lock_pin_validate_error_message);
                binding.pinview.value = ""
            }
        }
    }

    /**
     * Ignores both parameters and stores the string 1 under isFirstSetPin in the user app
     * preferences.
     */
    override fun onJumpOver(
        lockActivity: Activity,
        lockType: Int
    ) { //点击跳过时触发
        LockContext.instance.userAppPreferenceHelper.putString("isFirstSetPin", "1")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Read before the controller is chosen; a missing PIN becomes an empty string, so
        // validation then succeeds only on an empty entry.
        password = LockManager.instance.getPassword(LockManager.LOCK_TYPE_PIN) ?: ""
        // The ViewModel is scoped to this fragment, and both values are blanked before observing
        // so that text left from an earlier view is not shown.
        viewModel = ViewModelProviders.of(this).get(LockPinViewModel::class.java)
        viewModel.hint.value = ""
        viewModel.message.value = ""
        // A null or empty hint hides topHint completely instead of showing blank text.
        viewModel.hint.observe(viewLifecycleOwner, {
            if (it != null && it.isNotEmpty()) {
                binding.topHint.text = it
                binding.topHint.visibility = View.VISIBLE
            } else {
                binding.topHint.visibility = View.GONE
            }
        })
        viewModel.message.observe(viewLifecycleOwner, {
            binding.textViewMessage.text = it ?: ""
        })


        // Any missing argument reads as false, which selects the validate flow and the light
        // styling.
        val isAuthenticate = arguments?.getBoolean("isAuthenticate", false) ?: false
        val isReset = arguments?.getBoolean("isReset", false) ?: false
        isDark = arguments?.getBoolean("isDark", false) ?: false

        /**
         * 取主题色
         */
        val color = if (isDark) {
            ContextCompat.getColor(requireContext(), android.R.color.white)
        } else {
            BusinessContext.getThemeColor(requireActivity())
        }

        // In dark mode the hint, digits, cursor and message are all white; otherwise the hint is
        // black and the digits, cursor and message use the business theme color.
        binding.topHint.setTextColor(resources.getColor(if (isDark) android.R.color.white else android.R.color.black))
        binding.pinview.setTextColor(color)
        binding.pinview.setCursorColor(color)

        // Dark mode also shows a bullet in empty cells and enlarges each cell to 53 by 100 dp,
        // with 40 dp text, each rounded to whole pixels.
        if (isDark) {
            binding.pinview.hint = "•"
            binding.pinview.setHintTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.lock_pin_item_hint_color
                )
            )
            binding.pinview.pinWidth =
                requireContext().dp2px(53f).roundToInt()
            binding.pinview.pinHeight =
                requireContext().dp2px(100f).roundToInt()
            binding.pinview.setTextSize(
                requireContext().dp2px(40f).roundToInt()
            )
        }

        binding.textViewMessage.setTextColor(color)
        if (isDark) {
            // Each theme passes its own set of middle, left and right cell backgrounds.
            binding.pinview.setPinBackgroundRes(
                R.drawable.lock_pin_item_middle_bg_dark,
                R.drawable.lock_pin_item_left_bg_dark,
                R.drawable.lock_pin_item_right_bg_dark
            )
        } else {
            binding.pinview.setPinBackgroundRes(
                R.drawable.lock_pin_item_middle_bg,
                R.drawable.lock_pin_item_left_bg,
                R.drawable.lock_pin_item_right_bg
            )
        }


        // isAuthenticate with isReset gives the reset flow and isAuthenticate alone gives the
        // modify flow; anything else validates, so isReset without isAuthenticate still validates.
        controller =
            if (isAuthenticate && isReset) resetController else if (isAuthenticate && !isReset) modifyController
            else validateController

        // Must run after viewModel is assigned, because onInit writes the hint.
        controller.onInit()

        // The isdone flag is ignored, so every event sends the current value to onDataEnter, or an
        // empty string if the view is null.
        binding.pinview.setPinViewEventListener { pinview, isdone ->
            controller.onDataEnter(pinview?.value ?: "")
        }

        // Focus on the pin entry is requested 2000 ms after setup instead of at once.
        binding.pinview.postDelayed(object : Runnable {
            override fun run() {
                // This reads the binding when it runs. If the view has been destroyed within those
                // 2000 ms, the call is skipped.
                _binding?.pinview?.requestPinEntryFocus()
            }
        }, 2000)
    }

    companion object {
        /**
         * Returns a fragment with no arguments, which therefore runs the validate flow with light
         * styling.
         */
        fun newInstance() = LockPinFragment()
    }

}

/**
 * Converts dp to pixels using the display density; for example, 53f at density 3.0 gives 159f,
 * which callers round to an Int.
 */
fun Context.dp2px(value: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
