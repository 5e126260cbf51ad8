/*
 * Runs on the TaskExecutor to publish local streams. It gets the main and small MediaStreams from
 * RtcMediaManager, attaches the audio and video tracks that are not disabled, adds custom video
 * streams and the main stream to the manager's connection, and registers each attached track for
 * reports. It then hands PublishCallback to exchangeSdp with the list to negotiate and the streams
 * added. From there the callbacks carry the work on, and they finish the task unless an early
 * failure already did.
 */
package cn.rongcloud.rtc.stream;

import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.callback.DataCallback;
import cn.rongcloud.rtc.callback.ErrorCallback;
import cn.rongcloud.rtc.core.MediaStream;
import cn.rongcloud.rtc.media.MediaEngine;
import cn.rongcloud.rtc.media.task.Task;
import cn.rongcloud.rtc.room2.RtcRoom;
import cn.rongcloud.rtc.media.AVOutputStream;
import cn.rongcloud.rtc.media.RtcMediaManager;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds local and custom capture streams to the connection, then starts the SDP exchange. Some
 * failure branches call finish() but carry on running.
 */
public class PublishTask extends Task {
    final ErrorCallback errorCallback;
    /**
     * The AVOutputStreams requested by the caller; PublishCallback reads them again to pick
     * matching resources.
     */
    final List streams;
    final DataCallback dataCallback;
    final PubSubManager manager;
    /**
     * Passed unchanged to exchangeSdp.
     */
    final boolean offerFlag;
    /**
     * Read by PublishSetResourceCallback to switch the engine's room id after success.
     */
    final boolean refreshRoom;

    public PublishTask(PubSubManager manager, ErrorCallback callback, List streams, DataCallback dataCallback, boolean offerFlag, boolean refreshRoom) {
        this.manager = manager;
        this.errorCallback = callback;
        this.streams = streams;
        this.dataCallback = dataCallback;
        this.offerFlag = offerFlag;
        this.refreshRoom = refreshRoom;
    }

