/*
 * Contract for asking whether a parent scroll view has reached its top or bottom edge.
 */
package com.telvetec.babywatch.view;

public interface IParentScrollView {
    /**
     * 父布局ScrollView是否滑到顶部（即子布局ScrollView是否可以滚动）
     *
     * @return 滑到顶部返回true；未滑到顶部返回false
     */
    boolean isAtTop();

    /**
     * 父布局ScrollView是否滑到底部（即子布局ScrollView是否可以滚动）
     *
     * @return 滑到底部返回true；未滑到底部返回false
     */
    boolean isAtBottom();
}
