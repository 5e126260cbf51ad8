// Stand-in for io.rong.imkit.plugin.DefaultLocationPlugin of RongCloud IMKit 4.x: the "location" board entry; asks the app's
// location provider for a place and sends it as a location message.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

public class DefaultLocationPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_mylocation);
    }

    @Override
    public String obtainTitle(Context context) {
        return "位置";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        final Conversation.ConversationType type = extension.getConversationType();
        final String targetId = extension.getTargetId();
        RongIM.LocationProvider provider = RongContext.getInstance().getLocationProvider();
        if (provider == null) return;
        provider.onStartLocation(currentFragment.getContext(), new RongIM.LocationProvider.LocationCallback() {
            @Override
            public void onSuccess(LocationMessage message) {
                RongIM.getInstance().sendLocationMessage(Message.obtain(targetId, type, message), null, null,
                        (IRongCallback.ISendMessageCallback) null);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
