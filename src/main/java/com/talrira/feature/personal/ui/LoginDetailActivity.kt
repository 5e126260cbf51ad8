/*
 * Shows one login record passed in the intent, with a check box that disables or re-enables the
 * device it came from. onCreate sets the layout, then initView reads the record into
 * loginLogDetail and fills the texts, then getData fetches the device status; getData reads
 * loginLogDetail, so it must come after initView. Toggling the box sends the new state to the
 * server, posts a device-changed event on success and flips the box back on failure. The companion
 * opens the screen as an activity, or as a fragment in landscape.
 */
package com.talrira.feature.personal.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.personal.ui.variant.VariantBaseActivity
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import com.talrira.common.ICallback
import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.ApiUtils
import com.talrira.feature.personal.api.DeviceDetailBean
import com.talrira.feature.personal.api.LoginLogBean
import com.talrira.im.event.EventManager
import org.greenrobot.eventbus.EventBus

open class LoginDetailActivity : VariantBaseActivity() {

    lateinit var loginLogDetail : LoginLogBean
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayout())
        initView()
        getData()
    }

    /**
     * Subclasses may swap the layout, but it must still contain the ids used below.
     */
    open fun setLayout() : Int =R.layout.activity_login_detail

    open fun getData() {
        ApiUtils.getDeviceDetail(
            this,
            loginLogDetail.deviceId,
            object: ICallback<DeviceDetailBean>(DeviceDetailBean::class.java) {
                override fun onSuccess(data: DeviceDetailBean) {
                    val disableSwich = findViewById<CheckBox>(R.id.disable_swich)

                    // Checked means disabled: any status other than DEVICE_ENABLE ticks the box.
                    disableSwich.isChecked =
                        !data.status.equals(DeviceDetailBean.DEVICE_ENABLE)
                }

                // On failure the box keeps whatever state the layout gave it.
                override fun onError() {
                }
            })
    }

    open fun initView() {
        setHeadTitle(getString(R.string.more_versionintroduce_title))
        btn_left?.text = getString(R.string.personal_back)

        // The intent must carry a LoginLogBean under LOGIN_DETAIL, as startLoginDetailActivity
        // puts it; otherwise this cast throws.
        loginLogDetail = intent.getSerializableExtra(LOGIN_DETAIL) as LoginLogBean
        findViewById<TextView>(R.id.name).text = loginLogDetail.modelName
        findViewById<TextView>(R.id.date).text = loginLogDetail.loginedDate
        findViewById<TextView>(R.id.place).text = loginLogDetail.address
        findViewById<CheckBox>(R.id.disable_swich).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                ApiUtils.setDeviceEnable(
                    this@LoginDetailActivity,
                    loginLogDetail.deviceId,
                    !findViewById<CheckBox>(R.id.disable_swich).isChecked,
                    object : ICallback<Any>(Any::class.java){
                        override fun onSuccess(data: Any?) {
                            //通知设备数据已变化
                            EventBus.getDefault().post(EventManager.OnDeviceDataChanged(null))
                        }

                        override fun onError() {
                            // Reverses the toggle so the box matches the server's state again.
                            findViewById<CheckBox>(R.id.disable_swich).isChecked =
                                !findViewById<CheckBox>(R.id.disable_swich).isChecked
                        }

                    }
                )
            }
        })
    }

    companion object{

        const val LOGIN_DETAIL = "LOGIN_DETAIL"

        fun startLoginDetailActivity(context: Context, data: LoginLogBean){
            // Both paths open LoginDetailVariantsActivity rather than this class.
            val intent = Intent(context, LoginDetailVariantsActivity::class.java)
            intent.putExtra(LOGIN_DETAIL, data)
            if(checkLandscape(context)) {
                val tag = LoginDetailVariantsActivity::class.java.name
                val fragment = ActivityFragment.newInstance(
                    LoginDetailVariantsActivity::class,
                    tag,
                    intent
                )
                // If no host named "default" exists, nothing is shown.
                NavigationHostManager.getNavigationHost("default")
                    ?.startFragment(
                        fragment,
                        "more"
                    )
            }else context.startActivity(intent)
        }

    }

}
