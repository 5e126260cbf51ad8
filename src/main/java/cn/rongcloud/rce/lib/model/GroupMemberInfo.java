/*
 * Group member model whose accessor names do not always match the fields behind them. The JSON key
 * "alias" fills nickName, while getAlias and setAlias work on contactAlias. The member id, display
 * order and user type are also exposed under names that differ from their fields. Only nickName,
 * portraitUrl and muteStatus carry @SerializedName. User type and mute status are kept as raw ints
 * and converted to enums when read.
 */
package cn.rongcloud.rce.lib.model;

import cn.rongcloud.rce.lib.GroupTask;

import com.google.gson.annotations.SerializedName;

public class GroupMemberInfo {

    private String name = "";

    /**
     * 用户id
     */
    private String id;

    /**
     * 用户备注
     */
    private String contactAlias = "";

    /**
     * 群内昵称
     */
    @SerializedName("alias")
    private String nickName = "";

    /**
     * 群成员显示序号
     */
    private int gorder;

    /**
     * 用户的头像url
     */
    @SerializedName("portrait_url")
    private String portraitUrl = "";

    /**
     * 部门全路径
     */
    private String departPath;

    /**
     * 部门名称
     */
    private String departName;

    /**
     * 成员被加入时的时间戳
     */
    private long create_dt;

    /**
     * 成员信息被更新的时间戳
     */
    private long update_dt;

    /**
     * 用户类型
     */
    private int user_type;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 是否禁言
     */
    @SerializedName("mute_status")
    private int muteStatus;

    /**
     * 是否高管
     */
    private boolean isExecutive;


    /**
     * Returns id. The matching setter is named setId, so the getter and setter names do not pair
     * up.
     */
    public String getMemberId() {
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

    /**
     * contactAlias is the user's contact remark. It is separate from the in-group nickName that
     * the JSON "alias" key fills, so keep the two apart when mapping data.
     */
    public String getAlias() {
        return contactAlias;
    }

    public void setAlias(String alias) {
        this.contactAlias = alias;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    /**
     * Exposes gorder, the member's display position in the group, under the name order.
     */
    public int getOrder() {
        return gorder;
    }

    public void setOrder(int order) {
        this.gorder = order;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDepartPath() {
        return departPath;
    }

    public void setDepartPath(String departPath) {
        this.departPath = departPath;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public long getCreateDt() {
        return create_dt;
    }

    public void setCreateDt(long createDt) {
        this.create_dt = createDt;
    }

    public long getUpdateDt() {
        return update_dt;
    }

    public void setUpdateDt(long updateDt) {
        this.update_dt = updateDt;
    }

    /**
     * user_type has no setter, so it stays 0 unless parsing fills it. Each call converts it with
     * UserType.valueOf.
     */
    public UserType getUserType() {
        return UserType.valueOf(user_type);
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The executive flag is a plain boolean here, whereas StaffInfo stores its executive flag as
     * an int.
     */
    public boolean isExecutive() {
        return isExecutive;
    }

    public void setExecutive(boolean executive) {
        isExecutive = executive;
    }

    /**
     * muteStatus holds the raw mute_status int. This getter converts it through
     * GroupTask.GroupMemberMuteStatus.valueOf, and the setter, named setGroupMemberStatus, stores
     * the enum's getValue().
     */
    public GroupTask.GroupMemberMuteStatus getMemberMuteStatus() {
        return GroupTask.GroupMemberMuteStatus.valueOf(muteStatus);
    }

    public void setGroupMemberStatus(GroupTask.GroupMemberMuteStatus memberMuteStatus) {
        this.muteStatus = memberMuteStatus.getValue();
    }

}
