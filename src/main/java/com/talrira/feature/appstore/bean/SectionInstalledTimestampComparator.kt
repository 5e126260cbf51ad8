/*
 * Orders apps by ascending section, then by descending timestamp within a section.
 */
package com.talrira.feature.appstore.bean

import java.util.Comparator

class SectionInstalledTimestampComparator : Comparator<AppstoreApplicationInfo> {
    override fun compare(o1: AppstoreApplicationInfo, o2: AppstoreApplicationInfo): Int {
        val i = o1.section - o2.section
        if (i == 0) {
            // The operands are reversed: timestamps 5 and 9 give j = 4, so the result is 1 and 9
            // sorts first.
            val j = o2.timestamp - o1.timestamp
            return if (j < 0) {
                -1
            } else if (j == 0) {
                0
            } else {
                1
            }
        }
        return i
    }
}
