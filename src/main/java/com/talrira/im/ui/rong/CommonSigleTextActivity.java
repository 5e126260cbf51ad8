/*
 * Displays a string passed in through the intent and lets the user copy it. start stores the text
 * under PARAMS, onCreate reads it back and shows it, and a long press opens a popup menu whose
 * copy entry puts the text on the clipboard.
 */
package com.talrira.im.ui.rong;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talrira.talrira_rong.R;
import com.talrira.im.utils.MessagePopupDialog;

import java.util.ArrayList;
import java.util.List;

public class CommonSigleTextActivity extends com.talrira.im.base.BaseActivity implements View.OnLongClickListener {

    public static final String PARAMS = "QRCode_Content";
    public TextView content;
    private String text;
    private ClipboardManager clipboardManager;
    private List<String> menu;

    public static void start(Context context, String text) {
        Intent intent = new Intent(context, CommonSigleTextActivity.class);
        intent.putExtra(PARAMS, text);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        content = findViewById(R.id.content);
        setTitle(getString(R.string.rc_qrcode_scan_result));
        menu = new ArrayList<>();
        menu.add(getString(R.string.rc_button_copy));
        //获取剪贴板管理器：
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Null when the activity is started without the extra, in which case the view shows no
        // text.
        text = getIntent().getStringExtra(PARAMS);
        content.setText(text);
        content.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View view) {
        MessagePopupDialog.newInstance(this, menu)
                .setOnClickListener((AdapterView<?> adapterView, View view1, int position, long l) -> {
                    // Matches the chosen entry by its label rather than its position, so adding
                    // menu entries cannot trigger a copy by accident.
                    if (menu.get(position).equals(getString(R.string.rc_button_copy))) {
                        // Stores the text as plain text under the clip label "text".
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
                    }
                }).show();
        // Returning true consumes the long press so no other handlers run after the dialog is
        // shown.
        return true;
    }
}
