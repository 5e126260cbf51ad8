// Stand-in for io.rong.calllib.IRongCallSignalSender of RongCloud CallLib: an app-supplied channel that
// hands out the media id of a call and delivers its signalling messages.
package io.rong.calllib;

import java.util.List;

import io.rong.imlib.model.Message;

public interface IRongCallSignalSender {

    interface GetMediaIdCallback {
        void onGotMediaId(String mediaId);

        void onError(int errorCode);
    }

    interface SendSignalCallback {
        void onSuccess();

        void onError(int errorCode);
    }

    void getMediaId(GetMediaIdCallback callback);

    void sendSignal(List<String> targetUserIds, Message message, String pushContent, String pushData, SendSignalCallback callback);
}
