/*
 * Acts as a pass-through entry point: it reads the appid extra from the launching intent, looks up
 * the matching work app in WorkRealmUtils, asks WorkContext to open it, then finishes itself.
 */
package cn.talrira.feature.work.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.talrira.feature.work.R
import com.talrira.feature.work.WorkContext
import com.talrira.realm.WorkRealmUtils

class WorkAppActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.work_activity_work_app)
        handleIntent(intent)
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null new intent falls back to the activity's current intent.
        handleIntent(intent ?: getIntent())
        finish()
    }


    private fun handleIntent(intent: Intent) {
        try {
            // Without an appid extra nothing is opened; a failed lookup or open is caught and
            // logged.
            intent.getStringExtra("appid")?.let {
                Log.i(TAG, "handleIntent:entryId=$it")
                val info = WorkRealmUtils.getWorkAppInfoByEntryId(it)
                WorkContext.getInstance().openWorkApp(this@WorkAppActivity, info!!);
            }

        } catch (e: Exception) {
            Log.e(TAG, "handleIntent error:" + e.message, e)

        }

    }

    companion object {
        private const val TAG = "WorkAppActivity"
    }
}
