/*
 * Holds the input streams of one remote participant and keeps a list of wrapper objects in step
 * with the underlying user record passed to the constructor. The constructor wraps each of the
 * record's streams as a VideoInputStream or an AudioStreamImpl, depending on media type. addStream
 * and removeStream change both the list and the record. Switching between normal and tiny video
 * sets the stream type on the wrapper and then subscribes again through PubSubManager.
 */
package cn.rongcloud.rtc.room;

import android.text.TextUtils;

import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCStreamType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.callback.ErrorCallback;
import cn.rongcloud.rtc.stream.impl.AudioStreamImpl;
import cn.rongcloud.rtc.stream.impl.InputStreamImpl;
import cn.rongcloud.rtc.stream.impl.TrackStream;
import cn.rongcloud.rtc.stream.impl.VideoInputStream;
import cn.rongcloud.rtc.stream.PubSubManager;
import cn.rongcloud.rtc.stream2.CustomVideoInputStream;
import cn.rongcloud.rtc.utils.FinLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RemoteUser extends BaseUser implements RCRTCRemoteUser {
  /**
   * A CopyOnWriteArrayList iterates over a snapshot, so removeStream can delete while it loops and
   * reads are not disturbed by concurrent changes.
   */
  private List<RCRTCInputStream> streams = new CopyOnWriteArrayList<>();// 缓存远端流
  private cn.rongcloud.rtc.user.RemoteUser userInfo;

  public RemoteUser(cn.rongcloud.rtc.user.RemoteUser user) {
    super(user.getUserId(), user.getSessionId());
    this.userInfo = user;
    for (CustomVideoInputStream stream : user.getStreams()) {
      TrackStream streamImpl;
      // Any media type other than VIDEO gets the audio wrapper.
      if (stream.getMediaType() == RCRTCMediaType.VIDEO) {
        streamImpl = new VideoInputStream(stream);
      } else {
        streamImpl = new AudioStreamImpl(stream);
      }
      streamImpl.setSessionId(userInfo.getUserId());
      ((List) streams).add(streamImpl);
    }
  }

  public boolean addStream(InputStreamImpl streamImpl) {
    streamImpl.setSessionId(getUserId());
    // Rejects a wrapper whose inner stream is not a CustomVideoInputStream, including a null one,
    // since instanceof is false for null.
    if (!(streamImpl.getCustomVideoInputStream() instanceof CustomVideoInputStream)) {
      return false;
    }
    for (RCRTCInputStream stream : streams) {
      InputStreamImpl temp = (InputStreamImpl) stream;
      // A duplicate is the same stream id with the same media type. For example, audio and video
      // sharing id "s1" are both accepted, and a second video "s1" returns false with nothing
      // changed.
      if (temp.getStreamId().equals(streamImpl.getStreamId())
          && temp.getMediaType() == streamImpl.getMediaType()) {
        return false;
      }
    }
    streams.add(streamImpl);
    userInfo.addStream(streamImpl.getCustomVideoInputStream());
    return true;
  }

  /**
   * mediaType is compared with the enum's integer value, and only the first matching stream is
   * removed.
   */
  public void removeStream(String streamId, int mediaType) {
    for (InputStreamImpl stream : (List<InputStreamImpl>) (List) streams) {
      if (TextUtils.equals(streamId, (stream.getStreamId()))
          && (mediaType == stream.getMediaType().getValue())
          && stream.getCustomVideoInputStream() instanceof CustomVideoInputStream) {
        streams.remove(stream);
        userInfo.removeStream(stream.getCustomVideoInputStream());
        break;
      }
    }
  }

  @Override
  public boolean containsStream(RCRTCInputStream stream) {
    return this.streams.contains(stream);
  }

  @Override
  public void switchToNormalStream(IRCRTCResultCallback callback) {
    switchStream(false, callback);
  }

  @Override
  public void switchToTinyStream(IRCRTCResultCallback callback) {
    switchStream(true, callback);
  }

  private void switchStream(boolean isTinyStream, final IRCRTCResultCallback callback) {
    List<CustomVideoInputStream> videos = new ArrayList<>();
    for (RCRTCInputStream stream : streams) {
      // Only the first video stream tagged "RongCloudRTC" is switched, so videos holds zero or one
      // entry. With none, subscribeStreams is still called with an empty list.
      if (stream.getMediaType() == RCRTCMediaType.VIDEO
          && TextUtils.equals(stream.getTag(), "RongCloudRTC")) {
        VideoInputStream videoStream = (VideoInputStream) stream;
        videoStream.setStreamType(isTinyStream ? RCRTCStreamType.TINY : RCRTCStreamType.NORMAL);
        videos.add(videoStream.getCustomVideoInputStream());
        break;
      }
    }
    FinLog.d("RongRTCPubSubClient",
        "switchStream-> tiny: " + isTinyStream + ", streams :" + videos.size());
    PubSubManager.getInstance().subscribeStreams(videos, new ErrorCallback() {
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
  public List<RCRTCInputStream> getStreams() {
    // Returns a copy, so callers cannot change the cached list.
    return new ArrayList<>(streams);
  }

  @Override
  public RCRTCInputStream getStream(String tag, RCRTCMediaType rcrtcMediaType) {
    // Returns the first stream whose tag and media type both match, or null if there is none.
    for (RCRTCInputStream stream : streams) {
      if (TextUtils.equals(stream.getTag(), tag)) {
        if (((InputStreamImpl) stream).getMediaType() == rcrtcMediaType) {
          return stream;
        }
      }
    }
    return null;
  }

  public void release() {
    // Clears the local list and the underlying record together so that they stay in step.
    streams.clear();
    userInfo.clearStreams();
  }

}
