// Stand-in for cn.rongcloud.rtc.media.task.Task of the RongCloud RTC SDK: a unit of work of the SDK's serial task queue; finish() lets the next task run.
package cn.rongcloud.rtc.media.task;

public abstract class Task implements Runnable {
    private volatile boolean finished;

    public void finish() {
        if (finished) return;
        finished = true;
        TaskExecutor.getInstance().onFinished(this);
    }

    public boolean isFinished() { return finished; }
}
