package com.talrira.testenv

import android.widget.TextView
import com.mivinia.call.choosecontact.ChooseContactActivity
import com.talrira.contactkit.R
import com.talrira.im.testsupport.ImTestSupport
import org.robolectric.shadows.ShadowLooper

/** The contact picker as its user works it: a touch on the row that shows a person's name ticks them. */
object PickerRows {
    fun tick(picker: ChooseContactActivity, name: String) {
        ShadowLooper.idleMainLooper()
        val list = picker.recyclerview
        val row = (0 until list.adapter!!.itemCount).firstNotNullOfOrNull { position ->
            list.scrollToPosition(position)
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks()
            list.findViewHolderForAdapterPosition(position)?.itemView
                ?.takeIf { it.findViewById<TextView>(R.id.name)?.text?.toString() == name }
        } ?: throw AssertionError("the picker shows no row for $name")
        ImTestSupport.touch(row)
    }

    /** Touches the picker's one shown confirm (the group footer's or the picked people's bar's). */
    fun confirm(picker: ChooseContactActivity) {
        val shown = listOf(R.id.btnConfirm, R.id.btnOK).map { picker.findViewById<android.view.View>(it) }.filter { it.isShown }
        check(shown.size == 1) { "${shown.size} confirms shown" }
        ImTestSupport.touch(shown.single())
    }
}
