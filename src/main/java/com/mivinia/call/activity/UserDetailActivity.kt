/*
 * Shows one contact's detail screen from the local member database, and offers actions on that
 * contact. The companion entry points look the user up by id or imid first. If none is found they
 * open a no-permission screen. If the "style_bjsw" build flag is set they go to a private chat
 * instead. Otherwise they launch the screen as a fragment in landscape or as an activity in
 * portrait. Once running, processLogic reads the extras, asks the server for favourite state and
 * loads the user into `bean` and the view model. render then fills the views and hides rows
 * according to AppConfigInfo. Click listeners wired in findViewById act on `bean`: dialing, SMS,
 * web-view mail, saving to system contacts and toggling the favourite.
 */
package com.mivinia.call.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import cn.talrira.android.content.checkLandscape
import cn.talrira.business.contact.showUserIcon
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import cn.talrira.util.BuildConfigUtil

import com.talrira.app.bean.AppConfigInfo
import com.talrira.business.BusinessContext
import com.talrira.contactkit.R
import com.talrira.im.utils.ToastUtils
import com.mivinia.call.ContactContext
import com.mivinia.call.api.APIUtils2
import com.mivinia.call.api.AddbookQueryResponse
import com.mivinia.call.api.base.BaseModelCallback
import com.mivinia.call.bridge.AppUtils
import com.mivinia.call.bridge.CallBridgeManager
import com.mivinia.call.bridge.LoadDialog
import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.dao.DepartmentMemberBean
import com.mivinia.call.widget.UserDetailItemVariantViewHolder

import kotlin.jvm.JvmStatic

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

import java.net.URLEncoder

/**
 * Detail screen for one organisation member; the extras "id", "imid" and "deptId" select the
 * member and, optionally, which department name to show.
 */
open class UserDetailActivity : UserDetailVariantActivity() {

