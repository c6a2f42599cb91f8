/*
 * Base for entries grouped by the pinyin initial of their getTarget() text; the two fields start
 * null and are filled from outside through the setters.
 */
package cn.melbelia.kozhibo.widget;

/**
 * 可按拼音首字母索引的条目（通讯录等）。getTarget() 给出要索引的文字（如昵称），IndexBar 通过
 * IIndexBarDataHelper 算出它的拼音和首字母（A-Z，其它为 "#"），按拼音排序；首字母同时是悬停标题。
 * 这两个字段只在本地算出，不参与 JSON。
 */
public abstract class BaseIndexPinyinBean implements ISuspensionInterface {

    /** 索引字母：A-Z，或 "#" */
    private transient String baseIndexTag;
    /** getTarget() 的拼音，大写、无声调 */
    private transient String baseIndexPinyin;

    /**
     * 需要索引的文字
     */
    public abstract String getTarget();

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    /**
     * Always true, so every entry offers its tag as the sticky header; the tag is null until
     * setBaseIndexTag is called.
     */
    @Override
    public boolean isShowSuspension() {
        return true;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }
}
