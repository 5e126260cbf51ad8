/*
 * Shows the user's current privacy type as a single visible indicator and lets them change it.
 * onResume clears every indicator, fetches the type from ApiUtils.getPrivacy and passes it to
 * setView. Tapping one of four rows sends the new type through SetPrivacy, which redraws and
 * stores it only after the request succeeds. The stored privacyType field is shared with the
 * expandable "more" rows, which hand it to PrivacyActivity2 along with a category. The companion
 * start opens the screen as a fragment in landscape and as an activity otherwise.
 */
package com.talrira.feature.personal.ui

import android.content.Context
import android.content.Intent
import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.personal.ui.PrivacyActivityVariant
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import com.talrira.common.ICallback
import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.ApiUtils
import com.talrira.feature.personal.databinding.ActivityPrivacyBinding
import org.json.JSONException
import org.json.JSONObject

class PrivacyActivity : PrivacyActivityVariant(), android.view.View.OnClickListener {

  private lateinit var binding: ActivityPrivacyBinding
  /**
   * Stays empty until a fetch or a change succeeds, so a "more" row tapped before then passes an
   * empty type to PrivacyActivity2.
   */
  private var privacyType: String = ""

  override fun onCreate(savedInstanceState: android.os.Bundle?) {
    super.onCreate(savedInstanceState)
    // Binds to a view found by id instead of inflating, so that view must already be in the
    // content hierarchy when this runs.
    binding = ActivityPrivacyBinding.bind(findViewById(R.id.personal_activity_privacy))
    setHeadTitle(getString(R.string.personal_privacy_title));
    setTitle(getString(R.string.personal_button_back));
    // The "more" section starts collapsed; onClick toggles it.
    binding.moreItem.visibility = android.view.View.GONE;
    binding.more.setOnClickListener(this)
    binding.moreItemOne.setOnClickListener(this)
    binding.moreItemTwo.setOnClickListener(this)
    binding.moreItemThree.setOnClickListener(this)
    binding.AllUserRl.setOnClickListener(this)
    binding.OnlyCompanyRl.setOnClickListener(this)
    binding.OnlyDepartmentRl.setOnClickListener(this)
    binding.AllInvisibleRl.setOnClickListener(this)
  }

  override fun onResume() {
    super.onResume()
    // Clears any indicator left from an earlier visit, such as a type changed in PrivacyActivity2,
    // before reloading; if the request fails, nothing stays shown.
    Allgone()
    ApiUtils.getPrivacy(this, object : ICallback<Any?>() {
      override fun onError() {}

      override fun onSuccess(data: Any?) {
        // A null result or a missing "privacyType" key leaves every indicator hidden and keeps the
        // previous field value.
        if (data == null) return
        val json = data.toString()
        try {
          val obj = JSONObject(json)
          if (obj.has("privacyType")) {
            val privacyType = obj.getString("privacyType")
            this@PrivacyActivity.privacyType = privacyType
            setView(privacyType)
          }
        } catch (e: JSONException) {
          e.printStackTrace()
        }
      }
    })
  }

  /**
   * Hides all seven indicators and restores the three role labels to their "up2" texts, which
   * setView overwrites for the role variants.
   */
  private fun Allgone() {
    binding.AllUser.visibility = android.view.View.GONE
    binding.OnlyCompany.visibility = android.view.View.GONE
    binding.OnlyDepartment.visibility = android.view.View.GONE
    binding.AllInvisible.visibility = android.view.View.GONE
    binding.CompanyOrRole.visibility = android.view.View.GONE
    binding.DepartmentOrRole.visibility = android.view.View.GONE
    binding.OnlyRole.visibility = android.view.View.GONE
    binding.Company.text = getString(R.string.personal_privacy_type_company_or_role_up2)
    binding.Department.text = getString(R.string.personal_privacy_type_department_or_role_up2)
    binding.Only.text = getString(R.string.personal_privacy_type_only_role_up2)
  }

