package com.talrira.im.download;

import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Builds the ACTION_VIEW intent that hands a local file to whichever app handles its type; the
 * MIME type is guessed from the file extension ("*&#47;*" when unknown).
 */
public class SchemeHelper {

    public static Intent openFile(Context context, String filePath) {
        File file = new File(filePath);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = null;
        if (dot >= 0) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".FileProvider", file), type != null ? type : "*/*");
        return intent;
    }
}
