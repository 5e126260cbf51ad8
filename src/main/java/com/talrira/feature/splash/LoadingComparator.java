/*
 * Orders startup image entries by ascending sort number, so entries with lower numbers come first
 * when a list is sorted.
 */
package com.talrira.feature.splash;

import com.talrira.im.api.StartupImageListResponse;

import java.util.Comparator;

public class LoadingComparator implements Comparator<StartupImageListResponse.ImageData> {
    @Override
    public int compare(StartupImageListResponse.ImageData lhs, StartupImageListResponse.ImageData rhs) {
        return lhs.getSortNo() - rhs.getSortNo();
    }
}
