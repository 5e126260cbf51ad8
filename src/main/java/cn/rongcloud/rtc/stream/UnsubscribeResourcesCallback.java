/*
 * Settles an UnsubscribeResourcesTask. After a successful negotiation, each stream being
 * unsubscribed goes to INIT unless a stream in the keeping list has the same media id and type.
 * After a failure, streams still UNSUBSCRIBING go back to SUBSCRIBED. The task is finished either
 * way.
 */
package cn.rongcloud.rtc.stream;

import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.core.SessionDescription;
import cn.rongcloud.rtc.media.NegotiateCallback;
import cn.rongcloud.rtc.stream2.CustomVideoInputStream;
import cn.rongcloud.rtc.utils.FinLog;

import java.util.List;

public class UnsubscribeResourcesCallback implements NegotiateCallback {
    private final UnsubscribeResourcesTask task;

    public UnsubscribeResourcesCallback(UnsubscribeResourcesTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(SessionDescription description) {
        FinLog.d("ResourceTools", "ResourceTools->onUnSubscribeResources->onSuccess");
        for(CustomVideoInputStream removeStream : (List<CustomVideoInputStream>) task.unsubscribing) {
            // With a null or empty keeping list every stream resets, whatever its current state.
            // For example, id a VIDEO with keeping [a AUDIO] still resets, because the type
            // differs.
            if (task.keeping == null || task.keeping.size() <= 0) {
                removeStream.setState(StreamState.INIT);
                continue;
            }
            boolean kept = false;
            for (CustomVideoInputStream keepingStream : (List<CustomVideoInputStream>) task.keeping) {
                // A match on both media id and type stops the inner scan. A stream is reset only
                // when no entry in the keeping list matches it.
                if (removeStream.getMediaId().equals(keepingStream.getMediaId()) &&
                        removeStream.getMediaType() == keepingStream.getMediaType()) {
                    kept = true;
                    break;
                }
            }
            if (!kept) {
                removeStream.setState(StreamState.INIT);
            }
        }
        task.finish();
    }

    @Override
    public void onError(RTCErrorCode errorCode) {
        FinLog.d("ResourceTools", "ResourceTools->onUnSubscribeResources->onFailed :" + errorCode.getReason());
        for(CustomVideoInputStream removeStream : (List<CustomVideoInputStream>) task.unsubscribing) {
            // Only streams already UNSUBSCRIBING are restored; unsubscribeResources does not set
            // that state itself.
            if (removeStream.getState().equals(StreamState.UNSUBSCRIBING)) {
                removeStream.setState(StreamState.SUBSCRIBED);
            }
        }
        task.finish();
    }
}
