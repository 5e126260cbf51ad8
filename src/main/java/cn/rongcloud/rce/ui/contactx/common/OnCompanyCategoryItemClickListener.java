package cn.rongcloud.rce.ui.contactx.common;

/**
 * 表示点击子公司分类时调用的接口
 */
public interface OnCompanyCategoryItemClickListener {
    /**
     * 当点击 itemView 时调用的方法
     *
     * @param categoryId 子公司分类id
     * @param canGoNext  是否可以选中下一级，用于判断是否可以选择子公司
     */
    void onCompanyCategoryItemClick(String categoryId, boolean canGoNext);
}
