/*
 * Builds and shows a drop-down popup menu with add-file and add-folder entries for subclasses of
 * YunPanActivity2. Picking an entry dismisses the popup and then runs its action; add-folder opens
 * NewFolderActivity with the current folderId as parent. Under the white theme, the window is
 * dimmed to half alpha while the popup shows, and the dismiss listener restores full alpha.
 */
package com.talrira.feature.filemanager.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.talrira.common.CommonContext
import com.talrira.feature.filemanager.R

abstract class YunPanVariantActivity : YunPanActivity2() {
    @SuppressLint("InflateParams")
    final override fun getMenuPopupWindow(archor: View) {
        val contentView = layoutInflater.inflate(R.layout.add_menu_bar, null)
        val window = PopupWindow(contentView)
        window.width = ViewGroup.LayoutParams.WRAP_CONTENT
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.isTouchable = true
        window.isOutsideTouchable = true
        window.isClippingEnabled = false
        val addFile = contentView.findViewById<TextView>(R.id.tv_add_file)
        val addFolder = contentView.findViewById<TextView>(R.id.tv_add_folder)
        if (CommonContext.getCommonCheckApiCallback().isUseThemeWhite) {
            addFile.setTextColor(Color.parseColor("#000000"))
            addFolder.setTextColor(Color.parseColor("#000000"))
        }
        window.setBackgroundDrawable(ColorDrawable(0))
        window.isOutsideTouchable = true
        window.isFocusable = true
        addFile.setOnClickListener {
            window.dismiss()
            addfileMenu()
        }
        addFolder.setOnClickListener {
            window.dismiss()
            NewFolderActivity.start(this@YunPanVariantActivity, null, null, parentId = folderId, null)
        }
        window.setOnDismissListener { setWindowAlpha(1.0f) }
        // Measuring with unspecified specs gives measuredWidth the content's natural width, which
        // the offset below needs before the popup is laid out.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // Shift left so the popup's right edge lines up with the button's right edge
        if (mBtnRight != null)
            // For example, a 300px menu and a 100px button give an x offset of -200.
            window.showAsDropDown(mBtnRight, -(contentView.measuredWidth - mBtnRight!!.width), 0)
        setWindowAlpha(0.5f)
    }

    private fun setWindowAlpha(alpha: Float) {
        if (CommonContext.getCommonCheckApiCallback().isUseThemeWhite) {
            val lp = window.attributes
            lp.alpha = alpha
            window.attributes = lp
        }
    }
}
