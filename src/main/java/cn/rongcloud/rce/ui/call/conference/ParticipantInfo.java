package cn.rongcloud.rce.ui.call.conference;

/**
 * One cell of the meeting-opening grid. type 1 is the "add" cell, 2 the "remove" cell, 3 an
 * app user (userId, name, avatar) and 4 a phone contact (phoneNum).
 */
public class ParticipantInfo {
    private int type;
    private String userId;
    private String phoneNum;
    private String name;
    private String avatar;

    public ParticipantInfo(int type, String userId, String phoneNum) {
        this.type = type;
        this.userId = userId;
        this.phoneNum = phoneNum;
    }

    public ParticipantInfo(int type, String userId, String phoneNum, String name, String avatar) {
        this(type, userId, phoneNum);
        this.name = name;
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
