/*
 * Provides a screen for naming and creating a folder, opened as an activity or, in landscape,
 * wrapped in an ActivityFragment on the default navigation host. start packs id, name, parentId
 * and sortNo into extras, which onCreate reads back before initView sets up the title bar and name
 * field. A TextWatcher enables the finish button only while the field holds text and records that
 * an edit happened. Both the finish button and the save prompt on back go through doSave, which
 * asks NewFolderViewModel to create the folder and closes the screen only when that call does not
 * throw.
 */
package com.talrira.feature.filemanager.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.filemanager.ui.BaseActivityVariant
import cn.talrira.feature.filemanager.ui.NewFolderViewModel
import cn.talrira.feature.filemanager.ui.components.useLoading
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

import com.talrira.api.ApiUtils
import com.talrira.feature.filemanager.R
import com.talrira.im.utils.CommonUtils
import com.talrira.im.utils.DialogWithYesOrNoUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewFolderActivity : BaseActivityVariant() {

    companion object {

        val TAG = NewFolderActivity::class.java.name
        /**
         * Maximum number of characters the name field accepts while typing, applied as an
         * InputFilter.LengthFilter in initView.
         */
        val GROUP_NAME_MAX_LENGTH = 16

        fun start(
            context: Context,
            id: String?,
            name: String?,
            parentId: String?,
            sortNo: String?
        ) {
            // These extra keys must match the getStringExtra keys in onCreate; a null argument is
            // stored as a null extra and reads back as null.
            val intent = Intent(context, NewFolderActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("name", name)
            intent.putExtra("parentId", parentId)
            intent.putExtra("sortNo", sortNo)

            if (
                context.checkLandscape()
            ) {
                // In landscape the intent is wrapped and pushed onto the "default" host under the
                // "more" tag; if the host lookup returns null, the safe call skips it and nothing
                // is shown.
                NavigationHostManager.getNavigationHost("default")?.startFragment(
                    ActivityFragment.newInstance2(
                        NewFolderActivity::class,
                        NewFolderActivity::class.java.name,
                        intent
                    ), "more"
                )
            } else {
                context.startActivity(intent)
            }
        }
    }

    private var mId: String? = null
    private var mName: String? = null
    private var mParentId: String? = null
    private var mSortNo: String? = null

    private var mContentView: EditText? = null
    private var apiUtils: ApiUtils? = null
    private var isChanged = false
    private val viewModel by viewModels<NewFolderViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        apiUtils = ApiUtils(this)
        setContentView(R.layout.activity_new_folder_create)

        mId = intent.getStringExtra("id")
        mName = intent.getStringExtra("name")
        mParentId = intent.getStringExtra("parentId")
        mSortNo = intent.getStringExtra("sortNo")
        viewModel.loading.useLoading(this)
        initView()
        // This runs after initView, so the finish button starts disabled even when a preset name
        // was filled in, and only a later edit through the watcher enables it.
        btn_right?.isEnabled = false
        btn_right?.setTextColor(Color.parseColor("#66ffffff"))
    }

    private fun initView() {
        setHeadTitle(getString(R.string.filemanager_title_new_folder))
        btn_left?.text = getString(R.string.filemanager_button_back)
        btn_right?.text = getString(R.string.filemanager_button_finish)
        setRightVisibility(View.VISIBLE)
        mContentView = findViewById(R.id.content)
        mContentView!!.hint = getString(R.string.filemanager_new_folder_name_hint)
        if (mName != null) {
            // Only a name that still has content after trimming spaces and control characters
            // (every char up to ' ') is prefilled; a null or blank name leaves the field empty
            // with the hint showing.
            if (mName?.trim { it <= ' ' }?.isNotEmpty() == true) mContentView!!.setText(mName)
        }
        // A parent id of "0" is sent to createFolder as an empty string; any other value,
        // including null, passes through unchanged.
        if (mParentId == "0") {
            mParentId = ""
        }
        // Moves the cursor after any prefilled text. The watcher is added after setText, so
        // prefilling neither sets isChanged nor enables finish.
        mContentView!!.setSelection(mContentView!!.text.length)
        mContentView!!.addTextChangedListener(contentTextViewWatcher)
        // The filter is installed after the prefilled text, so it caps later edits at 16
        // characters but leaves a longer preset name as it is.
        val filters = arrayOfNulls<InputFilter>(1)
        filters[0] = InputFilter.LengthFilter(GROUP_NAME_MAX_LENGTH)

        mContentView!!.filters = filters
    }

    override fun onRightClick(v: View?) {
        super.onRightClick(v)
        doSave()
    }

    private fun doSave() {
        // The text is read before the coroutine starts, so edits made while creation runs do not
        // change what is sent.
        val content = mContentView!!.text.toString()

        lifecycleScope.launch(Dispatchers.Main) {
            // If createFolder throws, the error is only logged and the screen stays open; finish
            // runs only after a call that returns normally.
            try {
                viewModel.createFolder(this@NewFolderActivity, content, mParentId, mSortNo)
            } catch (e: Exception) {
                Log.e(TAG, e.message.toString(), e)

                return@launch
            }
            try {
                finish()
            } catch (e: Exception) {
                Log.e(TAG, e.message.toString(), e)
            }

        }
    }

    override fun onLeftClick(v: View?) {
        // Any edit, even one that restores the original text, sets isChanged, so back then asks
        // whether to create the folder first, unless the name field is empty.
        if (isChanged && mContentView!!.text.isNotEmpty()) {
            DialogWithYesOrNoUtils.getInstance().showSaveDialog(this@NewFolderActivity,
                "",
                getString(R.string.filemanager_new_folder_tip_message),
                getString(R.string.filemanager_button_new),
                getString(R.string.filemanager_button_cancel),
                object : DialogWithYesOrNoUtils.SaveDialogCallBack {
                    // Confirming saves, and the screen then closes only if creation succeeds, as
                    // in doSave.
                    override fun confirm() {
                        doSave()
                    }

                    // Declining leaves without creating, through the base class back handling.
                    override fun cancel() {
                        super@NewFolderActivity.onLeftClick(v)
                    }
                })
        } else {
            super.onLeftClick(v)
            // The keyboard is hidden only on this direct path, not after either dialog choice.
            CommonUtils.hideKeyboard(this@NewFolderActivity)
        }
    }


    private val contentTextViewWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        @SuppressLint("SetTextI18n")
        override fun afterTextChanged(s: Editable) {
            isChanged = true
            // Whitespace-only text counts as non-empty here, so it also enables finish.
            if (s.isNotEmpty()) {
                btn_right?.setTextColor(Color.WHITE)
                btn_right?.isEnabled = true
            } else {
                btn_right?.setTextColor(Color.parseColor("#66ffffff"))
                btn_right?.isEnabled = false
            }
        }
    }
}
