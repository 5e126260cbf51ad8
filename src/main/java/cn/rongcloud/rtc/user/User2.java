/*
 * Base user whose user id and session id are set once in the constructor; toString shows only the
 * user id, and reset does nothing unless overridden.
 */
package cn.rongcloud.rtc.user;

@Deprecated
public class User2 {
    private String userId;
    private String sessionId;

    public User2(String userId, String sessionId) {
        this.userId = userId;
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "RongRTCUser{" +
                "userId='" + userId + '\'' +
                '}';
    }

    public void reset() {

    }
}
