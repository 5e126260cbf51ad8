package com.talrira.im.ui.rong.provider;

import com.talrira.im.model.User;

import io.rong.imkit.RongIM;

/**
 * The IM screens' view of the signed-in user and of other users by IM id. The app installs its
 * implementation in {@link #instance} when the IM part starts.
 */
public abstract class UserProvider {

    public static UserProvider instance;

    public abstract String getCurrentUserId();

    public abstract String getCurrentUserImId();

    /** IM id of the user with this IM id as the contacts know it, or null. */
    public abstract String getUserImId(String userImId);

    public abstract String getUserNickNameByImId(String imid);

    public abstract User getUserByImId(String imid);

    public abstract String getCurrentUserToken();

    /** IM id of the user with this user id, or null. */
    public abstract String getUserImIdByUserId(String userId);

    /** Another device signed in with this account: the IM connection is closed. */
    public void onKickedOfflineByOtherClient() {
        RongIM.getInstance().disconnect();
    }
}
