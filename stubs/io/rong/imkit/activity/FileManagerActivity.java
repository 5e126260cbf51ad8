// Stand-in for io.rong.imkit.activity.FileManagerActivity of RongCloud IMKit 4.x: the "send file"
// entry screen. Shows the storage entry, which opens the kit's file list (a subclass may open its own
// from onClick), and the files chosen there ("selectedFiles") are handed back to the plugin as "sendSelectedFiles".
package io.rong.imkit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;

import io.rong.imkit.RongBaseNoActionbarActivity;

public class FileManagerActivity extends RongBaseNoActionbarActivity implements View.OnClickListener {
    public static final int REQUEST_FILE_LIST = 730;
    protected TextView mSDCardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mSDCardView = new TextView(this);
        mSDCardView.setText("SD卡");
        mSDCardView.setOnClickListener(this);
        root.addView(mSDCardView);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if (v == mSDCardView) startActivityForResult(new Intent(this, FileListActivity.class), REQUEST_FILE_LIST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            Serializable files = data.getSerializableExtra("selectedFiles");
            Intent result = new Intent();
            result.putExtra("sendSelectedFiles", files);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }
}
