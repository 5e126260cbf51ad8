package cn.talrira.common.ui.indexpinyin.IndexBar.IndexBar.bean;

/**
 * A list item indexed by the pinyin of its target text (for example a person's name); the index
 * bar fills in the pinyin and the tag.
 */
public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    /** Whether the target text is turned into pinyin (false: the target is used as it is). */
    public boolean isNeedToPinyin() {
        return true;
    }

    /** The text the item is indexed and sorted by. */
    public abstract String getTarget();
}
