/*
 * Represents the local participant of a room and translates the public stream API into calls on a
 * bound stream manager for publishing and attributes, and on the PubSubManager singleton for
 * subscribing. The public `streams` list records the output streams the caller has asked to
 * publish. Each output stream is cast to BaseAudioOutputStream, and its resource is what gets
 * handed down. bindStreamManager must run before any method that uses streamManager, because the
 * constructor leaves it null. Results come back through internal callbacks and are forwarded to
 * the caller's callback, or dropped when that callback is null; release resets the manager and
 * empties the list.
 */
package cn.rongcloud.rtc.room;

import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.RCRTCLocalUser;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCFileVideoOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCLiveInfo;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCOutputStream;
import cn.rongcloud.rtc.base.RCRTCStream;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.callback.AttributeCallback;
import cn.rongcloud.rtc.callback.DataCallback;
import cn.rongcloud.rtc.callback.DataCallback2;
import cn.rongcloud.rtc.callback.ErrorCallback;
import cn.rongcloud.rtc.stream.impl.BaseAudioOutputStream;
import cn.rongcloud.rtc.stream.impl.CameraOutputStreamImpl;
import cn.rongcloud.rtc.stream.impl.FileVideoOutputStreamImpl;
import cn.rongcloud.rtc.stream.impl.InputStreamImpl;
import cn.rongcloud.rtc.stream.impl.LocalMicOutputStream;
import cn.rongcloud.rtc.stream.impl.TrackStream;
import cn.rongcloud.rtc.stream.impl.VideoOutputStream;
import cn.rongcloud.rtc.stream.PubSubManager;
import cn.rongcloud.rtc.stream2.CustomVideoInputStream;
import cn.rongcloud.rtc.media.AVOutputStream;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalUser extends BaseUser implements RCRTCLocalUser {
  private String roomId;
  /**
   * Set only by bindStreamManager; every publish, unpublish and attribute method dereferences it.
   */
  private cn.rongcloud.rtc.user.LocalUser streamManager;
  /**
   * Starts with the default mic and camera streams. Publish methods add to it and unpublish
   * methods remove from it, while release clears it. getStreams returns this same list object, not
   * a copy.
   */
  public List<RCRTCOutputStream> streams = new ArrayList<>();
  private static final String TAG = "b";

  public LocalUser(String roomId, String userId, String userData) {
    super(userId, userData);
    this.roomId = roomId;
    // The default streams are looked up on the engine singleton and tagged with this user's id as
    // their session id.
    streams.add(getDefaultAudioStream());
    ((TrackStream) getDefaultAudioStream()).setSessionId(userId);
    streams.add(getDefaultVideoStream());
    ((TrackStream) getDefaultVideoStream()).setSessionId(userId);
  }

  @Override
  public List<RCRTCOutputStream> getStreams() {
    return streams;
  }

  public void bindStreamManager(cn.rongcloud.rtc.user.LocalUser streamManager) {
    this.streamManager = streamManager;
    // Passes the resources of the default camera and mic streams to the manager; the casts require
    // the engine's defaults to be these implementation classes.
    streamManager.setDefaultStreams(((CameraOutputStreamImpl) getDefaultVideoStream()).getResource(),
        ((LocalMicOutputStream) getDefaultAudioStream()).getResource());
  }

  @Override
  public boolean containsStream(RCRTCOutputStream stream) {
    if (stream instanceof BaseAudioOutputStream) {
      // Membership is checked against the manager's stream resources, not the local `streams`
      // list. Any stream that is not a BaseAudioOutputStream yields false.
      return streamManager.getStreams().contains(((BaseAudioOutputStream) stream).getResource());
    }
    return false;
  }

  @Override
  public void subscribeStream(RCRTCInputStream stream, IRCRTCResultCallback subscribeCallback) {
    // Wraps the single stream in a one-element list so that it goes through subscribeStreams and
    // its network check.
    List<RCRTCInputStream> streams = new ArrayList<>();
    streams.add(stream);
    subscribeStreams(streams, subscribeCallback);
  }

  @Override
  public void unpublishDefaultStreams(IRCRTCResultCallback callback) {
    streamManager.unpublishDefaultStreams(new ErrorCallback() {

      @Override
      public void onSuccess() {
        if (callback != null) {
          callback.onSuccess();
        }
      }

      @Override
      public void onFailed(RTCErrorCode errorCode) {
        if (callback != null) {
          callback.onFailed(errorCode);
        }
      }
    });
  }

  @Override
  public void publishStreams(List<? extends RCRTCOutputStream> streams,
      final IRCRTCResultCallback callback) {
    List<AVOutputStream> list = new ArrayList<>();
    for (RCRTCOutputStream stream : streams) {
      // Every element must be a BaseAudioOutputStream; any other type throws ClassCastException
      // before the manager is called.
      BaseAudioOutputStream audioOutputStream = (BaseAudioOutputStream) stream;
      list.add(audioOutputStream.getResource());
      // The stream is recorded before the outcome is known, and onFailed leaves the list
      // unchanged.
      if (!this.streams.contains(stream)) {
        this.streams.add(audioOutputStream);
      }
    }
    // 业务层调用 发布 不代表一定成功
    streamManager.publishStreams(list, new ErrorCallback() {

      @Override
      public void onSuccess() {
        // Streams are started only once the manager reports success, and startStreams picks which
        // of them to start.
        startStreams(streams);
        // 发布流成功后，回调通知业务层
        if (callback != null) {
          callback.onSuccess();
        }
      }

      @Override
      public void onFailed(RTCErrorCode errorCode) {
        // 发布流失败，回调通知业务层
        if (callback != null) {
          callback.onFailed(errorCode);
        }
      }
    });
  }

  /**
   * 发布流成功后，如果是本地 Video 流，需要明确的调用开始逻辑
   */
  private void startStreams(List<? extends RCRTCOutputStream> streamList) {
    for (RCRTCStream stream : streamList) {
      // Only video output streams whose tag is not "RongCloudRTC" are started; audio streams and
      // video tagged "RongCloudRTC" are left as they are.
      if (stream instanceof VideoOutputStream && !"RongCloudRTC".equals(stream.getTag())) {
        VideoOutputStream cameraStream = (VideoOutputStream) stream;
        cameraStream.start();
      }
    }
  }

  @Override
  public void unpublishStreams(List<RCRTCOutputStream> streams, final IRCRTCResultCallback callback) {
    List<AVOutputStream> list = new ArrayList<>();
    for (RCRTCStream stream : streams) {
      // Matching video streams are stopped, and every stream is removed locally before the request
      // is sent, so the removal holds even if unpublishing fails.
      if (stream instanceof VideoOutputStream
          && !("RongCloudRTC".equals(stream.getTag()))) {
        ((VideoOutputStream) stream).stop();
      }
      list.add(((BaseAudioOutputStream) stream).getResource());
      this.streams.remove(stream);
    }
    streamManager.unpublishStreams(list, new ErrorCallback() {

      @Override
      public void onSuccess() {
        if (callback != null) {
          callback.onSuccess();
        }
      }

      @Override
      public void onFailed(RTCErrorCode errorCode) {
        if (callback != null) {
          callback.onFailed(errorCode);
        }
      }
    });
  }

  @Override
  public void publishDefaultStreams(final IRCRTCResultCallback callback) {
    // Forwards to the manager as is; the local list already holds the default streams from the
    // constructor and is not touched here.
    streamManager.publishDefaultStreams(new ErrorCallback() {

      @Override
      public void onSuccess() {
        if (callback != null) {
          callback.onSuccess();
        }
      }

      @Override
      public void onFailed(RTCErrorCode errorCode) {
        if (callback != null) {
          callback.onFailed(errorCode);
        }
      }
    });
  }

  @Override
  public void publishDefaultLiveStreams(final IRCRTCResultDataCallback<RCRTCLiveInfo> callback) {
    // Same as publishDefaultStreams but through the live path, handing the resulting RCRTCLiveInfo
    // to the caller.
    streamManager.publishLiveDefaultStreams(new DataCallback<RCRTCLiveInfo>() {
      @Override
      public void onSuccess(RCRTCLiveInfo liveInfo) {
        if (callback != null) {
          callback.onSuccess(liveInfo);
        }
      }

      @Override
      public void onFailed(RTCErrorCode errorCode) {
        if (callback != null) {
          callback.onFailed(errorCode);
        }
      }
    });
  }

  @Override
  public void publishStream(RCRTCOutputStream stream, final IRCRTCResultCallback callback) {
    if (!this.streams.contains(stream)) {
      this.streams.add(stream);
    }
    // A null stream fails with PublishMediaStreamIsNull without contacting the manager.
    if (stream == null) {
      if (callback != null) {
        callback.onFailed(RTCErrorCode.PublishMediaStreamIsNull);
      }
      return;
    }
    final BaseAudioOutputStream outputStream = (BaseAudioOutputStream) stream;
    ((BaseAudioOutputStream) stream).setSessionId(getUserId());
    streamManager.publishStream(outputStream.getResource(), new ErrorCallback() {
      @Override
      public void onSuccess() {
        // Unlike publishStreams, which starts only untagged video streams, this starts the
        // published stream whatever its type.
        outputStream.start();
        if (callback != null) {
          callback.onSuccess();
        }
      }

      @Override
      public void onFailed(RTCErrorCode errorCode) {
        if (callback != null) {
          callback.onFailed(errorCode);
        }
      }
    });
  }

  @Override
  public void unpublishStream(RCRTCOutputStream stream, final IRCRTCResultCallback callback) {
    // Uses the same error code as publishStream for a null stream, and returns before the list or
    // the manager is touched.
    if (stream == null) {
      if (callback != null) {
        callback.onFailed(RTCErrorCode.PublishMediaStreamIsNull);
      }
      return;
    }
    this.streams.remove(stream);// 从流列表中移除
    final BaseAudioOutputStream outputStream = (BaseAudioOutputStream) stream;
    // The stream is stopped and dropped from the list before the request; a failed unpublish
    // leaves it stopped and out of the list.
    outputStream.stop();
    streamManager.unpublishStream(outputStream.getResource(), new ErrorCallback() {
      @Override
      public void onSuccess() {
        if (callback != null) {
          callback.onSuccess();
        }
      }

      @Override
      public void onFailed(RTCErrorCode errorCode) {
        if (callback != null) {
          callback.onFailed(errorCode);
        }
      }
    });
  }

  @Override
  public void publishLiveStream(RCRTCOutputStream stream,
      final IRCRTCResultDataCallback<RCRTCLiveInfo> callback) {
    if (!this.streams.contains(stream)) {
      this.streams.add((BaseAudioOutputStream) stream);
    }
    final BaseAudioOutputStream outputStream = (BaseAudioOutputStream) stream;
    ((BaseAudioOutputStream) stream).setSessionId(getUserId());
    // Live counterpart of publishStream: the stream is started in onSuccess and the live info is
    // passed on.
    streamManager.publishLiveStream(outputStream.getResource(), new DataCallback<RCRTCLiveInfo>() {
      @Override
      public void onSuccess(RCRTCLiveInfo rcrtcLiveInfo) {
        ((BaseAudioOutputStream) stream).start();
        if (callback != null) {
          callback.onSuccess(rcrtcLiveInfo);
        }
      }

      @Override
      public void onFailed(RTCErrorCode errorCode) {
        if (callback != null) {
          callback.onFailed(errorCode);
        }
      }
    });
  }

  @Override
  public void unsubscribeStream(RCRTCInputStream stream,
      final IRCRTCResultCallback unsubscribeCallback) {
    // Goes through unsubscribeStreams, so its network check and its empty-list check both apply.
    List<RCRTCInputStream> streams = new ArrayList<>();
    streams.add(stream);
    unsubscribeStreams(streams, unsubscribeCallback);
  }

  @Override
  public void subscribeStreams(List<? extends RCRTCInputStream> streamList,
      final IRCRTCResultCallback subscribeCallback) {
    // Fails fast when the IM client reports NETWORK_UNAVAILABLE; the report uses the room id from
    // RongRTCEngine, not this object's roomId.
    if (RongIMClient.getInstance()
        .getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE) {
      ReportUtil.appError(ReportUtil.TAG.SUBSCRIBEAVSTREAM,
          RTCErrorCode.RongRTCCodeNetworkUnavailable, "roomId", RongRTCEngine.getInstance().getRoomId());
      if (subscribeCallback != null) {
        subscribeCallback.onFailed(RTCErrorCode.RongRTCCodeNetworkUnavailable);
      }
      return;
    }
    List<CustomVideoInputStream> rcrtcStreams = new ArrayList<>();
    for (RCRTCInputStream stream : streamList) {
      // Each input stream must be an InputStreamImpl; PubSubManager receives the wrapped
      // CustomVideoInputStream. No empty-list check is made here, so an empty list is passed
      // through.
      InputStreamImpl streamImpl = (InputStreamImpl) stream;
      rcrtcStreams.add(streamImpl.getCustomVideoInputStream());
    }
    FinLog.i(TAG, "subscribeAVStreams()");

    PubSubManager.getInstance().subscribeStreams(rcrtcStreams, new ErrorCallback() {
      @Override
      public void onSuccess() {
        if (subscribeCallback != null) {
          subscribeCallback.onSuccess();
        }
      }

      @Override
      public void onFailed(RTCErrorCode errorCode) {
        if (subscribeCallback != null) {
          subscribeCallback.onFailed(errorCode);
        }
      }
    });
  }

  @Override
  public void unsubscribeStreams(List<? extends RCRTCInputStream> streamList,
      final IRCRTCResultCallback unsubscribeCallback) {
    if (RongIMClient.getInstance()
        .getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE) {
      ReportUtil.appError(ReportUtil.TAG.UNSUBSCRIBEAVSTREAM,
          RTCErrorCode.RongRTCCodeNetworkUnavailable, "roomId", RongRTCEngine.getInstance().getRoomId());
      if (unsubscribeCallback != null) {
        unsubscribeCallback.onFailed(RTCErrorCode.RongRTCCodeNetworkUnavailable);
      }
      FinLog.e(TAG, "unsubscribeAVStream NETWORK_UNAVAILABLE");
      return;
    }
    // A null or empty list is rejected with RongRTCCodeParameterError, after the network check has
    // passed.
    if (streamList == null || streamList.size() == 0) {
      ReportUtil.appError(ReportUtil.TAG.UNSUBSCRIBEAVSTREAM, "roomId|code|desc",
          RongRTCEngine.getInstance().getRoomId(), RTCErrorCode.RongRTCCodeParameterError.getValue(),
          "unSubscribe streamList is empty");
      if (unsubscribeCallback != null) {
        unsubscribeCallback.onFailed(RTCErrorCode.RongRTCCodeParameterError);
      }
      return;
    }
    List<CustomVideoInputStream> rcrtcStreams = new ArrayList<>();
    for (RCRTCInputStream stream : streamList) {
      InputStreamImpl streamImpl = (InputStreamImpl) stream;
      rcrtcStreams.add(streamImpl.getCustomVideoInputStream());
    }
    FinLog.i(TAG, "unsubscribeAVStream");

    PubSubManager.getInstance().unsubscribeStreams(rcrtcStreams, new ErrorCallback() {
      @Override
      public void onSuccess() {
        if (unsubscribeCallback != null) {
          unsubscribeCallback.onSuccess();
        }
      }

      @Override
      public void onFailed(RTCErrorCode errorCode) {
        if (unsubscribeCallback != null) {
          unsubscribeCallback.onFailed(errorCode);
        }
      }
    });
  }

  @Override
  public void setAttributeValue(String attrKey, String attrValue, MessageContent message,
      final IRCRTCResultCallback callback) {
    // The message is handed to the manager with the key and value, and the outcome is forwarded as
    // is.
    streamManager.setAttribute(attrKey, attrValue, message, new AttributeCallback() {

      @Override
      public void onSuccess() {
        if (callback != null) {
          callback.onSuccess();
        }
      }

      @Override
      public void onFailed(RTCErrorCode errorCode) {
        if (callback != null) {
          callback.onFailed(errorCode);
        }
      }
    });
  }

  @Override
  public void deleteAttributes(List<String> keys, MessageContent message,
      final IRCRTCResultCallback callback) {
    // All keys go to the manager in one call with the message; the outcome is forwarded as is.
    streamManager.deleteAttribute(keys, message, new AttributeCallback() {

      @Override
      public void onSuccess() {
        if (callback != null) {
          callback.onSuccess();
        }
      }

      @Override
      public void onFailed(RTCErrorCode errorCode) {
        if (callback != null) {
          callback.onFailed(errorCode);
        }
      }
    });
  }

  @Override
  public void getAttributes(List<String> keys,
      final IRCRTCResultDataCallback<Map<String, String>> callback) {
    // The map the manager produces is passed to the caller without change.
    streamManager.getAttributes(keys, new DataCallback2<Map<String, String>>() {

      @Override
      public void onSuccess(Map<String, String> data) {
        if (callback != null) {
          callback.onSuccess(data);
        }
      }

      @Override
      public void onFailed(RTCErrorCode errorCode) {
        if (callback != null) {
          callback.onFailed(errorCode);
        }
      }
    });
  }

  @Override
  public RCRTCCameraOutputStream getDefaultVideoStream() {
    // Not cached on this object; each call asks the RCRTCEngine singleton.
    return RCRTCEngine.getInstance().getDefaultVideoStream();
  }

  @Override
  public RCRTCMicOutputStream getDefaultAudioStream() {
    return RCRTCEngine.getInstance().getDefaultAudioStream();
  }

  /**
   * 重置信息
   */
  public void release() {
    // The manager is reset first. Only file video streams are stopped; the other streams are just
    // dropped from the list.
    streamManager.reset();
    for (RCRTCOutputStream stream : streams) {
      if (stream instanceof RCRTCFileVideoOutputStream) {
        ((FileVideoOutputStreamImpl) stream).stop();
      }
    }
    streams.clear();
  }

}
