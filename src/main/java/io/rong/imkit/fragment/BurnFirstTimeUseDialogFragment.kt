package io.rong.imkit.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.talrira.talrira_rong.R

class BurnFirstTimeUseDialogFragment : DialogFragment() {

    /**
     * Requires an attached activity; the double-bang throws if the fragment is detached.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the Builder class for convenient dialog construction
        val builder = AlertDialog.Builder(activity!!)
        // Get the layout inflater
        val inflater = activity!!.layoutInflater

        builder
            .setView(inflater.inflate(R.layout.rc_burn_first_time_use_dialog, null))
            .setCancelable(true)
        // Create the AlertDialog object and return it
        return builder.create()
    }
}
