// Stands in for the Gnet (Quanshi) meeting SDK's meeting screen: shows the meeting it was opened for
// (id and code) and who is in it. No media.
package com.gnet.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

public class MeetingActivity extends Activity {

    public static final String EXTRA_MEETING_ID = "meetingId";

    /** The meeting line and one line per member (the SDK's own views, no app resources). */
    public TextView meetingView;
    public LinearLayout membersView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GnetMeeting meeting = GnetMeeting.get(getIntent().getStringExtra(EXTRA_MEETING_ID));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        meetingView = new TextView(this);
        meetingView.setText(meeting.id + " " + meeting.code);
        membersView = new LinearLayout(this);
        membersView.setOrientation(LinearLayout.VERTICAL);
        for (Map.Entry<String, String> member : meeting.members.entrySet()) {
            TextView line = new TextView(this);
            line.setText(member.getValue() != null ? member.getValue() : member.getKey());
            membersView.addView(line);
        }
        layout.addView(meetingView);
        layout.addView(membersView);
        setContentView(layout);
    }
}
