package com.talrira.feature.appstore.bean

import java.util.Comparator

/**
 * Orders apps by section so the sticky-header list groups them; within a section by sortNo.
 */
class SectionComparator : Comparator<AppstoreApplicationInfo> {
    override fun compare(o1: AppstoreApplicationInfo, o2: AppstoreApplicationInfo): Int {
        val i = o1.section.compareTo(o2.section)
        if (i == 0) {
            return o1.sortNo.compareTo(o2.sortNo)
        }
        return i
    }
}
