/*
 * Keeps one list of IActivityCycle objects for the whole process. init adds the given entries to
 * the instance created at class load, and getActivityCycles hands back that same list, not a copy,
 * so callers see and share later changes.
 */
package com.talrira.im.base;

import com.talrira.cycle.IActivityCycle;

import java.util.ArrayList;
import java.util.List;

public class BaseActivityCycleProvider {
    private static BaseActivityCycleProvider instance = new BaseActivityCycleProvider();

    private List<IActivityCycle> cycles = new ArrayList<>();

    public static BaseActivityCycleProvider getInstance() {
        return instance;
    }

    /**
     * Appends rather than replaces, so calling init twice keeps both batches, duplicates included,
     * and a null list fails inside addAll.
     */
    public static void init(List<IActivityCycle> cycles) {
        instance.cycles.addAll(cycles);
    }

    public List<IActivityCycle> getActivityCycles() {
        return cycles;
    }
}
