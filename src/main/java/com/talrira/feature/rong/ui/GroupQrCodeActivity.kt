/*
 * Shows a group's icon, name and QR code, and lets the user save the QR card as an image. onCreate
 * reads the group id and creates the repository and API helper. It registers observers on the view
 * model, which feed the group into bindData and the QR file URI into the code image, and only then
 * asks the view model to fetch the group. The right title button opens an action sheet with a
 * single save entry. startActivity picks fragment navigation in landscape and a plain Intent
 * otherwise.
 */
package com.talrira.feature.rong.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.talrira.android.content.checkLandscape
import cn.talrira.business.rong.showGroupIcon
import cn.talrira.business.rong.showGroupQrCode
import cn.talrira.feature.rong.im.GroupQrCodeVariantActivity
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

import com.talrira.feature.actionsheet.ActionSheetDialog
import com.talrira.talrira_rong.R
import com.talrira.im.api.RongApiUtils2
import com.talrira.im.model.Group
import com.talrira.im.repository.GroupRepository

import java.io.File

class GroupQrCodeActivity : GroupQrCodeVariantActivity(), ActionSheetDialog.MenuListener {
    private lateinit var groupId: String
    private lateinit var menuView: ActionSheetDialog
    private lateinit var groupRepository: GroupRepository
    var saveImage: File? = null
    /**
     * The menu item is matched by its label text, not by position, so the label must equal the
     * string added in onCreate.
     */
    override fun onItemSelected(position: Int, item: String?) {
        if (item == getString(R.string.rc_save_group_qr_code_image)) {
            viewModel.saveImageToLocal(
                this@GroupQrCodeActivity,
                findViewById<View>(R.id.ll_group_qr_code) as LinearLayout
            )
        }
    }

    override fun onCancel() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHeadTitle(getString(R.string.rc_group_qrcode_title))
        btn_left?.setText(R.string.rc_action_bar_back)
        // A missing "id" extra becomes an empty string, which is still passed on to fetchGroup.
        groupId = intent.getStringExtra("id") ?: ""
        groupRepository = GroupRepository(this)
        // apiUtils2 is lateinit and must be assigned here, before fetchGroup uses it below.
        apiUtils2 = RongApiUtils2(this)
        // Both observers are tied to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.group.observe(this, { bindData(it) })
        viewModel.qrcodeImageFileUri.observe(this, { uri ->
            val icon = findViewById<ImageView>(R.id.imageViewGroupQrCode)
            icon.showGroupQrCode(this, uri.toString())
        })
        // The fetch runs after both observers are registered, so its results reach bindData and
        // the QR image.
        viewModel.fetchGroup(this, apiUtils2, groupId, groupRepository)
        menuView = ActionSheetDialog(this)
        menuView.setMenuListener(this)
        menuView.setCancelText(getString(R.string.rc_button_cancel))
        menuView.addMenuItem(getString(R.string.rc_save_group_qr_code_image))
        btn_right?.setOnClickListener { menuView.show() }
        setBtnRightDrawable(R.drawable.common_dotdotdot_menu)
        btn_right?.visibility = View.VISIBLE
    }

    /**
     * A null group leaves the views untouched. An owner or a plain member sees the QR image with
     * the manage text hidden. For example, with isOwner false and isManage true, the QR is hidden
     * and the manage text is shown instead.
     */
    private fun bindData(group: Group?) {
        if (group != null) {
            // The view updates are posted to the UI thread so that bindData is safe to call from
            // any thread.
            runOnUiThread {
                findViewById<ImageView>(R.id.imageViewGroupIcon)?.showGroupIcon(this, group.icon)
                findViewById<TextView>(R.id.textViewGroupName)?.text = group.name

                if (group.isOwner) {
                    val imgCode = findViewById<ImageView>(R.id.imageViewGroupQrCode)
                    imgCode.visibility = View.VISIBLE
                    val tvCode = findViewById<TextView>(R.id.textViewGroupManage)
                    tvCode.visibility = View.GONE
                } else {
                    if (group.isManage) {
                        val imgCode = findViewById<ImageView>(R.id.imageViewGroupQrCode)
                        imgCode.visibility = View.GONE
                        val tvCode = findViewById<TextView>(R.id.textViewGroupManage)
                        tvCode.visibility = View.VISIBLE
                    } else {
                        val imgCode = findViewById<ImageView>(R.id.imageViewGroupQrCode)
                        imgCode.visibility = View.VISIBLE
                        val tvCode = findViewById<TextView>(R.id.textViewGroupManage)
                        tvCode.visibility = View.GONE
                    }
                }
            }
        }
    }

    companion object {
        fun startActivity(context: Context, groupId: String) {
            // In landscape the activity is wrapped in an ActivityFragment and started on the
            // "default" navigation host. If no host is registered, the safe call means nothing is
            // started.
            if (context.checkLandscape()) {
                val fragment = ActivityFragment().apply {
                    setActivityClass(GroupQrCodeActivity::class)
                    setActivityId(GroupQrCodeActivity::class.java.name)
                    setIntent(null)
                    // The callback adds the group id to the intent and returns its current flags
                    // unchanged.
                    setOnCreateIntent { intent ->
                        intent.putExtra("id", groupId)
                        intent.flags
                    }
                }
                NavigationHostManager.getNavigationHost("default")?.startFragment(fragment)
            } else {
                // In portrait a normal Intent with the "id" extra starts the activity from the
                // given context.
                Intent(context, GroupQrCodeActivity::class.java).apply {
                    putExtra("id", groupId)
                    flags
                    context.startActivity(this)
                }
            }
        }
    }

    /**
     * Assigned in onCreate, so it must not be read before that runs.
     */
    private lateinit var apiUtils2: RongApiUtils2
}

/**
 * Shortcut that lets any Context open this screen for a group id.
 */
fun Context.startGroupQrCodeActivity(groupId: String) = GroupQrCodeActivity.startActivity(this, groupId)
