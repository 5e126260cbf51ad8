// Stand-in for io.rong.callkit.BaseCallActivity of RongCloud CallKit: a plain call screen without media. An
// outgoing call opened with the intent extras ("callAction", "conversationType", "targetId", "invitedUsers")
// starts a session in RongCallClient; the screen's button hangs it up and closes.
package io.rong.callkit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.imlib.model.Conversation;

public abstract class BaseCallActivity extends Activity {
    protected String callId;

    protected abstract RongCallCommon.CallMediaType getCallMediaType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(v -> {
            RongCallClient.getInstance().hangUpCall(callId);
            finish();
        });
        setContentView(hangUp);
        if (RongCallAction.ACTION_OUTGOING_CALL.getName().equals(getIntent().getStringExtra("callAction"))) {
            String type = getIntent().getStringExtra("conversationType");
            Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
            for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
                if (t.getName().toLowerCase(Locale.US).equals(type)) conversationType = t;
            }
            String targetId = getIntent().getStringExtra("targetId");
            List<String> users = getIntent().getStringArrayListExtra("invitedUsers");
            if (users == null) {
                users = new ArrayList<>();
                if (targetId != null) users.add(targetId);
            }
            callId = RongCallClient.getInstance().startCall(conversationType, targetId, users, getCallMediaType(), null);
        } else if (RongCallClient.getInstance().getCallSession() != null) {
            callId = RongCallClient.getInstance().getCallSession().getCallId();
        }
    }
}
