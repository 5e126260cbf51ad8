package cn.talrira.common.ui.indexpinyin.IndexBar.suspension;

/**
 * A list item that can carry a floating group title: whether it shows one and its text.
 */
public interface ISuspensionInterface {
    boolean isShowSuspension();

    String getSuspensionTag();
}
