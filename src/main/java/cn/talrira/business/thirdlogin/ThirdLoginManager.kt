/*
 * Keeps a registry of login services keyed by type name and sends login, logout, activity results
 * and name lookups to the service whose key equals the type string BuildConfigUtil returns at that
 * moment. A service must be registered under that type before any of those calls, or they throw
 * ThirdLoginServiceNotFoundException. The token helpers only pass a username, a password and an
 * optional extra map through BasicToken and ExtraToken.
 */
package cn.talrira.business.thirdlogin

import android.content.Context
import android.content.Intent

import cn.talrira.util.BuildConfigUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ThirdLoginManager {
    data class Credential(val username: String, val password: String, val extra: HashMap<String, String>? = null)

    /**
     * Only register writes here, so each type keeps the first service registered for it.
     */
    private val services = HashMap<String, IThirdLoginService>()
    @Throws(Exception::class)
    fun register(type: String, service: IThirdLoginService) {
        /**
         * A second register call for the same type throws instead of replacing the service.
         */
        if (services.containsKey(type)) {
            throw Exception("service name already exist:$type")
        }
        services[type] = service
    }
    /**
     * These getters read BuildConfigUtil on every access, so each routed call uses the current
     * type.
     */
    val useThirdLogin get() = BuildConfigUtil.getBoolean("thirdLoginEnable")
    val thirdLoginType get() = BuildConfigUtil.getString("thirdLoginType", "")
    val autoLogin get() = BuildConfigUtil.getBoolean("thirdLogin_autoLogin")
    private fun getService(type: String): IThirdLoginService? {
        return services[type]
    }

    /**
     * Both the lookup and service.login run on Dispatchers.Main, and the service's string is
     * returned unchanged.
     */
    suspend fun login(context: Context): String = withContext(Dispatchers.Main) {
        val t = thirdLoginType
        val service = getService(t)
        // The elvis throw smart-casts service to non-null for the call below.
        service ?: throw ThirdLoginServiceNotFoundException("$t login service not found")
        service.login(context)
    }

    suspend fun logout(context: Context) = withContext(Dispatchers.Main) {
        val t = thirdLoginType
        val service = getService(t)
        service ?: throw ThirdLoginServiceNotFoundException("$t login service not found")
        service.logout(context)
    }

    /**
     * Unlike login and logout, this does not switch dispatcher, so it runs on the caller's thread.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        val t = thirdLoginType
        val service = getService(t)
        service ?: throw ThirdLoginServiceNotFoundException("$t login service not found")
        service.onActivityResult(requestCode, resultCode, intent)
    }

    fun decodeBasicToken(token: String): Credential? {
        val ret = BasicToken.decode(token) ?: return null
        return Credential(ret.component1(), ret.component2())
    }

    fun encodeBasicToken(username: String, password: String): String {
        return BasicToken.encode(username, password)
    }

    /**
     * ExtraToken is tested before BasicToken, so a token both accept keeps its extra map. A token
     * neither accepts, or one that fails to decode, gives null.
     */
    fun decodeToken(token: String): Credential? {
        when {
            ExtraToken.isExtraToken(token) -> {
                val ret = ExtraToken.decode(token) ?: return null
                return Credential(
                    ret.component1(),
                    ret.component2(),
                    ret.component3()
                )
            }
            BasicToken.isBasicToken(token) -> {
                val ret = BasicToken.decode(token) ?: return null
                return Credential(ret.component1(), ret.component2())
            }
            else -> {
                return null
            }
        }
    }

    fun encodeExtraToken(username: String, password: String, extra: HashMap<String, String>): String {
        return ExtraToken.encode(username, password, extra)
    }

    fun getName(context: Context): String {
        val t = thirdLoginType
        val service = getService(t)
        service ?: throw ThirdLoginServiceNotFoundException("$t login service not found")
        return service.getName(context)
    }
}
