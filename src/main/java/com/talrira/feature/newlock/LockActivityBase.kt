/*
 * Runs the lock and re-login screen: it picks one way to verify the user (password, SMS code,
 * gesture, PIN, fingerprint, face or third-party token), shows the matching fragment, and restyles
 * the header, avatar, name and switch button around it. onCreate sets the window flags and
 * inflates setLayout(), then initData binds the view, observes the view model's backgroundIsFull
 * flag and calls initActionBar, initView, initListener and doThirdTokenLogin in that order.
 * initView calls initDefaultFragment, which resolves a lock type and hands it to changeFragment.
 * changeFragment only posts a background flag, and the observer later calls doRenderPassword to
 * apply colours and margins. Login parameters are collected from a shared intent queue, the
 * current intent and its data URI, and they trigger LockManager.requestLogin only when isLoginOut
 * is set.
 */
package com.talrira.feature.newlock

import android.annotation.SuppressLint
import android.app.Fragment
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import cn.talrira.android.content.requestedOrientationByScreenOriginationConfig
import cn.talrira.business.lock.showUserIcon
import cn.talrira.business.thirdlogin.ThirdLoginManager
import cn.talrira.common.lifecycleaware.of
import cn.talrira.feature.newlock.LoginViewModel
import cn.talrira.util.BuildConfigUtil

import com.talrira.business.BusinessContext
import com.talrira.common.preference.UserAppPreferenceHelper
import com.talrira.cycle.ActivityCycleManager
import com.talrira.feature.actionsheet.ActionSheetDialog
import com.talrira.feature.newlock.databinding.ActivityLockNewBinding
import com.talrira.feature.newlock.faceId.FaceIdFragment
import com.talrira.feature.newlock.fingerprint.FingerPrintFragment
import com.talrira.feature.newlock.fingerprint.Fingerprintutils
import com.talrira.feature.newlock.gesture.GestureLockFragment
import com.talrira.feature.newlock.pin.LockPinFragment
import com.talrira.feature.newlock.relogin.LoginFragment
import com.talrira.feature.newlock.relogin.PhoneLoginFragment
import com.talrira.feature.newlock.tokenlogin.ThirdTokenLoginFragment
import com.talrira.im.base.ImmersiveBaseActivity
import com.talrira.im.common.intent.IntentQueue
import com.talrira.im.event.EventManager
import com.talrira.im.utils.LoginSourceUtils
import com.talrira.im.utils.ScreenUtils
import com.talrira.im.utils.UserInfoManager
import com.talrira.util.ClickTimesUtil
import com.talrira.window.WindowUtils

import java.util.Random

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements ActionSheetDialog.MenuListener so the "more methods" sheet reports the chosen entry
 * back through onItemSelected. Nearly every member is open, so subclasses can replace the layout,
 * the fragment routing or the rendering.
 */
open class LockActivityBase : ImmersiveBaseActivity(), ActionSheetDialog.MenuListener {

    /**
     * Placeholder drawable chosen from the user's gender in initView; changeFragment reuses it
     * each time it redraws the avatar.
     */
    var defaultAvatarRes = 0
    /**
     * Holds the current framework fragment. setFragment and setFragmentOld each clear the other
     * slot before they commit, so at most one of this and currentSupportFragment is set.
     */
    open var currentFragment: Fragment? = null
    /**
     * Holds the current androidx fragment; the switch button casts it to ILockFragment when
     * skipping from the PIN screen.
     */
    open var currentSupportFragment: androidx.fragment.app.Fragment? = null
    var loginHeader: ImageView? = null
    /**
     * Assigned in initListener, which runs after initView and its first changeFragment call.
     */
    lateinit var lockListener: ILockCallBack
    /**
     * Bound to the existing lock_layout view rather than inflated, so setLayout() must supply that
     * id; initView and changeFragment read the avatar through it.
     */
    private lateinit var binding: ActivityLockNewBinding
    /**
     * Its backgroundIsFull LiveData links changeFragment, which posts values, to doRenderPassword,
     * which reads them.
     */
    val viewModel: LoginViewModel by viewModels()

    var username: TextView? = null
    var type: Int? = null
    var fragmentLayout: RelativeLayout? = null
    var btn_changeLoginType: TextView? = null

    var lock_layout: RelativeLayout? = null
    private var menuView: ActionSheetDialog? = null
    // 当前锁类型
    var currentLockType = -1
    /**
     * Read from the "isDark" extra in onCreate and only passed on inside the PIN fragment's
     * arguments.
     */
    private var isDark = false

