package cn.talrira.plugins

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.VpnService
import android.util.Log

import androidx.annotation.Keep
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.sslvpn.sdk.SslVpnClient

import com.talrira.business.BusinessContext
import com.talrira.business.vpnprovider.IVPNProvider
import com.talrira.cycle.PluginBase
import com.talrira.im.utils.AppUtils

import java.lang.ref.WeakReference

/**
 * Registers itself as the VPN provider. The VPN is used when the build turns "useVPN" on; the
 * gateway and account come from init, or else from the build's "useVPN_*" values. Every connect
 * answers by a local broadcast of the caller's action with "result" (non-zero: connected).
 */
@Keep
class VPNPlugin : PluginBase(), IVPNProvider {

    companion object {
        private const val TAG = "VPNPlugin"
        private const val ACTION_VPN_CONFIG = "action_vpn_config"
        private const val REQUEST_VPN_PREPARE = 1301
    }

    private lateinit var application: Application
    private val client = SslVpnClient.getInstance()

    private var address: String? = null
    private var username: String? = null
    private var password: String? = null
    private var ntlsAddress: String? = null

    // The action waiting for the user's consent to the VPN connection.
    private var pendingAction: String? = null

    override fun onApplicationCreate(application: Application): Boolean {
        this.application = application
        client.init(application)
        BusinessContext.mVPNProvider = this
        return super.onApplicationCreate(application)
    }

    override fun init(address: String?, username: String?, password: String?, ntlsAddress: String?) {
        this.address = address
        this.username = username
        this.password = password
        this.ntlsAddress = ntlsAddress
        login(ACTION_VPN_CONFIG)
    }

    override fun connectVPN(action: String?, activityReference: WeakReference<Activity>) {
        if (address == null) {
            address = AppUtils.getVPNAddress()
            username = AppUtils.getVPNUsername()
            password = AppUtils.getVPNPassword()
            ntlsAddress = AppUtils.getVPNNtlsAddress()
        }
        val activity = activityReference.get()
        // The system asks the user once to allow the app's VPN; the answer comes to onActivityResult.
        val consent = activity?.let { VpnService.prepare(it) }
        if (consent != null) {
            pendingAction = action
            activity.startActivityForResult(consent, REQUEST_VPN_PREPARE)
            return
        }
        login(action)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int) {
        if (requestCode != REQUEST_VPN_PREPARE) return
        val action = pendingAction ?: return
        pendingAction = null
        if (resultCode == Activity.RESULT_OK) login(action) else sendResult(action, false)
    }

    private fun login(action: String?) {
        client.login(address, ntlsAddress, username, password) { success, errorCode, message ->
            Log.i(TAG, "login to $address: $errorCode $message")
            sendResult(action, success)
        }
    }

    private fun sendResult(action: String?, success: Boolean) {
        if (action == null) return
        LocalBroadcastManager.getInstance(application)
            .sendBroadcast(Intent(action).putExtra("result", if (success) 1 else 0))
    }

    override fun cleanVPNAccount() {
        client.logout()
        address = null
        username = null
        password = null
        ntlsAddress = null
    }

    override fun getVPNConfigStatus(): Boolean? = AppUtils.useVPN()

    /**
     * A failed API call after the tunnel dropped (a session was up and is no longer) logs in again
     * with the account kept.
     */
    override fun onApiError(errCode: Int) {
        if (AppUtils.useVPN() && client.user != null && !client.isConnected) login(ACTION_VPN_CONFIG)
    }

    override fun disconnectVPN() {
        client.disconnect()
    }

    override fun isVpnConnected(): Boolean = client.isConnected
}
