// Stand-in for io.rong.imlib.IRongCallback of RongCloud IMLib 4.x: callback interfaces for sending and downloading messages and for the RTC room calls.
package io.rong.imlib;

import android.net.Uri;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    interface ISendMediaMessageCallback extends ISendMessageCallback {
        void onProgress(Message message, int progress);

        void onCanceled(Message message);
    }

    interface ISendMediaMessageCallbackWithUploader {
        void onAttached(Message message, MediaMessageUploader uploader);

        void onProgress(Message message, int progress);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);

        void onCanceled(Message message);
    }

    interface IDownloadMediaMessageCallback {
        void onSuccess(Message message);

        void onProgress(Message message, int progress);

        void onError(Message message, RongIMClient.ErrorCode code);

        void onCanceled(Message message);
    }

    /**
     * Handed to the sender of a media message, who uploads the file on its own and reports the
     * outcome here; the stored message then completes or fails.
     */
    abstract class MediaMessageUploader {
        public abstract void update(int progress);

        public abstract void success(Uri uploadedUri);

        public abstract void error();

        public abstract void cancel();
    }

    interface IRTCJoinRoomCallbackEx<T> {
        void onSuccess(java.util.List<io.rong.imlib.model.RTCUser> userList, T attachData);

        void onError(RongIMClient.ErrorCode errorCode);
    }

    interface IRTCDataCallback {
        void onSuccess(java.util.List<io.rong.imlib.model.RTCUser> userList);

        void onError(RongIMClient.ErrorCode errorCode);
    }

    interface IRtcIODataCallback {
        void onSuccess(java.util.Map<String, String> data);

        void onError(RongIMClient.ErrorCode errorCode);
    }
}
