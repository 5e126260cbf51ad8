/*
 * Shows a dialog for choosing between PIN and gesture locks. It makes a row visible for each of
 * those two types that LockManager reports as in use. Tapping a row updates the two checked text
 * views and the stored lockType, and the OK button hands that stored value to
 * positiveButtonListener. LockManager.doChooseType sets that listener before showing the dialog.
 * The view binding exists only between onCreateView and onDestroyView, so every binding access
 * must stay inside that window.
 */
package com.talrira.feature.newlock

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.talrira.feature.newlock.LockManager.Companion.LOCK_TYPE_GESTURE
import com.talrira.feature.newlock.LockManager.Companion.LOCK_TYPE_PIN
import com.talrira.feature.newlock.databinding.LockFragmentChooseTypeDialogBinding

// Argument keys for the fragment bundle
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [LockChooseTypeDialogFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class LockChooseTypeDialogFragment : DialogFragment() {
    /**
     * Filled from arguments in onCreate. Both stay null when the fragment is built with the plain
     * constructor, as LockManager.doChooseType builds it.
     */
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Backing field for binding: set in onCreateView and cleared in onDestroyView so the fragment
     * does not keep the old view tree.
     */
    private var _binding: LockFragmentChooseTypeDialogBinding? = null
    private var listener: LockChooseTypeListener? = null
    /**
     * Receives the selected type when OK is tapped; while it is null, tapping OK does nothing.
     */
    var positiveButtonListener: LockChooseTypeListener? = null
    /**
     * Current selection: starts as PIN and is overwritten by each in-use row's setup and by every
     * check call.
     */
    private var lockType: Int = LOCK_TYPE_PIN
    /**
     * Throws if read while _binding is null, that is, before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background keeps the default dialog frame from showing behind the
        // inflated layout.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // attachToRoot is false because DialogFragment puts the returned view into the dialog
        // itself.
        _binding = LockFragmentChooseTypeDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Gesture is handled before PIN, so when both are in use the PIN block runs last and PIN
        // ends up preselected.
        if (LockManager.instance.isUseLock(LockManager.LOCK_TYPE_GESTURE)) {
            lockType = LOCK_TYPE_GESTURE
            val parent = binding.lockLinearlayoutGesture
            parent.visibility = View.VISIBLE
            parent.setOnClickListener {
                check(LOCK_TYPE_GESTURE)
                listener?.onClick(LOCK_TYPE_GESTURE)
            }
        }
        if (LockManager.instance.isUseLock(LockManager.LOCK_TYPE_PIN)) {
            lockType = LockManager.LOCK_TYPE_PIN
            val parent = binding.lockLinearlayoutPin
            parent.visibility = View.VISIBLE
            parent.setOnClickListener {
                check(LockManager.LOCK_TYPE_PIN)
                listener?.onClick(LOCK_TYPE_PIN)
            }
        }
        // Applies the initial selection. If neither type is in use, lockType still holds its
        // initial PIN value and the PIN text view is checked.
        check(lockType)
        binding.buttonOk.setOnClickListener {
            positiveButtonListener?.onClick(lockType)
        }
    }

    /**
     * Stores the type and mirrors it on the two checked text views; any value other than PIN or
     * gesture is stored but leaves both views unchanged.
     */
    private fun check(lockType: Int) {
        this.lockType = lockType
        if (lockType == LockManager.LOCK_TYPE_PIN) {
            binding.lockCheckedtextviewPin.isChecked = true
            binding.lockCheckedtextviewGesture.isChecked = false
        } else if (lockType == LOCK_TYPE_GESTURE) {
            binding.lockCheckedtextviewPin.isChecked = false
            binding.lockCheckedtextviewGesture.isChecked = true
        }
    }


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment LockChooseTypeDialogFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            LockChooseTypeDialogFragment().apply {
                // Read back in onCreate under the same keys.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
