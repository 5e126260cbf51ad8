// Stand-in for io.rong.imkit.widget.provider.FilePlugin of RongCloud IMKit 4.x: the "file" entry of the input bar's plugin board;
// picks files in the kit's file manager and sends each as a file message to the current conversation.
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.HashSet;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.activity.FileManagerActivity;
import io.rong.imkit.model.FileInfo;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;

public class FilePlugin implements IPluginModule {
    private static final int REQUEST_FILE = 100;
    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_upload);
    }

    @Override
    public String obtainTitle(Context context) {
        return "文件";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        Intent intent = new Intent(currentFragment.getActivity(), FileManagerActivity.class);
        extension.startActivityForPluginResult(intent, REQUEST_FILE, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE || resultCode != Activity.RESULT_OK || data == null
                || !(data.getSerializableExtra("sendSelectedFiles") instanceof HashSet)) return;
        for (Object file : (HashSet<?>) data.getSerializableExtra("sendSelectedFiles")) {
            FileMessage content = FileMessage.obtain(Uri.parse("file://" + ((FileInfo) file).getFilePath()));
            if (content == null) continue;
            RongIM.getInstance().sendMediaMessage(Message.obtain(targetId, conversationType, content), null, null,
                    (io.rong.imlib.IRongCallback.ISendMediaMessageCallback) null);
        }
    }
}
