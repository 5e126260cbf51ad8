package com.talrira.im.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.talrira.business.BusinessContext
import com.talrira.feature.personal.PersonalContext
import com.talrira.feature.personal.R

/**
 * The settings ("me") page: department header, files, cloud disk, work circle, language, theme,
 * signature, clear cache, version check and logout. Each entry hands over to the personal module.
 */
open class TabMoreFragment : Fragment() {
    private val viewModel: TabMoreViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_more, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        val personal = PersonalContext.instance
        val appConfigInfo = BusinessContext.appConfigInfo
        view.findViewById<View>(R.id.more_language)?.bindMoreLanguageButton(context, appConfigInfo)
        view.findViewById<View>(R.id.app_theme)?.bindAppThemeButton(context, appConfigInfo)
        view.findViewById<View>(R.id.signpad)?.bindSignButton(requireActivity())
        view.findViewById<View>(R.id.clear_catch)?.setOnClickListener { showClearCacheDialog(context) }
        view.findViewById<View>(R.id.my_files)?.setOnClickListener { personal.gotoMyFiles(context) }
        view.findViewById<View>(R.id.my_yunpan)?.setOnClickListener { personal.gotoMyYunPan(context) }
        view.findViewById<View>(R.id.work_circle)?.apply {
            visibility = if (personal.isUseWorkCircle() == true) View.VISIBLE else View.GONE
            setOnClickListener { personal.gotoWorkCircle(context) }
        }
        view.findViewById<View>(R.id.work_checkupdate)?.setOnClickListener { personal.checkforUpdate(requireActivity()) }
        view.findViewById<TextView>(R.id.current_version)?.text = personal.getCurrentVersion(context)
        view.findViewById<View>(R.id.logout)?.setOnClickListener { personal.doLoginOut(context) }

        viewModel.userinfo.observe(viewLifecycleOwner) { user ->
            view.findViewById<TextView>(R.id.department)?.text = user?.departmentName ?: ""
        }
        viewModel.fetchUserInfo()
    }
}
