/*
 * Holds an ordered array of id strings and rebuilds the ring of nodes whenever the ids or the
 * filter change, then walks that ring to find the next or previous node that can be shown. A
 * normal node qualifies when AdTracker returns a cached advert for its aid. A custom node
 * qualifies when getView gives a view for its position, and it is wrapped in an AdPositionItem.
 * Subclasses extend the ring through getExtraCount, getItemViewType and getView.
 */
package com.dratetia.support.clad.carousel;

import android.view.View;

import androidx.core.util.Pair;

import com.dratetia.support.clad.model.AdPageState;
import com.dratetia.support.clad.model.AdPositionItem;
import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clad.net.AdTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播适配器, 主要负责数据传递
 */
public class CarouselAdapter extends BaseCarouselAdapter {

    String[]        ids;
    AdPageState[]   nodes;
    boolean         filtered;

    /**
     * 参数, 是个有序数组
     *
     * @param ids 广告 aid 或自定义布局位置
     */
    public void setIds(String... ids) {
        this.ids = ids;
        nodes = buildNodes();
    }

    /** filtered = true 时只保留自定义位置 (id 小于 0), 且 getCount 不再计入 ids */
    public void setFiltered(boolean filter) {
        filtered = filter;

        // 直接手动过滤 aids
        List<String> customs = new ArrayList<>();
        // setIds must have run first, and each id must parse as an integer, or this loop throws.
        for (String id : ids) {
            int position = Integer.parseInt(id);
            if (!filter || position < 0) {
                customs.add(id);
            }
        }
        // With filter set, only negative ids remain, e.g. {"12", "-1", "-3"} becomes {"-1", "-3"}.
        ids = customs.toArray(new String[]{});
        // When filtered is true, getCount leaves out ids, so the rebuilt ring holds
        // only getExtraCount() nodes.
        nodes = buildNodes();
    }

    @Override
    public final int getCount() {
        return (ids != null && !filtered ? ids.length : 0) + getExtraCount();
    }

    @Override
    public String getId(int position) {
        // Positions past the end of ids wrap around: with 3 ids and getExtraCount of 2, position 4
        // reads ids[1].
        return ids == null ? null : ids[position % ids.length];
    }

    /** 找到下一个可用节点, 有可能就自己 */
    public final Pair<AdPageState, Advert> findNext(AdPageState node) {
        if (nodes.length == 0) return null;
        // With no current node the search starts at nodes[0] itself; otherwise it starts at the
        // neighbour, so the given node is checked last and can come back as the answer, e.g. with
        // nodes A, B, C, findNext(A) checks B, C, then A.
        if (node == null) node = nodes[0];
        else              node = node.next;
        int i = 0;
        Advert ad = null;
        // At most one full lap is checked; if nothing qualifies, the node ends back at the first
        // candidate and ad holds whatever the last check produced.
        while (i++ < nodes.length) {
            if (node.isCustomView) {
                AdPositionItem item = new AdPositionItem();
                ad = item;
                item.adapterPosition = node.position;
                if (getView(node.position) != null) break;
            } else {
                ad = AdTracker.getInstance().getAdvert(node.aid);
                if (ad != null) break;
            }
            node = node.next;
        }
        return Pair.create(node, ad);
    }

    /** 找到上一个可用节点, 有可能就自己 */
    public final Pair<AdPageState, Advert> findPrevious(AdPageState node) {
        // Same walk as findNext, but it follows pre links.
        if (nodes.length == 0) return null;
        if (node == null) node = nodes[0];
        else              node = node.pre;
        int i = 0;
        Advert ad = null;
        while (i++ < nodes.length) {
            if (node.isCustomView) {
                AdPositionItem item = new AdPositionItem();
                ad = item;
                item.adapterPosition = node.position;
                if (getView(node.position) != null) break;
            } else {
                ad = AdTracker.getInstance().getAdvert(node.aid);
                if (ad != null) break;
            }
            node = node.pre;
        }
        return Pair.create(node, ad);
    }

    @Override
    public int getItemViewType(int pos) {
        return 1;
    }

    /** 额外的自定义布局数量, 默认 0 */
    public int getExtraCount() {
        return 0;
    }

    /** 子类可覆盖, 默认 0 */
    public int getHeaderCount() {
        return 0;
    }

    /** 用户定义轮播时需要的布局 */
    public View getView(int position) {
        return null;
    }
}