    /**
     * These four flags are read from intent extras in initView. isLoginOut picks LOGIN over UNLOCK
     * mode for the fragments and gates the auto-login in doThirdTokenLogin, which runs after
     * initView and so sees the flags already set.
     */
    var isAuthenticate = false
    var isWithJumpOver = false
    var isReset = false
    var isLoginOut = false
    /**
     * Holds the same string as LOGIN_MODE_THIRD_TOKEN; the code below compares against that one,
     * not this.
     */
    @Deprecated(message = "", replaceWith = ReplaceWith("cn.talrira.im.feature.login.lib.LoginMode.LOGIN_MODE_THIRDTOKEN.value"))
    @JvmField
    val LOGIN_MODE_THIRDTOKEN = "thirdToken"

    /**
     * Key shared by the avatar and header tap counters and cleared again in onDestroy.
     */
    companion object {
        const val TAG_CLICK = "LockActivity"
    }

    /**
     * requestWindowFeature has to come before any content is added, so the no-title feature and
     * the fullscreen flags are set before super.onCreate and setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        notSetStatusBarColor()
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        isDark = intent.getBooleanExtra("isDark", false)
        requestedOrientationByScreenOriginationConfig(Configuration.ORIENTATION_PORTRAIT)
        // Subclasses can change the layout through setLayout(), but it must still contain the
        // views that initData and initView look up.
        setContentView(setLayout())
        initData()
        // Lifecycle events go to ActivityCycleManager under the tag "LoginActivity", the same tag
        // used in onResume, onPause and onDestroy.
        ActivityCycleManager.onCreate("LoginActivity", this, savedInstanceState)
    }


    open fun initData() {
        binding = ActivityLockNewBinding.bind(findViewById(R.id.lock_layout))
        // Every posted backgroundIsFull value re-runs doRenderPassword, so the styling lands on
        // the main thread after changeFragment has returned.
        viewModel.backgroundIsFull.observe(this, object : Observer<Boolean?> {
            override fun onChanged(b: Boolean?) {
                doRenderPassword()
            }
        })
        initActionBar()
        initView()
        initListener()
        LockManager.getInstance().addActivity(this)
        // Runs last, so isLoginOut and the other intent flags read in initView are already set
        // when auto-login is decided.
        doThirdTokenLogin()
    }

    open fun setLayout(): Int {
        return R.layout.activity_lock_new
    }

    /**
     * The auto-login fields below start empty or false, are filled by parseIntent and parseScheme,
     * and are never reset, so values from earlier intents carry over into later calls.
     */
    @JvmField
    var mAutologin = false
    @JvmField
    var mCurrentLoginMode: String = "usernamePwd"
    @JvmField
    var mThirdToken: String = ""
    @JvmField
    var mLogintype: String = ""
    @JvmField
    var mUsername: String = ""
    @JvmField
    var mPassword: String = ""
    @JvmField
    var m3rdtoken: String = ""

    @Deprecated(message = "", replaceWith = ReplaceWith("cn.talrira.im.feature.login.lib.LoginMode.LOGIN_MODE_SMSCODE.value"))
    @JvmField
    val LOGIN_MODE_SMSCODE: String = "mobileCode"

    @Deprecated(message = "", replaceWith = ReplaceWith("cn.talrira.im.feature.login.lib.LoginMode.LOGIN_MODE_USERNAME.value"))
    @JvmField
    val LOGIN_MODE_USERNAME: String = "usernamePwd"

    @Deprecated(message = "", replaceWith = ReplaceWith("cn.talrira.im.feature.login.lib.LoginMode.LOGIN_MODE_BAMBOOCLOUD_EPASS.value"))
    @JvmField
    val LOGIN_MODE_BAMBOOCLOUD_EPASS: String = "zhuyunSDK"

    @Deprecated(message = "", replaceWith = ReplaceWith("cn.talrira.im.feature.login.lib.LoginMode.LOGIN_MODE_THIRD_TOKEN.value"))
    @JvmField
    val LOGIN_MODE_THIRD_TOKEN: String = "thirdToken"

    /**
     * A URI string parameter overwrites its field only when it is present and non-empty. Because
     * this runs after the extras, a URI value wins over an extra with the same key. mAutologin is
     * different: it is always overwritten and becomes false when the URI lacks "autologin", or
     * when the parameter is "false" or "0".
     */
    open fun parseScheme(schemeUri: Uri?) {
        if (schemeUri == null) return

        mAutologin = schemeUri.getBooleanQueryParameter("autologin", false)

        if (!schemeUri.getQueryParameter("logintype").isNullOrEmpty()) {
            mLogintype = schemeUri.getQueryParameter("logintype")!!
        }

        if (!schemeUri.getQueryParameter("username").isNullOrEmpty()) {
            mUsername = schemeUri.getQueryParameter("username")!!
        }

        if (!schemeUri.getQueryParameter("password").isNullOrEmpty()) {
            mPassword = schemeUri.getQueryParameter("password")!!
        }

        if (!schemeUri.getQueryParameter("3rdtoken").isNullOrEmpty()) {
            m3rdtoken = schemeUri.getQueryParameter("3rdtoken")!!
        }

    }

