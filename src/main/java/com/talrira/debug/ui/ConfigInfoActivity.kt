/*
 * Debug screen showing configuration values and two switches: a time-limited override of
 * screenshot blocking and a logcat-collection flag, both kept in app preferences. Flipping the
 * anti-shoot switch away from the build default saves the status, stamps a timestamp and starts a
 * coroutine. When the five-minute window ends, that coroutine clears both keys and resets the
 * switch. The job, a flag and the preference helper live in the companion, so they outlive each
 * instance. Reopening the screen inside the window resumes the countdown with the time left.
 */
package com.talrira.debug.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import cn.talrira.debug.R
import cn.talrira.debug.databinding.DebugxActivityConfiginfoBinding
import cn.talrira.util.BuildConfigUtil
import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.debug.DebugContext
import com.talrira.im.base.BaseActivity
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConfigInfoActivity : BaseActivity() {

    private lateinit var binding: DebugxActivityConfiginfoBinding

    companion object {
        const val TAG = "ConfigInfoActivity"

        /**
         * Shared across instances, so a new screen cancels a countdown that an earlier one
         * started.
         */
        var resetJob: Job? = null

        /**
         * Cleared by the job just before it sets the switch itself, so the listener skips saving
         * that change and sets the flag back to true.
         */
        var mAntiShootBtnInteractive = true

        var mPreferenceHelper = AppPreferenceHelper()

        fun start(context: Context?) {
            if (context != null) {
                val starter = Intent(context, ConfigInfoActivity::class.java)
                context.startActivity(starter)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debugx_activity_configinfo)
        binding = DebugxActivityConfiginfoBinding.bind(findViewById(R.id.debugx_activity_configinfo))
        initView()
        initData()
    }

    private fun initView() {
        setHeadTitle(getString(R.string.debugx_section_config))
        setTitle(getString(R.string.button_back))
    }

    private fun initData() {
        // A missing key reads 0, which lies outside the window, so no countdown resumes.
        val mTimestamp = mPreferenceHelper.getLong(DebugContext.SP_KEY_ANTISHOOT_TIMESTAMP, 0L)

        with(BuildConfigUtil) {
            binding.debugxConfigHost.text = getString("BASE_API_URL", "")
            binding.debugxConfigEcode.text = BuildConfigUtil.J_ECODE
            binding.debugxConfigThemecolor.text = getString("defaultThemeColor", "")
            // Inside the window the stored status wins; outside it the build default is shown,
            // even if a status is still stored.
            binding.debugxConfigAntishoot.isChecked = if (DebugContext.isAntiShootDebugConfigWorking)
                    mPreferenceHelper.getBoolean(DebugContext.SP_KEY_ANTISHOOT_STATUS, false)
                    else getBoolean("isScreenShotForbidden")
            val now = System.currentTimeMillis()
            // Example: a stamp 120000 ms old leaves 300000 - 120000 = 180000 ms. The reset then
            // runs three minutes later, and the stamp is rewritten to the same value.
            if (now - mTimestamp < DebugContext.TIMESPAN_ANTISHOOT_ENABLE_DEBUGCONFIG) {
                enableAntiShootBtnResetTask(binding.debugxConfigAntishoot.isChecked, DebugContext.TIMESPAN_ANTISHOOT_ENABLE_DEBUGCONFIG - (now - mTimestamp))
            }

            // The listener is attached after the initial isChecked assignment, so filling the
            // switch saves nothing and starts no job.
            binding.debugxConfigAntishoot.setOnCheckedChangeListener { _, isChecked ->
                if (mAntiShootBtnInteractive) {
                    mPreferenceHelper.putBoolean(DebugContext.SP_KEY_ANTISHOOT_STATUS, isChecked)
                    enableAntiShootBtnResetTask(isChecked, DebugContext.TIMESPAN_ANTISHOOT_ENABLE_DEBUGCONFIG)
                } else {
                    mAntiShootBtnInteractive = true
                }
            }

            // The row is shown unless the build flag is false; true is passed as the default.
            val isUseLogcatCollector = getBoolean("useLogcatCollector", true)
            if (isUseLogcatCollector) {
                binding.debugxConfigLogcatRoot.visibility = View.VISIBLE
            } else {
                binding.debugxConfigLogcatRoot.visibility = View.GONE
            }

            binding.debugxConfigLogcat.isChecked = mPreferenceHelper.getBoolean("debug_logcat_is_on", false)
            // Only the preference changes here; the toasts ask for a restart for the new setting
            // to take hold.
            binding.debugxConfigLogcat.setOnCheckedChangeListener { _, isChecked ->
                mPreferenceHelper.putBoolean("debug_logcat_is_on", isChecked)
                if (isChecked) {
                    showToast("运行日志收集功能已开启,请重启app")
                } else {
                    showToast("运行日志收集功能已关闭,请重启app")
                }
            }
        }
    }

    private fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Picking the build default writes a zero timestamp, which closes the window at once, and the
     * task never starts. Any other choice stamps the window start so that the window ends after
     * delayTime, and starts the reset.
     */
    private fun enableAntiShootBtnResetTask(isChecked: Boolean, delayTime: Long) {
        // Cancel any earlier countdown first, so at most one reset job is pending.
        resetJob?.cancel()
        // After the delay the debug override is dropped and the build default is shown again
        resetJob = GlobalScope.launch(Dispatchers.Main, CoroutineStart.LAZY) {
            delay(delayTime)
            // Mark the coming isChecked change as programmatic so the listener does not store it.
            mAntiShootBtnInteractive = false
            mPreferenceHelper.remove(DebugContext.SP_KEY_ANTISHOOT_TIMESTAMP)
            mPreferenceHelper.remove(DebugContext.SP_KEY_ANTISHOOT_STATUS)
            binding.debugxConfigAntishoot.isChecked = BuildConfigUtil.getBoolean("isScreenShotForbidden")
        }
        if (isChecked == BuildConfigUtil.getBoolean("isScreenShotForbidden")) {
            mPreferenceHelper.putLong(DebugContext.SP_KEY_ANTISHOOT_TIMESTAMP, 0L)
        } else {
            // Example: with delayTime 300000 the stamp is now; with 180000 it is now - 120000, so
            // the window closes when the job fires.
            mPreferenceHelper.putLong(DebugContext.SP_KEY_ANTISHOOT_TIMESTAMP, System.currentTimeMillis() - DebugContext.TIMESPAN_ANTISHOOT_ENABLE_DEBUGCONFIG + delayTime)
            // The job is LAZY, so it runs only on this branch; on the other branch it stays
            // unstarted until the next cancel drops it.
            resetJob?.start()
        }
    }

    override fun onDestroy() {
        // Stops the job from touching this instance's binding after destruction; the stamp stays
        // stored, so the next opening resumes the countdown.
        resetJob?.cancel()
        super.onDestroy()
    }

    /**
     * These handlers take a View, the signature that XML onClick attributes require.
     */
    fun toBuildInfo(view: View) {
        BuildInfoActivity.start(this)
    }

    fun toPackInfo(view: View) {
        PackageInfoActivity.start(this)
    }
}
