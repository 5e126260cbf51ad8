// Stands in for the Xinbuyun SDK's device-login screen: the user confirms with the PIN of the account
// this device is enrolled to; the screen asks the identity server (XbyServer) to sign a login job and
// returns to its caller the SDK's result extras: "success", and "id" + "signJobId" or "errmsg".
package com.xinbuyun.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class XbyLoginActivity extends Activity {

    public static final String EXTRA_APP_ID = "xbyAppId";

    /** The PIN field and the confirm button (the SDK's own views, no app resources). */
    public EditText pinView;
    public Button confirmView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        pinView = new EditText(this);
        confirmView = new Button(this);
        confirmView.setText("确认登录");
        confirmView.setOnClickListener(v -> confirm());
        layout.addView(pinView);
        layout.addView(confirmView);
        setContentView(layout);
    }

    private void confirm() {
        Intent result = new Intent();
        try {
            String[] job = XbyServer.get().signIn(getIntent().getStringExtra(EXTRA_APP_ID), XbyDevice.id(this),
                    pinView.getText().toString());
            result.putExtra("success", true).putExtra("id", job[0]).putExtra("signJobId", job[1]);
        } catch (XbyException e) {
            result.putExtra("success", false).putExtra("errmsg", e.getMessage());
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
