// Stand-in for cn.rongcloud.rtc.callback.JoinCallback of the RongCloud RTC SDK: the result of joining a room.
package cn.rongcloud.rtc.callback;

import cn.rongcloud.rtc.room2.RtcRoom;

public abstract class JoinCallback extends DataCallback<RtcRoom> {
}
