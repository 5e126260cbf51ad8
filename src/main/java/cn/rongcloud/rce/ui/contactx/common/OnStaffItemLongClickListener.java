package cn.rongcloud.rce.ui.contactx.common;

/**
 * 表示长按内部联系人时调用的接口
 */
public interface OnStaffItemLongClickListener {
    /**
     * 当长按 itemView 时调用的方法
     *
     * @param StaffId 员工id
     */
    void onStaffItemLongClick(String StaffId);
}
