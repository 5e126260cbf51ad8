/*
 * Orders banner entries by ascending sortNo, subtracting the second from the first.
 */
package com.talrira.feature.work.bean;

import java.util.Comparator;

public class BannerComparator implements Comparator<ViewPagerInfo> {
    @Override
    public int compare(ViewPagerInfo w1, ViewPagerInfo w2) {
        return w1.getSortNo() - w2.getSortNo();
    }
}
