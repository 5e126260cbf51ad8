package com.mivinia.call.bean;

/**
 * Event posted by the address-book module: tag names the sender, type the state (for the sync
 * manager 1 started, 2 succeeded, 3 failed).
 */
public class EventFilter {
    private final String tag;
    private final int type;

    public EventFilter(String tag, int type) {
        this.tag = tag;
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }
}
