/*
 * Removes the requested local streams from the connection before an exchange. For
 * RongCloudRTC-tagged streams it detaches the first video or audio track from the main
 * MediaStream, and for video also removes the small stream; custom streams are removed whole.
 * Report users for the removed tracks are dropped, each stream is turned into a MediaResourceInfo
 * and reset, and UnpublishCallback takes over after the exchange.
 */
package cn.rongcloud.rtc.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.callback.ErrorCallback;
import cn.rongcloud.rtc.core.AudioTrack;
import cn.rongcloud.rtc.core.MediaStream;
import cn.rongcloud.rtc.core.VideoTrack;
import cn.rongcloud.rtc.media.task.Task;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.media.AVOutputStream;
import cn.rongcloud.rtc.media.RtcMediaManager;
import cn.rongcloud.rtc.utils.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class UnpublishTask extends Task {
    final PubSubManager manager;
    final ErrorCallback errorCallback;
    /**
     * The caller's AVOutputStreams; only read here, while UnpublishCallback gets its own copy
     * through moreTracks.
     */
    private final List streams;
    /**
     * Read by UnpublishSetResourceCallback to switch the engine's room id after success.
     */
    final boolean refreshRoom;

    public UnpublishTask(PubSubManager manager, ErrorCallback callback, List streams, boolean refreshRoom) {
        this.manager = manager;
        this.errorCallback = callback;
        this.streams = streams;
        this.refreshRoom = refreshRoom;
    }

    @Override
    public void run() {
        if (manager.connection == null) {
            ReportUtil.appError(ReportUtil.TAG.UNPUBLISHAVSTREAM, RTCErrorCode.RongRTCCodeRTCConnectionIsNull, "roomId", manager.roomId);
            if (errorCallback != null)
                errorCallback.onError(RTCErrorCode.RongRTCCodeRTCConnectionIsNull);
            finish();
            return;
        }

        // Checked up front even when only custom streams are being unpublished.
        if (RtcMediaManager.getInstance().getMediaStream2() == null) {
            ReportUtil.appError(ReportUtil.TAG.UNPUBLISHAVSTREAM, RTCErrorCode.PublishMediaStreamIsNull, "roomId", manager.roomId);
            if (errorCallback != null)
                errorCallback.onError(RTCErrorCode.PublishMediaStreamIsNull);
            finish();
            return;
        }

        // Starts with the requested streams and gains a small stream entry; it becomes
        // UnpublishCallback.streams for StreamRegistry.
        List moreTracks = new ArrayList();
        moreTracks.addAll(streams);
        for (AVOutputStream outputStream : (List<AVOutputStream>) streams) {
                /*移除rongcloud下的audio video*/
            if ("RongCloudRTC".equals(outputStream.getTag())) {
                MediaStream stream = RtcMediaManager.getInstance().getMediaStream2();
                MediaStream tinyStream = RtcMediaManager.getInstance().getTinyMediaStream2();
                if (stream == null) {
                    ReportUtil.appError(ReportUtil.TAG.UNPUBLISHAVSTREAM, RTCErrorCode.PublishMediaStreamIsNull, "roomId", manager.roomId);
                    if (errorCallback != null)
                        errorCallback.onError(RTCErrorCode.PublishMediaStreamIsNull);
                    finish();
                    return;
                }

                if ((outputStream.getMediaType()) == RCRTCMediaType.VIDEO) {

                    // Only the first video track is detached; the main stream itself stays on the
                    // connection.
                    if (stream.videoTracks != null && stream.videoTracks.size() > 0) {
                        VideoTrack vt = stream.videoTracks.get(0);
                        manager.removeReportUser(vt.id());
                        stream.removeTrack(vt);
                    }

                    // Removing main video also removes the small stream. If that fails, the caller
                    // is notified and the task ends.
                    if (manager.connection != null) {
                        if (tinyStream != null) {
                            moreTracks.add(new RtcStream(tinyStream.getId(), RCRTCMediaType.VIDEO));
                        }
                        if (tinyStream != null && tinyStream.videoTracks != null && tinyStream.videoTracks.get(0) != null) {
                            manager.removeReportUser(tinyStream.videoTracks.get(0).id());
                        }
                        if (tinyStream != null && !manager.connection.removeStream(tinyStream)) {
                            ReportUtil.appError(ReportUtil.TAG.UNPUBLISHAVSTREAM, RTCErrorCode.RongRTCCodeRTCConnectionIsNull, "roomId", manager.roomId);
                            if (errorCallback != null)
                                errorCallback.onError(RTCErrorCode.RongRTCCodeRTCConnectionIsNull);
                            finish();
                            return;
                        }
                    }
                } else if (outputStream.getMediaType() == (RCRTCMediaType.AUDIO)) {
                    // Only the first audio track is detached.
                    if (stream.audioTracks != null && stream.audioTracks.size() > 0) {
                        AudioTrack at = stream.audioTracks.get(0);
                        manager.removeReportUser(at.id());
                        stream.removeTrack(at);
                    }
                }

            } else {
                //自定义视频
                MediaStream stream = RtcMediaManager.getInstance().getCustomMediaStream(outputStream);
                // The result of removeStream is not checked here, and both the first video and the
                // first audio track leave the report map.
                if (manager.connection != null && stream != null) {
                    if (stream.videoTracks != null && stream.videoTracks.size() > 0) {
                        manager.removeReportUser(stream.videoTracks.get(0).id());
                    }
                    if (stream.audioTracks != null && stream.audioTracks.size() > 0) {
                        manager.removeReportUser(stream.audioTracks.get(0).id());
                    }
                    manager.connection.removeStream(stream);
                }
            }
        }

        // Runs only when every stream got through the removal steps; an earlier failure returns
        // without building infos or resetting streams.
        List infos = new ArrayList();
        for (AVOutputStream stream : (List<AVOutputStream>) streams) {
            infos.add(new MediaResourceInfo(stream));
            ((AVOutputStream) stream).reset();
        }
        // UnpublishCallback receives the infos and the extended stream list; the task stays open
        // until its callbacks finish it.
        manager.connection.exchange(new UnpublishCallback(this, infos, moreTracks));

    }
}
