package cn.talrira.common.ui.indexpinyin.IndexBar.IndexBar.bean;

import cn.talrira.common.ui.indexpinyin.IndexBar.suspension.ISuspensionInterface;

/**
 * A list item grouped under an index letter (its tag, "A".."Z" or "#"); the tag is the title the
 * list shows above its group.
 */
public abstract class BaseIndexBean implements ISuspensionInterface {
    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public BaseIndexBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }
}
