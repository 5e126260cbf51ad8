package cn.talrira.business.certAuth

import android.app.Activity
import android.content.Context

import org.json.JSONObject

/**
 * 服务端证书认证对接接口
 */
interface ICertAuth {

    /**
     * 获取当前系统是否允许证书认证
     *
     * true   允许认证
     * false  不允许认证
     */
    fun allowCertAuth():Boolean{
        // Every default here returns false, so an implementation that overrides nothing never
        // enables certificate authentication.
        return false;
    }

    /**
     * 是否使用企业号的口令作为 证书可用性校验码
     */
    fun useEmpPwdAsPin():Boolean{
        return false;
    }


    /**
     * 证书认证之前（本地）是否需要人员登录
     */
    fun certAuthBeforeLogin():Boolean{
        return false;
    }

    /**
     * 证书认证时（本地）是否需要后台颁发证书
     */
    fun issueAuthAfterLogin():Boolean{
        // Like the others, these flags default to false, so implementers must override each one
        // they rely on.
        return false;
    }

    /**
     * 是否在本地人员登录成功后进行证书认证
     */
    fun certAuthAfterLogin():Boolean{
        // Checked together with certAuthBeforeLogin to choose when authentication runs relative to
        // local login.
        return false;
    }


    /**
     * 设置是否重新颁发证书
     * @param mustReIssue 是否强制颁发新证书
     */
    fun setReIssueCert(mustReIssue:Boolean){}

    /**
     * 验证证书密码
     * @param uid 人员编码
     * @param pin 证书密码
     */
    fun verifyPin(activity: Activity, uid:String, pin:String, callback: Callback){}

    /**
     * 进行用户证书认证
     * @param uid 人员编码
     * @param pin 证书密码
     */
    fun doCertAuth(activity: Activity, uid:String, pin:String, needIssue:Boolean, callback: Callback){}

    /**
     * 修改口令（PIN）
     * @param uid 人员编码
     * @param oldPin 旧证书密码
     * @param newPin 新证书密码
     */
    fun changePin(activity: Activity, uid:String, oldPin:String, newPin:String, callback: Callback){}

    /**
     * 证书认证结束后, 清理旧的证书信息
     * @param uid 人员编码
     */
    fun doCertCleanup(context: Context, uid:String, pin:String, callback: Callback){}


    /**
     * 证书回调通用方法接口
     * */
    interface Callback{
        /**
         * 通用回调进行证书认证过程中产生的任何异常
         * @param code 错误码
         * @param msg 异常信息
         * */
        fun onError(code:Int, msg:String){}

        /**
         * 通用成功回调
         * @param json 本次校验结果集
         * */
        fun onSuccess(json: JSONObject?){}
    }

    /**
     * 证书认证后颁发，颁发结束后的通知事件
     */
    class onCertIssueFinish( var isSuccess:Boolean = false, var errorCode:Int = 0, var msg:String="")

}
