// Stand-in for io.rong.contactcard.ContactCardExtensionModule of the RongCloud contact-card module: registers the card message
// and its provider; adds no input-bar plugin in this stand-in.
package io.rong.contactcard;

import java.util.ArrayList;
import java.util.List;

import io.rong.contactcard.message.ContactMessage;
import io.rong.contactcard.message.ContactMessageItemProvider;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ContactCardExtensionModule implements IExtensionModule {
    private IContactCardClickListener mClickListener;

    public ContactCardExtensionModule() {}

    public ContactCardExtensionModule(IContactCardInfoProvider infoProvider, IContactCardClickListener clickListener) {
        ContactCardContext.getInstance().setContactCardInfoProvider(infoProvider);
        mClickListener = clickListener;
    }

    @Override
    public void onInit(String appKey) {
        RongIM.registerMessageType(ContactMessage.class);
        RongIM.registerMessageTemplate(new ContactMessageItemProvider(mClickListener));
    }

    @Override
    public void onConnect(String token) {}

    @Override
    public void onAttachedToExtension(RongExtension extension) {}

    @Override
    public void onDetachedFromExtension() {}

    @Override
    public void onReceivedMessage(Message message) {}

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return new ArrayList<>();
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return null;
    }

    @Override
    public void onDisconnect() {}
}
