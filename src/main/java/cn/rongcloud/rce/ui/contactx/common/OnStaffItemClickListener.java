package cn.rongcloud.rce.ui.contactx.common;

/**
 * 表示点击内部联系人常用联系人时调用的接口
 */
public interface OnStaffItemClickListener {
    /**
     * 当点击 itemView 时调用的方法
     *
     * @param staffId 员工id
     */
    void onStaffItemClick(String staffId);
}
