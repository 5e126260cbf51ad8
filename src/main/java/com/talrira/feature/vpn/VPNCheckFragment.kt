/*
 * Holds startup until VPN setup is done. On create, if a VPN provider exists and reports config
 * enabled, the fragment registers a local receiver for ACTION_VPN_CONFIG and asks the provider to
 * connect; otherwise it tells the host to proceed at once. On a successful result it proceeds
 * through the listener. On failure it shows a retry dialog: confirm reconnects, while cancel
 * either proceeds (the user has an imid) or broadcasts ACTION_QUIT. The host must implement
 * OnFragmentInteractionListener, and the receiver is removed in onDestroy.
 */
package com.talrira.feature.vpn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.talrira.business.BusinessContext
import com.talrira.feature.splash.R
import com.talrira.im.utils.DialogWithYesOrNoUtils
import com.talrira.im.utils.ToastUtils
import java.lang.ref.WeakReference

class VPNCheckFragment() : Fragment() {
    /**
     * Initialized only on the VPN path, which is why unregistering checks isInitialized first.
     */
    private lateinit var broadcastManager: LocalBroadcastManager;

    private var broadcastReceiver: BroadcastReceiver? = null
    /**
     * This is the host activity, held from onAttach to onDetach; once it is cleared,
     * afterEnsureVPN does nothing.
     */
    private var listener: OnFragmentInteractionListener? = null;

    /**
     * {@inheritDoc}
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement the listener throws immediately.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement VPNCheckFragment.OnFragmentInteractionListener")
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getVPNConfigStatus()!! throws if the provider returns a null status.
        if (BusinessContext.getMVPNProvider() != null && BusinessContext.getMVPNProvider()!!.getVPNConfigStatus()!!) {
            registerVPNBroadcastReceiver(requireActivity())
            ensureVPN();
        } else {
            // onAttach runs before onCreate, so the listener is already set when this call is
            // made.
            listener?.afterEnsureVPN()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
    }

    /**
     * {@inheritDoc}
     */
    override fun onDestroy() {
        super.onDestroy()
        // This is a no-op when the VPN path was never taken.
        unregisterVPNBroadcastReceiver()
    }

    /**
     * {@inheritDoc}
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * {@inheritDoc}
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards only the request and result codes to the provider; the data intent is not
        // passed on.
        BusinessContext.getMVPNProvider()!!.onActivityResult(requestCode, resultCode)
    }

    /**
     * 移除onCreate中注册的广播接收者，用于VPN配置结果的广播
     */
    private fun unregisterVPNBroadcastReceiver() {
        // Both checks are needed because registration happens only when the provider reports
        // config enabled.
        if (broadcastReceiver != null && ::broadcastManager.isInitialized) {
            broadcastManager.unregisterReceiver(broadcastReceiver!!)
        }
    }

    /**
     * 注册一个广播接收者，用于接收VPN配置结果的广播
     */
    private fun registerVPNBroadcastReceiver(context: Context) {
        // A local manager limits delivery to in-process broadcasts.
        broadcastManager = LocalBroadcastManager.getInstance(context)
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A missing extra reads as 0 and counts as failure; for example, result 1 shows
                // the online toast and proceeds.
                val result = intent.getIntExtra("result", 0) //非0：成功，0：失败
                val message = if (result != 0) {
                    getString(R.string.str_vpn_online)
                } else {
                    getString(R.string.str_vpn_offline)
                }
                ToastUtils.showWithoutDelay(message)
                if (result != 0) {
                    //跳转到下一个页面
                    afterEnsureVPN()
                } else {
                    //显示弹出框，提示用户
                    var byRegister = false //表示是否为已注册用户,默认为false
                    try {
                        // If getUser() is null, the !! throws and the catch leaves byRegister
                        // false, so cancel then broadcasts ACTION_QUIT.
                        byRegister = !TextUtils.isEmpty(BusinessContext.getUser()!!.imid)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // A val copy is captured by the dialog callback below.
                    val finalByRegister: Boolean = byRegister
                    DialogWithYesOrNoUtils.getInstance().showDialogVPN(
                        activity,
                        getString(R.string.splash_vpn_retry_tip_title),
                        getString(R.string.splash_vpn_retry_tip_message),
                        byRegister,
                        object : DialogWithYesOrNoUtils.BothCallBack {
                            // Retrying reuses the same receiver, so the next result comes back
                            // through onReceive again.
                            override fun confirm() {
                                //确定按钮的回调函数
                                ensureVPN();
                            }

                            override fun cancle() {
                                //取消按钮的回调函数
                                if (finalByRegister) {
                                    afterEnsureVPN()
                                } else {
                                    // Only a registered user may continue without VPN; anyone else
                                    // triggers the quit broadcast.
                                    LocalBroadcastManager.getInstance(context)
                                        .sendBroadcast(Intent(ACTION_QUIT))
                                }
                            }
                        })
                }
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_VPN_CONFIG)
        // Only broadcasts carrying ACTION_VPN_CONFIG reach onReceive.
        broadcastManager.registerReceiver(broadcastReceiver!!, intentFilter)
    }

    /**
     * 确保VPN配置已经完成
     */
    fun ensureVPN() {
        // Passes the same action the receiver listens on, and holds the activity only through a
        // WeakReference.
        BusinessContext.getMVPNProvider()!!.connectVPN(ACTION_VPN_CONFIG,WeakReference(activity))
    }

    /**
     * VPN配置完成后，进入下一个界面
     */
    fun afterEnsureVPN() {
        // Does nothing after onDetach has cleared the listener.
        if (listener != null) {
            listener!!.afterEnsureVPN()
        }
    }

    /**
     * The host activity implements this to be told when startup may continue.
     */
    internal interface OnFragmentInteractionListener {
        fun afterEnsureVPN()
    }

    companion object {

        private const val ACTION_VPN_CONFIG = "action_vpn_config"
        private const val REQUEST_PERMISSION_CODE = 101
        private const val ACTION_QUIT = "action_quit"

        /**
         * 使用默认初始化参数创建新实例。
         *
         * @return 新构造的实例对象。
         */
        @JvmStatic
        fun newInstance(): VPNCheckFragment {
            // Takes no arguments; all setup happens in the lifecycle callbacks.
            val fragment = VPNCheckFragment()
            return fragment
        }
    }
}
