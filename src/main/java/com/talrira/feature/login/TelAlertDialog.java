/*
 * Shows a one-button alert whose title, message and button label are set at construction and bound
 * to the tel_alert_dialog layout in onCreate; tapping the button only dismisses it. The isleft
 * flag picks which of two message views shows the text, and a blank title hides the title view.
 */
package com.talrira.feature.login;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class TelAlertDialog extends AlertDialog implements View.OnClickListener {

    public String button = "确定";
    public String title;
    public String message;
    public TextView buttonOk;
    public TextView mtitle;
    public TextView mmessage;
    public TextView mmessageleft;
    /**
     * When true, my_alert_left_message shows the text and my_alert_message is set to GONE; when
     * false the roles swap, so the message appears once.
     */
    public Boolean isleft = false;

    public TelAlertDialog(Context context, String title, String message) {
        super(context);
        // The label comes from the login_button_confirm string resource, replacing the field's
        // default.
        button = context.getString(R.string.login_button_confirm);
        this.title = title;
        this.message = message;
    }

    /**
     * The button label ends up as the button argument, since it is assigned after the resource
     * string.
     */
    public TelAlertDialog(Context context, String title, String message, String button, boolean isleft) {
        super(context);
        this.button = context.getString(R.string.login_button_confirm);
        this.title = title;
        this.message = message;
        this.button = button;
        this.isleft = isleft;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tel_alert_dialog);
        mtitle = (TextView) findViewById(R.id.my_alert_title);
        mmessage = (TextView) findViewById(R.id.my_alert_message);
        mmessageleft = (TextView) findViewById(R.id.my_alert_left_message);
        mtitle.setText(title);
        if (isleft) {
            mmessage.setVisibility(View.GONE);
            mmessageleft.setVisibility(View.VISIBLE);
            mmessageleft.setText(message);
        } else {
            mmessageleft.setVisibility(View.GONE);
            mmessage.setVisibility(View.VISIBLE);
            mmessage.setText(message);
        }

        // A null or whitespace-only title, e.g. " ", hides the title view even though its text was
        // set above.
        if (title == null || title.trim().isEmpty()) {
            mtitle.setVisibility(View.GONE);
        }
        setCanceledOnTouchOutside(false); //点击外部不可取消
        buttonOk = (TextView) findViewById(R.id.my_alert_button_ok);
        buttonOk.setText(button);
        buttonOk.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        // Callers get no click callback of their own; an OnDismissListener set on the dialog still
        // runs on dismiss.
        dismiss();
    }
}
