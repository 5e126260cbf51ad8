// Stand-in for io.rong.imkit.widget.provider.AppServiceConversationProvider of RongCloud IMKit 4.x: an app public-service row of the conversation list.
package io.rong.imkit.widget.provider;

import android.net.Uri;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.PublicServiceProfile;

@ConversationProviderTag(conversationType = "app_public_service", portraitPosition = 1)
public class AppServiceConversationProvider extends PrivateConversationProvider {

    private PublicServiceProfile profile(String id) {
        return RongUserInfoManager.getInstance().getPublicServiceProfile(Conversation.PublicServiceType.APP_PUBLIC_SERVICE, id);
    }

    @Override
    public String getTitle(String id) {
        PublicServiceProfile p = profile(id);
        return p == null ? id : p.getName();
    }

    @Override
    public Uri getPortraitUri(String id) {
        PublicServiceProfile p = profile(id);
        return p == null ? null : p.getPortraitUri();
    }
}
