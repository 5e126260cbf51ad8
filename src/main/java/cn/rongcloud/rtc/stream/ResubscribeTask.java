/*
 * Holds the lists for one resubscribe and starts a negotiation on the manager's connection;
 * ResubscribeCallback settles the stream states and finishes the task.
 */
package cn.rongcloud.rtc.stream;

import cn.rongcloud.rtc.media.task.Task;

import java.util.List;

public class ResubscribeTask extends Task {
    /**
     * The streams marked SUBSCRIBING by resubscribeResources, and below them the stale streams,
     * which may be null or empty.
     */
    final List resources;
    final List staleResources;
    private final PubSubManager manager;

    public ResubscribeTask(PubSubManager manager, List resources, List staleResources) {
        this.manager = manager;
        this.resources = resources;
        this.staleResources = staleResources;
    }

    @Override
    public void run() {
        manager.connection.negotiate(new ResubscribeCallback(this));
    }
}
