// Stand-in for io.rong.imkit.DefaultExtensionModule of RongCloud IMKit 4.x: the kit's own input-bar module with the picture,
// location and file entries of the plugin board.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class DefaultExtensionModule implements IExtensionModule {

    @Override
    public void onInit(String appKey) {}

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
        List<IPluginModule> modules = new ArrayList<>();
        modules.add(new ImagePlugin());
        if (RongContext.getInstance() != null && RongContext.getInstance().getLocationProvider() != null
                && (conversationType == Conversation.ConversationType.PRIVATE || conversationType == Conversation.ConversationType.GROUP)) {
            modules.add(new DefaultLocationPlugin());
        }
        modules.add(new FilePlugin());
        return modules;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // Empty here; the kit's module returns a list holding its emoji tab.
        return new ArrayList<>();
    }

    @Override
    public void onDisconnect() {}
}
