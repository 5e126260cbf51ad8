/*
 * Fragment that shows the gesture-pattern lock screen. onCreate reads the mode flags and picks one
 * controller. onCreateView inflates the layout, and initGesture then styles the view group, wires
 * its listeners and starts the controller. Each finished gesture goes from the view group to
 * controller.onDataEnter. checkAnswer and onFirstInputComplete give controllers a way to validate
 * input and show red error text. The binding is cleared in onDestroyView and the controller in
 * onDestroy.
 */
package com.talrira.feature.newlock.gesture

import com.talrira.feature.newlock.getInstance
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.talrira.business.BusinessContext
import com.talrira.feature.newlock.ILockCallBack
import com.talrira.feature.newlock.LockContext2
import com.talrira.feature.newlock.LockListener
import com.talrira.feature.newlock.LockManager
import com.talrira.feature.newlock.R
import com.talrira.feature.newlock.databinding.ActivityGesturelockNewBinding
import com.talrira.feature.newlock.gesture.listener.GestureEventListener
import com.talrira.feature.newlock.gesture.listener.GestureUnmatchedExceedListener

open class GestureLockFragmentBase : Fragment(), GestureLockViewGroup.GestureLockViewLoad {

    var themeColor = 0
    private var _binding: ActivityGesturelockNewBinding? = null

    /**
     * Throws if read before setLayout runs or after onDestroyView.
     */
    private val binding get() = _binding!!
    internal lateinit var mGestureLockViewGroup: GestureLockViewGroup
    internal lateinit var gesture_state: TextView
    lateinit var lockListener: ILockCallBack

    private var _controller: IController? = null
    /**
     * Non-null only between onCreate and onDestroy.
     */
    private val controller get() = _controller!!

    var isAuthenticate = false
    var isReset = false
    private var isWithJumpOver = false
    private var lockView: View? = null
            
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The theme color is read at attach time, so it is ready before initGesture colors the
        // view group.
        themeColor = BusinessContext.theme.getThemeColor(context)
    }      

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, all three flags are false, which selects the validate
        // controller.
        isAuthenticate = arguments?.getBoolean("isAuthenticate") ?: false
        isWithJumpOver = arguments?.getBoolean("isWithJumpOver") ?: false
        isReset = arguments?.getBoolean("isReset") ?: false

        // 根据参数选择重置、修改或验证流程
        _controller = if (isAuthenticate && isReset) {
            // Both flags true gives reset, and isAuthenticate alone gives modify. When
            // isAuthenticate is false, validate is chosen whatever isReset is.
            GestureResetController(this)
        } else if (isAuthenticate && !isReset) {
            GestureModifyController(this)
        } else {
            GestureValidateController(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must exist before initGesture, because initGesture looks up its views inside
        // lockView.
        lockView = setLayout(inflater, container)
        initGesture()


        return lockView
    }

    open fun setLayout(inflater: LayoutInflater, container: ViewGroup?): RelativeLayout {
        _binding = ActivityGesturelockNewBinding.inflate(inflater, container, false)

        return _binding!!.root
    }

    /**
     * Controller is dropped in onDestroy, so gesture callbacks arriving after that would throw on
     * the null controller.
     */
    override fun onDestroyView() {
        // After this, the binding getter throws until setLayout runs again.
        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        _controller = null
        super.onDestroy()
    }

    open fun initGesture() {
        // The !! throws if the layout returned by an overriding setLayout lacks gesture_state or
        // gesturelock.
        gesture_state = lockView?.findViewById(R.id.gesture_state)!!
        mGestureLockViewGroup = lockView?.findViewById(R.id.gesturelock)!!
        mGestureLockViewGroup.mNoFingerColor = themeColor
        // Only this outline uses a fixed opaque color. Every other node color set here follows the
        // theme color.
        mGestureLockViewGroup.mNoFingerColorOutline = 0xFFD8D8D8.toInt()

        mGestureLockViewGroup.mFingerOnColor = themeColor
        mGestureLockViewGroup.mFingerOnColorOutline = themeColor

        mGestureLockViewGroup.mFingerUpColorCorrect = themeColor
        mGestureLockViewGroup.mFingerUpColorCorrectOutline = themeColor

        mGestureLockViewGroup.mFingerUpColorError = themeColor
        mGestureLockViewGroup.mFingerUpColorErrorOutline = themeColor

        mGestureLockViewGroup.lineMode = GestureLockViewGroup.LineMode.UNDER_CHILD

        mGestureLockViewGroup.setGestureLoadListener(this)
        // lockListener stays uninitialized until this line, and the exceed listener below reads
        // it.
        lockListener = LockContext2.getInstance()
        mGestureLockViewGroup.setGestureEventListener(object : GestureEventListener {
            override fun onGestureEvent(password: String) {
                controller.onDataEnter(password)
            }
        })

        // After 5 unmatched gestures, the callback acts only when isAuthenticate is false. It
        // shows the limit message, clears the pattern and reports LOCK_ERR_GESTURE_OUT_LIMIT. It
        // throws if LockManager has no context.
        mGestureLockViewGroup.setGestureUnmatchedExceedListener(5, object : GestureUnmatchedExceedListener {
            override fun onUnmatchedExceedBoundary() {
                if (!isAuthenticate) {
                    gesture_state.setTextColor(Color.RED)
                    gesture_state.text = getString(R.string.lock_gesture_max_failure_message)
                    mGestureLockViewGroup.resetView()
                    val listener: LockListener = lockListener
                    val ctx = LockManager.instance.mContext!!
                    listener.onUnLockFail(
                        ctx,
                        LockManager.LOCK_ERR_GESTURE_OUT_LIMIT
                    )
                }
            }
        })
        // Runs last, so the controller starts with the views styled and all listeners attached.
        controller.onInit()
    }

    /**
     * Returns true when both patterns are equal. For example, "1234" against "1243" returns false,
     * shows the mismatch message and clears the drawn pattern.
     */
    internal fun checkAnswer(firstPassword: String, password: String): Boolean {
        var ret = false
        if (firstPassword == password) {
            ret = true
        } else {
            gesture_state.setTextColor(Color.RED)
            gesture_state.text = getString(R.string.lock_gesture_not_same_with_pre)
            mGestureLockViewGroup.resetView()
        }
        return ret
    }

    fun onFirstInputComplete(len: Int): Boolean {
        Log.d("onFirstInputComplete", "onFirstInputComplete")
        var accepted = false
        // At least four points are needed. A three-point pattern is rejected with the
        // minimum-points message, and unlike checkAnswer the drawn pattern is not reset here.
        if (len > 3) {
            accepted = true

        } else {
            gesture_state.setTextColor(Color.RED)
            gesture_state.text = getString(R.string.lock_gesture_min_point_message)
        }
        return accepted
    }


    /**
     * The load callback from GestureLockViewGroup needs no action in this class.
     */
    override fun loadSuccess() {}

}
