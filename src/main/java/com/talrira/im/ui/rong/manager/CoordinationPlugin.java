/*
 * Provides a conversation-extension button for "coordination". Its icon is a drawable resource,
 * and its title is the CoordinationText build-config string. A click appends the conversation's
 * target ids to the CoordinationUrl build-config string and opens the result in a Cordova web view
 * activity titled with the same text. MyExtensionModule adds this plugin only when useCoordination
 * is on, and only for non-private conversations.
 */
package com.talrira.im.ui.rong.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.talrira.util.BuildConfigUtil;

import com.talrira.business.BusinessContext;
import com.talrira.talrira_rong.R;
import com.talrira.im.ui.rong.ConversationActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.io.File;

public class CoordinationPlugin implements IPluginModule {

    public CoordinationPlugin() {
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.coordination);
    }

    @Override
    public String obtainTitle(Context context) {
        return getCoordinationText();
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {
        // The cast sits outside the try block, so a host activity that is not a
        // ConversationActivity throws ClassCastException to the caller.
        ConversationActivity activity = ((ConversationActivity) fragment.getActivity());
        try {
            File sdcardDirFile = Environment.getExternalStorageDirectory();
            String coordinationUrl = getCoordinationUrl();
            // The URL is split at '#'. split[0] is everything before the first '#', or the whole
            // string if there is none. For an empty URL, split[0] is "".
            String[] split = coordinationUrl.split("#");
            File urlFile = new File(fragment.getContext().getFilesDir() + split[0]);
            String param = "";
            // Only private and group conversations set param. Any other conversation type leaves
            // it empty.
            if (extension.getConversationType() == Conversation.ConversationType.PRIVATE) {
                // Example: a private chat with target "u1" gives param "&imid=u1".
                param = "&imid=" + activity.mTargetId ;
            }
            else if(extension.getConversationType() == Conversation.ConversationType.GROUP){
                // In a group chat, the group id is the conversation target and imid is the current
                // user's own id. A null user throws here and is swallowed by the catch below.
                String imid = BusinessContext.Companion.getUser().getImid();
                param = "&groupid=" + activity.mTargetId + "&imid=" + imid;
            }

            // A '?' is appended only when absent, so the '&'-prefixed param always follows a query
            // marker. For example, "page" becomes "page?&imid=u1", and "page?a=1" becomes
            // "page?a=1&imid=u1".
            if (!coordinationUrl.contains("?")) {
                coordinationUrl = coordinationUrl + "?";
            }
            coordinationUrl = coordinationUrl + param;
            BusinessContext.Companion.getWebView().startCordovaWebViewActivity(fragment.getContext(), coordinationUrl, getCoordinationText());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Both getters read build-config strings and fall back to "" when the key is absent.
     */
    private static String getCoordinationText() {
        return BuildConfigUtil.INSTANCE.getString("CoordinationText", "");
    }
    private static String getCoordinationUrl() {
        return BuildConfigUtil.INSTANCE.getString("CoordinationUrl", "");
    }
}
