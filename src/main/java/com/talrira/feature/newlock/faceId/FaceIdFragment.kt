/*
 * Shows a face-recognition unlock or login screen whose button asks LockContext to start face
 * recognition, or face login when the host activity was opened after a logout. The result comes
 * back later as an EventBus OnFaceRecognition event. In logout mode, a success requests a login
 * through LockManager with the captured face image. Otherwise, a success reports the unlock and
 * then runs three chained server checks that can turn the face switch off, while a failure reports
 * an unlock error. The isLogout flag, read in onAttach, decides the button text, the click action
 * and how events are handled.
 */
package com.talrira.feature.newlock.faceId

import android.app.Activity
import android.app.Fragment
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import cn.talrira.feature.newlock.fragment.FaceIdVariantFragment

import com.talrira.common.ICallback
import com.talrira.feature.newlock.LockContext
import com.talrira.feature.newlock.LockManager
import com.talrira.feature.newlock.LockMode
import com.talrira.feature.newlock.R
import com.talrira.im.event.EventManager
import com.talrira.image.ImageUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Declared open so subclasses can replace setLayout and setSubmitTextColor; getInstance hands out
 * a FaceIdVariantFragment rather than this class.
 */
open class FaceIdFragment : Fragment(), View.OnClickListener {

    private var loginPassword: EditText? = null
    var loginBtn: Button? = null
    private var findbackPassword: TextView? = null
    private var type = "unlock"

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val bundle = arguments
        if (bundle != null) {
            // Falls back to "unlock" when the arguments carry no "type" key.
            type = bundle.getString("type", "unlock")
        }
        // initView finds every child through reloginView, so the view must be inflated before
        // initView runs.
        reloginView = inflater?.inflate(setLayout(), container, false)
        initView()
        // Registered on the first view creation and unregistered only in onDestroy, so the
        // subscription lives for the whole fragment, not just its view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return reloginView
    }

    /**
     * Any layout returned here must contain loginPassword, findback_password and loginBtn, because
     * initView and checkEdit assert some of them are non-null.
     */
    open fun setLayout(): Int {
        return R.layout.activity_login_new
    }

    private var isLogout = false

    override fun onAttach(context: Activity?) {
        super.onAttach(context)
        if (context != null) {
            // onAttach runs before onCreateView, so this flag is already set when initView picks
            // the button text.
            isLogout = context.intent.getBooleanExtra("isLoginOut", false)
            if (isLogout) {
                type = "login"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the guarded register in onCreateView, so each created fragment is subscribed
        // exactly once.
        EventBus.getDefault().unregister(this)
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the handler can call into
     * LockContext and the activity directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnFaceRecognition) {
        if (event.isSuccess) {
            if (isLogout) {
                // In logout mode the face image path is sent with LockMode.LOGIN instead of
                // reporting an unlock.
                LockManager.instance.requestLogin(
                    activity,
                    event.faceImgPath,
                    LockMode.LOGIN,
                    LockManager.LOCK_TYPE_FACERECOGNITION
                )
            } else {
                // The unlock is reported at once; the permission checks below run afterwards and
                // do not delay or undo it.
                LockContext.instance!!.onUnLockSuccess(
                    LockManager.instance.mContext!!,
                    LockManager.LOCK_SUCCESS_FACEID_MATCH
                )

                /**
                 * 判断用户是否有人脸权限
                 */
                LockContext.instance.getFace_user_permission(LockManager.instance.mContext!!, "i/face/user/permission",object :ICallback<Any?> (){
                    override fun onSuccess(data: Any?) {
                        data?.let {
                            // The response is turned into an integer through its string form, and
                            // only 200 lets the chain continue. For example, "403" turns the face
                            // switch off, and a non-numeric body makes Integer.valueOf throw.
                            val code = Integer.valueOf(data.toString())
                            if (code == null || code!=200){
                                LockContext.instance.setFaceRecognitionSwitchOn(false)

                            }else{
                                /**
                                 * 判断是否启动了人脸验证
                                 */
                                LockContext.instance.getFace_user_permission(LockManager.instance.mContext!!, "i/face/check",object :ICallback<Any?> (){
                                    // The "i/face/check" request is sent only after the permission
                                    // request returned 200, and any other code again switches face
                                    // recognition off.
                                    override fun onSuccess(data: Any?) {
                                        data?.let {
                                            val code = Integer.valueOf(data.toString())
                                            if (code == null || code!=200){
                                                LockContext.instance.setFaceRecognitionSwitchOn(false)

                                            }else{
                                                /**
                                                 * 判断是否启动人脸记录
                                                 */
                                                LockContext.instance.getFace_user_permission(LockManager.instance.mContext!!, "i/face/record",object :ICallback<Any?> (){
                                                    // The "i/face/record" request runs only when both
                                                    // earlier requests returned 200; its parsed code
                                                    // does not change any state.
                                                    override fun onSuccess(data: Any?) {
                                                        data?.let {
                                                            Integer.valueOf(data.toString())
                                                        }
                                                    }

                                                    // A request error leaves the face recognition switch
                                                    // exactly as it was.
                                                    override fun onError() {

                                                    }
                                                })
                                            }
                                        }
                                    }

                                    override fun onError() {

                                    }
                                })
                            }
                        }

                    }

                    override fun onError() {

                    }
                })

            }
        } else {
            // A failed match is reported as an unlock failure, even in logout mode.
            LockContext.instance!!.onUnLockFail(
                LockManager.instance.mContext!!,
                LockManager.LOCK_ERR_FACEID_MATCH_FAIL
            )
        }
    }

    private var reloginView: View? = null
    private fun initView() {
        loginPassword = reloginView?.findViewById(R.id.loginPassword)
        findbackPassword = reloginView?.findViewById(R.id.findback_password)
        loginBtn = reloginView?.findViewById(R.id.loginBtn)


        // Both views are asserted non-null, so a layout without them makes this throw.
        findbackPassword!!.setOnClickListener(this)
        loginBtn!!.setOnClickListener(this)


        if (isLogout) {
            loginBtn?.text = getString(R.string.lock_face_login)
        } else {
            loginBtn?.text = getString(R.string.lock_face_unlock)
        }

        loginPassword?.addTextChangedListener(textChangeListener)

        // The password field stays hidden and empty, so checkEdit always takes the dimmed branch
        // for this screen.
        loginPassword?.visibility = View.GONE
        findbackPassword?.visibility = View.GONE

        setSubmitTextColor()

        if (!LockContext.instance.getConfig(activity)) {
            findbackPassword?.visibility = View.GONE
        }
        //背景附属色
        if (LockContext.instance.useTheme()) {
            // The theme colour is applied first; the full-background branch below can replace it
            // with the configured button colour.
            setSubmitBg(LockContext.instance.themeColor)
        }
        // A full background with a light font style switches text to white. The button colour
        // string must be one that Color.parseColor accepts, such as "#RRGGBB", or it throws.
        if (LockContext.instance.loginBackgroundIsFull() && !LockContext.instance.loginFontStyleIsDark()) {
            loginPassword?.setTextColor(activity.resources.getColor(R.color.white))
            findbackPassword?.setTextColor(activity.resources.getColor(R.color.white))
            if (!TextUtils.isEmpty(LockContext.instance.loginButtonColor())) {
                setSubmitBg(Color.parseColor(LockContext.instance.loginButtonColor()))
            }
        }

    }


    /**
     * Calls checkEdit on every edit, so the button state follows the password length.
     */
    private var textChangeListener: TextWatcher = object : TextWatcher {

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            checkEdit()
        }

        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }
    }

    open fun setSubmitTextColor() {
        if (loginBtn != null) {
            // The colour comes from LockContext on each call, so calling this again picks up a
            // changed setting.
            val color = LockContext.instance.loginButtonTextColor()
            loginBtn?.setTextColor(color)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.loginBtn -> {
                if (isLogout) {
                    // Neither branch returns a result here; the outcome arrives through onEvent.
                    LockContext.instance.doFaceLogin(activity)
                } else {
                    LockContext.instance.doFaceRecognition(activity)
                }

            }
            // Tapping the find-back view does nothing.
            R.id.findback_password -> {
            }
            else -> {
            }
        }
    }

    private fun disableSubmit() {
        // Dims the button to 0.64 alpha but leaves it enabled.
        loginBtn!!.alpha = 0.64f
        loginBtn!!.isEnabled = true
    }

    /**
     * check Edit text ,then change button status where have or have not value
     */
    private fun checkEdit() {
        // For example, a length of 3 gives full alpha, while a length of 0 falls through to
        // disableSubmit.
        if (loginPassword!!.length() > 0 ) {
            loginBtn!!.alpha = 1.0f
            loginBtn!!.isEnabled = true
        } else {
            disableSubmit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the button state each time the fragment comes back to the foreground.
        checkEdit()
    }

    fun setSubmitBg(color: Int) {
        // The button background is built by ImageUtils from the given colour and replaces any
        // earlier background.
        loginBtn?.background = ImageUtils.getImageBackground(16, color)
    }

    companion object {
        /**
         * Stores the type under the same "type" key that onCreateView reads back.
         */
        fun getInstance(type: String): FaceIdFragment {
            val faceIdVariantFragment = FaceIdVariantFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            faceIdVariantFragment.arguments = bundle
            return faceIdVariantFragment
        }
    }
}
