package cn.talrira.plugins

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.annotation.Keep

import cn.talrira.business.certAuth.ICertAuth
import cn.talrira.util.BuildConfigUtil
import com.koal.ca.KoalCertStore
import com.talrira.business.BusinessContext
import com.talrira.cycle.PluginBase

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * CA 证书认证插件: registers itself as the business-level certificate service over the CA
 * SDK's certificate store. The switches are read from BuildConfig on every call (all off unless the
 * build sets them): useKoalCA, useEmpPwdAsPin, certAuthBeforeLogin, issueAuthAfterLogin,
 * certAuthAfterLogin.
 */
@Keep
class KoalCAPlugin : PluginBase(), ICertAuth {

    /** 下次认证时强制颁发新证书 */
    private var mustReIssue = false

    override fun onApplicationCreate(application: Application): Boolean {
        BusinessContext.mCertAuth = this
        return super.onApplicationCreate(application)
    }

    override fun allowCertAuth(): Boolean = BuildConfigUtil.getBoolean("useKoalCA")

    override fun useEmpPwdAsPin(): Boolean = BuildConfigUtil.getBoolean("useEmpPwdAsPin")

    override fun certAuthBeforeLogin(): Boolean = BuildConfigUtil.getBoolean("certAuthBeforeLogin")

    override fun issueAuthAfterLogin(): Boolean = BuildConfigUtil.getBoolean("issueAuthAfterLogin")

    override fun certAuthAfterLogin(): Boolean = BuildConfigUtil.getBoolean("certAuthAfterLogin")

    override fun setReIssueCert(mustReIssue: Boolean) {
        this.mustReIssue = mustReIssue
    }

    override fun verifyPin(activity: Activity, uid: String, pin: String, callback: ICertAuth.Callback) {
        try {
            callback.onSuccess(certJson(KoalCertStore.verifyPin(uid, pin)))
        } catch (e: KoalCertStore.KoalException) {
            callback.onError(e.code, e.message ?: "")
        }
    }

    /**
     * With needIssue, a user without a certificate (or one marked for reissue) gets a new one under
     * the PIN and the result is posted as [ICertAuth.onCertIssueFinish]; otherwise the held
     * certificate is opened with the PIN and the result goes to the callback.
     */
    override fun doCertAuth(activity: Activity, uid: String, pin: String, needIssue: Boolean, callback: ICertAuth.Callback) {
        if (needIssue && (mustReIssue || KoalCertStore.get(uid) == null)) {
            val event = try {
                KoalCertStore.issue(uid, pin)
                mustReIssue = false
                ICertAuth.onCertIssueFinish(true)
            } catch (e: KoalCertStore.KoalException) {
                ICertAuth.onCertIssueFinish(false, e.code, e.message ?: "")
            }
            EventBus.getDefault().post(event)
            return
        }
        verifyPin(activity, uid, pin, callback)
    }

    override fun changePin(activity: Activity, uid: String, oldPin: String, newPin: String, callback: ICertAuth.Callback) {
        try {
            KoalCertStore.changePin(uid, oldPin, newPin)
            callback.onSuccess(certJson(KoalCertStore.get(uid)!!))
        } catch (e: KoalCertStore.KoalException) {
            callback.onError(e.code, e.message ?: "")
        }
    }

    override fun doCertCleanup(context: Context, uid: String, pin: String, callback: ICertAuth.Callback) {
        if (KoalCertStore.remove(uid)) {
            callback.onSuccess(JSONObject().put("uid", uid))
        } else {
            callback.onError(KoalCertStore.ERR_NO_CERT, "证书不存在")
        }
    }

    private fun certJson(cert: KoalCertStore.Cert): JSONObject =
        JSONObject().put("uid", cert.uid).put("serial", cert.serial).put("subject", cert.subject).put("issuedAt", cert.issuedAt)
}
