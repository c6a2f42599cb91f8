/*
 * Prepares pinyin-indexed items for IndexBar in passes over the same list. convert writes each
 * item's target text as uppercase pinyin, fillInexTag derives a one-letter tag from that pinyin,
 * and sortSourceDatas runs both and then sorts by pinyin with "#" items last. getSortedIndexDatas
 * then reads the tags in list order to collect distinct letters, so it gives them in display order
 * only after sorting.
 */
package cn.melbelia.kozhibo.widget;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * IndexBar 用的数据处理：汉字转拼音（pinyin4j，大写无声调，多音字取第一个读音），取首字母作索引，
 * 按拼音排序（"#" 排最后），并列出出现过的索引字母。
 */
public class IndexBarDataHelperImpl implements IIndexBarDataHelper {

    public static final String OTHER_TAG = "#";

    /**
     * Shared by every toPinyin call: uppercase, no tone marks, and ü written as V.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public IndexBarDataHelperImpl() {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 转拼音、填索引字母后排序
     */
    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        if (sourceDatas == null || sourceDatas.isEmpty()) {
            return this;
        }
        convert(sourceDatas);
        fillInexTag(sourceDatas);
        // Collections.sort is stable, so items with equal pinyin keep their previous order.
        Collections.sort(sourceDatas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                boolean aOther = OTHER_TAG.equals(a.getBaseIndexTag());
                boolean bOther = OTHER_TAG.equals(b.getBaseIndexTag());
                if (aOther != bOther) {
                    return aOther ? 1 : -1;
                }
                // convert stores an empty string rather than null for a null target, so a missing
                // name sorts first among the lettered items.
                return a.getBaseIndexPinyin().compareTo(b.getBaseIndexPinyin());
            }
        });
        return this;
    }

    @Override
    public IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> sourceDatas) {
        if (sourceDatas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : sourceDatas) {
            bean.setBaseIndexPinyin(toPinyin(bean.getTarget()));
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> sourceDatas) {
        if (sourceDatas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : sourceDatas) {
            String pinyin = bean.getBaseIndexPinyin();
            // Null or empty pinyin becomes a space, which falls through to "#". For example,
            // XIAOMING gives X, while a name that starts with a digit gives #.
            char first = pinyin == null || pinyin.isEmpty() ? ' ' : pinyin.charAt(0);
            if (first >= 'A' && first <= 'Z') {
                bean.setBaseIndexTag(String.valueOf(first));
            } else {
                bean.setBaseIndexTag(OTHER_TAG);
            }
        }
        return this;
    }

    /**
     * 按排好的顺序把出现过的索引字母（不重复）加进 mDatas
     */
    @Override
    public IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sourceDatas, List<String> mDatas) {
        if (sourceDatas == null || mDatas == null) {
            return this;
        }
        // A tag is added the first time it occurs. mDatas is not cleared here, so any entries
        // already in it stay in front.
        for (BaseIndexPinyinBean bean : sourceDatas) {
            String tag = bean.getBaseIndexTag();
            if (tag != null && !mDatas.contains(tag)) {
                mDatas.add(tag);
            }
        }
        return this;
    }

    /**
     * 汉字换成拼音，其它字符原样（字母转大写），如 "小明a" → "XIAOMINGA"
     */
    private String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // On a bad format the character is kept as written and uppercased by the branch
                // below.
                e.printStackTrace();
            }
            // Characters without a reading, such as digits, give null and are kept as they are;
            // for polyphonic characters only the first reading is used.
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                // Locale.ENGLISH keeps the uppercase mapping independent of the device language.
                sb.append(String.valueOf(c).toUpperCase(Locale.ENGLISH));
            }
        }
        return sb.toString();
    }
}
