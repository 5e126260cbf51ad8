/*
 * Acts as an SSO callback bridge. On resume with a signed-in user, it reads the callback query
 * parameter from the launching intent's data URI and appends the provider's user info as query
 * parameters. It then opens the result with an ACTION_VIEW intent and finishes. Without a login it
 * hands off to the provider's login screen first. Without a callback it shows a dialog whose
 * dismissal finishes the activity.
 */
package com.talrira.sso;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Hashtable;

@Keep
public class SecondActivity extends AppCompatActivity {

    public static final String TAG = "SecondActivity";
    private AlertDialog alertDialog;
    /**
     * Returns null when the activity has no intent or no data URI, so onResume treats both cases
     * like an absent parameter.
     */
    public String getCallback(){
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        Uri d = intent.getData();
        if (d == null) {
            return null;
        }
        Log.i(TAG,"uri:"+d.toString());
        String callbackUrl = d.getQueryParameter("callback");
        return callbackUrl;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(alertDialog!=null&&alertDialog.isShowing()){
            alertDialog.dismiss();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // SSO.provider must have been set through SSO.init before this activity resumes. Returning
        // here leaves the activity open, so coming back from login resumes it again and repeats
        // the check.
        if (!SSO.provider.isLogin()) {
            SSO.provider.gotoLogin(this);
            return;
        }
        // Create an alert builder
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("callback is null");

        alertDialog =builder.create();

    // Dismissing the error dialog in any way closes the activity.
    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

        @Override
        public void onDismiss(DialogInterface dialog) {
            finish();
        }
    });
        String callbackUrl = getCallback();

       if (!TextUtils.isEmpty(callbackUrl)){
           try{
               Hashtable<String, String> user = SSO.provider.getUserInfo();
               Uri.Builder uriBuilder = Uri.parse(callbackUrl).buildUpon();
               // Each user entry is appended as one query parameter in the table's iteration
               // order. An empty table leaves the callback unchanged.
               for(String key: user.keySet()){
                   uriBuilder.appendQueryParameter(key,user.get(key));
               }

               Uri resultUri = uriBuilder.build();
               Log.i(TAG,"callback result:"+resultUri.toString());

               Intent intent = new Intent(Intent.ACTION_VIEW, resultUri);
               startActivity(intent);

           }catch (Exception e){
               Toast.makeText(this,""+e.getMessage(),Toast.LENGTH_SHORT).show();
           }

           finish();
       }else{
           try{
               throw new Exception("callback is null");
           }catch (Exception e){
               e.printStackTrace();
               Log.e(TAG,e.getMessage(),e);
               alertDialog.show();
           }
       }
    }
}
