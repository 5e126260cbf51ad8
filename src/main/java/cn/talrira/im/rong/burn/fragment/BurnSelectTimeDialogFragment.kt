/*
 * Lets the user pick how many seconds a message can be read and hands that number to a suspended
 * coroutine. `dialog` suspends the caller, builds the fragment with its continuation and shows it.
 * OK resumes the continuation with the checked button's tag as an Int, while the cancel button or
 * a back/outside cancel resumes it with null. The layout is inflated in `onCreateDialog` and kept
 * in `rootView`, which `onCreateView` returns and `onViewCreated` wires up. Two RadioGroups act as
 * one choice, and `checkedId` holds the last pick.
 */
package cn.talrira.im.rong.burn.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.talrira.talrira_rong.R

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.JvmStatic

class BurnSelectTimeDialogFragment() : DialogFragment() {
  /**
   * Set only by `newInstance`; when it is null, every `resume` call here does nothing.
   */
  private var continuation: Continuation<Int?>? = null
  private var rootView: View? = null
  private var checkedId:Int=R.id.radio_5s//选中的读取秒数id
  private var isChecking = true//解决两个RadioGroup一起清空的问题


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Recreated from saved state the continuation is gone, so no button could answer; close it.
    if (savedInstanceState != null) dismiss()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Destroyed with its activity (e.g. rotated) rather than dismissed: no button is left to resume
    // the caller, so it gets null as on cancel.
    if (!isRemoving) continuation?.resume(null)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    dialog?.window?.let {
      it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      it.requestFeature(Window.FEATURE_NO_TITLE)
    }
    return rootView
  }

  /**
   * Runs before `onCreateView`, so `rootView` is filled in by the time `onCreateView` returns it;
   * the AlertDialog and the fragment share that one view.
   */
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val builder = AlertDialog.Builder(activity!!)

    val inflater = activity!!.layoutInflater
    rootView = inflater.inflate(R.layout.fragment_burn_select_time_dialog, null)
    builder.setView(rootView).setCancelable(true)
      .setOnCancelListener { continuation?.resume(null) }
    return builder.create()
  }

  override fun onCancel(dialog: DialogInterface) {
    super.onCancel(dialog)
    continuation?.resume(null)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Checking button i here clears the other group. That `clearCheck` calls the other group's
    // listener with -1, which records nothing, so `checkedId` stays i.
    requireView().findViewById<RadioGroup>(R.id.select_radio_group1).setOnCheckedChangeListener { radioGroup, i ->
      if (i != -1&&isChecking) {
        isChecking = false

        var rd=requireView().findViewById<RadioGroup>(R.id.select_radio_group2)
        rd.clearCheck()
        checkedId = i//记录选中的读取秒数
      }
      isChecking = true
    }

    requireView().findViewById<RadioGroup>(R.id.select_radio_group2).setOnCheckedChangeListener { radioGroup, i ->
      if (i != -1&&isChecking) {
        isChecking = false

        var rd=requireView().findViewById<RadioGroup>(R.id.select_radio_group1)
        rd.clearCheck()
        checkedId = i;//记录选中的读取秒数
      }
      isChecking = true
    }

    requireView().findViewById<Button>(R.id.ok).setOnClickListener {
      // The tag must be a String of digits; for example, tag "5" resumes the caller with 5.
      var radioButton =  rootView!!.findViewById<RadioButton>(checkedId)
      continuation?.resume( (radioButton.tag as String).toInt())
      dismiss()
    }

    // Resumes with null, the same as cancelling the dialog.
    requireView().findViewById<Button>(R.id.cancel).setOnClickListener {
      dismiss()
      continuation?.resume(null)
    }
  }

  companion object {
    @JvmStatic
    fun newInstance(cont: Continuation<Int?>) = BurnSelectTimeDialogFragment().also { it.continuation = cont }

    /**
     * Suspends until OK, cancel or destruction resumes the continuation, then returns the seconds
     * chosen or null.
     */
    suspend fun dialog(activity: FragmentActivity) = suspendCoroutine<Int?> { cont ->
      newInstance(cont).show(activity.supportFragmentManager, "BurnSelectTimeDialogFragment")
    }
  }
}
