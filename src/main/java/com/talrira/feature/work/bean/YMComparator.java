/*
 * Orders apps by categoryId using String comparison, which is lexicographic, not numeric.
 */
package com.talrira.feature.work.bean;

import java.util.Comparator;

public class YMComparator implements Comparator<WorkApplicationInfo> {
    @Override
    public int compare(WorkApplicationInfo o1, WorkApplicationInfo o2) {
        return o1.getCategoryId().compareTo(o2.getCategoryId());
    }
}
