/*
 * Shows a login screen with one button whose click either runs a view-model token fetch, when
 * ThirdLoginManager.useThirdLogin is set, or hands off to BusinessContext.xinbuyun with request
 * code 1001. On the first path, a non-null value on the view model's credential LiveData makes
 * LockManager request an UNLOCK login of password type. On the second, onActivityResult reads the
 * returned extras and either logs in with a third-party token or shows a toast. The view model's
 * loading LiveData drives a load dialog on both paths, and binding is only valid between
 * onCreateView and onDestroyView.
 */
package com.talrira.feature.newlock.tokenlogin

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import cn.talrira.business.thirdlogin.ThirdLoginManager
import cn.talrira.feature.newlock.tokenlogin.ThirdTokenLoginViewModel
import cn.talrira.util.BuildConfigUtil

import com.talrira.business.BusinessContext
import com.talrira.feature.newlock.LockContext
import com.talrira.feature.newlock.LockManager
import com.talrira.feature.newlock.LockMode
import com.talrira.feature.newlock.R
import com.talrira.feature.newlock.databinding.ActivityLoginThirdtokenBinding
import com.talrira.feature.newlock.ui.components.useLoadDialog
import com.talrira.image.ImageUtils

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ThirdTokenLoginFragment : Fragment(), View.OnClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws if it is read
     * outside that window.
     */
    private var _binding: ActivityLoginThirdtokenBinding? = null
    private val binding: ActivityLoginThirdtokenBinding
        get() = _binding!!

    /**
     * The view model is scoped to this fragment, so its credential and loading state outlive a
     * recreated view.
     */
    private val viewModel: ThirdTokenLoginViewModel by viewModels()

    companion object {
        private const val TAG = "ThirdTokenLoginFragment"
        // Attaches an empty Bundle, and no arguments are read in this class.
        fun getInstance(): ThirdTokenLoginFragment {
            val fragment = ThirdTokenLoginFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ActivityLoginThirdtokenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewModel.loading.useLoadDialog(this)
        // Bound to viewLifecycleOwner, so delivery stops when the view is destroyed; a null
        // credential is ignored.
        viewModel.credential.observe(viewLifecycleOwner, object : Observer<ThirdTokenLoginViewModel.Credential?> {
            override fun onChanged(credential: ThirdTokenLoginViewModel.Credential?) {
                if (credential != null) {
                    LockManager.instance.requestLogin(
                        this@ThirdTokenLoginFragment.activity,
                        credential.password,
                        LockMode.UNLOCK,
                        LockManager.LOCK_TYPE_PASSWORD,
                        extra = credential.extra
                    )
                }
            }
        })

        // Runs after initView and replaces the button label with a resource string that has the
        // third-party name formatted in.
        if (ThirdLoginManager.useThirdLogin) {
            binding.loginBtn.text = getString(R.string.lock_third_login_submit, ThirdLoginManager.getName(requireContext()))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    private fun initView() {
        binding.loginBtn.setOnClickListener(this)
        setSubmitTextColor()
        // Order matters: the theme colour is applied first and is overridden by loginButtonColor
        // when the background is full and the font style is not dark. If both conditions hold, the
        // second setSubmitBg wins.
        if (LockContext.instance.useTheme()) {
            setSubmitBg(LockContext.instance.themeColor)
        }
        if (LockContext.instance.loginBackgroundIsFull() && !LockContext.instance.loginFontStyleIsDark() && !TextUtils.isEmpty(
                LockContext.instance.loginButtonColor()
            )
        ) {
            setSubmitBg(Color.parseColor(LockContext.instance.loginButtonColor()))
        }
    }

    /**
     * Public, unlike the other setters, and takes its colour from LockContext on each call.
     */
    fun setSubmitTextColor() {
        binding.loginBtn.setTextColor(LockContext.instance.loginButtonTextColor())
    }

    override fun onClick(v: View) {
        if (v.id == R.id.loginBtn) {
            if (ThirdLoginManager.useThirdLogin) {

                // The coroutine is scoped to the fragment lifecycle, not the view, so it can
                // outlive a destroyed view. A failure clears the loader and shows a toast.
                lifecycleScope.launch(Dispatchers.Main) {
                    try {
                        // The loader is not set here, so any loading state on this path comes from
                        // the view model itself.
                        viewModel.fetchThirdToken(requireActivity(), "")
                    } catch (e: Exception) {
                        Log.e(TAG, "onClickSubmit error:${e.message}", e)
                        viewModel.loading.postValue(false)
                        Toast.makeText(activity, "登录异常:${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }

                return
            }
            // 新BUYUN
            try {
                // The loader is shown before the call, only when xinbuyun is set. It is cleared
                // only by onActivityResult or by the catch below.
                if (BusinessContext.xinbuyun != null) viewModel.loading.postValue(true)
                // With xinbuyun null, the safe call skips the login and no loader is shown, so the
                // click does nothing.
                BusinessContext.xinbuyun?.doLoginForResult2(WeakReference(this@ThirdTokenLoginFragment), BuildConfigUtil.getString("xinbuyunAppId", ""), 1001)
            } catch (e: Exception) {
                viewModel.loading.postValue(false)
                Log.e(TAG, "xinbuyun login error:${e.message}", e)
                Toast.makeText(activity, "登录异常:${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Replaces the whole background drawable, so each call discards any earlier colour.
     */
    private fun setSubmitBg(color: Int) {
        binding.loginBtn.background =
            ImageUtils.getImageBackground(16, color)
    }

    /**
     * Only the presence of the result Intent and its extras is checked, not the request or result
     * code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null Intent only clears the loading dialog shown on click.
        if (data == null) viewModel.loading.postValue(false)
        data?.let {
            // A missing success extra reads as false and falls through to the error toast.
            val success = it.getBooleanExtra("success", false)
            if (success) {
                viewModel.loading.postValue(false)
                // Both id and signJobId must be present on success, since the non-null assertions
                // throw otherwise.
                LockManager.instance.requestLoginWithThirdToken(
                    activity,
                    it.getStringExtra("id")!!,
                    it.getStringExtra("signJobId")!!
                )
            } else {
                // A missing errmsg extra renders as the text null inside the toast message.
                viewModel.loading.postValue(false)
                Toast.makeText(
                    activity,
                    "登录异常:${it.getStringExtra("errmsg")}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
