// Stand-in for io.rong.imkit.RongExtensionManager of RongCloud IMKit 4.x: registry of extension modules.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Message;

public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private static String appKey;
    private final List<IExtensionModule> modules = new CopyOnWriteArrayList<>();

    public static RongExtensionManager getInstance() { return INSTANCE; }

    /**
     * Only keeps the key; the kit's init also registers DefaultExtensionModule, which here the app
     * must register itself.
     */
    static void init(String key) { appKey = key; }

    public void registerExtensionModule(IExtensionModule module) {
        if (module == null || modules.contains(module)) return;
        modules.add(module);
        module.onInit(appKey);
    }

    public void unregisterExtensionModule(IExtensionModule module) { modules.remove(module); }

    public List<IExtensionModule> getExtensionModules() { return new ArrayList<>(modules); }

    public void onReceivedMessage(Message message) {
        for (IExtensionModule m : modules) m.onReceivedMessage(message);
    }

    void connect(String token) {
        for (IExtensionModule m : modules) m.onConnect(token);
    }

    void disconnect() {
        for (IExtensionModule m : modules) m.onDisconnect();
    }
}
