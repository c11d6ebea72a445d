/*
 * Turns a subclass's count, ids and view types into an array of AdPageState nodes joined into a
 * ring, where each node's pre and next wrap around the ends. Subclasses supply the data, and
 * buildNodes is final so the linking cannot change.
 */
package com.dratetia.support.clad.carousel;

import com.dratetia.support.clad.model.AdPageState;

/**
 * 轮播数据的基类, 负责构建首尾相连的节点
 */
public abstract class BaseCarouselAdapter {

    DataObserver adapter;

    /** 构建轮播时的 AdPageState.aid */
    public abstract String getId(int position);

    /** 构建轮播时的 AdPageState.isCustomView, 返回 2 表示自定义布局 */
    public abstract int getItemViewType(int position);

    /** 节点数量 */
    public abstract int getCount();

    /** 根据当前数据构建节点 */
    public final AdPageState[] buildNodes() {
        // With n of 0 both loops are skipped and an empty array comes back.
        int n = getCount();
        AdPageState[] nodes = new AdPageState[n];

        for (int i = 0; i < n; ++i) {
            AdPageState state = new AdPageState();
            state.position = i;
            state.aid = getId(i);
            state.isCustomView = (getItemViewType(i) == 2);
            nodes[i] = state;
        }

        // 构建头尾指针关系
        for (int i = 0; i < n; i++) {
            // Example with n = 3: node 0 gets pre 2 and next 1, and node 2 gets next 0; with n = 1
            // the single node points to itself both ways.
            AdPageState node = nodes[i];
            // 找到前一个位置
            if (i == 0) node.pre = nodes[n - 1];
            else        node.pre = nodes[i - 1];
            // 找到后一个位置
            if (i == n - 1) node.next = nodes[0];
            else            node.next = nodes[i + 1];
        }

        return nodes;
    }

    /** 数据变化监听 */
    public void setObserver(DataObserver adapter) {
        this.adapter = adapter;
    }

    public interface DataObserver {
    }
}
