/*
 * Runs a connection exchange queued by onUserLeft, and finishes at once when there is no
 * connection or release is in progress.
 */
package cn.rongcloud.rtc.stream;

import cn.rongcloud.rtc.media.task.Task;

public class UserLeftTask extends Task {
    private final PubSubManager manager;

    public UserLeftTask(PubSubManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.connection == null || manager.releasing) {
            finish();
            return;
        }
        manager.connection.exchange(new UserLeftCallback(this));
    }
}
