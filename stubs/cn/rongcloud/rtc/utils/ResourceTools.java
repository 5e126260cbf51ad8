// Stand-in for cn.rongcloud.rtc.utils.ResourceTools of the RongCloud RTC SDK: builds the resource entries the signalling stores and compares old and new resources.
package cn.rongcloud.rtc.utils;

import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.stream.RtcStream;
import io.rong.imlib.model.RTCStatusDate;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceTools {
    public static RTCStatusDate getStatusDate(String key, String value) {
        return new RTCStatusDate(key, value);
    }

    public static String getURIS(List<MediaResourceInfo> infos, boolean asArray, String extra) {
        JSONArray array = new JSONArray();
        if (infos != null) {
            for (MediaResourceInfo info : infos) array.put(info.getJsonObject());
        }
        if (asArray) return array.toString();
        JSONObject obj = new JSONObject();
        try {
            obj.put("uris", array);
            obj.put("extra", extra);
        } catch (org.json.JSONException e) {
            FinLog.e("ResourceTools", e.toString());
        }
        return obj.toString();
    }

    /**
     * Local streams published before (they carry a uri) whose resource now has another uri must be unpublished
     * and published again; null when there are none.
     */
    public static RepublishInfo getUnpubJSON(List<MediaResourceInfo> resources, List<? extends RtcStream> oldStreams) {
        if (resources == null || oldStreams == null) return null;
        List<MediaResourceInfo> unpub = new ArrayList<>();
        List<MediaResourceInfo> repub = new ArrayList<>();
        for (RtcStream old : oldStreams) {
            if (android.text.TextUtils.isEmpty(old.getMediaUrl())) continue;
            for (MediaResourceInfo now : resources) {
                if (now.getType() == old.getMediaType() && android.text.TextUtils.equals(now.getTag(), old.getTag())
                        && !android.text.TextUtils.equals(now.getUri(), old.getMediaUrl())) {
                    unpub.add(new MediaResourceInfo(old));
                    repub.add(now);
                }
            }
        }
        if (unpub.isEmpty()) return null;
        return new RepublishInfo(unpub, repub);
    }

    public static class RepublishInfo {
        private final List<MediaResourceInfo> needUnpubList;
        private final List<MediaResourceInfo> repubList;

        public RepublishInfo(List<MediaResourceInfo> needUnpubList, List<MediaResourceInfo> repubList) {
            this.needUnpubList = needUnpubList;
            this.repubList = repubList;
        }

        public String getUnpub_JSON() { return getURIS(needUnpubList, true, ""); }

        public List<MediaResourceInfo> getNeedUnpublist() { return needUnpubList; }

        public List<MediaResourceInfo> getRepubList() { return repubList; }
    }
}
