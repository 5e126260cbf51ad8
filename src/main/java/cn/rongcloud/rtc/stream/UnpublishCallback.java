/*
 * Handles the result of an UnpublishTask's exchange. On success it sends the remaining resources
 * under "uris" plus an unpublish attribute through IMLib to the room. It also sends a publish
 * attribute when ResourceTools finds a difference from the local user's stream list.
 * UnpublishSetResourceCallback handles the reply. On failure it reports the error to the caller
 * and finishes the task.
 */
package cn.rongcloud.rtc.stream;

import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.media.MediaConnection;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;
import cn.rongcloud.rtc.utils.ResourceTools;

import io.rong.imlib.IMLibRTCClient;
import io.rong.imlib.model.RTCStatusDate;

import java.util.List;

public class UnpublishCallback implements MediaConnection.ExchangeCallback {
    final UnpublishTask task;
    /**
     * Resource infos built from the unpublished streams before they were reset; extended in place
     * below with more entries to unpublish.
     */
    final List infos;
    /**
     * The unpublished streams plus any small stream entry, passed to StreamRegistry after success.
     */
    final List streams;

    public UnpublishCallback(UnpublishTask task, List infos, List within) {
        this.task = task;
        this.infos = infos;
        this.streams = within;
    }

    @Override
    public void onSuccess(List<MediaResourceInfo> resources, Object object) {
        String allResJSON = task.manager.resourcesToJson(resources);

        FinLog.d("RongRTCPubSubClient", "publish = " + allResJSON);
        // The diff is taken against localUser, so localUser must be set when this callback runs.
        ResourceTools.RepublishInfo republishInfo = ResourceTools.getUnpubJSON(resources, task.manager.localUser.getStreamList());

        RTCStatusDate[] statusDate = new RTCStatusDate[1];

        RTCStatusDate date = ResourceTools.getStatusDate("uris", allResJSON);
        statusDate[0] = date;


        RTCStatusDate[] paramHidden;
        if (republishInfo != null) {

            paramHidden = new RTCStatusDate[2];

            // Adds to the list built by the task, so the unpublish attribute names both the
            // requested streams and the ones the diff marks as no longer needed.
            infos.addAll(republishInfo.getNeedUnpublist());
            RTCStatusDate unpublishResourceDate = ResourceTools.getStatusDate("RCRTC:UnpublishResource", ResourceTools.getURIS(infos, true, ""));
            paramHidden[0] = unpublishResourceDate;


            // The publish attribute lists every remaining resource, not only the changed ones.
            RTCStatusDate publishResourceDate = ResourceTools.getStatusDate("RCRTC:PublishResource", ResourceTools.getURIS(resources, true, ""));
            paramHidden[1] = publishResourceDate;

        } else {
            paramHidden = new RTCStatusDate[1];

            RTCStatusDate unpublishResourceDate = ResourceTools.getStatusDate("RCRTC:UnpublishResource", ResourceTools.getURIS(infos, true, ""));
            paramHidden[0] = unpublishResourceDate;

        }
        // The task stays open until UnpublishSetResourceCallback finishes it.
        IMLibRTCClient.getInstance().rtcSetUserResource(task.manager.roomId, statusDate, "RCRTC:TotalContentResources", paramHidden, new UnpublishSetResourceCallback(this));
    }

    @Override
    public void onError(RTCErrorCode errorCode) {
        ReportUtil.appError(ReportUtil.TAG.UNPUBLISHAVSTREAM, errorCode, "roomId", task.manager.roomId);
        if (task.errorCallback != null) task.errorCallback.onError(errorCode);
        task.finish();
    }
}
