/*
 * Contract for a VPN client. It is configured through init with an address, account and NTLS
 * address; it connects through a weakly held Activity and takes that Activity's results back
 * through onActivityResult.
 */
package com.talrira.business.vpnprovider

import android.app.Activity
import java.lang.ref.WeakReference

interface IVPNProvider {
    fun connectVPN(action: String?, activityReference: WeakReference<Activity>)
    fun onActivityResult(requestCode: Int, resultCode: Int)
    fun cleanVPNAccount()
    /**
     * The result is a nullable Boolean, so null is a third answer besides true and false.
     */
    fun getVPNConfigStatus(): Boolean?
    fun onApiError(errCode: Int)
    fun disconnectVPN()

    /**
     * 初始化VPN设置
     *
     * @param address
     * @param username
     * @param password
     * @param ntlsAddress
     */
    fun init(address: String?, username: String?, password: String?, ntlsAddress: String?)
    fun isVpnConnected(): Boolean
}
