// Stand-in for the HMS Push class com.huawei.hms.push.RemoteMessage (HMS Core is not served):
// a push message held as a Bundle.
package com.huawei.hms.push;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getData() {
        return bundle.getString("data");
    }

    public String getMessageId() {
        return bundle.getString("msgId");
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public String getToken() {
        return bundle.getString("device_token");
    }

    public Bundle toBundle() {
        return new Bundle(bundle);
    }
}
