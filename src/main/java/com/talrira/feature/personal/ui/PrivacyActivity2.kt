/*
 * Shows a privacy screen with two rows, up and up-same, each with an indicator that marks the
 * current choice. The launch intent supplies the current setting as type and the scope level as
 * department. onCreate hides both indicators, then setView shows at most one of them. Tapping a
 * row builds a new type string from department and sends it through ApiUtils.setPrivacy; on
 * success the same hide-then-show pass runs with that type. The companion start method opens the
 * screen as a fragment in landscape or as a normal activity otherwise.
 */
package com.talrira.feature.personal.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.personal.ui.PrivacyActivity2Variant
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager

import com.talrira.common.ICallback
import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.ApiUtils
import com.talrira.feature.personal.databinding.ActivityPrivacyTwoBinding

class PrivacyActivity2 : PrivacyActivity2Variant(), View.OnClickListener {
    private lateinit var binding: ActivityPrivacyTwoBinding
    private var privacyType = ""
    private var department = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivacyTwoBinding.bind(findViewById(R.id.personal_activity_privacy_two))
        // Both extras default to an empty string when missing. That matches no case in setView or
        // onClick, so neither indicator shows and taps do nothing.
        privacyType = intent.getStringExtra("type").orEmpty()
        department = intent.getStringExtra("department").orEmpty()
        Allgone()
        setView(privacyType)
        setHeadTitle(getString(R.string.personal_privacy_title))
        title = getString(R.string.personal_button_back)
        binding.upRl.setOnClickListener(this)
        binding.upsameRl.setOnClickListener(this)
    }

    /**
     * setView only ever turns an indicator on, never off, so this reset must run first or an
     * earlier choice would stay visible next to the new one.
     */
    private fun Allgone() {
        binding.up.visibility = View.GONE
        binding.upsame.visibility = View.GONE
    }

    /**
     * A type shows an indicator only when its prefix agrees with department. For example,
     * DepartmentOrRoleUp with department Department shows up, but the same type with department
     * Company leaves both hidden. Types ending in UpSame show upsame and the others show up.
     */
    private fun setView(type: String) {
        when (type) {
            "OnlyRoleUpSame" -> {
                when (department) {
                    "Only" -> {
                        binding.upsame.visibility = View.VISIBLE
                    }
                }
            }

            "DepartmentOrRoleUp" -> {
                when (department) {
                    "Department" -> {
                        binding.up.visibility = View.VISIBLE
                    }
                }
            }

            "CompanyOrRoleUp" -> {
                when (department) {
                    "Company" -> {
                        binding.up.visibility = View.VISIBLE
                    }
                }
            }

            "DepartmentOrRoleUpSame" -> {
                when (department) {
                    "Department" -> {
                        binding.upsame.visibility = View.VISIBLE
                    }
                }
            }

            "CompanyOrRoleUpSame" -> {
                when (department) {
                    "Company" -> {
                        binding.upsame.visibility = View.VISIBLE
                    }
                }
            }

            "OnlyRoleUp" -> {
                when (department) {
                    "Only" -> {
                        binding.up.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * The new type combines department with the row tapped, so with department Company a tap on
     * upRl sends CompanyOrRoleUp. A department other than Only, Department or Company sends
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.upRl -> {
                when (department) {
                    "Only" -> {
                        SetPrivacy("OnlyRoleUp")
                    }

                    "Department" -> {
                        SetPrivacy("DepartmentOrRoleUp")
                    }

                    "Company" -> {
                        SetPrivacy("CompanyOrRoleUp")
                    }
                }
            }

            R.id.upsameRl -> {
                when (department) {
                    "Only" -> {
                        SetPrivacy("OnlyRoleUpSame")
                    }

                    "Department" -> {
                        SetPrivacy("DepartmentOrRoleUpSame")
                    }

                    "Company" -> {
                        SetPrivacy("CompanyOrRoleUpSame")
                    }
                }
            }
        }
    }

    /**
     * On success the screen redraws with the type just sent rather than the one from the intent,
     * so it follows the last accepted choice. On error nothing changes and the old indicator
     * stays.
     */
    private fun SetPrivacy(type: String) {
        ApiUtils.setPrivacy(this, type, object : ICallback<Any>() {
            override fun onSuccess(data: Any?) {
                Allgone()
                setView(type)
            }

            override fun onError() {
            }
        })

    }

    companion object {
        fun start(
            context: Context,
            type: String?,
            department: String?,
        ) {
            val intent = Intent(context, PrivacyActivity2::class.java)
            intent.putExtra("type", type)
            intent.putExtra("department", department)
            // In landscape the intent is wrapped in an ActivityFragment and pushed onto the
            // default navigation host under the tag more. If no such host exists, the safe call
            // skips it and nothing opens.
            if (context.checkLandscape()) {
                val fragment = ActivityFragment.newInstance(PrivacyActivity2::class, PrivacyActivity2::class.java.name, intent)
                val nh = NavigationHostManager.getNavigationHost("default")
                nh?.startFragment(fragment, "more")
            } else {
                context.startActivity(intent)
            }
        }
    }
}
