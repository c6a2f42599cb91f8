/*
 * Items report a flag and a string tag for a hovering title.
 */
package cn.melbelia.kozhibo.widget;

/**
 * Description : 是否有悬停标题
 */

public interface ISuspensionInterface {
    boolean isShowSuspension();

    String getSuspensionTag();
}
