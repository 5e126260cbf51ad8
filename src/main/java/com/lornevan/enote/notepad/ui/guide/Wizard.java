/*
 * Static scheduler that picks the due guides at start and shows them one after another on a
 * Handler timeline. startOnNecessary loads the due guides from the wizard preferences and queues a
 * SHOW and a DISMISS message for each. close sets a shared flag that makes the handler ignore
 * later messages, dismisses every loaded guide and drops the references. All state is static, so a
 * new start replaces what an earlier start left.
 */
package com.lornevan.enote.notepad.ui.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;
import java.util.List;

public class Wizard {
    private static final int SHOW = 0;
    private static final int DISMISS = 1;

    private static final long TIME_MARGIN = 4 * 1000; /* 4秒 */

    private static final String WIZARD = "wizard";

    private static GuideHandler guideHandler;
    private static List<Guide> guides;
    private static boolean closed;

    public static void startOnNecessary(Context context) {
        // Cleared before loading, so messages from this run are handled even after an earlier
        // close().
        closed = false;
        guides = load(context);
        if (guides.size() > 0) {
            guideHandler = new GuideHandler();
            start(guideHandler, guides);
        }

    }

    public static void close() {
        closed = true;

        if (guideHandler != null) {
            // Only pending SHOW messages are removed; any DISMISS messages still queued are
            // ignored because closed is now true.
            guideHandler.removeMessages(SHOW);
        }

        if (guides != null) {
            for (Guide guide : guides) {
                guide.dismiss();
            }
            guides = null;
        }

        guideHandler = null;
    }

    private static List<Guide> load(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(WIZARD, 0);

        List<Guide> guides = new LinkedList<Guide>();

        Guide[] allGuides = { new AudioMsgGuide(context, preferences), };

        for (Guide guide : allGuides) {
            // Each call may use up one stored showing, so loading the list itself changes
            // preferences.
            if (guide.updateNecessary()) {
                guides.add(guide);
            }
        }

        return guides;
    }

    private static void start(Handler handler, List<Guide> guides) {
        // Example with two 4000 ms guides: the first shows at 2000 and is dismissed at 6000, and
        // the second shows at 10000 and is dismissed at 14000.
        long showTime = TIME_MARGIN / 2;
        for (Guide guide : guides) {

            handler.sendMessageDelayed(handler.obtainMessage(SHOW, guide), showTime);
            long during = guide.getDuring();
            handler.sendMessageDelayed(handler.obtainMessage(DISMISS, guide), showTime + during);

            showTime += (during + TIME_MARGIN);
        }
    }

    public static class GuideHandler extends Handler {
        private GuideHandler() {}

        @Override
        public void handleMessage(Message msg) {
            if(closed) {
                return;
            }
            
            switch (msg.what) {
            case SHOW:
                Guide guide = (Guide) msg.obj;
                guide.show();
                break;
            case DISMISS:
                Guide guide2 = (Guide) msg.obj;
                guide2.dismiss();
                break;
            }
        }
    }
}
