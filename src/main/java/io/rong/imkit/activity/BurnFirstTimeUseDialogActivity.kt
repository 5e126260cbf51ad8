/*
 * Shows a plain activity with the burn first-time-use layout and closes it when the button with id
 * ok is tapped.
 */
package io.rong.imkit.activity

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import com.talrira.talrira_rong.R

class BurnFirstTimeUseDialogActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.content_burn_first_time_use_dialog)
        val okButton = findViewById<Button>(R.id.ok)
        // Finishing is the only way out this screen offers.
        okButton.setOnClickListener {
            finish()
        }

    }
}
