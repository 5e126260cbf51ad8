// Stand-in for io.rong.imkit.RongContext of RongCloud IMKit 4.x: the kit's application context
// wrapper holding its event bus, behaviour listeners and registered message-item providers.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.ConversationKey;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfile;

public class RongContext extends ContextWrapper {
    private static RongContext sContext;

    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> messageProviders = new HashMap<>();
    private final Map<Class<? extends MessageContent>, ProviderTag> providerTags = new HashMap<>();
    private final Map<String, IContainerItemProvider.ConversationProvider> conversationProviders = new HashMap<>();
    private RongIM.ConversationBehaviorListener conversationBehaviorListener;
    private RongIM.ConversationListBehaviorListener conversationListBehaviorListener;
    private RongIM.OnSendMessageListener onSendMessageListener;
    private RongIM.LocationProvider locationProvider;
    private List<Conversation.ConversationType> readReceiptTypes = Arrays.asList(Conversation.ConversationType.PRIVATE);

    protected RongContext(Context base) { super(base); }

    public static void init(Context context) {
        if (sContext == null) sContext = new RongContext(context.getApplicationContext() == null ? context : context.getApplicationContext());
    }

    public static RongContext getInstance() { return sContext; }

    public EventBus getEventBus() { return EventBus.getDefault(); }

    public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        // A class without ProviderTag throws IllegalArgumentException here and a plain
        // RuntimeException in the kit, so catching RuntimeException covers both.
        if (tag == null) throw new IllegalArgumentException("ProviderTag not found on " + provider.getClass().getName());
        messageProviders.put(tag.messageContent(), provider);
        providerTags.put(tag.messageContent(), tag);
    }

    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return messageProviders.get(type);
    }

    public ProviderTag getMessageProviderTag(Class<? extends MessageContent> type) { return providerTags.get(type); }

    public void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider) {
        io.rong.imkit.model.ConversationProviderTag tag =
                provider.getClass().getAnnotation(io.rong.imkit.model.ConversationProviderTag.class);
        if (tag == null) throw new IllegalArgumentException("ConversationProviderTag not found on " + provider.getClass().getName());
        conversationProviders.put(tag.conversationType(), provider);
    }

    public IContainerItemProvider.ConversationProvider getConversationTemplate(String type) {
        return conversationProviders.get(type);
    }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() { return conversationBehaviorListener; }
    public void setConversationBehaviorListener(RongIM.ConversationBehaviorListener l) { this.conversationBehaviorListener = l; }
    public RongIM.ConversationListBehaviorListener getConversationListBehaviorListener() { return conversationListBehaviorListener; }
    public void setConversationListBehaviorListener(RongIM.ConversationListBehaviorListener l) { this.conversationListBehaviorListener = l; }
    public RongIM.OnSendMessageListener getOnSendMessageListener() { return onSendMessageListener; }
    public void setOnSendMessageListener(RongIM.OnSendMessageListener l) { this.onSendMessageListener = l; }
    public RongIM.LocationProvider getLocationProvider() { return locationProvider; }
    public void setLocationProvider(RongIM.LocationProvider p) { this.locationProvider = p; }

    public void setReadReceiptConversationTypeList(Conversation.ConversationType... types) {
        readReceiptTypes = types == null ? Arrays.<Conversation.ConversationType>asList() : Arrays.asList(types);
    }

    public boolean isReadReceiptConversationType(Conversation.ConversationType type) {
        return readReceiptTypes.contains(type);
    }

    public Conversation.ConversationNotificationStatus getConversationNotifyStatusFromCache(ConversationKey key) {
        if (key == null) return null;
        final Conversation.ConversationNotificationStatus[] out = new Conversation.ConversationNotificationStatus[1];
        io.rong.imlib.RongIMClient.getInstance().getConversationNotificationStatus(key.getType(), key.getTargetId(),
                new io.rong.imlib.RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override public void onSuccess(Conversation.ConversationNotificationStatus s) { out[0] = s; }
                    @Override public void onError(io.rong.imlib.RongIMClient.ErrorCode e) { }
                });
        return out[0];
    }

    public PublicServiceProfile getPublicServiceInfoFromCache(String key) {
        ConversationKey k = ConversationKey.obtain(key);
        if (k == null) return null;
        return io.rong.imkit.userInfoCache.RongUserInfoManager.getInstance().getPublicServiceProfile(
                Conversation.PublicServiceType.setValue(k.getType().getValue()), k.getTargetId());
    }
}
