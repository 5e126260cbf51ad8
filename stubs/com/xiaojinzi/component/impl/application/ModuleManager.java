// Stand-in for com.xiaojinzi.component.impl.application.ModuleManager of the xiaojinzi Component
// router (not served): records the module hosts registered by the app.
package com.xiaojinzi.component.impl.application;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ModuleManager {
    private static final String TAG = "ModuleManager";
    private static final ModuleManager INSTANCE = new ModuleManager();

    private final Set<String> hosts = new LinkedHashSet<String>();
    private final List<String> duplicates = new ArrayList<String>();

    private ModuleManager() {
    }

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    /**
     * This stub only records the host name, whereas the library's ModuleManager looks up the
     * generated module application for that host and registers what that module provides.
     */
    public synchronized void register(String host) {
        if (host == null || host.isEmpty()) {
            return;
        }
        if (!hosts.add(host)) {
            duplicates.add(host);
            Log.w(TAG, "module host registered twice: " + host);
        }
    }

    public void registerArr(String... hosts) {
        if (hosts == null) {
            return;
        }
        for (String host : hosts) {
            register(host);
        }
    }

    public synchronized void unregister(String host) {
        hosts.remove(host);
    }

    public synchronized boolean isRegistered(String host) {
        return hosts.contains(host);
    }

    public synchronized Set<String> getHosts() {
        return new LinkedHashSet<String>(hosts);
    }

    public synchronized void check() {
        if (!duplicates.isEmpty()) {
            throw new IllegalStateException("module hosts registered more than once: " + duplicates);
        }
    }
}
