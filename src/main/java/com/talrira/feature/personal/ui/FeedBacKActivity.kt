/*
 * Collects feedback text of at most 200 characters and up to nine images, then submits them. Each
 * text change is cut back to the limit and the counter is redrawn. Images picked through Matisse
 * are appended to image_list, which the grid adapter shows and is handed again after every change.
 * On commit, images are uploaded first and the returned strings go with the text to the feedback
 * call; without images an empty list is sent. A successful submit clears the form and shows a
 * confirmation dialog.
 */
package com.talrira.feature.personal.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import cn.talrira.io.rong.imkit.utilities.PermissionCheckUtil
import com.talrira.common.ICallback
import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.ApiUtils
import com.talrira.feature.personal.ui.adapter.ImagePickerAdapter
import com.talrira.feature.personal.ui.widget.forResult
import com.talrira.im.utils.ToastUtils
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImagePreviewDelActivity
import com.lzy.imagepicker.useGlideImageLoader
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.useGlideImageEngine

class FeedBacKActivity : FeedbackActivityVariant() {

    /**
     * onActivityResult tells these codes apart: picker results append images, while preview
     * results replace the list.
     */
    val REQUEST_CODE_SELECT = 100
    val REQUEST_CODE_PREVIEW = 101
    /**
     * renderTextLength writes 200 literally rather than reading this value, so a change here must
     * also be made there.
     */
    val MAX_TEXT_LENGTH = 200
    var adapter: ImagePickerAdapter? = null
    /**
     * This is the backing list for the photo grid, and the adapter is given it again through
     * setImages after each add, remove or replace so the grid redraws.
     */
    var image_list = ArrayList<ImageItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {

        btn_left?.setText(R.string.personal_back)
        btn_right?.setText(R.string.personal_commit)
        btn_right?.setOnClickListener { commit() }
        setRightVisibility(View.VISIBLE)
        setHeadTitle(getString(R.string.more_about_feed_back))
        mBtnLeft?.text = getString(R.string.personal_button_back)
        // Draws the starting counter 0/200 before any text is typed.
        renderTextLength(0)

        binding.feedBackContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Truncating calls setText, which fires this watcher again, but the second pass
                // finds the length within max and changes nothing.
                limitTextLength(MAX_TEXT_LENGTH)
            }

