// Stand-in for com.zhihu.android:matisse 0.5.x (MatisseActivity), not served by any registry: the
// library's album screen. This stand-in opens the system's document picker for images and hands
// the chosen items back under Matisse.EXTRA_RESULT_SELECTION, as the real screen does.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zhihu.matisse.Matisse;

import java.util.ArrayList;

public class MatisseActivity extends AppCompatActivity {

    private static final int REQUEST_CODE_PICK = 23;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            // This always asks for one image, while the library's screen uses the types and limit
            // set on SelectionCreator.
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_CODE_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> selected = new ArrayList<>(Matisse.obtainResult(data));
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : selected) {
            // getPath gives only the path part of the URI, where the library resolves a file path.
            paths.add(uri.getPath());
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, selected);
        result.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
