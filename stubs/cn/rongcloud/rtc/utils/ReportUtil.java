// Stand-in for cn.rongcloud.rtc.utils.ReportUtil of the RongCloud RTC SDK: the SDK's status reports; each report is written to the SDK log.
package cn.rongcloud.rtc.utils;

import cn.rongcloud.rtc.stream2.CustomVideoInputStream;
import java.util.List;

public class ReportUtil {
    public enum TAG {
        JOINROOM, REJOINROOM, PUBLISHAVSTREAM, UNPUBLISHAVSTREAM, SUBSCRIBEAVSTREAM, UNSUBSCRIBEAVSTREAM,
        SUBSCRIBELIVESTREAM, MODIFYRESOURCE, DIFFDATA, ADDPUBLISHSTREAMURL, REMOVEPUBLISHSTREAMURL, SETMIXCONFIG,
        CHANGEAUDIOSCENARIO, MUTEALLREMOTEAUDIO, SETCAMERADISABLE, SETMICROPHONEDISABLE, STARTCAPTURE, STOPCAPTURE,
        SWITCHCAMERA, USESPEAKER, setAttributeValue, deleteAttribute, getAttribute;

        public String getTag() {
            return name();
        }
    }

    private static void report(String kind, TAG tag, Object... values) {
        StringBuilder sb = new StringBuilder(kind).append(' ').append(tag);
        for (Object value : values) sb.append(' ').append(value);
        FinLog.d("ReportUtil", sb.toString());
    }

    public static void appTask(TAG tag, Object... values) { report("appTask", tag, values); }
    public static void appRes(TAG tag, Object... values) { report("appRes", tag, values); }
    public static void appError(TAG tag, Object... values) { report("appError", tag, values); }
    public static void appStatus(TAG tag, Object... values) { report("appStatus", tag, values); }
    public static void libTask(TAG tag, Object... values) { report("libTask", tag, values); }
    public static void libRes(TAG tag, Object... values) { report("libRes", tag, values); }
    public static void libError(TAG tag, Object... values) { report("libError", tag, values); }
    public static void libStatus(TAG tag, Object... values) { report("libStatus", tag, values); }

    public static String streamToString(List<CustomVideoInputStream> streams) {
        StringBuilder sb = new StringBuilder();
        if (streams != null) {
            for (CustomVideoInputStream stream : streams) sb.append(stream.getMediaUrl()).append(',');
        }
        return sb.toString();
    }
}
