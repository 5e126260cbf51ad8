package com.talrira.im.model;

/**
 * One membership row: a user belonging to a group. Rows are rewritten whenever a group is saved.
 */
public class JoinGroupWithUsers extends BaseModel {

    private Long id;
    private String groupId;
    private String userId;

    public JoinGroupWithUsers() {
    }

    public JoinGroupWithUsers(Long id, String groupId, String userId) {
        this.id = id;
        this.groupId = groupId;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
