// Stand-in for io.rong.imkit.plugin.ImagePlugin of RongCloud IMKit 4.x: the "picture" entry of the input bar's plugin board;
// picks images with the system picker and hands them to the conversation screen, which sends them.
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;

import io.rong.imkit.RongExtension;

public class ImagePlugin implements IPluginModule {
    private static final int REQUEST_IMAGE = 23;
    private RongExtension extension;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_gallery);
    }

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        this.extension = extension;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        extension.startActivityForPluginResult(intent, REQUEST_IMAGE, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_IMAGE || resultCode != Activity.RESULT_OK || data == null) return;
        LinkedHashMap<String, Integer> picked = new LinkedHashMap<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                picked.put(localFile(data.getClipData().getItemAt(i).getUri()), MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            }
        } else if (data.getData() != null) {
            picked.put(localFile(data.getData()), MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        }
        picked.remove(null);
        if (!picked.isEmpty()) extension.onImageResult(picked, false);
    }

    /** The app reads a pick as "file://" and a plain local path; a picked document is copied into the cache first. */
    private String localFile(Uri uri) {
        if ("file".equals(uri.getScheme())) return "file://" + uri.getPath();
        Context context = extension.getContext();
        File out = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + uri.getLastPathSegment());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) os.write(buffer, 0, n);
            return "file://" + out.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
