package com.talrira.feature.work.bean;

/**
 * The reminder (badge) count of one work entry, as returned by i/work/reminder.token.
 */
public class WorkReminderInfo {
    private String entryId;
    private int num;

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
