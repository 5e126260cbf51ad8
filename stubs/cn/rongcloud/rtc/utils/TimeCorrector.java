// Stand-in for cn.rongcloud.rtc.utils.TimeCorrector of the RongCloud RTC SDK: waits out fixed intervals from its start and reports the time reached, in nanoseconds.
package cn.rongcloud.rtc.utils;

public class TimeCorrector {
    private final long intervalNs;
    private final long startNs = System.nanoTime();
    private long next;

    public TimeCorrector(int intervalMs) {
        this.intervalNs = intervalMs * 1000000L;
        this.next = startNs;
    }

    public long waitToNextInterval() {
        next += intervalNs;
        long sleep = next - System.nanoTime();
        if (sleep > 0) {
            try {
                Thread.sleep(sleep / 1000000L, (int) (sleep % 1000000L));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return next - startNs;
    }
}
