/*
 * Event types: OnTitleChanged carries no data, and OnOpenMenu carries the list position of the
 * menu to open.
 */
package com.talrira.feature.filemanager.utils;

public class FileEventManager {
    public static class OnTitleChanged {

    }

    public static class OnOpenMenu {
        public int pos = 0;

        public OnOpenMenu(int pos) {
            this.pos = pos;
        }
    }
}
