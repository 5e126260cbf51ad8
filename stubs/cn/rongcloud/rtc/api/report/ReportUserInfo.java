// Stand-in for cn.rongcloud.rtc.api.report.ReportUserInfo of the RongCloud RTC SDK: the user and stream a stats report is about.
package cn.rongcloud.rtc.api.report;

public class ReportUserInfo {
    public final String userId;
    public final String streamId;

    public ReportUserInfo(String userId, String streamId) {
        this.userId = userId;
        this.streamId = streamId;
    }
}
