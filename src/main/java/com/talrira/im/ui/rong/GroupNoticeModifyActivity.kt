/*
 * Shows and edits a group's notice, with a mode picked by userProfile.isPublicCloudInvalid. The
 * launcher passes the group id, owner flag, cid, content and memoTime as extras. onCreate calls
 * initData to fill labels and pick a read-only or editable field. Only then does it install the
 * checkbox listener, which either finishes, sends the notice with result 0x002, or flips the box
 * back. The back button returns the typed text, or cid when empty, plus the timestamp with result
 * 0x001.
 */
package com.talrira.im.ui.rong

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import com.talrira.talrira_rong.R
import io.rong.imlib.RongIMClient
import kotlinx.android.synthetic.main.activity_notice_modify.*

fun startGroupNoticeModifyActivity(
    context: Context,
    groundId: String?,
    isOwener: Boolean,
    cid: String?,
    content: String?,
    memoTime: String?
){
    val isLandscape = checkLandscape(context)
    if (isLandscape){
        val activity = ActivityFragment().apply {
            activityClass = GroupNoticeModifyActivity::class
            activityId = GroupNoticeModifyActivity::class.java.name
            intent = null
            onCreateIntent = { intent ->
                intent.putExtra("groupId", groundId)
                intent.putExtra("isOwener", isOwener)
                intent.putExtra("cid", cid)
                intent.putExtra("content", content)
                intent.putExtra("memoTime", memoTime)
            }
        }
        NavigationHostManager.getNavigationHost("default")?.startFragment(activity);
    }else {
        Intent(context, GroupNoticeModifyActivity::class.java).run {
            putExtra("groupId", groundId)
            putExtra("isOwener", isOwener)
            putExtra("cid", cid)
            putExtra("content", content)
            putExtra("memoTime", memoTime)
            context.startActivity(this)
        }
    }
}

open class GroupNoticeModifyActivity : GroupNameModifyActivity2() {
    private lateinit var mGroupId: String
    /**
     * Set from the "memoTime" extra and returned to the caller on back.
     */
    private var mTimestamp: Long = 0
    private var cid: String? = ""

    private fun addModifiedListener() {
        viewModel.modified.observe(this, Observer{
            it?.let {
                if (it){
                    setRightEnable(true)
                }else{
                    setRightEnable(false)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_modify)
        setTitle(R.string.group_notice)
        initData()

        // The listener is installed after initData, so the checkbox state set by displayNotice
        // does not trigger it.
        cb_show_modify.setOnCheckedChangeListener(object:CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, checked: Boolean) {
                // In read-only mode unchecking closes the screen, and in editable mode checking
                // saves. The other two cases flip the box back, which re-enters this listener and
                // lands in one of the first two branches.
                if (userProfile.isPublicCloudInvalid && !checked){
                    this@GroupNoticeModifyActivity.finish()
                }else if(!userProfile.isPublicCloudInvalid && checked){
                    // The callback is null, so the result is set and the screen closes without
                    // waiting for the SDK.
                    RongIMClient.getInstance().setGroupNotification(mGroupId, modify_content.text.toString(), null)
                    val intent = Intent()
                    intent.putExtra("groupNotice", modify_content.text)
                    this@GroupNoticeModifyActivity.setResult(0x002, intent)
                    this@GroupNoticeModifyActivity.finish()
                }else{
                    cb_show_modify?.isChecked = if(checked) false else true
                }
            }

        })

        left.setOnClickListener{
            view -> run {
                val testValue = modify_content.text;
                val intent = Intent()
                // "Meet at 5" is returned as that string, and an empty field returns cid instead.
                val ret = if(testValue.length>0) ""+testValue else cid;
                intent.putExtra("groupNotice", ret)
                intent.putExtra("groupNoticeTime",mTimestamp)
                this@GroupNoticeModifyActivity.setResult(0x001, intent)
                this@GroupNoticeModifyActivity.finish()
            }
        }
        btn_clear_content.setOnClickListener {
            modify_content.setText("")
        }
        addModifiedListener()
    }

    private fun initData() {
        intent.let {
                mGroupId = it.getStringExtra("groupId")
                val memoTime = it.getStringExtra("memoTime")
                // The launcher above puts no "ownerId" extra, so the hint then shows an empty id.
                val ownerId = it.getStringExtra("ownerId")
                if(intent.getStringExtra(CONTENT)==""){
                    displayNotice("否")
                }
                // memoTime must be a numeric string; a null or non-numeric value makes parseLong
                // throw.
                mTimestamp = java.lang.Long.parseLong(memoTime)

                // The label depends only on whether the content extra is empty; a null content
                // does not equal "" and takes the second label.
                if(intent.getStringExtra(CONTENT)==""){
                    displayNotice("否")
                }else{
                    displayNotice("是")
                }
                setRightEnable(false)
                // This class never posts oldValue, so any edit compares against null and posts
                // modified true.
                modify_content.addTextChangedListener(contentTextViewWatcher)
                // The time label is built from the parsed timestamp.
                tv_memo_time.text = "发布于${TimeUtil2.getTimeFormat(mTimestamp)}"
                tv_modify_hint1.text = "群主${ownerId ?: ""}公告"
        }

    }

    /**
     * Puts the label in the read-only or the editable notice field and toggles which editor is
     * visible. Setting the checkbox here happens before its listener is installed.
     */
    private fun displayNotice(type: String) {
        // Read-only mode checks the box and shows only et_my_notice, disabled. Editable mode
        // unchecks it, hides et_my_notice and shows modify_content.
        when(userProfile.isPublicCloudInvalid){
            true -> {
                cb_show_modify?.isChecked = true
                et_my_notice.visibility = View.VISIBLE
                modify_content.visibility = View.GONE
                et_my_notice.run {
                    setHint(type)
                    text = SpannableString(type)
                    isEnabled = false
                }
            }
            else -> {
                cb_show_modify?.isChecked = false
                et_my_notice.run {
                    setHint(type)
                    text = SpannableString(type)
                    isEnabled = true
                }
                et_my_notice.visibility = View.GONE
                modify_content.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Sets both colour and enabled state, so it stays consistent with the base observer.
     */
    override fun setRightEnable(enabled: Boolean) {
        super.setRightEnable(enabled)
        if (!enabled) {
            btn_right?.run {
                setTextColor(Color.parseColor("#66ffffff"))
                isEnabled = false
            }
        } else {
            btn_right?.run {
                setTextColor(Color.WHITE)
                isEnabled = true
            }
        }
    }

    companion object {
        /**
         * Key of the notice text extra, compared in initData.
         */
        private val CONTENT = "content"
    }

}
