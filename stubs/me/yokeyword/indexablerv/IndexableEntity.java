// Stand-in for me.yokeyword:indexablerecyclerview 1.3.x (IndexableEntity), not served by any
// registry: an item of an IndexableLayout, indexed by one of its text fields.
package me.yokeyword.indexablerv;

public interface IndexableEntity {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
