/*
 * Callback receiving the id and name of a clicked department.
 */
package cn.rongcloud.rce.ui.contactx.common;

/**
 * 部门adapter中item点击接口
 */
public interface OnOrganizationItemClickListener {
    void onDepartItemClick(String departId, String departName);
}
