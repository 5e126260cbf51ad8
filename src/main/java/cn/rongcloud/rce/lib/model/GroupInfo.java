/*
 * Gson-mapped model of a group. @SerializedName ties each field to a snake_case JSON key. The
 * accessors turn the int codes for type, mute, join verification and status into enums and back.
 * Type is converted through GroupType's ordinal, so the enum's declaration order is part of the
 * data format. The other three conversions go through the valueOf and getValue methods of
 * GroupTask's enums. Most String fields start as empty strings, id starts as null, the Integer
 * counts start as null, and members carries no JSON key annotation.
 */
package cn.rongcloud.rce.lib.model;

import cn.rongcloud.rce.lib.GroupTask;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupInfo {
    /**
     * Constants are matched by ordinal: CUSTOM is 0, DEPARTMENT 1, COMPANY 2, CONFERENCE 3 and ALL
     * 4. Inserting or reordering a constant changes what every stored type number means.
     */
    public enum GroupType {
        CUSTOM,
        DEPARTMENT,
        COMPANY,
        CONFERENCE,
        ALL;

        /**
         * Overloads the built-in valueOf(String) with an int lookup. It scans values() and returns
         * the constant whose ordinal equals value. For example, 3 gives CONFERENCE, while 9 or -1
         * match nothing and fall back to CUSTOM instead of returning null or throwing.
         */
        public static GroupType valueOf(int value) {
            for (GroupType type : values()) {
                if (value == type.ordinal()) {
                    return type;
                }
            }
            return CUSTOM;
        }

    }

    /**
     * 群名
     */
    @SerializedName("name")
    private String name = "";
    /**
     * 群标识
     */
    @SerializedName("id")
    private String id;
    /**
     * 群图标
     */
    @SerializedName("portrait_url")
    private String portraitUrl = "";

    /**
     * 群类型
     */
    @SerializedName("type")
    private int type;

    @SerializedName("depart_id")
    private  String departId = "";

    /**
     * 群成员总数
     */
    @SerializedName("member_count")
    private Integer memberCnt;

    /**
     * 最大成员数
     */
    @SerializedName("max_count")
    private Integer maxCnt;

    /**
     * 群管理员id
     */
    @SerializedName("manager_id")
    private String managerId = "";

    /**
     * 群创建者id
     */
    @SerializedName("creator_id")
    private String creatorId = "";

    /**
     * 是否全员禁言
     */
    @SerializedName("is_all_mute")
    private int mute;
    /**
     * 版本号
     */
    @SerializedName("version")
    private int version;

    /**
     * 是否需要审批
     */
    @SerializedName("need_join_permit")
    private int joinVerify;

    /**
     * 组群状态
     */
    @SerializedName("group_status")
    private int groupStatus;

    /**
     * 组织id
     */
    @SerializedName("organization_id")
    private String organizationId = "";

    /**
     * 公告内容
     */
    @SerializedName("notice")
    private String notice = "";

    /**
     * 公告更新时间
     */
    @SerializedName("notice_update_dt")
    private long noticeUpdateDt;

    private List<GroupMemberInfo> members;

    public List<GroupMemberInfo> getMembers() {
        return members;
    }

    public void setMembers(List<GroupMemberInfo> members) {
        this.members = members;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public long getNoticeUpdateDt() {
        return noticeUpdateDt;
    }

    public void setNoticeUpdateDt(long noticeUpdateDt) {
        this.noticeUpdateDt = noticeUpdateDt;
    }

    public String getId() {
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

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    /**
     * Converts the stored int on every call. An unknown code reads back as CUSTOM, so this never
     * returns null.
     */
    public GroupType getType() {
        return GroupType.valueOf(type);
    }

    /**
     * Stores the ordinal, so COMPANY becomes 2. type must not be null, because ordinal() is called
     * on it.
     */
    public void setType(GroupType type) {
        this.type = type.ordinal();
    }

    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    /**
     * Returns the boxed Integer, which stays null when nothing was set or parsed. Callers that
     * unbox it to int must check for null first.
     */
    public Integer getMemberCnt() {
        return memberCnt;
    }

    public void setMemberCnt(Integer memberCnt) {
        this.memberCnt = memberCnt;
    }

    public Integer getMaxCnt() {
        return maxCnt;
    }

    public void setMaxCnt(Integer maxCnt) {
        this.maxCnt = maxCnt;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    /**
     * The raw int from is_all_mute is kept and converted through GroupTask.GroupMuteStatus on each
     * read. The setter stores the enum's getValue(), not its ordinal.
     */
    public GroupTask.GroupMuteStatus getGroupMuteStatus() {
        return GroupTask.GroupMuteStatus.valueOf(mute);
    }

    public void setGroupMuteStatus(GroupTask.GroupMuteStatus groupMuteStatus) {
        this.mute = groupMuteStatus.getValue();
    }

    /**
     * version has no setter in this class, so it keeps its default of 0 unless parsing fills it.
     */
    public int getVersion() {
        return version;
    }

    /**
     * joinVerify holds the raw need_join_permit int. It is converted on each read, and the setter
     * writes back getValue() of the given enum.
     */
    public GroupTask.GroupJoinVerify getJoinVerify() {
        return GroupTask.GroupJoinVerify.valueOf(joinVerify);
    }

    public void setJoinVerify(GroupTask.GroupJoinVerify groupJoinVerify) {
        this.joinVerify = groupJoinVerify.getValue();
    }

    /**
     * groupStatus follows the same pattern: a raw int read through GroupTask.GroupStatus.valueOf
     * and written through getValue().
     */
    public GroupTask.GroupStatus getGroupStatus() {
        return GroupTask.GroupStatus.valueOf(groupStatus);
    }

    public void setGroupStatus(GroupTask.GroupStatus groupStatus) {
        this.groupStatus = groupStatus.getValue();
    }
}
