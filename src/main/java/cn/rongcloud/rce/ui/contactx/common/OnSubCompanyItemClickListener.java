package cn.rongcloud.rce.ui.contactx.common;

/**
 * 表示点击子公司时调用的接口
 */
public interface OnSubCompanyItemClickListener {
    /**
     * 当点击 itemView 时调用的方法
     */
    void onSubCompanyItemClick(String companyId, String companyName);
}
