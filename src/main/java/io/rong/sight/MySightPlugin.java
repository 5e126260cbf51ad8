package io.rong.sight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talrira.talrira_rong.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.SightMessage;

/**
 * Short video entry of the input "+" board: records a video with the camera app and sends it to
 * the current conversation as a sight message.
 */
public class MySightPlugin implements IPluginModule {
  private static final int REQUEST_SIGHT = 104;
  private Conversation.ConversationType conversationType;
  private String targetId;

  @Override
  public Drawable obtainDrawable(Context context) {
    return ContextCompat.getDrawable(context, R.drawable.videofile);
  }

  @Override
  public String obtainTitle(Context context) {
    return context.getString(R.string.rce_call_type_video);
  }

  @Override
  public void onClick(Fragment currentFragment, RongExtension extension) {
    conversationType = extension.getConversationType();
    targetId = extension.getTargetId();
    extension.startActivityForPluginResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_SIGHT, this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode != REQUEST_SIGHT || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
      return;
    }
    Uri uri = data.getData();
    // The camera app does not report the length; 0 shows the bubble without a duration.
    SightMessage sight = SightMessage.obtain(uri, 0);
    RongIM.getInstance().sendMediaMessage(Message.obtain(targetId, conversationType, sight), null, null,
            (io.rong.imlib.IRongCallback.ISendMediaMessageCallback) null);
  }
}
