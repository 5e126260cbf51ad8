package com.talrira.im.ui.rong.utils;

/**
 * Receives the member chosen as the new group owner.
 */
public interface MasterInfo {
    void changeMaster(String imid);
}
