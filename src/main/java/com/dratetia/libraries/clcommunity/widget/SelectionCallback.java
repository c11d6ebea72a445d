/*
 * Receives selection events by index and name: plain select, select with a count, or cancel.
 */
package com.dratetia.libraries.clcommunity.widget;

/**
 * Description:点击事件接口
 */
public interface SelectionCallback {
    void onSelect(int index, String name);

    void onSelectWithCount(int index, String name, int count);

    void onCancel(int index, String name);
}
