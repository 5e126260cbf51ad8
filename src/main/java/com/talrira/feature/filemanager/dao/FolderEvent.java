/*
 * Carries one flag, isover, which is reachable both as a public field and through its accessors.
 */
package com.talrira.feature.filemanager.dao;

public class FolderEvent {
    public boolean isover;

    public boolean isIsover() {
        return isover;
    }

    public void setIsover(boolean isover) {
        this.isover = isover;
    }
}
