// Stand-in for the JPush Huawei channel plugin cn.jpush.android.service.PluginHuaweiPlatformsService
// (not served). It receives the HMS callbacks; the stand-in keeps the last token and message.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.huawei.hms.push.RemoteMessage;

public class PluginHuaweiPlatformsService extends Service {
    private static final String TAG = "PluginHuaweiPlatforms";

    private volatile String token;
    private volatile RemoteMessage lastMessage;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
        this.token = token;
    }

    public void onMessageReceived(RemoteMessage message) {
        this.lastMessage = message;
    }

    public void onMessageSent(String msgId) {
        Log.d(TAG, "onMessageSent " + msgId);
    }

    public void onSendError(String msgId, Exception exception) {
        Log.w(TAG, "onSendError " + msgId, exception);
    }

    public void onDeletedMessages() {
        lastMessage = null;
    }

    public String getToken() {
        return token;
    }

    public RemoteMessage getLastMessage() {
        return lastMessage;
    }
}
