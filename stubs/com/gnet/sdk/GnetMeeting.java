// Stands in for the Gnet (Quanshi) meeting SDK that GnetPlugin drives (the source
// names the vendor only as Gnet/Quanshi): meetings held in memory, each with its code and who is in it;
// starting one gives it a new id, joining one with its code adds the user; both open the
// SDK's meeting screen. No media, no meeting server.
package com.gnet.sdk;

import android.app.Activity;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class GnetMeeting {
    private static final Map<String, GnetMeeting> MEETINGS = new ConcurrentHashMap<>();

    public final String id;
    public final String code;
    /** Who is in the meeting: user id to name (null for a picked user the host named by id). */
    public final Map<String, String> members = new LinkedHashMap<>();

    private GnetMeeting(String id, String code) {
        this.id = id;
        this.code = code;
    }

    public static GnetMeeting get(String id) {
        return MEETINGS.get(id);
    }

    /** Starts a meeting hosted by the user, with the picked user ids, and opens it. */
    public static void start(Activity activity, String hostId, String hostName, List<String> invitees) {
        String id = UUID.randomUUID().toString().substring(0, 8);
        GnetMeeting meeting = new GnetMeeting(id, String.valueOf(Math.abs(id.hashCode()) % 1000000));
        meeting.members.put(hostId, hostName);
        for (String invitee : invitees) meeting.members.putIfAbsent(invitee, null);
        MEETINGS.put(id, meeting);
        open(activity, id);
    }

    /** Joins the meeting with the given id and code as the user, and opens it; an unknown meeting or a wrong code throws. */
    public static void join(Activity activity, String meetingId, String meetingCode, String userId, String userName) {
        GnetMeeting meeting = MEETINGS.get(meetingId);
        if (meeting == null || !meeting.code.equals(meetingCode)) {
            throw new IllegalArgumentException(meeting == null ? "会议不存在" : "会议密码错误");
        }
        meeting.members.put(userId, userName);
        open(activity, meetingId);
    }

    private static void open(Activity activity, String id) {
        activity.startActivity(new Intent(activity, MeetingActivity.class).putExtra(MeetingActivity.EXTRA_MEETING_ID, id));
    }
}
