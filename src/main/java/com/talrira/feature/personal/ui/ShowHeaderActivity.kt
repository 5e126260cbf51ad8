/*
 * Shows the current user's avatar and lets the user replace it with a camera shot or a gallery
 * picture. onCreate caches the user info and builds a PhotoUtils whose result callback uploads the
 * chosen image. It also builds the popup menu that the title bar's right button opens. After a
 * successful upload, the new icon reaches onUpdateComplete in one of two ways, depending on
 * eventBusEnable(): directly, or as an OnPersonalDetailChanged event received by onEvent.
 * onUpdateComplete then stores the icon and redraws. onActivityResult hands results to photoUtils,
 * which is how a picked or captured image gets back to this screen.
 */
package com.talrira.feature.personal.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.talrira.android.content.checkLandscape
import cn.talrira.business.personal.showUserAvatar
import cn.talrira.feature.personal.getDrawableCompat
import cn.talrira.feature.personal.ui.ShowHeaderActivityVariant
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import cn.talrira.io.rong.imkit.utilities.PermissionCheckUtil

import com.talrira.common.ICallback
import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.ApiUtils
import com.talrira.feature.personal.api.UpdateHeaderData
import com.talrira.im.api.model.UserInfo
import com.talrira.im.event.EventManager
import com.talrira.im.utils.ToastUtils2
import com.talrira.im.utils.UserInfoManager
import com.talrira.im.utils.photo.PhotoUtils
import com.talrira.im.view.DownUpPopupWindow

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShowHeaderActivity : ShowHeaderActivityVariant() {

    companion object {
        private const val TAG = "ShowHeaderActivity"

        /**
         * In landscape the same intent is wrapped in an ActivityFragment and handed to the
         * "default" navigation host under the tag "more"; if that host is missing, nothing is
         * opened.
         */
        fun startShowHeaderActivity(context: Context) {
            val it = Intent(context, ShowHeaderActivity::class.java)
            if (context.checkLandscape()) {
                val fragment = ActivityFragment.newInstance(ShowHeaderActivity::class, ShowHeaderActivity::class.java.name, it)
                NavigationHostManager.getNavigationHost("default")?.startFragment(fragment, "more")
            } else {
                context.startActivity(it)
            }
        }
    }

    /*
        变量
     */
    var menu: DownUpPopupWindow? = null     // 点击标题右上角的菜单项

    var userinfo: UserInfo? = null          // 用户信息

    var photoUtils: PhotoUtils? = null

    /*
        生命周期函数
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read once here; onUpdateComplete later writes the new icon into this same object so
        // renderUI can show it.
        this.userinfo = UserInfoManager.currentUserInfo

        // Created before initMenu, because the menu actions reach it through this nullable field
        // and do nothing while it is null.
        this.photoUtils = PhotoUtils(object : PhotoUtils.OnPhotoResultListener {
            override fun onPhotoResult(uri: Uri?) {
                Log.i(TAG, "updateHeader:uri=${uri?.toString()}")
                this@ShowHeaderActivity.updateHeader(uri)
            }

            // Cancelling leaves the avatar unchanged and starts no upload.
            override fun onPhotoCancel() {

            }
        })

        initMenu()

        // Clears the button text so only the menu icon attached below is shown.
        btn_right?.text = ""

        setRightClickListener { v -> menu?.show() }
        setRightVisibility(View.VISIBLE)
        setHeadTitle(getString(R.string.personal_setheader))
        setLeftText(R.string.personal_back)
        // setBounds is needed because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws with the drawable's existing bounds.
        this.getDrawableCompat(R.drawable.menu)?.let { drawable ->
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            btn_right?.setCompoundDrawables(null, null, drawable, null)
        }
        renderUI()
    }

    private fun initMenu() {
        val mMenuView = layoutInflater.inflate(R.layout.down_up_popupwindow, null)
        mMenuView.findViewById<TextView>(R.id.choose_nothing).setTextColor(Color.BLACK)
        menu = DownUpPopupWindow(this,
                mMenuView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false).apply {

            animationStyle = R.style.AnimBottom

            setAction1(getString(R.string.personal_action_camera)) { view: View -> onClickActionCamera(view) }

            setAction2(getString(R.string.personal_action_picture)) { view: View -> onClickActionPicture(view) }

            // The cancel row only closes the menu.
            setNothing(getString(R.string.personal_button_cancel)) { menu?.dismiss() }
        }
    }

    override fun onClickActionPicture(view: View) {
        // Picking needs both storage permissions; when checkSdPermission returns false, the picker
        // is not opened and the menu stays up.
        if (checkSdPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))) {
            photoUtils?.selectPicture(this)
            menu?.dismiss()
        }
    }

    override fun onClickActionCamera(view: View) {
        // Taking a photo also needs CAMERA, on top of the two storage permissions.
        if (checkSdPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA))) {
            photoUtils?.takePicture(this)
            menu?.dismiss()
        }
    }

    /**
     * 检查头像拍照权限
     */
    private fun checkSdPermission(permissionArray: Array<String>): Boolean {
        // Returns exactly what requestPermissions reports for request code 1001, and a false
        // result makes the caller skip its action.
        var granted = true
        if (!PermissionCheckUtil.requestPermissions(this, permissionArray, 1001)) {
            granted = false
        }
        return granted
    }

    /**
     * 上传头像
     */
    private fun updateHeader(uri: Uri?) {
        // The uri comes straight from PhotoUtils and may be null; it is passed on unchanged.
        ApiUtils.updateHeader(this, uri, object : ICallback<UpdateHeaderData>() {
            override fun onSuccess(data: UpdateHeaderData?) {
                Log.i(TAG, "updateHeader success:icon=${data?.icon}")
                // Only one branch runs. With the event bus on, the update happens later in onEvent
                // on the main thread; with it off, it is applied here straight away.
                if (this@ShowHeaderActivity.eventBusEnable()) {
                    EventBus.getDefault().post(EventManager.OnPersonalDetailChanged(data))
                } else {
                    this@ShowHeaderActivity.onUpdateComplete(data)
                }
            }

            override fun onError() {
                Log.i(TAG, "updateHeader error")
                val error = "上传头像失败"
                // The fixed message is shown as a centred error toast, and the displayed avatar is
                // left as it was.
                ToastUtils2(this@ShowHeaderActivity).toastCenterError(error)
            }

        })

    }

    private fun onUpdateComplete(data: UpdateHeaderData?) {
        // call PersonalContext#saveIcon
        //update cached icon
        PersonalContext.instance.saveIcon(data?.icon);
        // If data or its icon is null, the user's icon becomes null rather than keeping its old
        // value.
        userinfo?.icon = data?.icon
        //update ui
        renderUI()
    }

    /**
     * 使用用户信息为界面元素赋值
     */
    private fun renderUI() {
        // The third argument is the default avatar drawable handed to showUserAvatar along with
        // the icon.
        binding.zoomview.showUserAvatar(this, userinfo?.icon, R.drawable.default_useravatar)
    }

    /*
        EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnPersonalDetailChanged?) {
        // Only UpdateHeaderData results are handled; a null event, a null result or any other
        // result type is ignored.
        event?.result?.let { result ->
            when (result) {
                is UpdateHeaderData -> onUpdateComplete(result)
            }
        }
    }

    /*
       界面回调
    */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes on the request code and result of the camera or gallery screen that PhotoUtils
        // started from this activity.
        this.photoUtils?.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back first closes an open menu; only when the menu is not showing does the activity
        // handle back normally.
        if (menu != null && menu!!.isShowing) {
            if (menu != null) menu!!.dismiss()
        } else {
            super.onBackPressed()
        }
    }

}