    /**
     * An extra overwrites its field only when its key is present; a present key with a null value
     * becomes "". The data URI is applied last.
     */
    open fun parseIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        if (intent.hasExtra("token")) {
            mThirdToken = intent.getStringExtra("token") ?: ""
        }
        if (intent.hasExtra("autologin")) {
            mAutologin = intent.getBooleanExtra("autologin", false)
        }

        if (intent.hasExtra("logintype")) {
            mLogintype = intent.getStringExtra("logintype") ?: ""
        }

        if (intent.hasExtra("username")) {
            mUsername = intent.getStringExtra("username") ?: ""
        }

        if (intent.hasExtra("password")) {
            mPassword = intent.getStringExtra("password") ?: ""
        }

        if (intent.hasExtra("3rdtoken")) {
            m3rdtoken = intent.getStringExtra("3rdtoken") ?: ""
        }

        parseScheme(intent.data)
    }

    /**
     * A queued intent, if there is one, is parsed first and the current intent second, so the
     * current intent's keys win. Both login blocks can fire in one call; mCurrentLoginMode then
     * ends up with the second mode.
     */
    open fun doThirdTokenLogin() {
        // 获取自动登录参数和3rdtoken
        if (!IntentQueue.getDefault().isEmpty()) {
            val intent = IntentQueue.getDefault().poll()
            parseIntent(intent)
        }
        parseIntent(intent)

        // The "token" extra starts a token login with no autologin flag needed, but only on the
        // logged-out screen.
        if (mThirdToken.isNotEmpty() && isLoginOut) {
            mCurrentLoginMode = LOGIN_MODE_THIRD_TOKEN
            LockManager.getInstance().requestLogin(this, mThirdToken, LockMode.LOGIN, LockManager.LOCK_TYPE_PASSWORD, mCurrentLoginMode)
        }

        // For example, logintype "usernamePwd" with a non-empty username and password sends the
        // password together with the username. Logintype "thirdToken" with a non-empty 3rdtoken
        // sends the token. Any other logintype starts no login.
        if (mAutologin && isLoginOut) {
            if (mLogintype == LOGIN_MODE_USERNAME
                    && mUsername.isNotEmpty()
                    && mPassword.isNotEmpty()) {
                mCurrentLoginMode = LOGIN_MODE_USERNAME
                LockManager.getInstance().requestLogin(this, mPassword, LockMode.LOGIN, LockManager.LOCK_TYPE_PASSWORD, mCurrentLoginMode, mUsername)
            }else if (mLogintype == LOGIN_MODE_THIRD_TOKEN
                    && m3rdtoken.isNotEmpty()) {
                mCurrentLoginMode = LOGIN_MODE_THIRD_TOKEN
                LockManager.getInstance().requestLogin(this, m3rdtoken, LockMode.LOGIN, LockManager.LOCK_TYPE_PASSWORD, mCurrentLoginMode)
            }
        }
    }

    /**
     * setIntent makes later reads of intent see the new one. The intent is also pushed onto the
     * shared queue, and doThirdTokenLogin polls a single entry, which may be an older intent,
     * before parsing the current one anyway.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (intent != null) {
            IntentQueue.getDefault().push(intent)
        }
        doThirdTokenLogin()
    }

    override fun onFixStatusBar(fixAdjustResizeUnderKitkat: Boolean) {
        // Always passes false to the base, whatever the caller asked for.
        super.onFixStatusBar(false)
    }

    /**
     * When the screen was opened with the skip option, the switch button acts as "skip" and closes
     * the activity. Otherwise it opens the action sheet of other methods.
     */
    open fun initListener() {
        lockListener = LockContext2.getInstance()
        if (btn_changeLoginType != null) {
            btn_changeLoginType!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (isWithJumpOver) {
                        // On the PIN screen the fragment's onJumpOver runs first, then the
                        // listener gets the real PIN type. Any other screen reports
                        // LOCK_TYPE_GESTURE_SET_JUMP instead.
                        if (currentLockType == LockManager.LOCK_TYPE_PIN) {
                            // 需要判断当前是否在密码验证界面 TODO
                            val fragment: ILockFragment? = currentSupportFragment as ILockFragment?
                            fragment?.onJumpOver(this@LockActivityBase,
                                    currentLockType);
                            lockListener.onJunpOverSetGesture(this@LockActivityBase, currentLockType)
                        } else {
                            lockListener.onJunpOverSetGesture(this@LockActivityBase, LockManager.LOCK_TYPE_GESTURE_SET_JUMP)
                        }
                        finish()
                    } else {
                        if (menuView != null) {
                            menuView!!.show()
                        }
                    }
                }
            })
        }
    }



    /**
     * Reads the mode flags before initDefaultFragment runs, because changeFragment branches on
     * isAuthenticate, isReset, isWithJumpOver and isLoginOut.
     */
    @SuppressLint("ResourceAsColor")
    open fun initView() {
        lock_layout = findViewById(R.id.lock_layout)
        loginHeader = findViewById(R.id.lock_header)
        username = findViewById(R.id.username)
        fragmentLayout = findViewById(R.id.fragment_layout)
        btn_changeLoginType = findViewById(R.id.change_login_type)
        isAuthenticate = intent.getBooleanExtra("isAuthenticate", false)
        isWithJumpOver = intent.getBooleanExtra("isWithJumpOver", false)
        isReset = intent.getBooleanExtra("isReset", false)
        isLoginOut = intent.getBooleanExtra("isLoginOut", false)
        menuView = ActionSheetDialog(this).of(this)

        // The header image is drawn at random from a build-flag-selected set. With three
        // resources, nextInt(3) yields 0, 1 or 2. An empty set leaves the header background
        // untouched.
        var resources: Array<Int> = if (BuildConfigUtil.getBoolean("login_use_second_login_image")) {
            SecondLoginSourceUtils.getResource(this)
        } else {
            LoginSourceUtils.getResource(this)
        }

        if (resources.isNotEmpty()) {
            val index = Random().nextInt(resources.size)
            loginHeader?.setBackgroundResource(resources[index])
        }
        // Avatar and gender are copied into LockManager only when both the icon and the name are
        // non-empty; otherwise any earlier values stay.
        val userInfo = UserInfoManager.currentUserInfo
        if (!TextUtils.isEmpty(userInfo.getIcon()) && !TextUtils.isEmpty(userInfo.getName())) {
            LockManager.loginUserAvatar = userInfo.getIcon()
            LockManager.loginUserGender = userInfo.getGender()
        }
        val lockContext = LockContext2.getInstance()
        // The shown name is the account or the nickname, depending on showLoginUername.
        LockManager.loginUserName = if (lockContext.showLoginUername(this)) lockContext.userAccount else lockContext.nickname
        val gender = userInfo.gender
        // Only the exact strings "女"/"FEMALE" and "男"/"MALE" match. Lower-case "female", for
        // example, falls to the neutral placeholder.
        defaultAvatarRes = when (gender) {
            "女", "FEMALE" -> R.drawable.emp_ab_icon_placeholder_girl
            "男", "MALE" -> R.drawable.emp_ab_icon_placeholder_boy
            else -> R.drawable.emp_ab_icon_placeholder_null
        }
        // A null stored avatar is passed as "", so showUserIcon gets the placeholder resource to
        // fall back on.
        binding.loginUserAvatar.showUserIcon(this, LockManager.loginUserAvatar ?: "", defaultAvatarRes)
        // The avatar and the header count taps under the same TAG_CLICK key, so taps on either one
        // add up toward opening the debug module whenever ClickTimesUtil.click returns true.
        binding.loginUserAvatar.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (ClickTimesUtil.click(TAG_CLICK)) {
                    BusinessContext.getDebugModule()?.openDebugMode(this@LockActivityBase)
                }
            }


        })
        loginHeader?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickTimesUtil.click(TAG_CLICK)) {
                    BusinessContext.getDebugModule()?.openDebugMode(this@LockActivityBase)
                }
            }
        })
        username?.text = nameAppendStar(LockManager.loginUserName)
        // This runs before the visibility rules below, so for the first screen those rules
        // override whatever visibility changeFragment gave the switch button.
        initDefaultFragment()
        // 隐藏切换登录
        btn_changeLoginType?.visibility = View.INVISIBLE
        // Under the device-verify policy the button stays invisible. Otherwise it shows when not
        // authenticating; skip mode relabels it "skip" and logged-out mode relabels it "more
        // methods". The action sheet is wired only when not authenticating.
        if (!BuildConfigUtil.getBoolean("useVerifyDevicePolicy", false)) {
            if (!isAuthenticate) {
                btn_changeLoginType?.visibility = View.VISIBLE
                initActionSheet()
            }
            if (isWithJumpOver) {
                btn_changeLoginType?.visibility = View.VISIBLE
                btn_changeLoginType?.text = getString(R.string.lock_button_skip)
            }
            if (isLoginOut) {
                btn_changeLoginType?.text = getString(R.string.login_more_method)
            }
        }
        // useXinbuyun wins over all of the rules above and removes the button from the layout.
        if (useXinbuyun()) {
            btn_changeLoginType?.visibility = View.GONE
        }
    }

    /**
     * True as soon as any character is in range. Null and empty strings both give false; "Li明",
     * for example, gives true.
     */
    open fun isChinese(str: String?): Boolean {
        if (str != null) {
            val charArray = str.toCharArray()
            for (i in charArray.indices) {
                if (isChinese(charArray[i])) return true
            }
            return false
        }
        return false
    }

    open fun isChinese(c: Char): Boolean {
        // The inclusive range U+4E00..U+9FA5 covers the basic CJK Unified Ideographs only, so
        // extension-block characters and CJK punctuation give false.
        return c in '\u4E00'..'\u9FA5'
    }

    /**
     * The checks run in order: the job number flag returns LockManager.jobNumber whatever name is
     * passed. With masking off the name comes back as is, and a blank name becomes "". Examples:
     * "Alice" gives "A**e", "张三" gives "**三", and a single "A" gives "A**A". Only the first
     * character decides the Chinese form.
     */
    open fun nameAppendStar(name: String?): String? {
        if (BuildConfigUtil.getBoolean("useJobNumber")) {
            return LockManager.jobNumber
        }
        if (!BuildConfigUtil.getBoolean("lockShowNameWithStar")) {
            return name
        }
        if (name == null || name.isBlank()) {
            return ""
        }
        val first = name.substring(0, 1)
        val last = name.substring(name.length - 1)
        return if (isChinese(first)) {
            "**$last"
        } else {
            "$first**$last"
        }
    }

    /**
     * Builds a new helper on every call; changeFragment uses it to clear the isJustLogout
     * preference.
     */
    open fun getUserAppPreferenceHelper() : UserAppPreferenceHelper =
        UserAppPreferenceHelper(UserAppPreferenceHelperCallback())

    /**
     * useXinbuyun or an active third-party login forces the token screen. Otherwise the "type"
     * extra is used, with password as the default.
     */
    open fun initDefaultFragment() {
        type = if (useXinbuyun() || ThirdLoginManager.useThirdLogin) {
            LockManager.LOCK_TYPE_THIRDTOKEN
        }else {
            intent.getIntExtra("type", LockManager.LOCK_TYPE_PASSWORD)
        }

        // AUTO is resolved in priority order: face when enabled and switched on, then fingerprint
        // when supported and its FINGERPRINT_SWITCH preference is set, then a set gesture, then a
        // set PIN, and finally password. LockManager's mContext must be non-null here.
        if (type == LockManager.LOCK_TYPE_AUTO) {
            if (LockContext2.getInstance().isFaceRecognitionEnable()
                    && LockContext2.getInstance().isFaceRecognitionSwitchOn()){
                type = LockManager.LOCK_TYPE_FACERECOGNITION
            } else if (Fingerprintutils.isSupportFingerprint(LockManager.getInstance().mContext!!) == Fingerprintutils.FINGERPRINT_ENABLE
                    && LockContext2.getInstance().userAppPreferenceHelper.getBoolean("FINGERPRINT_SWITCH", false)) {
                    type = LockManager.LOCK_TYPE_FINGERPRINT
            } else if (LockManager.getInstance().isSetLock(LockManager.LOCK_TYPE_GESTURE)) {
                type = LockManager.LOCK_TYPE_GESTURE
            } else if (LockManager.getInstance().isSetLock(LockManager.LOCK_TYPE_PIN)) {
                type = LockManager.LOCK_TYPE_PIN
            } else {
                type = LockManager.LOCK_TYPE_PASSWORD
            }
        }
        // Every branch above assigns a non-null value, so changeFragment always runs.
        type?.let { changeFragment(it) }/* 初始化 */
    }


    /**
     * Hides the base activity's head bar and its buttons. The title is still set so
     * changeActionBarTitle has something to update.
     */
    open fun initActionBar() {
        supportActionBar(false)
        if (btn_left != null) {
            btn_left!!.visibility = View.INVISIBLE
        }
        if (btn_right != null) {
            btn_right!!.visibility = View.INVISIBLE
        }
        setHeadTitle(getString(R.string.lock_title_unlock))
        if (mHeadLayout != null) {
            mHeadLayout!!.visibility = View.GONE
        }
    }

    /**
     * The title is the menu label stored for the lock type; a missing map or key passes null to
     * setHeadTitle.
     */
    open fun changeActionBarTitle(menuType: Int?) {
        if (menuType != null) {
            setHeadTitle(LockManager.menuMap?.get(menuType))
        }
    }

    /**
     * Called from initView only when not authenticating, so in authenticate mode the sheet has no
     * listener and no cancel text.
     */
    open fun initActionSheet() {
        menuView?.setCancelText(getString(R.string.lock_button_cancel))
        menuView?.setMenuListener(this)
    }

    /**
     * Clears the sheet and refills it on every call, so the entries always match dealMenuItems for
     * the current type.
     */
    open fun changeMenu(menuType: Int?) {
        val menuItems = dealMenuItems(menuType)
        menuView?.removeMenuItems()
        for (item in menuItems) {
            menuView?.addMenuItem(item)
        }
    }

    /**
     * Rebuilds LockManager.menuMap and works on a clone, so dropping the current type leaves the
     * shared map unchanged. The change-user entry is moved to the end, or dropped when account
     * switching is off. For example, labels [a, changeUser, b] with current type a give [b,
     * changeUser].
     */
    open fun dealMenuItems(menuType: Int?): List<String> {
        LockManager.getInstance().createMoreMethodMenu(isLoginOut)
        val menuMap = LockManager.menuMap?.clone() as LinkedHashMap<Int, String>? ?: LinkedHashMap()
        val menuItems = ArrayList<String>()
        if (menuType != null) {  // 过滤已经打开的锁类型
            menuMap.remove(menuType)
        }
        for (type in menuMap.values) {
            menuItems.add(type)
        }
        if (menuItems.remove(getString(R.string.change_user))) {
            menuItems.add(menuItems.size, getString(R.string.change_user))
        }
        if (!useSwitchAccount()) {
            menuItems.remove(getString(R.string.change_user))
        }
        return menuItems
    }

    /**
     * Both fragment managers use the same container, id_content, so the support fragment is
     * removed first to keep the two from stacking. commit() only schedules the transaction.
     */
    open fun setFragmentOld(fragment: Fragment) {
        if (currentSupportFragment != null) {
            supportFragmentManager.beginTransaction().remove(currentSupportFragment!!).commit()
            currentSupportFragment = null
        }
        fragmentManager.beginTransaction().replace(R.id.id_content, fragment).commit()
        currentFragment = fragment
    }

    /**
     * The mirror of setFragmentOld: it removes any framework fragment before the support fragment
     * replaces the container.
     */
    open fun setFragment(fragment: androidx.fragment.app.Fragment) {
        if (currentFragment != null) {
            fragmentManager.beginTransaction().remove(currentFragment!!).commit()
            currentFragment = null
        }
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.id_content, fragment)
        transaction.commit()
        currentSupportFragment = fragment
    }

    /**
     * Finds the lock type by reverse lookup of the label, ignoring position. The first key in map
     * order with an equal label wins, and a label with no match changes nothing. menuMap must be
     * non-null here.
     */
    override fun onItemSelected(position: Int, item: String) {
        var key: Int? = null
        for (_key in LockManager.menuMap!!.keys) {
            if (LockManager.menuMap?.get(_key) == item) {
                key = _key
                break
            }
        }
        if (key != null) {
            changeFragment(key)
        }
    }

    /**
     * Dismissing the sheet leaves the current fragment and state as they were.
     */
    override fun onCancel() {
    }
    open fun changeFragment(lockType: Int) {
        // Recorded before any branch, so even CHANGE_USER, which shows no fragment, becomes the
        // current type that the switch button reads.
        currentLockType = lockType;
        var fragment: Fragment? = null
        if (lockType == LockManager.LOCK_TYPE_THIRDTOKEN) {
            username?.text = nameAppendStar(LockManager.loginUserName)
            val userIcon = LockContext2.getInstance().userIcon
            binding.loginUserAvatar.showUserIcon(this, userIcon, defaultAvatarRes)
            val fragment2 = ThirdTokenLoginFragment.getInstance()
            if (useXinbuyun()) {
                btn_changeLoginType?.visibility = View.GONE
            }
            // The token screen always uses the non-full background. No framework fragment is set
            // here, so only the menu and title are updated after this branch.
            renderPasswordUI(false)
            setFragment(fragment2)
        } else if (lockType == LockManager.LOCK_TYPE_PHONE_VERIFYCODE) {
            val userMobile = LockContext2.getInstance().userMobile
            // The mask keeps the first three and last four digits: "13812345678" becomes
            // "138****5678". Strings with fewer than eleven digits in a row are shown unchanged,
            // and an empty mobile falls back to the account.
            username?.text = if (!TextUtils.isEmpty(userMobile))
                userMobile.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "$1****$2") else
                LockContext2.getInstance().userAccount
            val userIcon = LockContext2.getInstance().userIcon
            binding.loginUserAvatar.showUserIcon(this, userIcon, defaultAvatarRes)
            btn_changeLoginType?.visibility = View.VISIBLE
            fragment = PhoneLoginFragment.newInstance(if (isLoginOut) LockMode.LOGIN else LockMode.UNLOCK)
            renderPasswordUI()
        } else if (lockType == LockManager.LOCK_TYPE_PASSWORD) {
            username?.text = nameAppendStar(LockManager.loginUserName)
            val userIcon = LockContext2.getInstance().userIcon
            binding.loginUserAvatar.showUserIcon(this, userIcon, defaultAvatarRes)
            btn_changeLoginType?.visibility = View.VISIBLE
            fragment = LoginFragment.newInstance(if (isLoginOut) LockMode.LOGIN else LockMode.UNLOCK)
            renderPasswordUI()
        } else if (lockType == LockManager.LOCK_TYPE_GESTURE) {
            if (isAuthenticate) {
                btn_changeLoginType?.visibility = View.INVISIBLE
            }
            // Gesture styling is applied directly rather than through the view model. This branch
            // returns early with its own menu, title and support fragment.
            renderHandPasswordUI()
            val mFragment = GestureLockFragment.newInstance(isAuthenticate, isReset, isWithJumpOver)
            if (!isAuthenticate) changeMenu(lockType)
            changeActionBarTitle(lockType)
            setFragment(mFragment)
            return
        } else if (lockType == LockManager.LOCK_TYPE_FINGERPRINT) {
            btn_changeLoginType?.visibility = View.VISIBLE
            fragment = FingerPrintFragment()
            renderHandPasswordUI()
        } else if (lockType == LockManager.LOCK_TYPE_CHANGE_USER) {

            /*---start changeUser---*/
            if (isLoginOut) {
                getUserAppPreferenceHelper().putBoolean("isJustLogout", false) // 用户点击切换用户 则清理isJustLogout状态
            }
            /*---end changeUser---*/
            lockListener.onUserChange(this, LockManager.LOCK_TYPE_CHANGE_USER)
            // Hands control to the listener without replacing the fragment, menu or title.
            return
        } else if (lockType == LockManager.LOCK_TYPE_FACERECOGNITION) {
            username?.text = nameAppendStar(LockManager.loginUserName)
            btn_changeLoginType?.visibility = View.VISIBLE
            // Face ID takes a mode string instead of a LockMode value.
            fragment = FaceIdFragment.getInstance(if (isLoginOut) "login" else "unlock")
            renderPasswordUI()
        } else if (lockType == LockManager.LOCK_TYPE_PIN) {
            if (isAuthenticate) {
                btn_changeLoginType?.visibility = View.INVISIBLE
            }
            // The PIN screen uses the non-full background when authenticating; otherwise a build
            // flag decides.
            if (isAuthenticate) {
                renderPasswordUI(false)
            } else {
                renderPasswordUI(BuildConfigUtil.getBoolean("lock_unlock_background_is_full"))
            }
            val mFragment = LockPinFragment.newInstance()
            // The fragment's arguments carry the four mode flags under the same keys as the
            // activity's extras.
            val bundle = Bundle()
            bundle.putBoolean("isReset", isReset)
            bundle.putBoolean("isAuthenticate", isAuthenticate)
            bundle.putBoolean("isWithJumpOver", isWithJumpOver)
            bundle.putBoolean("isDark", isDark)
            mFragment.arguments = bundle
            if (!isAuthenticate) changeMenu(lockType)
            changeActionBarTitle(lockType)
            loginHeader?.visibility = View.GONE
            setFragment(mFragment)
            return
        }
        // This common tail serves the phone code, password, fingerprint, face and token screens,
        // and any unknown type, which gets only a menu and a title.
        if (!isAuthenticate) changeMenu(lockType)
        changeActionBarTitle(lockType)
        if (fragment != null) {
            setFragmentOld(fragment)
        }
    }

    /**
     * Receives the gesture over-limit event on the main thread and falls back to another login
     * method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnGesturePasswordMatchOutLimit) {
        onLockLimit()
    }

    open fun onLockLimit() {
        val contextWrapper = LockContext2.getInstance()
        val module = contextWrapper.getLogin_module(LockManager.getInstance().mContext!!)
        LockManager.getInstance().createMoreMethodMenu(isLoginOut)
        val instance = LockContext2.getInstance()
        // Fallback order: face when not logged out and face is on. SMS code when the user has a
        // mobile and the login module string contains "mobileCode" but not "usernamePwd".
        // Otherwise password. For example, module "mobileCode,usernamePwd" leads to password.
        changeFragment(if (!isLoginOut && instance.isFaceRecognitionEnable() && instance.isFaceRecognitionSwitchOn()) LockManager.LOCK_TYPE_FACERECOGNITION
        else if (!TextUtils.isEmpty(instance.userMobile) && !TextUtils.isEmpty(module) && module!!.contains(LOGIN_MODE_SMSCODE) && !module.contains(LOGIN_MODE_USERNAME)) LockManager.LOCK_TYPE_PHONE_VERIFYCODE else LockManager.LOCK_TYPE_PASSWORD)
    }

    open fun renderPasswordUI() {
        // Defers the background choice to LockContext2's loginBackgroundIsFull.
        renderPasswordUI(LockContext2.getInstance().loginBackgroundIsFull())
    }

    open fun renderPasswordUI(backgroundIsFull: Boolean) {
        // postValue may be called from any thread. The observer applies the style on a later
        // main-thread pass, and if several values are posted before then, only the last one is
        // delivered.
        viewModel.backgroundIsFull.postValue(backgroundIsFull)
    }

    /**
     * A null flag counts as non-full. The full style hides the header, uses light or dark text as
     * the login font style says, and sets a 111dp avatar margin. The non-full style shows the
     * header on white with a 160dp margin. Both use a 25dp fragment margin.
     */
    open fun doRenderPassword() {
        val isFull = viewModel.backgroundIsFull.value ?: false
        if (isFull) {
            // 登录字体样式为深色时，文字设为黑色
            if (LockContext2.getInstance().loginFontStyleIsDark()) {
                username?.setTextColor(Color.BLACK)
                btn_changeLoginType?.setTextColor(Color.BLACK)
            } else {
                username?.setTextColor(ContextCompat.getColor(this, R.color.white))
                btn_changeLoginType?.setTextColor(ContextCompat.getColor(this, R.color.white))
            }

            loginHeader?.visibility = View.GONE
            var secondLoginImageRes = R.drawable.second_login_activity_bg
            // Background choice: logged out with the second image flag gives
            // login_second_login_background, the flag alone gives lock_activity_full_bg, and no
            // flag keeps second_login_activity_bg.
            if (isLoginOut && BuildConfigUtil.getBoolean("login_use_second_login_image")) {
                secondLoginImageRes = R.drawable.login_second_login_background
            } else if (BuildConfigUtil.getBoolean("login_use_second_login_image")) {
                secondLoginImageRes = R.drawable.lock_activity_full_bg
            }
            lock_layout?.setBackgroundResource(secondLoginImageRes)
            (binding.loginUserAvatar.layoutParams as RelativeLayout.LayoutParams).topMargin = ScreenUtils.dp2px(this, 111f)
        } else {
            loginHeader?.visibility = View.VISIBLE
            lock_layout?.setBackgroundColor(Color.WHITE)
            username?.setTextColor(ContextCompat.getColor(this, R.color.s_general_text))
            btn_changeLoginType?.setTextColor(ContextCompat.getColor(this, R.color.lock_more_gray))
            (binding.loginUserAvatar.layoutParams as RelativeLayout.LayoutParams).topMargin = ScreenUtils.dp2px(this, 160f)
        }
        (fragmentLayout?.layoutParams as RelativeLayout.LayoutParams).topMargin = ScreenUtils.dp2px(this, 25f)
    }

    /**
     * Used for the gesture and fingerprint screens: white background, no header, a 65dp avatar
     * margin and no fragment margin, all applied at once without the view model.
     */
    open fun renderHandPasswordUI() {
        loginHeader?.visibility = View.GONE
        lock_layout?.setBackgroundColor(Color.WHITE)
        username?.setTextColor(ContextCompat.getColor(this, R.color.s_general_text))
        btn_changeLoginType?.setTextColor(ContextCompat.getColor(this, R.color.s_general_text))
        (binding.loginUserAvatar.layoutParams as RelativeLayout.LayoutParams).topMargin = ScreenUtils.dp2px(this, 65f)
        (fragmentLayout?.layoutParams as RelativeLayout.LayoutParams).topMargin = ScreenUtils.dp2px(this, 0f)
    }

    override fun onBackPressed() {
        // super runs first. The extra handling only applies outside authenticate mode.
        super.onBackPressed()
        if (!isAuthenticate) {
            // "backToExit" defaults to true and then asks LockContext2 to finish. Otherwise an
            // unlock-failed event with the "instanceId" extra, or "", and a cancel reason is
            // posted before LockManager closes the view.
            if (intent.getBooleanExtra("backToExit", true)) {
                LockContext2.getInstance().doFinish()
            } else {
                val onUnLockFailed = EventManager.OnUnLockFail(intent.getStringExtra("instanceId")
                        ?: "", "用户取消")
                EventBus.getDefault().post(onUnLockFailed)
                LockManager.getInstance().finishView()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        ActivityCycleManager.onResume("LoginActivity", this)
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard when the screen leaves the foreground.
        WindowUtils.closeKeyboard(this)
        ActivityCycleManager.onPause("LoginActivity", this)
    }

    override fun onDestroy() {
        // Detaches the sheet's cancel listener and drops the reference before teardown.
        menuView?.setOnCancelListener(null)
        menuView = null
        // Resets the tap count kept under TAG_CLICK, so the next lock screen instance starts
        // counting again.
        ClickTimesUtil.clearClickTimes(TAG_CLICK)
        super.onDestroy()
        ActivityCycleManager.onDestroy("LoginActivity", this)
    }

}
