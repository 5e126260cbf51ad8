/*
 * Developer screen with a switch that mirrors the CORDOVA_DEBUGGABLE preference and buttons that
 * open demo pages. Toggling the switch writes the preference, and every resume reloads the switch
 * from it, so changes made elsewhere, such as through DevelopManager, show up.
 */
package com.talrira.develop

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import com.talrira.im.utils.PreferenceHelper

class DevelopActivity : AppCompatActivity(), CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val switch_cordova_debuggable: Switch = findViewById(R.id.switch_cordova_debuggable)
        // A null buttonView compares as id 0, so it is ignored.
        if (switch_cordova_debuggable.id == (buttonView?.id ?: 0)) {
            PreferenceHelper.putBoolean("CORDOVA_DEBUGGABLE", isChecked)
            refreshCordovaDebuggable()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_develop)

        val switch_cordova_debuggable: Switch = findViewById(R.id.switch_cordova_debuggable)
        switch_cordova_debuggable.setOnCheckedChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        refreshCordovaDebuggable()
    }

    private fun refreshCordovaDebuggable() {
        val switch_cordova_debuggable: Switch = findViewById(R.id.switch_cordova_debuggable)
        val isChecked = PreferenceHelper.getBoolean("CORDOVA_DEBUGGABLE", false)
        // Setting isChecked calls onCheckedChanged only when the value changes, and that call just
        // writes back the stored value, so the refresh does not loop.
        switch_cordova_debuggable.isChecked = isChecked
    }

    fun onClickCordovaDemo(view: View) {
        // Uses the host's IDevelopContext when one is registered. Otherwise it calls a static
        // startCordovaDemo(Context) by reflection, which throws if that class or method is absent.
        DevelopContext.instance?.onClickCordovaDemo() ?: run {
            Class.forName("com.talrira.im.webview.CommonWebViewActivity").getMethod("startCordovaDemo", Context::class.java).invoke(null, this)
        }
    }

    fun onClickJsapiDemo(view: View) {
        DevelopContext.instance?.onClickJsapiDemo() ?: run {
            Class.forName("com.talrira.im.webview.CommonWebViewActivity").getMethod("startCordovaDemo", Context::class.java).invoke(null, this)
        }
    }

}
