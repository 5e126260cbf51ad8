/*
 * Shows the current user's profile (avatar, name, gender, contact details and organization), with
 * each row shown, hidden or made editable according to an AppConfigInfo fetched from
 * PersonalContext. onCreate sets the layout from setLayout, then initConfig binds the views, wires
 * the avatar click, observes viewModel.userDetail and calls viewModel.load. Each non-null emission
 * replaces userinfo and runs renderHeader, then renderUserInfo. OnPersonalDetailChanged events
 * arrive on the main thread; they patch userinfo in place and redraw only the affected part. The
 * companion's start method chooses between a navigation-host fragment in landscape and a plain
 * activity launch otherwise.
 */
package com.talrira.feature.personal.ui

import com.talrira.feature.personal.getInstance
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.annotation.LayoutRes
import cn.talrira.android.content.checkLandscape
import cn.talrira.business.personal.showUserIcon
import cn.talrira.feature.personal.ui.variant.VariantBaseActivity
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import com.talrira.app.bean.AppConfigInfo
import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.SetPersonalDetailParam
import com.talrira.feature.personal.api.UpdateHeaderData
import com.talrira.feature.personal.databinding.ActivityPersonalBinding
import com.talrira.im.api.model.UserInfo
import com.talrira.im.event.EventManager
import com.talrira.image.ImageUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class PersonalActivity : VariantBaseActivity() {
    /**
     * Assigned only in initConfig. The render methods and setTextViewDisClickable read it, so a
     * subclass overriding initConfig must assign it before anything renders.
     */
    lateinit var binding: ActivityPersonalBinding

    /**
     * Stays null until the first non-null emission. Every read uses safe calls, so a null user
     * leaves the text fields empty rather than failing. onEvent mutates this object directly
     * instead of replacing it.
     */
    var userinfo: UserInfo? = null
    /**
     * Every flag check compares against true, so a null config hides all optional rows and
     * disables every edit entry.
     */
    var appConfigInfo: AppConfigInfo? = null
    val viewModel: PersonalViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Whatever layout setLayout returns must contain a view with id
        // personal_activity_personal, because initConfig binds from that view.
        setContentView(setLayout())
        initConfig()
    }

    @LayoutRes
    open fun setLayout(): Int {
        return R.layout.activity_personal
    }


    open fun initConfig() {
        binding = ActivityPersonalBinding.bind(findViewById(R.id.personal_activity_personal))
        appConfigInfo = PersonalContext.getInstance().getConfig(this) as AppConfigInfo
        setHeadTitle(getString(R.string.personal_title))
        btn_left?.setText(getString(R.string.personal_back))
        binding.layoutImageHeadContainer.layoutImageHead.setOnClickListener {
            ShowHeaderActivity.startShowHeaderActivity(this@PersonalActivity)
        }

        // The observer is registered before load is called, so the loaded result is rendered.
        // renderHeader runs before renderUserInfo on each update.
        viewModel.userDetail.observe(this@PersonalActivity) {
            if (it != null) {
                userinfo = it
                renderHeader()
                renderUserInfo()
            }
        }
        viewModel.load(this@PersonalActivity)
    }


    open fun renderUserInfo() {
        binding.name.text = userinfo?.name
        binding.sex.text = userinfo?.genderMemo
        // When deptFullName is null, the path text is not touched and keeps whatever it showed
        // before.
        if (userinfo?.deptFullName != null) {
            binding.deparentPath.text =
                viewModel.getDepartmentPathWithoutName(userinfo?.deptFullName)
        }
        binding.workphone.text = userinfo?.phone
        binding.mobilephone.text = userinfo?.telPhone
        binding.email.text = userinfo?.email
        // The number row and its divider are hidden unconditionally.
        binding.numberLl.visibility = View.GONE
        binding.numberSplit.visibility = View.GONE
        binding.office.text = userinfo?.officeLocation

        // Company, dept and position come from one department. If the list is non-empty and a
        // current dept id exists, the entry whose orgId matches is used; with no match, these
        // three fields keep their old text. With no id, the first entry is used. A null or empty
        // list falls back to the flat fields on userinfo.
        val currentUserDeptId = viewModel.getCurrentUserDeptId()
        val departments = userinfo?.departments
        if (!departments.isNullOrEmpty()) {
            // 如果有指定部门id
            if (!currentUserDeptId.isNullOrEmpty()) {
                val findDepartment = departments.find { it.orgId == currentUserDeptId }
                findDepartment?.let {
                    binding.company.text = it.companyName
                    binding.dept.text = it.deptName
                    binding.position.text = it.dutyName
                }
            } else {
                val department = departments[0]
                binding.company.text = department.companyName
                binding.dept.text = department.deptName
                binding.position.text = department.dutyName
            }
        } else {
            binding.company.text = userinfo?.companyName
            binding.dept.text = userinfo?.departmentName
            binding.position.text = userinfo?.job
        }

        // Hides the path when it repeats the department name, e.g. both read "Sales". Nothing here
        // sets it visible again, so it stays hidden across re-renders.
        if (binding.deparentPath.text.toString() == binding.dept.text.toString()) {
            binding.deparentPath.visibility = View.GONE
        }

        // These config checks only ever set GONE. A row hidden once stays hidden when
        // renderUserInfo runs again after an event.
        if (appConfigInfo?.isShow_department() != true) {
            binding.deparentView.visibility = View.GONE
            binding.deparentSplit.visibility = View.GONE
        }
        if (appConfigInfo?.isShow_company() != true) {
            binding.companyView.visibility = View.GONE
            binding.companySplit.visibility = View.GONE
        }
        if (appConfigInfo?.isShow_duty() != true) {
            binding.dutyView.visibility = View.GONE
            binding.dutySplit.visibility = View.GONE
        }
        if (appConfigInfo?.isShow_email() != true) {
            binding.emailView.visibility = View.GONE
        }
        if (appConfigInfo?.isShow_mobile() != true) {
            binding.mobilephoneView.visibility = View.GONE
            binding.mobileSplit.visibility = View.GONE
        }
        if (appConfigInfo?.isShow_phone() != true) {
            binding.workphoneView.visibility = View.GONE
            binding.workphoneSplit.visibility = View.GONE
        }
        // Editable rows show an arrow and open an editor with a field key and the current value.
        // Rows that are not editable lose the arrow and go through setTextViewDisClickable.
        if (appConfigInfo?.isEdit_name() == true) {
            binding.nameArrow.visibility = View.VISIBLE
            binding.nameView.isClickable = true
            binding.nameView.setOnClickListener { v ->
                SetPersonalDetailActivity.startSetPersonalDetailActivity(
                    this@PersonalActivity, "name",
                    userinfo?.name
                )
            }
        } else {
            binding.nameArrow.visibility = View.GONE
            setTextViewDisClickable(binding.nameView)
        }
        if (appConfigInfo?.isEdit_phone() == true) {
            binding.workphoneArrow.visibility = View.VISIBLE
            binding.workphoneView.isClickable = true
            binding.workphoneView.setOnClickListener { v ->
                SetPersonalDetailActivity.startSetPersonalDetailActivity(
                    this@PersonalActivity, "phone",
                    userinfo?.phone
                )
            }
        } else {
            binding.workphoneArrow.visibility = View.GONE
            setTextViewDisClickable(binding.workphoneView)
        }
        if (appConfigInfo?.isEdit_mobile() == true) {
            binding.mobilephoneArrow.visibility = View.VISIBLE
            binding.mobilephoneView.isClickable = true
            // Unlike the other editable rows, mobile opens ShowPhoneNumberActivity with the
            // current number and no field key.
            binding.mobilephoneView.setOnClickListener { v ->
                ShowPhoneNumberActivity.startShowPhoneNumberActivity(
                    this@PersonalActivity, userinfo?.telPhone
                )
            }
        } else {
            binding.mobilephoneArrow.visibility = View.GONE
            setTextViewDisClickable(binding.mobilephoneView)
        }
        if (appConfigInfo?.isEdit_email() == true) {
            binding.emailArrow.visibility = View.VISIBLE
            binding.emailView.isClickable = true
            binding.emailView.setOnClickListener { v ->
                SetPersonalDetailActivity.startSetPersonalDetailActivity(
                    this@PersonalActivity, "email",
                    userinfo?.email
                )
            }
        } else {
            binding.emailArrow.visibility = View.GONE
            setTextViewDisClickable(binding.emailView)
        }
        // Hiding the office row also hides emailSplit.
        if (appConfigInfo?.isShow_officelocation != true) {
            binding.officeView.visibility = View.GONE
            binding.emailSplit.visibility = View.GONE
        }
    }

    open fun renderHeader() {
        // The placeholder starts as the null image and is replaced only for the exact strings
        // "FEMALE" and "MALE". "UNKNOWN", null or any other value ends with the null placeholder.
        var defaultImageResId = ImageUtils.getImageByName(mContext, "emp_ab_icon_placeholder_null")
        if ("FEMALE" == userinfo?.gender) {
            defaultImageResId =
                ImageUtils.getImageByName(mContext, "emp_ab_icon_placeholder_girl")
        }
        if ("MALE" == userinfo?.gender) {
            defaultImageResId =
                ImageUtils.getImageByName(mContext, "emp_ab_icon_placeholder_boy")
        }
        if ("UNKNOWN" == userinfo?.gender) {
            defaultImageResId =
                ImageUtils.getImageByName(mContext, "emp_ab_icon_placeholder_null")
        }
        val imageView: ImageView = binding.layoutImageHeadContainer.head
        // userinfo?.icon may be null; defaultImageResId is passed as the fallback image.
        imageView.showUserIcon(applicationContext, userinfo?.icon, defaultImageResId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnPersonalDetailChanged?) {
        // Only UpdateHeaderData and SetPersonalDetailParam payloads are handled; any other result,
        // or a null event, is ignored. A header update changes only the icon and redraws only the
        // header.
        if (event?.result is UpdateHeaderData) {
            (event.result as UpdateHeaderData).also { data ->
                userinfo?.icon = data.icon
                renderHeader()
            }
        } else if (event?.result is SetPersonalDetailParam) {
            (event.result as SetPersonalDetailParam).also { param: SetPersonalDetailParam ->
                param.name?.let {
                    userinfo?.name = it
                }
                param.phone?.let {
                    userinfo?.phone = it
                }
                param.mobile?.let { userinfo?.telPhone = it }
                param.email?.let {
                    userinfo?.email = it
                }
                renderUserInfo()
            }
        }
    }

    /**
     * Makes the row non-clickable and sets a 25dp right margin. It requires the view's
     * layoutParams to be LinearLayout.LayoutParams, because the cast fails for any other type.
     */
    fun setTextViewDisClickable(view: View) {
        view.isClickable = false
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        layoutParams.rightMargin = dip2px(this, 25f)
        view.layoutParams = layoutParams
    }

    /**
     * Converts dp to pixels and rounds to the nearest integer. For example, at density 2.75, 25dp
     * gives 68.75 + 0.5 = 69.25, which truncates to 69.
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    companion object {
        fun startPersonalActivity(context: Context) {
            // The launch targets PersonalVariantsActivity, not this class.
            val intent = Intent(context, PersonalVariantsActivity::class.java)
            // In landscape, the same intent is wrapped in an ActivityFragment and started on the
            // "default" host with tag "more". If no such host exists, the safe call means nothing
            // is shown.
            if (checkLandscape(context)) {
                val activityFragment = ActivityFragment.newInstance(
                    PersonalVariantsActivity::class, PersonalVariantsActivity::class.java.name,
                    intent
                )
                NavigationHostManager.getNavigationHost("default")
                    ?.startFragment(activityFragment, "more")
            } else {
                // In portrait, the activity is started directly from the given context.
                context.startActivity(intent)
            }
        }
    }
}
