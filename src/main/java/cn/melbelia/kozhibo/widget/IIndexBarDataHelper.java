/*
 * Declares steps over BaseIndexPinyinBean lists that each return the helper, so calls can be
 * chained; getSortedIndexDatas also takes a list of strings.
 */
package cn.melbelia.kozhibo.widget;

import java.util.List;

public interface IIndexBarDataHelper {

    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas);

    IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> sourceDatas);

    IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> sourceDatas);

    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sourceDatas, List<String> mDatas);
}