    companion object {
        private const val TAG = "UserDetailActivity"

        @JvmStatic
        fun start(context: Context?, uid: String?) {
            // Delegates to the two-argument startById, so no department override is passed.
            startById(context, uid)
        }

        @JvmStatic
        fun startById(context: Context?, uid: String?) {
            // The uid!! assertion means a null uid throws NullPointerException before any lookup;
            // context!! below does the same for a null context.
            val user = DaoUtils.getInstance().getUserById(uid!!)
            if (user == null) {
                UserDetailNoPermissionActivity.start(context!!)
                return
            }
            // imid is passed as null here, so go2UserDetail resolves the user by uid.
            if (checkIfStartChatDirectly(context, uid, null)) return
            start(context!!, null, uid)
        }

        /**
         * Same checks as the two-argument overload, but forwards deptid so render shows that
         * department's name instead of the member's own.
         */
        @JvmStatic
        fun startById(context: Context?, uid: String?, deptid: String?) {
            val user = DaoUtils.getInstance().getUserById(uid!!)
            if (user == null) {
                UserDetailNoPermissionActivity.start(context!!)
                return
            }
            if (checkIfStartChatDirectly(context, uid, null)) return
            start(context!!, null, uid, deptId = deptid)
        }

        @JvmStatic
        fun startByImid(mContext: Context?, imid: String) {
            // The imid is trimmed for the lookup, the direct-chat check and the launch alike, so
            // stray whitespace cannot make them disagree.
            val user = DaoUtils.getInstance().getUserByImid(imid.trim())
            if (user == null) {
                UserDetailNoPermissionActivity.start(mContext!!)
                return
            }
            if (checkIfStartChatDirectly(mContext, null, imid.trim())) return
            // Both imid and the resolved user.id are sent; getData prefers the id, so the screen
            // loads by id even when started by imid.
            start(mContext!!, imid.trim(), user.id)
        }

        /**
         * Returns true whenever the "style_bjsw" flag is on, which tells every caller to stop. In
         * that case it either opens a private chat or, if the calling Activity's short class name
         * contains "ConversationActivity2" (for example ".chat.ConversationActivity2"), opens
         * nothing at all. With the flag off it returns false and the caller goes on to the detail
         * screen.
         */
        fun checkIfStartChatDirectly(context: Context?, uid: String?, imid: String?): Boolean {
            if (BuildConfigUtil.getBoolean("style_bjsw", false)) {
                if (context is android.app.Activity) {
                    var topShortActivity: String
                    try {
                        topShortActivity = context.componentName.shortClassName
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        // An empty name never matches, so a failed lookup falls through to
                        // go2UserDetail.
                        topShortActivity = ""
                    }
                    if (topShortActivity.contains(
                            "ConversationActivity2")) {
                        return true
                    }
                }
                go2UserDetail(context, uid, imid)
                return true
            }

            return false
        }

        /**
         * Builds an ACTION_INSERT intent for a brand-new system contact. Empty values are skipped.
         * The mobile becomes the primary number typed as work mobile, and the office phone becomes
         * the secondary number typed as work. For example, mobile "" and phone "5551" gives a
         * contact with only a secondary work number.
         */
        fun addNewAddressBook(context: Context, name: String?, phone: String?, mobile: String?) {
            val uri = ContactsContract.Contacts.CONTENT_URI
            val intent = Intent(Intent.ACTION_INSERT, uri)
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name)

            if (!TextUtils.isEmpty(mobile)) {
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, mobile)
                intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE)
            }

            if (!TextUtils.isEmpty(phone)) {
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, phone)
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
            }
            context.startActivity(intent)
        }

        /**
         * ACTION_INSERT_OR_EDIT lets the user pick an existing contact to add the numbers to; no
         * name is put in this intent.
         */
        fun saveExistContact(context: Context, name: String?, phone: String?, mobile: String?) {
            val intent = Intent(Intent.ACTION_INSERT_OR_EDIT)
            intent.type = "vnd.android.cursor.item/person"
            intent.type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
            // Each assignment to type replaces the previous one, so the intent is sent with
            // RawContacts.CONTENT_ITEM_TYPE.
            intent.type = ContactsContract.RawContacts.CONTENT_ITEM_TYPE

            if (!TextUtils.isEmpty(mobile)) {
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, mobile)
                intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE)
            }

            if (!TextUtils.isEmpty(phone)) {
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, phone)
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
            }
            context.startActivity(intent)
        }

        /**
         * Resolves the user by uid when present, otherwise by imid, then records the user in
         * history and opens a private chat. Nothing happens when neither resolves.
         */
        private fun go2UserDetail(context: Context?, uidOutter: String?, imidOutter: String?) {
            var user: DepartmentMemberBean? = null
            if (!TextUtils.isEmpty(uidOutter)) {
                user = DaoUtils.getInstance().getUserById(uidOutter!!)
            } else if (!TextUtils.isEmpty(imidOutter)) {
                user = DaoUtils.getInstance().getUserByImid(imidOutter!!)
            }
            if (user == null) return
            DaoUtils.getInstance().saveHistoryUser(user)
            try {
                // A context that is not an Activity fails this cast; the resulting exception, like
                // any thrown by startPrivateChat, is caught and logged.
                CallBridgeManager.getInstance().startPrivateChat(context as android.app.Activity?, user)
            } catch (ex: Exception) {
                ex.printStackTrace()
                Log.e(TAG, ex.message, ex)
            }

        }

        /**
         * Puts the same three extras on the launch in both orientations; processLogic reads them
         * back by these keys. deptId is added only when non-null, which is what processLogic's
         * hasExtra check relies on.
         */
        fun start(context: Context,
                  imid: String?,
                  uid: String?,
                  deptId: String?=null
                  ) {

            if (context.checkLandscape()) {
                // In landscape the activity class is wrapped in an ActivityFragment. Its
                // setOnCreateIntent callback fills the extras when the fragment builds its intent.
                val fragment = ActivityFragment.newInstance(UserDetailActivity::class, UserDetailActivity::class.java.name, null).apply {
                setOnCreateIntent { intent ->
                    intent.putExtra("id", uid)
                    intent.putExtra("imid", imid)
                    deptId?.let {
                        intent?.putExtra("deptId", deptId)
                    }
                }
            }
                // Pushed onto the navigation host named "default"; if that host is absent the safe
                // call skips the launch silently.
                NavigationHostManager.getNavigationHost("default")?.startFragment(fragment)
            } else {
                val intent = Intent(context, UserDetailActivity::class.java)
                intent.putExtra("id", uid)
                intent.putExtra("imid", imid)
                deptId?.let {
                    intent?.putExtra("deptId", deptId)
                }
                context.startActivity(intent)
            }

        }
    }

    /**
     * Per-screen API client used by the three favourite calls at the bottom of the class.
     */
    private val apiUtils2 = ContactContext.createApiUtils2()

    /**
     * These view fields stay null when the layout has no matching id, so most uses test for null
     * first.
     */
    var avatar: ImageView? = null
    var nameTv: TextView? = null
    var duty_Tv: TextView? = null
    var sendEmailLl: LinearLayout? = null
    var save_to_adress_book_ll: LinearLayout? = null
    var callLl: LinearLayout? = null
    var sendMsgLl: LinearLayout? = null

    var sexTv: TextView? = null
    var dutyTv: TextView? = null
    var officePhoneTv: TextView? = null

    var send_oa_ll: LinearLayout? = null

    var phoneTv: TextView? = null
    var emailTv: TextView? = null
    var officeTv: TextView? = null
    var status_ll: LinearLayout? = null

    var company_name: TextView? = null
    var deparent_path: TextView? = null
    var deparment_name: LinearLayout? = null
    var phone_office_phone_ll: LinearLayout? = null
    var phone_ll: LinearLayout? = null
    var email_ll: LinearLayout? = null
    var office_ll: LinearLayout? = null
    var department_path_ll: LinearLayout? = null
    var circle_ll: LinearLayout? = null
    var userinfo_account: TextView? = null
    var user_info_item_root: LinearLayout? = null
    var msgLl: LinearLayout? = null

    /**
     * Set from the intent extras in processLogic. When both are present, getData uses uid first.
     */
    var uid: String? = null
    var imid: String? = null
    var deptid: String? = null
    /**
     * Assigned in processLogic; render passes it with !! to showUserIcon, and the toasts and
     * openUserCircle use it.
     */
    private var context: Context? = null
    private var mActivity: Activity? = null
    /**
     * Gates the translucent status-bar branch at the end of findViewById.
     */
    private var useTransparentStatusBar = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mContext is used later to inflate the phone dialog, dismiss LoadDialog and start the
        // inner-mail web view.
        mContext = this
        mActivity = this
    }


    fun onSendMail() {
        if(bean == null){
            return
        }
        if (TextUtils.isEmpty(bean.email)) {
        }
    }

    /**
     * Needs at least one of office phone or mobile; with both empty it shows a toast instead of
     * the add-contact menu.
     */
    fun onSaveToAddressBook() {
        if(bean == null){
            return
        }
        if (TextUtils.isEmpty(bean.phone) && TextUtils.isEmpty(bean.mobile)) {
            ToastUtils.show(getString(R.string.contact_user_not_phone_tip))
            return
        }
        showAddContactsMenu()
    }

    /**
     * Opens the mail work app for this member and records the member in history.
     */
    fun onSendOAMail() {
        if(bean == null){
            return
        }
        sendOAMailByWebView()
        DaoUtils.getInstance().saveHistoryUser(bean)
    }

    override fun openUserCircle() {
        if(bean == null){
            return
        }
        // Relies on `context`, which processLogic assigns.
        ContactContext.instance.openUserCircle(context, bean.userId)
    }

    /**
     * The order matters here. The extras are read, and `context` is assigned, before getData,
     * because render dereferences `context` with !!. The favourite query is fired first, but its
     * result arrives asynchronously.
     */
    override fun processLogic() {
        super.processLogic()
        setTopTitle(true, getString(R.string.contact_button_back), getString(R.string.contact_person_detail), true, "")
        if (sendMsgLl != null) {
            // The send-message row is shown only when an IM module is available from
            // BusinessContext.
            sendMsgLl!!.visibility = if (BusinessContext.getIm() == null) View.GONE else View.VISIBLE
        }
        if(top_iv_right!=null) {
            top_iv_right!!.setImageResource(R.drawable.emp_ab_collection)
            top_iv_right!!.setOnClickListener { v -> onClickCollection(v) }
        }
        uid = intent.getStringExtra("id")
        // Trimmed so that an id like " 42 " matches both the database lookup and the server's
        // favourite list in getCollectionData.
        uid = uid?.trim()
        imid = intent.getStringExtra("imid")
        if (intent.hasExtra("deptId")) {
            deptid = intent.getStringExtra("deptId")
            // Posted to the view model only when the extra exists; getData posts deptid again
            // before rendering.
            viewModel.deptid.postValue(deptid)
        }

        context = this

        getCollectionData()
        getData()

        // The work-circle row is shown or hidden according to ContactContext.
        val useWorkcircle = ContactContext.instance.isUseWorkcircle(context)
        if (circle_ll != null) {
            if (useWorkcircle) {
                circle_ll!!.visibility = View.VISIBLE
            } else {
                circle_ll!!.visibility = View.GONE
            }
        }

    }

    /**
     * Toggles the favourite state. A current value of true unfavourites, anything else favourites.
     * The stored state flips only after the matching server call succeeds.
     */
    override fun onClickCollection(view: View) {
        val isCollection = viewModel.isCollection.value!!
        if (isCollection) {
            collectionCancel()
        } else {
            collectionSel()
        }
    }

    fun OnSendInnerMail() {
        if(bean == null){
            return
        }
        // Opens the inner-mail web page for this member, then records the member in history.
        sendInnerMailByWebView()
        DaoUtils.getInstance().saveHistoryUser(bean)
    }

    fun onShowMsg() {
        if(bean == null){
            return
        }
        // Opens the SMS app addressed to the member's mobile with an empty body.
        sendSMS(bean.mobile, "")
        DaoUtils.getInstance().saveHistoryUser(bean)
    }

    /**
     * Dials the office phone (bean.phone) rather than the mobile; an empty number shows a toast
     * and records no history.
     */
    fun onShowPhoneDialog() {
        if(bean == null){
            return
        }
        val phone = bean.phone
        if (TextUtils.isEmpty(phone)) {
            com.mivinia.call.util.ToastUtils.show(context, getString(R.string.contact_user_detail_no_phone))
            return
        }

        startIntentActionDial(phone!!)
        DaoUtils.getInstance().saveHistoryUser(bean)
    }

    /**
     * Binds the views and wires the click rows. call_ll and phone_ll both go to onShowPhone, and
     * phone_office_phone_ll goes to onShowPhoneDialog. send_email_ll opens inner mail, while
     * email_ll goes to onSendMail. Listeners are set only on views the layout actually contains.
     */
    override fun findViewById() {
        super.findViewById()

        avatar = findViewById(R.id.avatar)
        nameTv = findViewById(R.id.name)
        duty_Tv = findViewById(R.id.duty)
        sendEmailLl = findViewById(R.id.send_email_ll)
        if (sendEmailLl != null) {
            sendEmailLl!!.setOnClickListener { v -> OnSendInnerMail() }
        }
        save_to_adress_book_ll = findViewById(R.id.save_to_address_book)
        if (save_to_adress_book_ll != null) {
            save_to_adress_book_ll!!.setOnClickListener { v -> onSaveToAddressBook() }
        }
        callLl = findViewById(R.id.call_ll)
        if (callLl != null) {
            callLl!!.setOnClickListener { v -> onShowPhone() }
        }
        msgLl = findViewById(R.id.msg_ll)
        if (msgLl != null && msgLl != null) {
            msgLl!!.setOnClickListener { v -> onShowMsg() }
        }
        sendMsgLl = findViewById(R.id.send_msg_ll)
        if (sendMsgLl != null && sendMsgLl != null) {
            sendMsgLl!!.setOnClickListener { v -> onClickSendMsg() }
        }
        sexTv = findViewById(R.id.sex_tv)
        departmentTv = findViewById(R.id.department_tv)
        dutyTv = findViewById(R.id.duty_tv)
        officePhoneTv = findViewById(R.id.office_phone_tv)
        send_oa_ll = findViewById(R.id.send_oa_ll)
        if (send_oa_ll != null && send_oa_ll != null) {
            send_oa_ll!!.setOnClickListener { v -> onSendOAMail() }
        }
        phoneTv = findViewById(R.id.phone_tv)
        emailTv = findViewById(R.id.email_tv)
        officeTv = findViewById(R.id.office_tv)
        status_ll = findViewById(R.id.staus_ll)

        company_name = findViewById(R.id.company_name)
        deparent_path = findViewById(R.id.deparent_path)
        deparment_name = findViewById(R.id.deparment_name)
        phone_office_phone_ll = findViewById(R.id.phone_office_phone_ll)
        if (phone_office_phone_ll != null && phone_office_phone_ll != null) {
            phone_office_phone_ll!!.setOnClickListener { v -> onShowPhoneDialog() }
        }
        phone_ll = findViewById(R.id.phone_ll)
        if (phone_ll != null && phone_ll != null) {
            phone_ll!!.setOnClickListener { v -> onShowPhone() }
        }
        email_ll = findViewById(R.id.email_ll)
        if (email_ll != null && email_ll != null) {
            email_ll!!.setOnClickListener { v -> onSendMail() }
        }
        office_ll = findViewById(R.id.office_ll)
        department_path_ll = findViewById(R.id.department_path_ll)
        circle_ll=findViewById(R.id.circle_ll)
        user_info_item_root = findViewById(R.id.user_info_item_root)
        userinfo_account = findViewById(R.id.userinfo_account)
        val circle_item = findViewById<View>(R.id.circle_item)
        if (circle_item != null) {
            circle_item.setOnClickListener { view -> openUserCircle() }
        }
        // With the flag on, KitKat and later get a translucent status bar with status_ll shown and
        // resized to fill the space. Older versions hide status_ll.
        if (useTransparentStatusBar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (status_ll != null) {
                    status_ll!!.visibility = View.VISIBLE
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                setStatusBar(status_ll)
            } else {
                if (status_ll != null) {
                    status_ll!!.visibility = View.GONE
                }
            }
        }
    }


    private fun showPhoneDialog(phone: String) {
        // The literal string "null" is treated the same as an empty number.
        if (TextUtils.isEmpty(phone) || "null" == phone) {
            com.mivinia.call.util.ToastUtils.show(context, getString(R.string.contact_user_detail_no_phone))
            return
        }

        // The dialog offers two buttons, dial and SMS, both for the same number; neither button
        // dismisses the dialog.
        val builder = AlertDialog.Builder(this)
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_phone, null, false)
        view.findViewById<View>(R.id.dialog_call_phone).setOnClickListener { view -> startIntentActionDial(phone) }
        view.findViewById<View>(R.id.dialog_send_msg).setOnClickListener { view -> sendSMS(phone, "") }

        builder.setView(view)
        builder.show()
    }

    /**
     * Any failure to start the SMS app, such as no activity handling smsto, is swallowed without
     * feedback.
     */
    private fun sendSMS(phoneNumber: String?, message: String) {
        try {
            val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phoneNumber"))
            smsIntent.putExtra("sms_body", message)
            startActivity(smsIntent)
        } catch (ex: Exception) {

        }

    }

    private fun sendOAMailByWebView() {
        if(bean == null){
            return
        }
        // Hands the member's name, a mail label and userId to the work-app launcher.
        ContactContext.instance.openWorkApp(this,
            bean.name,getString(R.string.contact_email),bean.userId)
    }


    private fun sendInnerMailByWebView() {
        if(bean == null){
            return
        }
        // The logged-in user's id and token are asserted non-null, so this throws when no user is
        // logged in.
        val userId = BusinessContext.getUser()!!.id
        val usertoken = BusinessContext.getUser()!!.userToken

        val eventUrl = StringBuilder(AppUtils.getBASE_H5_URL())
        // The four %s placeholders are filled in order: encoded member name, member id, current
        // user id and user token.
        eventUrl.append(AppUtils.getInnerMailPath()).append("?openType=personSend&empName=%s&personId=%s&uid=%s&usertoken=%s")
        // URLEncoder turns spaces into "+", which is replaced by "%20"; for example "Li Wei"
        // becomes "Li%20Wei".
        val url = String.format(eventUrl.toString(), bean.name?.let { URLEncoder.encode(it, "UTF-8").replace("+", "%20") }, bean.id, userId, usertoken)
        CallBridgeManager.getInstance().startWebView(mContext, url, resources.getString(R.string.inner_mail))
    }

    /**
     * 通过默认邮件工具发送邮件
     *
     */
    fun sendMailByIntent(email: String): Int {
        // 收件人
        val recipient = arrayOf(email)
        // 主题
        val subject = arrayOf(getString(R.string.contact_send_email))
        // 抄送人
        val cc = getString(R.string.contact_send_email_cc)
        // Uses ACTION_SEND through a chooser, with the recipient, a fixed cc address from
        // resources and a fixed subject; a launch failure is only logged, and the method returns 1
        // in every case.
        val it = Intent(Intent.ACTION_SEND)
        it.type = "plain/text"
        it.putExtra(Intent.EXTRA_EMAIL, recipient)// 收件人
        it.putExtra(Intent.EXTRA_CC, arrayOf(cc))// 抄送人
        it.putExtra(Intent.EXTRA_SUBJECT, subject[0])// 主题
        it.putExtra(Intent.EXTRA_TEXT, "")// 内容
        try {
            startActivity(Intent.createChooser(it, getString(R.string.contact_send_email)))
        } catch (ex: Exception) {
            val message = ex.message!!
            Log.w("", message)
        }

        return 1
    }

    /**
     * 获取用户数据
     */
    private fun getData() {

        // The id takes priority over the imid. The !! on each lookup throws when a given id has no
        // record, so the bean == null branch below is reached only when both ids are empty.
        if (!TextUtils.isEmpty(uid)) {
            val user = DaoUtils.getInstance().getUserById(uid!!)
            bean = user!!
        } else if (!TextUtils.isEmpty(imid)) {
            val user = DaoUtils.getInstance().getUserByImid(imid!!)
            bean = user!!
        }

        if (bean == null) {
            Log.w(TAG, "getData:user is null,userId=$uid")
            return
        }
        // The bean and department are pushed to the view model and the duty name is recomputed
        // before render reads viewModel.dutyName.
        viewModel.bean.postValue(bean)
        viewModel.deptid.postValue(deptid)
        viewModel.updateDutyName()
        render()
    }

    private fun render() {
        if(bean == null){
            return
        }

        // The placeholder avatar depends on gender. "FEMALE" picks the girl image and "MALE" the
        // boy image; anything else keeps the neutral image. It is also used as the error image for
        // showUserIcon.
        var imageRid = getImageByName(this, "emp_ab_icon_placeholder_null")
        if ("FEMALE" == bean.gender) {
            imageRid = getImageByName(this, "emp_ab_icon_placeholder_girl")
        }
        if ("MALE" == bean.gender) {
            imageRid = getImageByName(this, "emp_ab_icon_placeholder_boy")
        }
        if ("UNKNOWN" == bean.gender) {
            imageRid = getImageByName(this, "emp_ab_icon_placeholder_null")
        }
        appConfigInfo =ContactContext.instance.getConfig(this) as AppConfigInfo

        //头像
        if(avatar!=null) avatar!!.showUserIcon(context!!, bean.icon,imageRid,imageRid)

        //昵称
        if (nameTv != null) {
            nameTv!!.text = bean.name
        }

        // The account name is shown only when the "useAccountNoInContact" build flag is set.
        if(BuildConfigUtil.getBoolean("useAccountNoInContact")) {
            if (userinfo_account!=null) {
                userinfo_account!!.text = bean.username
                userinfo_account!!.visibility=View.VISIBLE
            }
        }

        // The same duty text fills both duty views; config can hide each one separately below.
        val duty = viewModel.dutyName.value
        // 职务
        if (duty_Tv != null) {
            duty_Tv!!.text = duty
        }

        //职务
        if (dutyTv != null) {
            dutyTv!!.text = duty
        }
        val sex = bean.genderMemo
        //性别
        if (sexTv != null) {
            sexTv!!.text = sex
        }


        // 所属部门，主部门还是兼职部门
        val dept = DaoUtils.getInstance().getDepartmentDetailById(bean.deptId)
        //手机
        setText(phoneTv, bean.mobile)
        //办公室电话
        setText(officePhoneTv, bean.phone)

        //邮箱
        setText(emailTv, bean.email)
        setText(deparent_path, viewModel.getDepartmentPathWithoutName())
        //所属单位
        val company = viewModel.fetchCompanyName()
        setText(company_name, company)
        //办公室
        setText(officeTv, bean.officeLocation)
        if (dept != null) {
            var deptName: String? = bean.getDepartmentName()
            if (deptid != null && deptid?.length != 0) {
                val detail = DaoUtils.getInstance().getDepartmentDetailById(deptid)
                deptName = detail!!.name
            }
            bindDepartmentName(deptName!!)
        }
        if (deparent_path != null && departmentTv!=null) {
            // When the path equals the department name, for example both "Sales", the path is
            // hidden to avoid showing the same text twice.
            if (deparent_path!!.text.toString() == departmentTv!!.text.toString()) {//部门路径与部门名称相同时隐藏部门路径
                setInvisible(deparent_path)
            }
        }

        // Each AppConfigInfo flag hides its rows only when it equals false. isShow_mobile hides
        // three views at once: the mobile row, the call row and the SMS row.
        if (appConfigInfo.isShow_department == false) {
            setInvisible(deparment_name)
        }
        if (appConfigInfo.isShow_duty == false) {
            setInvisible(dutyTv)
        }
        if (appConfigInfo.isShow_email == false) {
            setInvisible(email_ll)
        }

        if (appConfigInfo.isShow_mobile == false) {
            setInvisible(phone_ll)
            setInvisible(callLl)
            setInvisible(msgLl)
        }

        if (appConfigInfo.isShow_phone == false) {
            phone_office_phone_ll?.let {
                setInvisible(it)
            }
        }

        // isShow_company controls the department path row, not the company name view.
        if (appConfigInfo.isShow_company== false) {
            setInvisible(department_path_ll)
        }
        if (appConfigInfo.isShow_duty == false) {
            setInvisible(duty_Tv)
        }
        if (appConfigInfo.isShow_officelocation == false) {
            setInvisible(office_ll)
        }

        if (appConfigInfo.isShow_email_h5 == false) {
            if (send_oa_ll != null) {
                send_oa_ll!!.visibility = View.GONE
            }
        }
        val save_address_book = appConfigInfo.use_save_address_book
        // This flag can only reveal the save-to-address-book row; when false the row keeps its
        // layout visibility.
        if (save_address_book) {
            if (save_to_adress_book_ll != null) {
                save_to_adress_book_ll!!.visibility = View.VISIBLE
            }
        }
        // A show_user_extra string that fails to parse leaves userExtra null, so no extra rows are
        // added.
        var userExtra: JSONObject? = null
        if (appConfigInfo.show_user_extra != null) {
            try {
                val userExtraStr = appConfigInfo.show_user_extra
                userExtra = JSONObject(userExtraStr)
            } catch (ex: Exception) {

            }

        }

        // Adds one row per key of the config's extra JSON, paired with the member's value for that
        // key. A key the member lacks still gets a row, with an empty value, because the config
        // value is read first. For example, config {"a":"Room","b":"Badge"} and member {"a":"301"}
        // give Room/301 as the first row and Badge/"" as the last. isFirst and isLast come from
        // the iterator position, and the final argument is true only for the last key.
        if (bean.showExtraString != null) {
            var showUserExtra: JSONObject? = null
            if (userExtra != null && userExtra.length() > 0) {
                try {
                    val showUserExtraStr = bean.showExtraString
                    showUserExtra = JSONObject(showUserExtraStr!!)
                } catch (ex: Exception) {
                }

                if (showUserExtra != null) {
                    var isFirst = true
                    var isLast: Boolean
                    val keys = userExtra.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        var value: String? = null
                        var showValue = ""
                        try {
                            value = userExtra.getString(key)
                            showValue = showUserExtra.getString(key)
                        } catch (ex: Exception) {

                        }

                        if (value != null) {
                            if (user_info_item_root != null) {
                                if (keys.hasNext()) {
                                    isLast = false
                                    user_info_item_root!!.addView(
                                        UserDetailItemVariantViewHolder(
                                            this,
                                            user_info_item_root!!,
                                            value,
                                            showValue,
                                            isFirst,
                                            isLast,
                                            false
                                        )
                                            .itemView
                                    )
                                } else {
                                    isLast = true
                                    user_info_item_root!!.addView(
                                        UserDetailItemVariantViewHolder(
                                            this,
                                            user_info_item_root!!,
                                            value,
                                            showValue,
                                            isFirst,
                                            isLast,
                                            true
                                        )
                                            .itemView
                                    )
                                }
                            }
                            isFirst = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses GONE, so hidden rows take no space in the layout.
     */
    private fun setInvisible(view: View?) {
        if (view != null) view.visibility = View.GONE
    }

    override fun setListener() {

    }

    private fun getImageByName(context: Context, imageName: String): Int {
        // getIdentifier returns 0 when no drawable has that name.
        return resources.getIdentifier(imageName, "drawable", context.packageName)
    }

    fun setStatusBar(viewLayout: View?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val statusBarHeight = getStatusBarHeight()
            // Runs after layout so the view has layout params. The cast assumes a LinearLayout
            // parent; the view's height is then set to the status-bar height.
            viewLayout!!.post {
                val height = viewLayout.height
                val lp = viewLayout.layoutParams as LinearLayout.LayoutParams
                lp.height = statusBarHeight
                viewLayout.layoutParams = lp
            }
        }
    }


    /**
     * Reads the platform's internal status_bar_height dimension id through reflection and converts
     * it to pixels. Any failure is printed and yields 0.
     */
    fun getStatusBarHeight(): Int {
        try {
            val c = Class.forName("com.android.internal.R\$dimen")
            val obj = c.newInstance()
            val field = c.getField("status_bar_height")
            val x = Integer.parseInt(field.get(obj).toString())
            return resources.getDimensionPixelSize(x)
        } catch (e1: Exception) {
            e1.printStackTrace()
        }

        return 0
    }

    /**
     * Fetches the user's favourite list and posts true only when it contains uid. For example,
     * data ["7","42"] with uid "42" gives true, while a null or empty list gives false. On an API
     * error it dismisses the loading dialog and leaves isCollection unchanged.
     */
    fun getCollectionData() {
        apiUtils2.addbookQuery(object : BaseModelCallback<AddbookQueryResponse>(AddbookQueryResponse::class.java) {
            override fun onSuccess(model: AddbookQueryResponse, call: Call, response: Response) {
                super.onSuccess(model, call, response)
                val error = AppUtils.showApiSucceedErrorToast(model)
                if (error) {
                    LoadDialog.dismiss(mContext)
                    return
                }
                val collections = model.data

                var isCollection = false
                if (collections == null || collections.isEmpty()) {
                    isCollection = false
                } else {
                    if (collections.contains(uid)) {
                        isCollection = true
                    }
                }

                viewModel.isCollection.postValue(isCollection)
            }
        })

    }


    /**
     * Unfavourites bean.id. The toast and the switch to false happen only on success; an API error
     * just dismisses the loading dialog.
     */
    fun collectionCancel() {
        apiUtils2.addbookUnfavorite(bean.id, object : BaseModelCallback<AddbookQueryResponse>(AddbookQueryResponse
            ::class.java) {
            override fun onSuccess(model: AddbookQueryResponse, call: Call, response: Response) {
                super.onSuccess(model, call, response)
                val error = AppUtils.showApiSucceedErrorToast(model)
                if (error) {
                    LoadDialog.dismiss(mContext)
                    return
                }
                com.mivinia.call.util.ToastUtils.show(context, getString(R.string.contact_unfavorate_message))
                viewModel.isCollection.postValue(false)
            }
        })

    }

    /**
     * 收藏用户
     */
    private fun collectionSel() {
        // Mirror of collectionCancel: it favourites bean.id and posts true only when the call
        // succeeds.
        apiUtils2.addbookFavorite(bean.id, object : BaseModelCallback<AddbookQueryResponse>(AddbookQueryResponse
            ::class.java) {
            override fun onSuccess(model: AddbookQueryResponse, call: Call, response: Response) {
                super.onSuccess(model, call, response)
                val error = AppUtils.showApiSucceedErrorToast(model)
                if (error) {
                    LoadDialog.dismiss(mContext)
                    return
                }
                com.mivinia.call.util.ToastUtils.show(context, getString(R.string.contact_favorite_message))
                viewModel.isCollection.postValue(true)
            }
        })
    }

}
