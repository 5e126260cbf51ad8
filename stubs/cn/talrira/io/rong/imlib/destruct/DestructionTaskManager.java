// Stand-in for cn.talrira.io.rong.imlib.destruct.DestructionTaskManager (relocated RongCloud IMLib
// burn-after-reading timer): counts each message's remaining seconds down on the main looper, tells the
// listener every second, then deletes the message from the IMLib stand-in's store.
package cn.talrira.io.rong.imlib.destruct;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * One countdown runs per message id: createTask for an id already counting does nothing, and
 * deleteTask stops it, so neither deletion nor listener calls follow.
 */
public class DestructionTaskManager {
    public interface OnOverTimeChangeListener {
        void onOverTimeChanged(int messageId, long time);

        void onMessageDestruct(int messageId);
    }

    private static final DestructionTaskManager instance = new DestructionTaskManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Runnable> tasks = new HashMap<>();

    public static DestructionTaskManager getInstance() { return instance; }

    public synchronized void createTask(final Message message, final OnOverTimeChangeListener listener, final long leftTime, String tag) {
        final int messageId = message.getMessageId();
        if (tasks.containsKey(messageId)) return;
        Runnable tick = new Runnable() {
            long left = Math.max(leftTime, 0);

            @Override
            public void run() {
                if (left > 0) {
                    if (listener != null) listener.onOverTimeChanged(messageId, left);
                    left--;
                    handler.postDelayed(this, 1000);
                } else {
                    synchronized (DestructionTaskManager.this) { tasks.remove(messageId); }
                    RongIMClient.getInstance().deleteMessages(new int[]{messageId}, null);
                    if (listener != null) listener.onMessageDestruct(messageId);
                }
            }
        };
        tasks.put(messageId, tick);
        handler.post(tick);
    }

    public synchronized void deleteTask(int messageId) {
        Runnable tick = tasks.remove(messageId);
        if (tick != null) handler.removeCallbacks(tick);
    }
}
