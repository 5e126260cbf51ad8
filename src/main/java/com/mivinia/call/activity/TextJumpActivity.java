/*
 * Test screen that shows the token extra it was started with and returns typed text to its caller
 * under name with result code 400.
 */
package com.mivinia.call.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrira.contactkit.R;
import com.mivinia.call.activity.base.BaseActivity;

public class TextJumpActivity extends BaseActivity {

   public TextView recive;
    public Button send;
    public EditText et;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_textjump);
        recive=(TextView) findViewById(R.id.recive);
        send=(Button) findViewById(R.id.send);
        et=(EditText) findViewById(R.id.et);
        // A missing token extra shows null after the prefix, because string concatenation turns a
        // null reference into null.
        recive.setText("收到参数"+getIntent().getStringExtra("token"));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str=et.getText().toString();
                    // Empty input only shows a toast and keeps the screen open; otherwise the
                    // result is set before finish so the caller receives it.
                    if (TextUtils.isEmpty(str)){
                        showToast("请输入返回参数");
                        return;
                    }
                    Intent data=new Intent();
                    data.putExtra("name",str);
                    setResult(400,data);
                    finish();
            }
        });
    }



    @Override
    public void findViewById() {
        super.findViewById();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void processLogic() {

    }

}
