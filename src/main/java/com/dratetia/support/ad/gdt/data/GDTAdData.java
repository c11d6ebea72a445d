package com.dratetia.support.ad.gdt.data;

import com.dratetia.support.ad.data.SdkAdData;
import com.dratetia.support.ad.model.AdInfo;
import com.dratetia.support.ad.view.AdViewController;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.splash.SplashAD;

/**
 * 广点通（GDT）广告位：posId 是 GDT 的广告位 id。SDK 没有返回广告时，用服务端素材自绘（isSdkAd 为 false）。
 */
public class GDTAdData extends SdkAdData {
    /** 预先加载好的原生广告；为 null 时由展示它的控件自己向 SDK 请求 */
    private NativeUnifiedADData nativeAd;
    /** 预先加载好的开屏广告 */
    private SplashAD splashAd;

    public GDTAdData(String id, String posId, AdInfo info) {
        super(id, posId, info);
    }

    public String getPosId() {
        return getSlotId();
    }

    public NativeUnifiedADData getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeUnifiedADData nativeAd) {
        this.nativeAd = nativeAd;
    }

    public SplashAD getSplashAd() {
        return splashAd;
    }

    public void setSplashAd(SplashAD splashAd) {
        this.splashAd = splashAd;
    }

    /** 开屏广告是否由 SDK 展示 */
    public boolean getPresented() {
        return isSdkAd();
    }

    public void setPresented(boolean presented) {
        setSdkAd(presented);
    }

    /** 自绘的素材已展示：曝光 */
    public void attach(AdViewController container) {
        onShow(container);
    }

    /** 开屏广告被隐藏 */
    public void onHide(AdViewController container) {
        onClose(container);
    }
}
