/*
 * Shows one bound device's details and lets the user rename it, switch its disabled and lost
 * flags, or unbind it. initView reads the BindingDeviceBean extra and wires the handlers. getData
 * fetches the detail by that device's id, fills the views and stores the result the handlers act
 * on. Each successful flag change posts OnDeviceDataChanged on EventBus and refetches, while
 * unbinding posts the same event and closes the screen. onEvent refetches whenever that event is
 * delivered. Because initView already calls getData, the extra call in onCreate starts a second
 * detail request.
 */
package com.talrira.feature.personal.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.personal.ui.variant.VariantBaseActivity
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

import com.talrira.common.ICallback
import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.ApiUtils
import com.talrira.feature.personal.api.BindingDeviceBean
import com.talrira.feature.personal.api.DeviceDetailBean
import com.talrira.im.event.EventManager
import com.talrira.image.ImageUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class DeviceDetailActivity : VariantBaseActivity() {
    /**
     * Read from the intent extra in initView; getData uses its deviceId, so initView must run
     * before any fetch.
     */
    lateinit var bindDeviceBean: BindingDeviceBean
    /**
     * This is assigned only when the first detail request succeeds. The rename, disable, loss and
     * unbind handlers all read it, so until then they do nothing.
     */
    lateinit var deviceDetailBean: DeviceDetailBean

    companion object {
        /**
         * Intent extra key under which the BindingDeviceBean travels to this screen.
         */
        val DEVICE_DETAIL = "DEVICE_DETAIL"

        fun startDeviceDetailActivity(context: Context, data: BindingDeviceBean) {
            // The intent targets the variants subclass, so that class is what actually opens.
            val intent = Intent(context, DeviceDetailVariantsActivity::class.java)
            intent.putExtra(DEVICE_DETAIL, data)
            // In landscape the screen is shown as a fragment in the navigation host
            if (context.checkLandscape()) {
                val fragment = ActivityFragment.newInstance(
                    DeviceDetailVariantsActivity::class, DeviceDetailVariantsActivity::class.java.name, intent
                )
                // If no "default" navigation host exists, the safe call skips it and nothing opens
                // in landscape.
                NavigationHostManager.getNavigationHost("default")?.startFragment(
                    fragment, "more"
                )
            } else {
                context.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayout())
        initView()
        getData()
    }

    open fun setLayout(): Int {
        return R.layout.activity_device_detail
    }

    open fun getData() {
        ApiUtils.getDeviceDetail(this, bindDeviceBean.deviceId, object : ICallback<DeviceDetailBean>(DeviceDetailBean::class.java) {
            override fun onSuccess(data: DeviceDetailBean) {
                // Replaced on every successful fetch, so the handlers always act on the latest
                // detail.
                deviceDetailBean = data
                setHeadTitle(deviceDetailBean.modelName)
                findViewById<TextView>(R.id.name).text = deviceDetailBean.modelName ?: ""
                findViewById<TextView>(R.id.device).text = deviceDetailBean.productName ?: ""
                // Checked means disabled: any status other than DEVICE_ENABLE shows the switch on.
                findViewById<CheckBox>(R.id.disable_swich).isChecked =
                    !deviceDetailBean.status.equals(DeviceDetailBean.DEVICE_ENABLE)
                findViewById<CheckBox>(R.id.loss_swich).isChecked =
                    deviceDetailBean.lost
                findViewById<TextView>(R.id.date).text = deviceDetailBean.lastLoginedDate
                findViewById<TextView>(R.id.place).text = deviceDetailBean.lastBindLocation
            }

            override fun onError() {
                // Only the title is cleared on failure; the other fields keep whatever they showed
                // before.
                setHeadTitle("")
            }
        })
    }

    open fun initView() {
        // A missing extra makes this cast throw, since the target type is non-null.
        bindDeviceBean = intent.getSerializableExtra(DEVICE_DETAIL) as BindingDeviceBean
        btn_left?.text = getString(R.string.personal_back)
        getData()

        findViewById<LinearLayout>(R.id.ll_name_device).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (!::deviceDetailBean.isInitialized) return
                DeviceRenameActivity.startDeviceRenameActivity(this@DeviceDetailActivity, deviceDetailBean)
            }
        });

        findViewById<CheckBox>(R.id.disable_swich).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // A CheckBox toggles itself before its click listener runs, so flipping it here
                // restores the state it had before the tap.
                if (!::deviceDetailBean.isInitialized) {
                    findViewById<CheckBox>(R.id.disable_swich).isChecked =
                        !findViewById<CheckBox>(R.id.disable_swich).isChecked
                    return
                }
                // The new checked state means disabled, so enable is its negation: the user
                // checking the box sends false.
                ApiUtils.setDeviceEnable(
                    this@DeviceDetailActivity, deviceDetailBean.deviceId,
                    findViewById<CheckBox>(R.id.disable_swich).isChecked.not(),
                    object : ICallback<Any>(
                        Any::class.java
                    ) {
                        override fun onSuccess(data: Any?) {
                            EventBus.getDefault().post(EventManager.OnDeviceDataChanged(null))
                            // Refetching makes the switches reflect what the server now holds.
                            getData()
                        }

                        // Revert the switch when the request fails
                        override fun onError() {
                            // The click already toggled the box, so flipping it again returns it
                            // to its pre-click state.
                            findViewById<CheckBox>(R.id.disable_swich).isChecked =
                                !findViewById<CheckBox>(R.id.disable_swich).isChecked
                        }
                    }
                )
            }
        });

        findViewById<CheckBox>(R.id.loss_swich).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (!::deviceDetailBean.isInitialized) {
                    findViewById<CheckBox>(R.id.loss_swich).isChecked =
                        !findViewById<CheckBox>(R.id.loss_swich).isChecked
                    return
                }
                // Unlike the disable switch, the lost flag is sent as the checked state itself.
                ApiUtils.setDeviceLose(
                    this@DeviceDetailActivity, deviceDetailBean.deviceId, findViewById<CheckBox>(
                        R.id.loss_swich
                    ).isChecked,
                    object : ICallback<Any>(
                        Any::class.java
                    ) {
                        override fun onSuccess(data: Any?) {
                            EventBus.getDefault().post(EventManager.OnDeviceDataChanged(null))
                            getData()
                        }

                        // Revert the switch when the request fails
                        override fun onError() {
                            findViewById<CheckBox>(R.id.loss_swich).isChecked =
                                !findViewById<CheckBox>(R.id.loss_swich).isChecked
                        }
                    }
                )
            }
        });

        findViewById<Button>(R.id.unbind).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (!::deviceDetailBean.isInitialized) return
                ApiUtils.setDeviceUnbind(
                    this@DeviceDetailActivity, deviceDetailBean.deviceId,
                    object : ICallback<Any>(
                        Any::class.java
                    ) {
                        // After a successful unbind, the event lets listening screens reload, and
                        // this screen closes.
                        override fun onSuccess(data: Any?) {
                            EventBus.getDefault().post(EventManager.OnDeviceDataChanged(null))
                            finish()
                        }

                        // On failure nothing changes and the screen stays open.
                        override fun onError() {

                        }
                    }
                )
            }
        })

        // Only when theming is enabled does the unbind button get the theme colour; otherwise the
        // layout's own background stays.
        val useTheme: Boolean = PersonalContext.instance.isUseTheme
        if (useTheme) {
            val color: Int = PersonalContext.instance.themeColor
            setSubmitBg(color)
        }
    }

    /**
     * Delivered on the main thread, so refresh can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnDeviceDataChanged) {
        refresh()
    }

    fun refresh() {
        getData()
    }

    /**
     * Subclasses can override this to style the unbind button differently; the safe calls skip it
     * if the layout has no such button.
     */
    open fun setSubmitBg(color: Int) {
        findViewById<Button>(R.id.unbind)?.let {
            it?.background = ImageUtils.getImageBackground(16, color)
        };
    }
}
