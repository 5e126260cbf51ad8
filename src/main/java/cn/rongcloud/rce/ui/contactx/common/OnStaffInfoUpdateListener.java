/*
 * Callback for two staff changes: a new alias or a new portrait URL.
 */
package cn.rongcloud.rce.ui.contactx.common;

/**
 * 表示修改员工信息时调用的接口
 */
public interface OnStaffInfoUpdateListener {

    void onStaffAliasUpdate(String staffId, String name);

    void onStaffPortraitUpdate(String staffId, String url);
}
