package com.talrira.feature.work.bean;

import java.util.Comparator;

/**
 * Orders apps by section, and by sortNo within a section.
 */
public class WorkAppComparator implements Comparator<WorkApplicationInfo> {
    @Override
    public int compare(WorkApplicationInfo w1, WorkApplicationInfo w2) {
        // Sections are int values, so == compares their values.
        if (w1.getSection() == w2.getSection()) {
            return w1.getSortNo() - w2.getSortNo();
        } else {
            // Apps in different sections are ordered by section.
            return Integer.compare(w1.getSection(), w2.getSection());
        }
    }
}
