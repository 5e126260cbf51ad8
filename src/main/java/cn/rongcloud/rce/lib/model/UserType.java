package cn.rongcloud.rce.lib.model;

/**
 * 用户类型 0:员工，1:其他
 */
public enum UserType {
    STAFF(0), OTHER(1),
    ;

    private int value;

    UserType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Any code not listed decodes to STAFF instead of failing, as the group enums do.
     */
    public static UserType valueOf(int value) {
        for (UserType type : UserType.values()) {
            if (value == type.getValue()) {
                return type;
            }
        }
        return UserType.STAFF;
    }
}
