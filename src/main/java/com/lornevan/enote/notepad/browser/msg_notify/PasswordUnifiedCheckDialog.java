/*
 * Untitled dialog that shows the unified password-check layout. Pressing Back notifies the
 * registered OnCancelCheckPwdListener, and the dialog then continues its default Back handling.
 */
package com.lornevan.enote.notepad.browser.msg_notify;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.lornevan.enote.notepad.R;

public class PasswordUnifiedCheckDialog extends Dialog{
	
	private OnCancelCheckPwdListener onCancelCheckPwdListener;
	
	private DialogInterface.OnKeyListener keyListener = 
	        new DialogInterface.OnKeyListener() {
	    
	    @Override
	    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	            if (null != onCancelCheckPwdListener) {
	                onCancelCheckPwdListener.cancelCheckPwd();
	            }
	        }
	        // Returning false leaves the key unconsumed, so the dialog's own Back handling still
	        // runs after the listener.
	        return false;
	    }
	};
	
	public PasswordUnifiedCheckDialog(Context context) {
		super(context);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The window feature must be requested before setContentView, or Android throws.
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.check_password_unified_dialog);
	    setOnKeyListener(keyListener);
	}

	public void setOnCancelCheckPwdListener(OnCancelCheckPwdListener listenre) {
	    this.onCancelCheckPwdListener = listenre;
	}
	
	public interface OnCancelCheckPwdListener {
	    void cancelCheckPwd();
    }
}
