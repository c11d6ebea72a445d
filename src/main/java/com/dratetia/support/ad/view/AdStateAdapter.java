/*
 * Gives the AdStateListener callbacks empty bodies, so a subclass overrides only the ad events it
 * cares about. The two callbacks that receive AdData still reject a null argument.
 */
package com.dratetia.support.ad.view;

import com.dratetia.support.ad.data.AdData;

import kotlin.jvm.internal.Intrinsics;

/**
 * 提供默认空实现
 */
public class AdStateAdapter implements AdStateListener {
    @Override
    public void onLoadStart() {
        // 广告开始加载
    }

    @Override
    public void onLoadEmpty() {
        // 应该展示广告时，没有广告
    }

    @Override
    public void onShown(AdData data) {
        // Throws on a null data argument, so callers must pass a non-null AdData even though
        // nothing else happens here.
        Intrinsics.checkParameterIsNotNull(data, "data");
        // 广告展示
    }

    @Override
    public void onLoadSuccessful() {
        // 广告加载成功
    }

    @Override
    public void onLoadFailed() {
        // 广告加载失败
    }

    @Override
    public void onAdClicked(AdData data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // 广告被点击
    }

    @Override
    public void onFinished() {
        // 广告结束
    }

    public void onComplete() {
        // 广告完成
    }
}
