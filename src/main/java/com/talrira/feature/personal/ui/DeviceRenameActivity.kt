/*
 * Shows one device's name in an editable field and sends the new name to the server. The companion
 * starter puts a DeviceDetailBean into the intent, and onCreate reads it into data before initView
 * fills the field from data.modelName. The right button calls commit, which sends deviceId and the
 * field text through ApiUtils. On success it shows a toast, posts a device-changed event on the
 * default EventBus and closes. The layout, view setup and commit are open so subclasses can
 * replace them.
 */
package com.talrira.feature.personal.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import cn.talrira.feature.personal.ui.variant.VariantBaseActivity
import com.talrira.common.ICallback
import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.ApiUtils
import com.talrira.feature.personal.api.DeviceDetailBean
import com.talrira.im.event.EventManager
import org.greenrobot.eventbus.EventBus

open class DeviceRenameActivity : VariantBaseActivity() {

    /**
     * Set in onCreate from the intent extra and read by initView and commit, so the activity must
     * be started with a DeviceDetailBean under DEVICE_RENAME.
     */
    lateinit var data: DeviceDetailBean
    var name: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayout())
        (intent.getSerializableExtra(DEVICE_RENAME))?.apply {
            data = this as DeviceDetailBean
        }
        initView()
    }

    open fun setLayout(): Int {
        return R.layout.activity_device_rename
    }

    open fun initView() {
        val btnLeft = findViewById<Button>(R.id.btn_left)
        val btnRight = findViewById<Button>(R.id.btn_right)
        btnLeft.setText(R.string.personal_back)
        btnRight.setText(R.string.personal_save)
        title = getString(R.string.more_devicedetail_rename_title)
        btnRight.setOnClickListener { commit() }
        btnRight.visibility = View.VISIBLE
        name = findViewById(R.id.name)
        // modelName is the starting text, so for a 5-character model name the selection below
        // lands at index 5.
        val editable: Editable? = Editable.Factory.getInstance().newEditable(data.modelName)
        name?.text = editable
        //设置光标在文本框末尾
        if (editable != null) {
            name?.setSelection(editable.length)
        }
    }

    open fun commit() {
        val deviceId = data.deviceId
        ApiUtils.setDeviceRename(this, deviceId, name?.text.toString(), object :
            ICallback<Any>(
                Any::class.java
            ) {
            // This data parameter shadows the field, so the posted event carries the server's
            // response, not the edited bean.
            override fun onSuccess(data: Any?) {
                Toast.makeText(
                    this@DeviceRenameActivity,
                    R.string.more_devicedetail_rename_success,
                    Toast.LENGTH_SHORT
                ).show()
                EventBus.getDefault().post(EventManager.OnDeviceDataChanged(data))
                finish()
            }
        })
    }

    companion object {
        var DEVICE_RENAME = "DEVICE_RENAME"
        fun startDeviceRenameActivity(context: Context, bean: DeviceDetailBean) {
            // Launches the DeviceRenameVaraintsActivity subclass, not this class itself.
            val intent = Intent(context, DeviceRenameVaraintsActivity::class.java)
            intent.putExtra(DEVICE_RENAME, bean)
            context.startActivity(intent)
        }
    }
}
