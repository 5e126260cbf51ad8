/*
 * Adds a chat-toolbar plugin with its own icon and title. On a tap it records the conversation
 * type and target id from the extension, then hands them to the app's RongContext singleton
 * through sendDingMsg.
 */
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talrira.talrira_rong.R;
import com.talrira.im.RongContext;
import com.talrira.im.ui.rong.ConversationActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class NoticePlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_ic_notice_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_plugins_notice);
    }


    private static final int REQUEST_FILE = 100;
    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public void onClick(final Fragment currentFragment, RongExtension extension) {
        ConversationActivity activity = (ConversationActivity) currentFragment.getActivity();
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        // The extension's context is cast to Activity, so the plugin must be hosted in an
        // Activity.
        RongContext.Companion.getInstance().sendDingMsg((Activity) extension.getContext(),targetId,conversationType);
    }

    /**
     * No result is handled here, because onClick starts no activity for a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