    @Override
    public void run() {
        FinLog.d("RongRTCPubSubClient", "publishResource()");
        // The main stream is required; the small stream may be null and is then skipped.
        MediaStream publishStream = RtcMediaManager.getInstance().getMediaStream2();
        MediaStream tinyStream = RtcMediaManager.getInstance().getTinyMediaStream2();

        // Collects the MediaStreams added to the connection so that PublishCallback can remove
        // them if the exchange fails.
        List moreTracks = new ArrayList();

        if (publishStream == null) {
            ReportUtil.appError(ReportUtil.TAG.PUBLISHAVSTREAM, RTCErrorCode.PublishMediaStreamIsNull, "roomId", manager.roomId);
            if (errorCallback != null) {
                errorCallback.onError(RTCErrorCode.PublishMediaStreamIsNull);
            }
            finish();
            return;
        }

        List<RtcStream> newStreams = new ArrayList<>();
        // Starts as a copy of the requested streams and gains a small stream entry when that
        // stream is added; it becomes PublishCallback.streams for StreamRegistry.
        List<RtcStream> negsStreams = new ArrayList<>(streams);
        for (AVOutputStream outputStream : (List<AVOutputStream>) streams) {
            // Any other tag marks a custom capture; each such video stream gets its own
            // MediaStream from RtcMediaManager.
            if (!"RongCloudRTC".equals(outputStream.getTag())) {

                //自定义视频采集
                if ((outputStream.getMediaType()) == RCRTCMediaType.VIDEO) {
                    MediaStream customStream = RtcMediaManager.getInstance().getCustomMediaStream(outputStream);
                    if (!customStream.videoTracks.isEmpty()) {
                        // tag 是id..
                        outputStream.setTrack2(customStream.videoTracks.get(0));
                        manager.addReportUser(customStream.getId(), customStream.videoTracks.get(0).id());
                    }

                    // The count is checked after the report user is registered and before the
                    // stream is added. With a maximum of 3, the check fails only once 4 streams
                    // are already on the connection.
                    if (manager.connection.getStreamCount() > MediaEngine.getInstance().getMaxPublishCount()) {
                        ReportUtil.appError(ReportUtil.TAG.PUBLISHAVSTREAM, RTCErrorCode.RongRTCCodePublishStreamsHasReachedMaxCount, "roomId", manager.roomId);
                        if (errorCallback != null) {
                            errorCallback.onError(RTCErrorCode.RongRTCCodePublishStreamsHasReachedMaxCount);
                        }
                        finish();
                        return;
                    }

                    if (!manager.connection.addStream(customStream)) {
                        ReportUtil.appError(ReportUtil.TAG.PUBLISHAVSTREAM, RTCErrorCode.ConnectionAddStreamFailed, "roomId", manager.roomId);
                        if (errorCallback != null) {
                            errorCallback.onError(RTCErrorCode.ConnectionAddStreamFailed);
                        }
                        finish();
                    } else {
                        moreTracks.add(customStream);
                    }

                    if(!customStream.videoTracks.isEmpty()) {
                        newStreams.add(new RtcStream(customStream.getId(), RCRTCMediaType.VIDEO));
                    }
                }
            }

            //音频轨道处理
            if ((outputStream.getMediaType()) == RCRTCMediaType.AUDIO) {
                /**
                 * 如果audio状态是Disable状态,则不把该audioTrack放到mediaStream中
                 */
                if ("RongCloudRTC".equals(outputStream.getTag()) && outputStream.getResourceState() != RCRTCResourceState.DISABLED) {
                    publishStream.addTrack(RtcMediaManager.getInstance().getAudioTrack());
                    outputStream.setTrack2(RtcMediaManager.getInstance().getAudioTrack());
                    manager.addReportUser(publishStream.getId(), RtcMediaManager.getInstance().getAudioTrack().id());
                }
            }

            //rongCloudRTC流的处理
            if ((outputStream.getMediaType()) == RCRTCMediaType.VIDEO) {
                if ("RongCloudRTC".equals(outputStream.getTag()) && outputStream.getResourceState() != RCRTCResourceState.DISABLED) {

                    /**
                     * 如果videoTrack存在,才去将其放入到mediaStream中
                     */
                    if (RtcMediaManager.getInstance().getVideoTrack() != null) {
                        publishStream.addTrack(RtcMediaManager.getInstance().getVideoTrack());
                        outputStream.setTrack2(RtcMediaManager.getInstance().getVideoTrack());
                        manager.addReportUser(publishStream.getId(), RtcMediaManager.getInstance().getVideoTrack().id());
                    }

                    // The main stream is added right after its video track is attached, and a
                    // failure here returns at once.
                    if (!manager.connection.addStream(publishStream)) {
                        if (errorCallback != null) {
                            errorCallback.onError(RTCErrorCode.RongRTCCodeRTCConnectionIsNull);
                        }
                        finish();
                        return;
                    }

                    // The small video track is attached whenever both the stream and the track
                    // exist, but the small stream is added to the connection only when the config
                    // enables it.
                    if (tinyStream != null && RtcMediaManager.getInstance().getTinyVideoTrack() != null) {
                        tinyStream.addTrack(RtcMediaManager.getInstance().getTinyVideoTrack());
                        manager.addReportUser(tinyStream.getId(), tinyStream.videoTracks.get(0).id());
                    }

                    /*
                     * 第二路视频流发布
                     */
                    if (RongRTCEngine.getInstance().getRtcConfig().isTinyStreamEnabled() && tinyStream != null) {
                        if (!manager.connection.addStream(tinyStream)) {
                            ReportUtil.appError(ReportUtil.TAG.PUBLISHAVSTREAM, RTCErrorCode.ConnectionAddStreamFailed, "roomId", manager.roomId);
                            if (errorCallback != null) {
                                errorCallback.onError(RTCErrorCode.RongRTCCodeRTCConnectionIsNull);
                            }
                            finish();
                        } else {
                            // Only a small stream that was added is negotiated and tracked for
                            // removal on failure.
                            negsStreams.add(new RtcStream(tinyStream.getId(), RCRTCMediaType.VIDEO));
                            moreTracks.add(tinyStream);
                        }
                    }
                }
            }

            // Runs for every requested stream, whatever its type or tag; the contains check keeps
            // the main stream in moreTracks only once.
            if (!manager.connection.addStream(publishStream)) {
                ReportUtil.appError(ReportUtil.TAG.PUBLISHAVSTREAM, RTCErrorCode.ConnectionAddStreamFailed, "roomId", manager.roomId);
                if (errorCallback != null) {
                    errorCallback.onError(RTCErrorCode.RongRTCCodeRTCConnectionIsNull);
                }
                finish();
            } else {
                if (!moreTracks.contains(publishStream)) {
                   moreTracks.add(publishStream);
                }
            }
        }

        //获取配置信息与发布资源信息
        RtcRoom room = RongRTCEngine.getInstance().getRtcRoom();
        // Without a room, notifyFailure tries errorCallback first and then dataCallback.
        if (room == null) {
            ReportUtil.appError(ReportUtil.TAG.PUBLISHAVSTREAM, "roomId|code|desc", manager.roomId, RTCErrorCode.RongRTCCodeNotInRoom.getValue());
            manager.notifyFailure(errorCallback, dataCallback, RTCErrorCode.RongRTCCodeNotInRoom);
            finish();
            return;
        }

        int count = publishStream.audioTracks.size();

        for (int i = 0; i < count; i++) {
            newStreams.add(new RtcStream(publishStream.getId(), RCRTCMediaType.AUDIO));
        }

        count = publishStream.videoTracks.size();
        for (int i = 0; i < count; i++) {
            newStreams.add(new RtcStream(publishStream.getId(), RCRTCMediaType.VIDEO));
        }
        // The room's stream list, or null when the room has no config, is what PublishCallback
        // compares the new resources against.
        List resources = room.getRoomConfig() != null ? room.getRoomConfig().getStreamList() : null;
        //底层发布（SDP协商）
        manager.connection.exchangeSdp(offerFlag, new PublishCallback(this, resources, negsStreams, moreTracks));
    }
}
