/*
 * Staff profile that can be passed between Android components as a Parcelable. writeToParcel
 * writes twenty-six values in a fixed sequence, and the Parcel constructor reads them back in
 * exactly that sequence with the same types, so the two must always be edited together. CREATOR is
 * the static entry point Android uses to rebuild instances from a Parcel. The state and executive
 * flags are stored as ints and turned into a StaffState or a boolean by their accessors. Many
 * accessors expose snake_case fields under camelCase names.
 */
package cn.rongcloud.rce.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StaffInfo implements Parcelable {
    /**
     * Each constant carries an explicit code (0, 1, 2) instead of relying on its ordinal, so
     * reordering the constants does not change stored or parceled values.
     */
    public enum StaffState {
        NORMAL(0),
        DISABLE(1),
        DELETED(2);

        private int state;

        StaffState(int state) {
            this.state = state;
        }

        public int getValue() {
            return state;
        }

        /**
         * Scans values() for the constant whose code equals value. Unlike GroupInfo.GroupType, an
         * unknown code such as 7 returns null rather than a default.
         */
        public static StaffState valueOf(int value) {
            for (StaffState state : values()) {
                if (value == state.state) {
                    return state;
                }
            }
            return null;
        }
    }

    //用户id
    private String id;
    ///用户备注
    private String contactAlias;
    //用户名
    private String name = "";
    //用户email
    private String email = "";
    //用户头像
    private String portrait_url = "";
    //用户大头像
    private String portrait_big_url = "";
    //手机号码
    private String mobile = "";
    //电话号码
    private String tel = "";
    //用户部门ID
    private String depart_id = "";
    //用户部门名称
    private String depart_name = "";
    //用户公司ID
    private String company_id = "";
    ///职务名称
    private String duty_name = "";
    private int version;
    //用户状态 0：正常 1：禁用 2：删除
    private int state;
    ///部门全路径
    private String departPath;
    ///直接上级
    private String managerId;
    //冗余字段，字符型
    private String vchar_p3 = "";
    ///用户此条信息的扩展字段
    private String extra = "";
    //冗余字段，整型1
    private int int_p1;
    //冗余字段，整型2
    private int int_p2;
    ///上级ID
    private String supervisor_id;
    // 上级姓名
    private String supervisor_name;
    // 员工类型
    private int user_type;
    // 排序
    private int order;
    /// 员工编号
    private String code;
    /// 是否是高管  0：不是 1：是
    private int is_executive;

    /**
     * Field initializers give most strings an empty-string default. id, contactAlias, departPath,
     * managerId, the supervisor fields and code start as null.
     */
    public StaffInfo() {
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getSupervisorId() {
        return supervisor_id;
    }

    public void setSupervisorId(String supervisorId) {
        supervisor_id = supervisorId;
    }

    public String getSupervisorName() {
        return supervisor_name;
    }

    public void setSupervisorName(String supervisor_name) {
        this.supervisor_name = supervisor_name;
    }

    public String getCompanyId() {
        return company_id;
    }

    public void setCompanyId(String company_id) {
        this.company_id = company_id;
    }

    public String getDuty() {
        return duty_name;
    }

    public void setDuty(String duty) {
        this.duty_name = duty;
    }

    public String getDepartmentId() {
        return depart_id;
    }

    public void setDepartmentId(String depart_id) {
        this.depart_id = depart_id;
    }

    public String getDepartmentName() {
        return depart_name;
    }

    public void setDepartmentName(String depart_name) {
        this.depart_name = depart_name;
    }

    public String getUserId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPortraitUrl() {
        return portrait_url;
    }

    public String getPortraitBigUrl() {
        return portrait_big_url;
    }

    public void setPortraitUrl(String portrait_url) {
        this.portrait_url = portrait_url;
    }

    public void setPortraitBigUrl(String portrait_big_url) {
        this.portrait_big_url = portrait_big_url;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Compares the raw int with DELETED's code, 2, so it works even when getState would return
     * null. A state of 7 gives false.
     */
    public boolean isDeleted() {
        return state == StaffState.DELETED.getValue();
    }

    public String getDepartPath() {
        return departPath;
    }

    public void setDepartPath(String departPath) {
        this.departPath = departPath;
    }

    /**
     * Returns contactAlias, the user's contact remark, which is distinct from name.
     */
    public String getAlias() {
        return contactAlias;
    }

    public void setAlias(String contactAlias) {
        this.contactAlias = contactAlias;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Encodes true as 1 and false as 0, so the flag fits the int field and the parcel.
     */
    public void setExecutive(boolean isExecutive) {
        this.is_executive = isExecutive ? 1 : 0;
    }

    /**
     * Only exactly 1 counts as executive. 0, 2 and every other value read as false.
     */
    public boolean isExecutive() {
        return is_executive == 1;
    }


    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * The order of writes is the parcel format. For example, managerId is the twelfth value and
     * the int version comes right after it, so the reader must read a String and then an int at
     * that point. A mismatch anywhere shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.portrait_url);
        dest.writeString(this.portrait_big_url);
        dest.writeString(this.mobile);
        dest.writeString(this.tel);
        dest.writeString(this.depart_id);
        dest.writeString(this.depart_name);
        dest.writeString(this.company_id);
        dest.writeString(this.duty_name);
        dest.writeString(this.managerId);
        dest.writeInt(this.version);
        dest.writeString(this.departPath);
        dest.writeString(this.contactAlias);
        dest.writeInt(this.state);
        dest.writeString(this.supervisor_id);
        dest.writeInt(this.user_type);
        dest.writeString(this.supervisor_name);
        dest.writeInt(this.order);
        dest.writeString(this.code);
        dest.writeInt(this.is_executive);
        dest.writeInt(this.int_p1);
        dest.writeInt(this.int_p2);
        dest.writeString(this.vchar_p3);
        dest.writeString(this.extra);
    }

    /**
     * Mirrors writeToParcel one to one. A null string written there comes back as null and
     * replaces the empty-string default set by the field initializers.
     */
    public StaffInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.email = in.readString();
        this.portrait_url = in.readString();
        this.portrait_big_url = in.readString();
        this.mobile = in.readString();
        this.tel = in.readString();
        this.depart_id = in.readString();
        this.depart_name = in.readString();
        this.company_id = in.readString();
        this.duty_name = in.readString();
        this.managerId = in.readString();
        this.version = in.readInt();
        this.departPath = in.readString();
        this.contactAlias = in.readString();
        this.state = in.readInt();
        this.supervisor_id = in.readString();
        // user_type travels through the parcel, but this class has no getter or setter for it.
        this.user_type = in.readInt();
        this.supervisor_name = in.readString();
        this.order = in.readInt();
        this.code = in.readString();
        this.is_executive = in.readInt();
        this.int_p1 = in.readInt();
        this.int_p2 = in.readInt();
        this.vchar_p3 = in.readString();
        this.extra = in.readString();
    }

    /**
     * Android looks up this public static field by name to recreate StaffInfo objects. newArray
     * only allocates an array of nulls of the requested size.
     */
    public static final Creator<StaffInfo> CREATOR = new Creator<StaffInfo>() {
        @Override
        public StaffInfo createFromParcel(Parcel source) {
            return new StaffInfo(source);
        }

        @Override
        public StaffInfo[] newArray(int size) {
            return new StaffInfo[size];
        }
    };

    /**
     * Returns null for any state outside 0–2, so check for null before switching on the result.
     */
    public StaffState getState() {
        return StaffState.valueOf(state);
    }

    /**
     * Stores the explicit code, so DISABLE becomes 1. state must not be null.
     */
    public void setState(StaffState state) {
        this.state = state.getValue();
    }

    /**
     * order has a getter but no setter. Within this class, only the Parcel constructor assigns it.
     */
    public int getOrder() {
        return order;
    }

    /**
     * The extra1, extra2 and extra3 accessors map to int_p1, int_p2 and vchar_p3. They are
     * separate from the extra string that getExtra returns.
     */
    public int getExtra1() {
        return int_p1;
    }

    public void setExtra1(int int_p1) {
        this.int_p1 = int_p1;
    }

    public int getExtra2() {
        return int_p2;
    }

    public void setExtra2(int int_p2) {
        this.int_p2 = int_p2;
    }

    public String getExtra3() {
        return vchar_p3;
    }

    public void setExtra3(String vchar_p3) {
        this.vchar_p3 = vchar_p3;
    }
}
