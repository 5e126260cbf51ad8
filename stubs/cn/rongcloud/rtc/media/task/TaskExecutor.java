// Stand-in for cn.rongcloud.rtc.media.task.TaskExecutor of the RongCloud RTC SDK: the SDK's serial task queue: one task runs at a time, the next starts when it finishes.
package cn.rongcloud.rtc.media.task;

import java.util.ArrayDeque;

public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ArrayDeque<Task> queue = new ArrayDeque<>();
    private Task running;

    public static TaskExecutor getInstance() { return INSTANCE; }

    public void submit(Task task) {
        synchronized (queue) {
            queue.add(task);
            if (running != null) return;
        }
        runNext();
    }

    void onFinished(Task task) {
        synchronized (queue) {
            if (running != task) return;
            running = null;
        }
        runNext();
    }

    private void runNext() {
        Task next;
        synchronized (queue) {
            if (running != null || queue.isEmpty()) return;
            next = queue.poll();
            running = next;
        }
        next.run();
    }
}
