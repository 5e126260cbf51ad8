/*
 * Shows the user's current work status, as text and icon, and lets them pick one of six preset
 * statuses. The view model's LiveData drives both views, and each click calls change, which stores
 * the choice and republishes it. onResume calls fetch, so the stored status is reloaded whenever
 * the screen returns to the foreground. The binding exists only between onCreateView and
 * onDestroyView.
 */
package cn.talrira.feature.personal.workstatus.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import cn.talrira.feature.personal.getDrawableCompat

import com.talrira.feature.personal.R
import com.talrira.feature.personal.databinding.PersonalWorkStatusFragmentBinding

class PersonalWorkStatusFragment : Fragment() {

    private val viewModel: PersonalWorkStatusViewModel by viewModels()

    private var _binding: PersonalWorkStatusFragmentBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, when the backing field is null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PersonalWorkStatusFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not kept alive while the
        // fragment instance lives on.
        _binding = null
    }

    companion object {
        fun newInstance() = PersonalWorkStatusFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // they never touch the binding after it is cleared.
        viewModel.statusText.observe(this.viewLifecycleOwner) {
            // A null value shows as an empty string instead of stale text.
            binding.personalWorkStatusText.text = it?.let { it } ?: ""
        }
        viewModel.statusIcon.observe(this.viewLifecycleOwner) {
            // Skips the update while detached or before any icon id has been posted.
            if(context == null || it == null)return@observe
            binding.personalWorkStatusIcon.setImageDrawable(getDrawableCompat(it))
        }
        binding.apply {

            personalWorkStatusGongzuo.setOnClickListener {
                viewModel.change("愉快工作中", R.drawable.personal_work_status_gongzuo)
            }

            personalWorkStatusManglu.setOnClickListener {
                viewModel.change("工作忙碌中", R.drawable.personal_work_status_manglu)
            }

            personalWorkStatusWaichu.setOnClickListener {
                viewModel.change("外出办事中", R.drawable.personal_work_status_waichu)
            }
            personalWorkStatusShengbing.setOnClickListener {
                viewModel.change("生病难受中", R.drawable.personal_work_status_shengbing)
            }
            personalWorkStatusXiujia.setOnClickListener {
                viewModel.change("休闲度假中", R.drawable.personal_work_status_xiujia)
            }
            personalWorkStatusChuchai.setOnClickListener {
                viewModel.change("出差奔波中", R.drawable.personal_work_status_chuchai)
            }


        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so changes stored elsewhere show up when the user comes back.
        viewModel.fetch()
    }

}
