/*
 * Asks a signed-in user to approve a single sign-on request from another app, then hands the
 * answer back through a callback URI. The launching intent's data URI carries a "callback" query
 * parameter and a "clientSchema" parameter, and both are read again whenever they are needed. On
 * each resume the screen either hands off to the provider's login or shows the user's name and
 * photo and looks up the requesting app. The button is enabled only once that app is found with a
 * name. Confirming opens the callback with the user token appended, while backing out opens it
 * with result=0. With no callback, a dialog appears and the activity finishes when the dialog is
 * dismissed.
 */
package com.talrira.sso.provider

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.talrira.business.sso.showAppIcon
import cn.talrira.business.sso.showUserIcon
import cn.talrira.util.BuildConfigUtil

import com.talrira.business.BusinessContext
import com.talrira.im.base.BaseActivity
import com.talrira.sso.R
import com.talrira.sso.SSO

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SSOAuthActivity : BaseActivity() {

    /**
     * Replaced on each confirm or back-out; kept so onDestroy can dismiss it if it is still
     * showing.
     */
    private var dialog : AlertDialog? = null
    private fun showUserInfo() {
        var provider = SSO.provider
        var userInfo = provider.userInfo
        var userIcon = this.findViewById<ImageView>(R.id.imageViewUser)
        // userInfo may be null, in which case the safe calls pass null for both the photo and the
        // name.
        userIcon.showUserIcon(this, userInfo?.get("empLivingPhoto"))
        findViewById<TextView>(R.id.textViewUser).text = userInfo?.get("realName")
    }

    private fun handleIntent(intent: Intent?) {
    }

    private fun returnWithResult(){
        // Built before the check so that dismissing it, whenever it is shown, finishes the
        // activity.
        dialog = AlertDialog.Builder(this).setMessage("callback is null").create()
        dialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface?) {
                finish()
            }
        })
        var callbackUrl = getCallbackUrl()
        if(!TextUtils.isEmpty(callbackUrl)){
            try {
                var resultUri = Uri.parse(callbackUrl).buildUpon()
                    .appendQueryParameter("result","0").build()
                Log.v("SSOAuthActivity","callback result:"+resultUri)
                startActivity(Intent(Intent.ACTION_VIEW,resultUri))
                finish()
                return
            }catch (err : Exception){
                Toast.makeText(this,"${err.message}",Toast.LENGTH_SHORT).show()
            }catch (err2 : Error){
                Toast.makeText(this,"${err2.message}",Toast.LENGTH_SHORT).show()
            }
        }else{
            var exception = Exception("callback is null")
            exception.printStackTrace()
            Log.e("SSOAuthActivity",exception.message,exception)
            dialog?.show()
        }
    }

    /**
     * Reads from getIntent() on each call, so it reflects the latest intent set in onNewIntent.
     * Returns null when there is no data URI or no "callback" parameter.
     */
    fun getCallbackUrl():String?{
        var intent = getIntent()
        if(intent != null && intent.data != null){
            var uri = intent.data
            Log.i("SSOAuthActivity","uri:"+uri)
            var callback = uri.getQueryParameter("callback")
            return callback
        }
        return null
    }

    fun loadAppDetail(){
        val intent = getIntent()
        val uri = intent?.data
        val clientScheme = uri?.getQueryParameter("clientSchema")
        val prefix = BuildConfigUtil.J_ECODE+"portal://"
        // A clientSchema of the prefix followed by "42" gives appId "42". Any value without the
        // prefix, or no value at all, gives null, and the appId!! below then throws into the
        // catch.
        var appId = clientScheme?.takeIf { it.startsWith(prefix) }?.substring(prefix.length)
        // Runs on the main dispatcher, so a missing appstore, a null appId or a failed lookup all
        // land in the catch, which leaves the button disabled.
        GlobalScope.launch(Dispatchers.Main){
            try {
                var detail = BusinessContext.appstore!!.getAppDetail(appId!!)
                this@SSOAuthActivity.runOnUiThread (Runnable {
                    var button = findViewById<Button>(R.id.button)
                    // Disabled first and re-enabled only when a detail with a non-empty name comes
                    // back.
                    button.isEnabled = false
                    if(detail != null && detail.name.isNotEmpty()){
                        button.isEnabled = true
                        val imageViewApp = findViewById<ImageView>(R.id.imageViewApp)
                        imageViewApp.showAppIcon(this@SSOAuthActivity, detail.icon)
                        findViewById<TextView>(R.id.textViewApp)!!.text = detail.name
                    }
                })
            }catch(err : Exception){
                Log.e("SSOAuthActivity",err.message.orEmpty())
                this@SSOAuthActivity.runOnUiThread (Runnable {
                    var button = findViewById<Button>(R.id.button)
                    button.isEnabled = false
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ssoauth)
        handleIntent(getIntent())
        setHeadTitle(getString(R.string.sso_auth_title));
        btn_left?.setText(getString(R.string.sso_button_back))
        btn_left?.setOnClickListener {
         returnWithResult();
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that getCallbackUrl and loadAppDetail, which both call
        // getIntent(), see the newest request.
        setIntent(intent)
        handleIntent(intent)

    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so coming back to this screen after login shows the user and
        // loads the app detail.
        if(!SSO.provider.isLogin()){
            SSO.provider.gotoLogin(this);
        }else{
            showUserInfo()
            loadAppDetail()
        }
    }

    fun onClickConfirm(view : View){
        dialog = AlertDialog.Builder(this).setMessage("callback is null").create()
        dialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface?) {
                finish()
            }
        })
        var callbackUrl = getCallbackUrl()
        if(!TextUtils.isEmpty(callbackUrl)){
            try {
                var resultUri = Uri.parse(callbackUrl).buildUpon()
                    .appendQueryParameter("usertoken",SSO.provider.userToken)
                    .build()
                Log.v("SSOAuthActivity","callback result:"+resultUri)
                startActivity(Intent(Intent.ACTION_VIEW,resultUri))
                finish()
                return
            }catch (err : Exception){
                Toast.makeText(this,"${err.message}",Toast.LENGTH_SHORT).show()
            }catch (err2 : Error){
                Toast.makeText(this,"${err2.message}",Toast.LENGTH_SHORT).show()
            }
        }else{
            var exception = Exception("callback is null")
            exception.printStackTrace()
            Log.e("SSOAuthActivity",exception.message,exception)
            dialog?.show()
        }
    }

    override fun onBackPressed() {
        // The superclass handling runs first; returnWithResult still follows and opens the
        // callback or shows the dialog.
        super.onBackPressed()
        returnWithResult()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a dialog that is still open so it does not outlive the destroyed activity.
        if(dialog != null && dialog!!.isShowing){
            dialog!!.dismiss()
        }
    }
}
