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
}