            override fun afterTextChanged(s: Editable?) {
                // Here s is taken as non-null, and the counter shows the length after any
                // truncation.
                renderTextLength(s!!.length)
            }

        })
        // 9 is the image cap, and startImagePicker lets Matisse offer only the room left below it.
        adapter = ImagePickerAdapter(this, image_list, 9)
        adapter?.setOnItemClickListener(object : ImagePickerAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                if (position == ImagePickerAdapter.ADD_IMAGE) {
                    startImagePicker()
                }
            }

            // A delete tap on the add tile opens the picker, while on any other tile it removes
            // that image.
            override fun onDeleteClick(view: View?, position: Int) {
                if (position == ImagePickerAdapter.ADD_IMAGE) {
                    startImagePicker()
                } else {
                    startRemove(position)
                }
            }
        })
        binding.feedBackPhotos.adapter = adapter
        // Lays the grid out with three images per row.
        binding.feedBackPhotos.layoutManager = GridLayoutManager(baseContext, 3)

        val imagePicker = ImagePicker.getInstance()
        imagePicker.useGlideImageLoader()
    }

    private fun limitTextLength(max: Int) {
        val editText = binding.feedBackContent
        val editable = editText.text
        val length = editable.length
        // For example, pasting up to 230 characters with the cursor at the end keeps the first 200
        // and puts the cursor at 200, since 230 is past the new end; a cursor at 50 stays at 50.
        if (length > max) {
            val selEndIndex = Selection.getSelectionEnd(editable)
            val str = editable.toString()
            val newStr = str.substring(0, max)
            binding.feedBackContent.setText(newStr)
            val newEditable = binding.feedBackContent.text
            val newLen = newEditable.length
            if (selEndIndex > newLen) {
                Selection.setSelection(newEditable, newEditable.length)
            } else {
                Selection.setSelection(newEditable, selEndIndex)
            }
        }
    }

    private fun renderTextLength(length: Int) {
        var content: String? = null
        // For 200 or more the whole count is coloured, as in 200/200, while below that only the
        // limit is, as in 150/ followed by a coloured 200. The two checks cover every length, so
        // content is set before fromHtml.
        if (length >= 200) {
            content = "<font color=\"#2a90f4\">" + length.toString() + "/" + "200" + "</font>"
        }
        if (length < 200) {
            content = "$length/<font color=\"#2a90f4\">" + "200" + "</font>"
        }
        binding.feedBackLength.text = Html.fromHtml(content)
    }

    private fun startImagePicker() {
        val permissions = arrayOf<String>(com.hjq.permissions.Permission.CAMERA)
        // Without camera permission only the request is made and the picker stays closed, so the
        // user must tap the add tile again after granting.
        if (!PermissionCheckUtil.checkPermissions(this, permissions)) {
            PermissionCheckUtil.requestPermissions(this, permissions)
        } else {
            Matisse.from(this)
                    .choose(MimeType.ofAll(), false)
                    .capture(true)
                    .captureStrategy(CaptureStrategy(true, packageName + ".FileProvider"))
                    .countable(true)
                    .maxSelectable(9 - image_list.size)
                    .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(1F)
                    .useGlideImageEngine().forResult(this@FeedBacKActivity, REQUEST_CODE_SELECT, true)
        }
    }

    private fun startPreview(position: Int) {
        val intent = Intent(this, ImagePreviewDelActivity::class.java)
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, adapter?.images as ArrayList<ImageItem>)
        intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position)
        intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true)
        startActivityForResult(intent, REQUEST_CODE_PREVIEW)
    }

    private fun startRemove(position: Int) {
        // position indexes image_list directly, so the grid's positions must follow the list
        // order.
        image_list.removeAt(position)
        adapter?.setImages(image_list)

    }

    override fun commit() {
        // Empty text blocks submission with a toast, and images alone are not enough.
        if (TextUtils.isEmpty(binding.feedBackContent.text.toString())) {
            ToastUtils.show(getString(R.string.personal_feedback_description_cannot_empty))
            return
        }

        // Images are uploaded before the feedback call because that call needs the strings the
        // upload returns.
        if (!image_list.isEmpty()) {
            updateImage()
        } else {
            updateFeedBack(ArrayList<String>())
        }
    }

    private fun updateFeedBack(data: List<String>?) {
        ApiUtils.feedBack(this, binding.feedBackContent.text.toString(), data, object : ICallback<String>(String::class.java) {
            override fun onSuccess(data: String?) {
                // The form is cleared only after the server accepts the feedback.
                ResetUI()
                AlertDialog.Builder(this@FeedBacKActivity)
                        .setMessage(R.string.feedback_success)
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.personal_button_confirm)) { dialog, which ->
                            dialog.dismiss()
                        }
                        .show()
            }

            // On error the user is told, and the form keeps its contents for a retry.
            override fun onError() {
                ToastUtils.show(R.string.request_error)
            }
        })
    }

    private fun updateImage() {
        ApiUtils.feedBackFile(this, image_list, object : ICallback<Any?>() {
            override fun onSuccess(data: Any?) {
                // The upload result is cast to a list of strings and becomes the feedback call's
                // attachment list; if the upload fails, the feedback is not sent.
                updateFeedBack(data as List<String>)
            }

            override fun onError() {
                ToastUtils.show(R.string.request_error)
            }
        })
    }

    private fun ResetUI() {
        // Clearing the text fires the watcher, which sets the counter back to 0/200.
        binding.feedBackContent.text = Editable.Factory.getInstance().newEditable("")
        image_list.clear()
        adapter?.setImages(image_list)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SELECT) {
            if (resultCode == Activity.RESULT_OK) {
                // A null result intent is skipped, and each returned path becomes a new ImageItem
                // appended after the images already in the list.
                data?.apply {
                    val selectedPhotoThumbnailFile = Matisse.obtainResult(this)
                    if (selectedPhotoThumbnailFile.isNotEmpty()) {
                        val paths = getStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH)
                        if (null != paths) {
                            for (image_path in paths) {
                                val imageItem = ImageItem()
                                imageItem.path = image_path
                                image_list.add(imageItem)
                                adapter?.setImages(image_list)
                            }
                        }
                    }
                }
            }
        } else {
            // The preview screen reports through ImagePicker.RESULT_CODE_BACK rather than
            // RESULT_OK, and the list it returns, including any deletions made there, replaces
            // image_list whole.
            if (resultCode == ImagePicker.RESULT_CODE_BACK && data != null) {
                if (requestCode == REQUEST_CODE_PREVIEW) {
                    val images = data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) as ArrayList<ImageItem>?
                    if (images != null) {
                        image_list.clear()
                        image_list.addAll(images)
                        adapter?.setImages(image_list)
                    }
                }

            }
        }


    }

    companion object {
        fun startFeedBacKActivity(context: Context) {
            val activity = FeedBacKActivity::class.java
            val intent = Intent(context, activity)
            // In landscape the screen opens as a fragment in the navigation host registered as
            // default, under the tag more, and nothing opens if no such host exists. Otherwise it
            // starts as a normal activity.
            if (context.checkLandscape()) {
                val fragment = ActivityFragment.newInstance(activity.kotlin, activity.name, intent)
                val host = NavigationHostManager.getNavigationHost("default")
                host?.startFragment(fragment, "more")
            } else {
                context.startActivity(intent)
            }
        }
    }
}
