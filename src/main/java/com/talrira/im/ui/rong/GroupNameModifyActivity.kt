/*
 * Lets the user rename a group and sends the new name through RongIM. The launcher passes
 * "groupId" and "content" as extras in either a landscape fragment host or a normal intent. The
 * base class supplies the view model and a text watcher, which compares the edited text with
 * viewModel.oldValue and posts viewModel.modified. This class seeds oldValue, observes modified to
 * toggle the right button, and on submit calls setGroupName. Its callback returns the new name
 * with result 0x560 or shows a toast chosen by error code.
 */
package com.talrira.im.ui.rong

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import com.talrira.talrira_rong.R
import com.talrira.image.ImageUtils
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import kotlinx.android.synthetic.main.activity_name_modify.*

fun startGroupNameModifyActivity (context: Context, groundId:String,content:String){
    val isLandscape = checkLandscape(context)
    if (isLandscape){
        val activity = ActivityFragment().apply {
            activityClass = GroupNameModifyActivity::class
            activityId = GroupNameModifyActivity::class.java.name
            intent = null
            onCreateIntent = { intent ->
                intent.putExtra("groupId", groundId)
                intent.putExtra("content", content)
            }
        }
        NavigationHostManager.getNavigationHost("default")?.startFragment(activity);
    }else {
        Intent(context, GroupNameModifyActivity::class.java).run {
            putExtra("groupId", groundId)
            putExtra("content", content)
            context.startActivity(this)
        }
    }
}

open class GroupNameModifyActivity : GroupNameModifyActivity2() {
    /**
     * Assigned only from the "groupId" extra, and read when the submit button is clicked, so
     * callers must supply that extra.
     */
    private lateinit var mGroupId: String
    private lateinit var mContent:String

    private fun addModifiedListener() {
        // The base class registers its own observer on the same flag, so each post runs both that
        // observer and this one, which goes through the overridden setRightEnable.
        viewModel.modified.observe(this, Observer {
            it?.let {boolean->
                if (boolean){
                   setRightEnable(true)
                }else{
                    setRightEnable(false)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic view references below resolve only after this layout is set, so all
        // listener wiring follows it.
        setContentView(R.layout.activity_name_modify)
        setTitle(R.string.change_group_name)

        // The button starts disabled and stays so until the text differs from the original name.
        setRightEnable(false)
        left.setOnClickListener(View.OnClickListener {
            finish()
        })
        btn_right?.setOnClickListener(View.OnClickListener {
            // The text is read when the button is clicked, not when the screen is built.
            val mEditText = findViewById<EditText>(R.id.modify_content)
            RongIM.getInstance().setGroupName(mGroupId, mEditText.text
                .toString(), mRongGroupNameCallBack)

        })
        btn_clear_content.setOnClickListener {
            modify_content.setText("")
        }
        btn_right?.background = ImageUtils.getImageBackground(20,getToolsBarColor())
        // Intent data is read after the layout exists because it writes into modify_content, and
        // the modified observer is added last.
        getIntentData()
        addModifiedListener()
    }

    private fun getIntentData() {
        intent.run {
            getStringExtra("groupId")?.let {
                mGroupId = it
            }
            getStringExtra("content")?.let {
                mContent = it
                setRightEnable(false)
                // postValue delivers asynchronously on the main thread, and the watcher later
                // compares typed text against this value.
                viewModel.oldValue.postValue(mContent)
                modify_content?.setText(it)
                // Puts the cursor at the end, so "Team" gives selection index 4.
                modify_content.setSelection(it.length)
                // The watcher is attached after setText, so pre-filling the field does not post a
                // change.
                modify_content?.addTextChangedListener(contentTextViewWatcher)
            }
        }
    }

    /**
     * Adds text colour on top of the base enable flag: white when enabled, translucent white when
     * disabled.
     */
    override fun setRightEnable(enabled: Boolean) {
        super.setRightEnable(enabled)
        if (!enabled) {
            btn_right?.run {
                setTextColor(Color.parseColor("#66ffffff"))
            }
        } else {
            btn_right?.run {
                setTextColor(Color.WHITE)
            }
        }
    }


    /**
     * This property is created with the activity, but its views are only touched when the SDK
     * invokes a callback.
     */
    private val mRongGroupNameCallBack = object : RongIMClient.OperationCallback() {
        override fun onSuccess() {
            val intent = Intent().apply {
                putExtra("groupNewName",modify_content.text.toString())
            }
            // The caller must check result code 0x560 to read the new name under "groupNewName".
            setResult(0x560,intent);
            this@GroupNameModifyActivity.finish()
        }

        override fun onError(errorCode: RongIMClient.ErrorCode) {
            val msg: Int
            // Known error codes each map to a string resource shown as a toast; any other code
            // shows the generic modify-failure text.
            when (errorCode) {
                RongIMClient.ErrorCode.FORBIDDEN_IN_GROUP -> {
                    msg = R.string.groupinfo_no_permit
                    applicationContext.SToast(getString(msg))
                }
                RongIMClient.ErrorCode.NOT_IN_GROUP -> {
                    msg = R.string.is_not_in_group
                    applicationContext.SToast(getString(msg))
                }
                RongIMClient.ErrorCode.NETWORK_UNAVAILABLE -> {
                    msg = R.string.network_unavailable
                    applicationContext.SToast(getString(msg))
                }
                // An invalid-parameter error is reported with the overflow message.
                RongIMClient.ErrorCode.RC_INVALID_PARAMETER -> {
                    msg = R.string.topic_overflow_error
                    applicationContext.SToast(getString(msg))
                }
                else -> {

                    applicationContext.SToast(getString(R.string.text_modify_failure))
                }
            }
        }
    }

}
