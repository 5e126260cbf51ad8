// Stand-in for io.rong.callkit.AudioPlugin of RongCloud CallKit: the "语音通话" entry of the input bar's plugin
// board; in a one-to-one conversation it opens the call screen for the conversation's target.
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class AudioPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_btn_speak_now);
    }

    @Override
    public String obtainTitle(Context context) {
        return "语音通话";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        if (currentFragment.getActivity() == null || extension.getConversationType() != Conversation.ConversationType.PRIVATE) {
            return;
        }
        RongCallKit.startSingleCall(currentFragment.getActivity(), extension.getTargetId(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
