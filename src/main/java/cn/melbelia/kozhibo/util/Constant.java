/*
 * Integer codes that label dynamic-feed messages such as filtering, list refreshes, like and
 * comment counts, follow state and comment deletion. It also holds one mutable static dynamic id
 * shared across the whole process.
 */
package cn.melbelia.kozhibo.util;

public class Constant {
    /**
     * 修改动态，筛选的标识符
     */
    public static final int ScreenLabel = 11;

    /**
     * 刷新动态列表的标识符
     */
    public static final int RefreshDynamicList = 22;
    /**
     * 查看我的动态的通知消息标识符
     */
    public static final int MyDynamicListMessaage = 888;
    /**
     * Has no description; its value of 999 differs from every other code in this class.
     */
    public static final int MyynamicListSupport = 999;
    /**
     * 刷新用户动态列表的点赞数
     */
    public static final int RefreshDynamicListSupport = 77;

    /**
     * 刷新地点动态列表的点赞数
     */
    public static final int RefreshDynamicListSupport2 = 777;
    /**
     * 刷新动态列表的评论数                   动态列表评论
     */
    public static final int RefreshDynamicListComment = 66;
    /**
     * 刷新评论列表                          评论详情
     */
    public static final int RefreshDynamicListComment2 = 666;
    /**
     * 关注的标识符
     */
    public static final int IsConcern = 88;
    /**
     * 动态id
     */
    public static long dynamicId;
    /**
     * 查看我的评论通知消息标识符
     */
    public static final int CommentDeleted = 44;
    /**
     * 评论人id
     */
    public static final int ReplyToComment = 55;

}
