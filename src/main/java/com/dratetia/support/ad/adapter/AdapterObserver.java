package com.dratetia.support.ad.adapter;

/**
 * 广告适配器数据监听
 *
 */
public interface AdapterObserver {

    /**
     * 广告数据改变时触发的回调，广告数据发生变化时调用该方法通知更新视图
     *
     * @param requestLayout 表示是否需要请求布局更新
     */
    void onChanged(boolean requestLayout);
}