  override fun onClick(v: android.view.View?) {
    when (v?.id) {
      R.id.more -> {
        // The arrow image tracks the section state: "up" while expanded, "down" while collapsed.
        if (binding.moreItem.visibility == android.view.View.VISIBLE) {
          binding.moreItem.visibility = android.view.View.GONE
          binding.up.setImageResource(R.drawable.down)
        } else {
          binding.moreItem.visibility = android.view.View.VISIBLE
          binding.up.setImageResource(R.drawable.up)
        }
      }
      R.id.AllUserRl -> {
        // The display changes only in SetPrivacy's success callback, not on tap.
        SetPrivacy("AllUser")
      }
      R.id.OnlyCompanyRl -> {
        SetPrivacy("OnlyCompany")
      }
      R.id.OnlyDepartmentRl -> {
        SetPrivacy("OnlyDepartment")
      }
      R.id.AllInvisibleRl -> {
        SetPrivacy("AllInvisible")
      }
      R.id.more_item_one -> {
        // Passes the current type together with a category name that PrivacyActivity2 receives as
        // its third argument.
        PrivacyActivity2.start(this, privacyType, "Company")
      }
      R.id.more_item_two -> {
        PrivacyActivity2.start(this, privacyType, "Department")
      }
      R.id.more_item_three -> {
        PrivacyActivity2.start(this, privacyType, "Only")
      }
    }
  }

  private fun setView(privacyType: String) {
    // Only adds visibility and never hides, so callers must run Allgone first. The six role types
    // share three indicators and differ only in label text; for example, "DepartmentOrRoleUpSame"
    // shows DepartmentOrRole with the up_same string. Unknown values show nothing.
    when (privacyType) {
      "AllUser" -> {
        binding.AllUser.visibility = android.view.View.VISIBLE
      }
      "OnlyCompany" -> {
        binding.OnlyCompany.visibility = android.view.View.VISIBLE
      }
      "OnlyDepartment" -> {
        binding.OnlyDepartment.visibility = android.view.View.VISIBLE
      }
      "AllInvisible" -> {
        binding.AllInvisible.visibility = android.view.View.VISIBLE
      }
      "CompanyOrRoleUp" -> {
        binding.CompanyOrRole.visibility = android.view.View.VISIBLE
        binding.Company.text = getString(R.string.personal_privacy_type_company_or_role_up)
      }
      "CompanyOrRoleUpSame" -> {
        binding.CompanyOrRole.visibility = android.view.View.VISIBLE
        binding.Company.text = getString(R.string.personal_privacy_type_company_or_role_up_same)
      }
      "DepartmentOrRoleUp" -> {
        binding.DepartmentOrRole.visibility = android.view.View.VISIBLE
        binding.Department.text = getString(R.string.personal_privacy_type_department_or_role_up)
      }
      "DepartmentOrRoleUpSame" -> {
        binding.DepartmentOrRole.visibility = android.view.View.VISIBLE
        binding.Department.text = getString(R.string.personal_privacy_type_department_or_role_up_same)
      }
      "OnlyRoleUp" -> {
        binding.OnlyRole.visibility = android.view.View.VISIBLE
        binding.Only.text = getString(R.string.personal_privacy_type_only_role_up)
      }
      "OnlyRoleUpSame" -> {
        binding.OnlyRole.visibility = android.view.View.VISIBLE
        binding.Only.text = getString(R.string.personal_privacy_type_only_role_up_same)
      }
    }
  }

  private fun SetPrivacy(privacyType: String) {
    ApiUtils.setPrivacy(this, privacyType, object : ICallback<Any?>() {
      override fun onError() {}

      override fun onSuccess(data: Any?) {
        // Clears the old selection first, because setView would otherwise leave it visible next to
        // the new one.
        Allgone()
        setView(privacyType)
        // Updated only on success; onError leaves both the field and the display on the old
        // selection.
        this@PrivacyActivity.privacyType = privacyType
      }
    })
  }

  companion object {
    @JvmStatic
    fun start(context: Context) {
      val _Intent = Intent(context, PrivacyActivity::class.java)
      // In landscape the screen is shown as a fragment in the default navigation host
      if(context.checkLandscape()) {
        val fragment = ActivityFragment.newInstance(PrivacyActivity::class, PrivacyActivity::class.java.name, _Intent)
        // If no host is registered under "default", the call is skipped and nothing opens.
        NavigationHostManager.getNavigationHost("default")
          ?.startFragment(fragment, "more")
      }else{
        // In portrait the screen is started as a normal activity from the given context.
        context.startActivity(_Intent)
      }
    }
  }
}
