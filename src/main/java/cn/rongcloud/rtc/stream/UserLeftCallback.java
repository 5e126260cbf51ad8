/*
 * Finishes the UserLeftTask however the exchange ends, ignoring the returned resources and any
 * error.
 */
package cn.rongcloud.rtc.stream;

import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.media.MediaConnection;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;

import java.util.List;

public class UserLeftCallback implements MediaConnection.ExchangeCallback {
    private final UserLeftTask task;

    public UserLeftCallback(UserLeftTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(List<MediaResourceInfo> resources, Object object) {
        task.finish();
    }

    @Override
    public void onError(RTCErrorCode errorCode) {
        task.finish();
    }
}
