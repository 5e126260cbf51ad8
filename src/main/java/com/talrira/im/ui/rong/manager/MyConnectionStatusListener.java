/*
 * Reports UNCONNECTED from disConnectStatus; that is all it adds to IConnectionStatusListener.
 * RongManager installs one shared instance on each connect.
 */
package com.talrira.im.ui.rong.manager;

import io.rong.imlib.RongIMClient;

public class MyConnectionStatusListener extends IConnectionStatusListener {

    @Override
    public RongIMClient.ConnectionStatusListener.ConnectionStatus disConnectStatus() {
        return RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    }
}
