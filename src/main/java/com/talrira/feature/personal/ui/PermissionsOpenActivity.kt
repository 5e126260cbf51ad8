/*
 * Shows one row per permission group (storage, phone state, location, camera, microphone) with an
 * open or not-open label. Tapping a row either requests that permission or, if it is already
 * granted, shows a tip or opens the system settings. initview reads the live grant state and
 * repaints every label. It runs in onCreate and again in onResume, so changes made in system
 * settings appear on return. onClick calls requestPermissions with a per-group request code, and
 * onRequestPermissionsResult uses that code to pick which label to repaint or whether to offer the
 * settings dialog.
 */
package com.talrira.feature.personal.ui

import com.talrira.feature.personal.getInstance
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.R
import com.talrira.im.base.BaseActivity
import com.talrira.im.utils.DialogWithYesOrNoUtils

/**
 * 权限开关页面
 */
class PermissionsOpenActivity : BaseActivity(), View.OnClickListener,
    ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * These codes link each requestPermissions call in onClick to its branch in
     * onRequestPermissionsResult. They must stay distinct, because a shared value would send one
     * group's answer to another group's label.
     */
    private val PERMISSION_STORAGE_CODE = 1001
    private val PERMISSION_PHONE_CODE = 1002
    private val PERMISSION_LOCATION_CODE = 1003
    private val PERMISSION_CAMERA_CODE = 1004
    private val PERMISSION_AUDIO_CODE = 1005

    companion object {
        /**
         * Opens this screen in one of two ways. When checkLandscape reports landscape, the intent
         * is wrapped by ActivityFragment and started in the "default" navigation host; otherwise
         * it starts as a normal activity. If no host is registered under "default", the safe call
         * means nothing opens.
         */
        fun startPermissionsOpenActivity(context: Context) {
            val intent = Intent(context, PermissionsOpenActivity::class.java)
            if (checkLandscape(context)) {
                val activityFragment = ActivityFragment.newInstance(
                    PermissionsOpenActivity::class,
                    PermissionsOpenActivity::class.java.name, intent
                )
                NavigationHostManager.getNavigationHost("default")
                    ?.startFragment(activityFragment, "more")
            } else {
                context.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must hold every row and status id used in this class; each lookup uses a safe
        // call, so a missing view is skipped instead of crashing.
        setContentView(R.layout.activity_permissions_open)

        setHeadTitle(getString(R.string.personal_permission_open_title))
        setTitle(getString(R.string.personal_button_back))

        // Every row sends its taps to onClick, which dispatches on the view id.
        findViewById<RelativeLayout>(R.id.storageRl)?.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.phone_informationRl)?.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.positionRl)?.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.cameraRl)?.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.microphoneRl)?.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.photoRl)?.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.applistRl)?.setOnClickListener(this)

        //初始化开关状态
        initview()
    }

    override fun onResume() {
        // Repainting here picks up grants changed on the settings page opened by openSetting,
        // which the result callback never sees.
        super.onResume()

        //更新开关按钮
        initview()
    }

    /**
     * Only reads grant state and sets views, so it can run any number of times. Each group shows
     * the not-open text in gray or the open text in the theme blue.
     */
    private fun initview() {
        // 存储（读、写任一已授权即视为已开启）
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
            &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            findViewById<TextView>(R.id.storage_status)?.setText(getString(R.string.personal_permission_open_not_open))
            findViewById<TextView>(R.id.storage_status)?.setTextColor(resources.getColor(R.color.lock_more_gray))
        } else {
            findViewById<TextView>(R.id.storage_status)?.setText(getString(R.string.personal_permission_open_open))
            findViewById<TextView>(R.id.storage_status)?.setTextColor(resources.getColor(R.color.blueTheme))
        }

        // 手机信息
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            findViewById<TextView>(R.id.phone_information_status)?.setText(getString(R.string.personal_permission_open_not_open))
            findViewById<TextView>(R.id.phone_information_status)?.setTextColor(
                resources.getColor(
                    R.color.lock_more_gray
                )
            )
        } else {
            findViewById<TextView>(R.id.phone_information_status)?.setText(getString(R.string.personal_permission_open_open))
            findViewById<TextView>(R.id.phone_information_status)?.setTextColor(resources.getColor(R.color.blueTheme))
        }
        // 定位
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
            &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Like storage, location counts as open when either fine or coarse is granted. For
            // example, coarse granted with fine denied shows the open text.
            findViewById<TextView>(R.id.position_status)?.setText(getString(R.string.personal_permission_open_not_open))
            findViewById<TextView>(R.id.position_status)?.setTextColor(
                resources.getColor(
                    R.color.lock_more_gray
                )
            )
        } else {
            findViewById<TextView>(R.id.position_status)?.setText(getString(R.string.personal_permission_open_open))
            findViewById<TextView>(R.id.position_status)?.setTextColor(resources.getColor(R.color.blueTheme))
        }
        // 相机
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            findViewById<TextView>(R.id.camera_status)?.setText(getString(R.string.personal_permission_open_not_open))
            findViewById<TextView>(R.id.camera_status)?.setTextColor(
                resources.getColor(
                    R.color.lock_more_gray
                )
            )
        } else {
            findViewById<TextView>(R.id.camera_status)?.setText(getString(R.string.personal_permission_open_open))
            findViewById<TextView>(R.id.camera_status)?.setTextColor(resources.getColor(R.color.blueTheme))
        }
        // 麦克风
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            findViewById<TextView>(R.id.microphone_status)?.setText(getString(R.string.personal_permission_open_not_open))
            findViewById<TextView>(R.id.microphone_status)?.setTextColor(
                resources.getColor(
                    R.color.lock_more_gray
                )
            )
        } else {
            findViewById<TextView>(R.id.microphone_status)?.setText(getString(R.string.personal_permission_open_open))
            findViewById<TextView>(R.id.microphone_status)?.setTextColor(resources.getColor(R.color.blueTheme))
        }
    }

    /**
     * Tapping a granted row does one of two things: storage and phone show a tip through
     * PersonalContext, while location, camera and microphone open this app's settings page.
     * Tapping a row that is not granted requests it with that group's code, and the answer arrives
     * in onRequestPermissionsResult.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.storageRl -> {
                //已打开
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                    ||
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // The granted test mirrors initview (read or write is enough), so this tip
                    // appears exactly when the label reads open.
                    PersonalContext.getInstance().showAlert(
                        this, null,
                        getString(R.string.personal_permission_open_close_require_tip)
                    )
                } else {
                    //打开申请授权
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Below API 23 this guard skips the request, so the tap has no effect. The
                        // same guard appears in every branch below.
                        requestPermissions(
                            arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ), PERMISSION_STORAGE_CODE
                        )
                    }
                }
            }
            R.id.phone_informationRl -> {
                //已打开
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_PHONE_STATE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    PersonalContext.getInstance().showAlert(
                        this, null,
                        getString(R.string.personal_permission_open_close_require_tip)
                    )
                } else {
                    //打开申请授权
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(
                            arrayOf(
                                Manifest.permission.READ_PHONE_STATE
                            ), PERMISSION_PHONE_CODE
                        )
                    }
                }
            }
            R.id.positionRl -> {
                //已打开 去设置关闭
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                    ||
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // Sends the user to the system page for this app, where the grant can be
                    // changed; onResume repaints the label on return.
                    this.openSetting()
                } else {
                    //打开申请授权
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Fine and coarse are asked for together. The result handler treats the
                        // row as open if either comes back granted.
                        requestPermissions(
                            arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            ), PERMISSION_LOCATION_CODE
                        )
                    }
                }
            }
            R.id.cameraRl -> {
                //已打开 去设置关闭
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    this.openSetting()
                } else {
                    //打开申请授权
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(
                            arrayOf(
                                Manifest.permission.CAMERA
                            ), PERMISSION_CAMERA_CODE
                        )
                    }
                }
            }
            R.id.microphoneRl -> {
                //已打开 去设置关闭
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.RECORD_AUDIO
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    this.openSetting()
                } else {
                    //打开申请授权
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(
                            arrayOf(
                                Manifest.permission.RECORD_AUDIO
                            ), PERMISSION_AUDIO_CODE
                        )
                    }
                }
            }
            R.id.photoRl -> {
            }
        }
    }

    /**
     * Builds an intent for the system application-details screen, with data of the form
     * package:<this app's package name>. Granted rows in onClick and the confirm button in
     * showAlertToSetting both reach this page.
     */
    private fun openSetting() {
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", getPackageName(), null)
        startActivity(intent)
    }

    /**
     * Handles the answers to the requests made in onClick. A grant repaints only that group's
     * label as open. A denial leaves the label unchanged and offers the settings dialog when
     * shouldShowRequestPermissionRationale is false for permissions[0]. For example, if the user
     * denies the camera and ticks "don't ask again", grantResults[0] is denied and the rationale
     * check is false, so showAlertToSetting runs. After a first plain denial the check is normally
     * true, and nothing more is shown.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Tested first because every branch below reads grantResults[0] or permissions[0], which
        // would throw on an empty array.
        if (grantResults.isEmpty()) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else if (requestCode == PERMISSION_STORAGE_CODE) {
            // Only the first result is read, so for storage the row turns "open" only
            // when the first permission in the requested array is granted, even if the second one
            // was granted too. An empty result array, as happens when the request is interrupted,
            // is handled before this.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                findViewById<TextView>(R.id.storage_status)?.setText(getString(R.string.personal_permission_open_open))
                findViewById<TextView>(R.id.storage_status)?.setTextColor(
                    resources.getColor(
                        R.color.blueTheme
                    )
                )
            } else {
                // A false rationale check right after a denial is how this code detects that
                // asking again would not bring up the system dialog, which leaves the settings
                // page as the way to grant.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showAlertToSetting()
                }
            }
        } else if (requestCode == PERMISSION_PHONE_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                findViewById<TextView>(R.id.phone_information_status)?.setText(getString(R.string.personal_permission_open_open))
                findViewById<TextView>(R.id.phone_information_status)?.setTextColor(
                    resources.getColor(
                        R.color.blueTheme
                    )
                )
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showAlertToSetting()
                }
            }
        } else if (requestCode == PERMISSION_LOCATION_CODE) {
            // Any granted entry counts, so a coarse-only grant also shows the row as open.
            if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
                findViewById<TextView>(R.id.position_status)?.setText(getString(R.string.personal_permission_open_open))
                findViewById<TextView>(R.id.position_status)?.setTextColor(
                    resources.getColor(
                        R.color.blueTheme
                    )
                )
            } else {
                // This branch is reached only when both location entries were denied, and it
                // checks the rationale for the fine permission alone.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showAlertToSetting()
                }
            }
        } else if (requestCode == PERMISSION_CAMERA_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                findViewById<TextView>(R.id.camera_status)?.setText(getString(R.string.personal_permission_open_open))
                findViewById<TextView>(R.id.camera_status)?.setTextColor(
                    resources.getColor(
                        R.color.blueTheme
                    )
                )
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showAlertToSetting()
                }
            }
        } else if (requestCode == PERMISSION_AUDIO_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                findViewById<TextView>(R.id.microphone_status)?.setText(getString(R.string.personal_permission_open_open))
                findViewById<TextView>(R.id.microphone_status)?.setTextColor(
                    resources.getColor(
                        R.color.blueTheme
                    )
                )
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showAlertToSetting()
                }
            }
        } else {
            // Codes this screen did not issue fall through to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * 提示要授权回调返回false
     */
    private fun showAlertToSetting() {
        // Offers the settings page: confirm calls openSetting and cancel does nothing. Either way
        // the label stays as it is until the next onResume.
        DialogWithYesOrNoUtils.getInstance().showSaveDialog(
            this,
            getString(R.string.personal_permission_open_to_setting_tip_title),
            getString(R.string.personal_permission_open_to_setting_tip_message),
            getString(R.string.personal_permission_open_to_setting_button_confirm),
            getString(R.string.personal_button_cancel),
            object : DialogWithYesOrNoUtils.SaveDialogCallBack {
                override fun confirm() {
                    openSetting()
                }

                override fun cancel() {
                }
            }
        )

    }
}
