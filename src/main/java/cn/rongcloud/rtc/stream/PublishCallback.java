/*
 * Handles the result of a PublishTask's SDP exchange. On success it applies local mute state to
 * the returned resources and takes one returned resource for each published stream by media type
 * and tag. It then writes the full resource list, plus publish and, when needed, unpublish
 * attributes, to the room through IMLib, leaving the final outcome to PublishSetResourceCallback.
 * On failure it removes the MediaStreams the task added to the connection, reports the error and
 * finishes the task.
 */
package cn.rongcloud.rtc.stream;

import android.text.TextUtils;

import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.core.MediaStream;
import cn.rongcloud.rtc.media.MediaConnection;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.media.AVOutputStream;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;
import cn.rongcloud.rtc.utils.ResourceTools;

import io.rong.imlib.IMLibRTCClient;
import io.rong.imlib.model.RTCStatusDate;

import java.util.ArrayList;
import java.util.List;

public class PublishCallback implements MediaConnection.ExchangeCallback {
    final PublishTask task;
    /**
     * The room's stream list taken by PublishTask before the exchange, compared with the new
     * resources to find what must be unpublished or republished; it may be null.
     */
    final List oldResources;
    /**
     * The streams that were negotiated, including the small stream entry when it was added; passed
     * to StreamRegistry after success.
     */
    final List streams;
    /**
     * MediaStreams the task added to the connection, removed again if the exchange fails.
     */
    final List mediaStreams;

    public PublishCallback(PublishTask task, List resources, List streams, List mediaStreams) {
        this.task = task;
        this.oldResources = resources;
        this.streams = streams;
        this.mediaStreams = mediaStreams;
    }

    @Override
    public void onSuccess(List<MediaResourceInfo> resources, Object object) {
        FinLog.i("RongRTCPubSubClient", "publish-exchangeRemoteSDP success");

        // A null result means nothing needs unpublishing, which selects the single-attribute
        // branch below.
        ResourceTools.RepublishInfo republishInfo = ResourceTools.getUnpubJSON(resources, oldResources);

       // Runs before serialization, so the states written by applyResourceState are part of
       // allResJSON.
       task.manager.initLocalUserMedia2(resources);

        String allResJSON = task.manager.resourcesToJson(resources);
        List<MediaResourceInfo> targets = new ArrayList<>();
        // Only the first returned resource with the same media type and tag is taken for each
        // requested stream. For example, two VIDEO resources with the same tag give a single
        // target.
        for (AVOutputStream avOutputStream : (List<AVOutputStream>) task.streams) {
            for (MediaResourceInfo info : resources) {
                if (avOutputStream.getMediaType() == info.getType() && TextUtils.equals(avOutputStream.getTag(), info.getTag())) {
                    targets.add(info);
                    break;
                }
            }
        }

        FinLog.d("RongRTCPubSubClient", "publish = " + allResJSON);
        RTCStatusDate[] statusDate = new RTCStatusDate[1];

        RTCStatusDate date = ResourceTools.getStatusDate("uris", allResJSON);
        statusDate[0] = date;
        RTCStatusDate[] paramHidden;

        // With a diff, the hidden attributes are unpublish first and then publish, and the
        // republish list is merged into the publish targets. Without a diff only the publish
        // attribute is sent.
        if (republishInfo != null) {
            FinLog.e("ResourceTools", "publishResource()->needUnpub:" + republishInfo.getUnpub_JSON());
            paramHidden = new RTCStatusDate[2];
            RTCStatusDate unpublishResourceDate = ResourceTools.getStatusDate("RCRTC:UnpublishResource", republishInfo.getUnpub_JSON());
            paramHidden[0] = unpublishResourceDate;
            if(republishInfo.getRepubList().size() > 0) {
                targets.addAll(republishInfo.getRepubList());
            }
            RTCStatusDate publishResourceDate = ResourceTools.getStatusDate("RCRTC:PublishResource", ResourceTools.getURIS(targets, true, ""));
            paramHidden[1] = publishResourceDate;
        } else {
            paramHidden = new RTCStatusDate[1];
            RTCStatusDate unpublishResourceDate = ResourceTools.getStatusDate("RCRTC:PublishResource", ResourceTools.getURIS(targets, true, ""));
            paramHidden[0] = unpublishResourceDate;
        }
        // Uses the manager's roomId. The task stays open until PublishSetResourceCallback finishes
        // it.
        IMLibRTCClient.getInstance().rtcSetUserResource(task.manager.roomId, statusDate, "RCRTC:TotalContentResources", paramHidden, new PublishSetResourceCallback(this, object));
    }

    @Override
    public void onError(RTCErrorCode errorCode) {
        ReportUtil.appError(ReportUtil.TAG.PUBLISHAVSTREAM, errorCode, "roomId", task.manager.roomId);
        /**
         * 如果协商失败,则将已经加入mediaConnection中的stream进行删除
         */
        if (null != task.manager.connection && null != mediaStreams) {
            for (MediaStream stream : (List<MediaStream>) mediaStreams) {
                task.manager.connection.removeStream(stream);
            }
        }

        task.manager.notifyFailure(task.errorCallback, task.dataCallback, errorCode);
        task.finish();
    }
}
