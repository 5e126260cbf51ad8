// Stand-in for RongCloud IMKit io.rong.imkit.model.GroupNotificationMessageData: the JSON "data"
// of a group notification message (who acted, on which members, the group's new name).
package io.rong.imkit.model;

import java.util.List;

public class GroupNotificationMessageData {
    private String operatorNickname;
    private String targetGroupName;
    private List<String> targetUserIds;
    private List<String> targetUserDisplayNames;

    public String getOperatorNickname() { return operatorNickname; }

    public void setOperatorNickname(String operatorNickname) { this.operatorNickname = operatorNickname; }

    public String getTargetGroupName() { return targetGroupName; }

    public void setTargetGroupName(String targetGroupName) { this.targetGroupName = targetGroupName; }

    public List<String> getTargetUserIds() { return targetUserIds; }

    public void setTargetUserIds(List<String> targetUserIds) { this.targetUserIds = targetUserIds; }

    public List<String> getTargetUserDisplayNames() { return targetUserDisplayNames; }

    public void setTargetUserDisplayNames(List<String> targetUserDisplayNames) { this.targetUserDisplayNames = targetUserDisplayNames; }
}
