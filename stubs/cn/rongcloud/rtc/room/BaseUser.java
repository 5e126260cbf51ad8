// Stand-in for cn.rongcloud.rtc.room.BaseUser of the RongCloud RTC SDK: a room member seen through the public API: its user id and user data.
package cn.rongcloud.rtc.room;

import cn.rongcloud.rtc.api.RCRTCUser;

public class BaseUser implements RCRTCUser {
    private final String userId;
    private final String userData;

    public BaseUser(String userId, String userData) {
        this.userId = userId;
        this.userData = userData;
    }

    @Override
    public String getUserId() { return userId; }

    public String getUserData() { return userData; }
}
