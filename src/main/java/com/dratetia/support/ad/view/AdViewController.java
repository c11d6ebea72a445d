package com.dratetia.support.ad.view;

import com.dratetia.support.ad.data.AdData;

import org.jetbrains.annotations.Nullable;

/**
 * 广告控件的公共行为
 */
public interface AdViewController {

    /**
     * 更新控件 visibility 的值
     * <p>
     * 当广告列表为空时应该变成 {@link android.view.View#GONE}；否则应该变成 {@link android.view.View#VISIBLE}
     */
    void updateVisibility();

    /**
     * 暂停与当前显示相关的工作（计时、自动轮播等）
     */
    void onDetached();

    @Nullable
    AdData getCurrentAd();

}
