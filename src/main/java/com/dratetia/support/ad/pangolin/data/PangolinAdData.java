package com.dratetia.support.ad.pangolin.data;

import com.dratetia.support.ad.data.SdkAdData;
import com.dratetia.support.ad.model.AdInfo;

/**
 * 穿山甲（Pangolin）广告位：codeId 是穿山甲的代码位 id（组合广告时多个 id 以 ";" 分隔）。
 * SDK 没有渲染出广告时，用服务端素材自绘（isSdkAd 为 false）。
 */
public class PangolinAdData extends SdkAdData {

    public PangolinAdData(String id, String codeId, AdInfo info) {
        super(id, codeId, info);
    }

    public String getCodeId() {
        return getSlotId();
    }

    /** SDK 渲染成功 */
    public void setRendered(boolean rendered) {
        setSdkAd(rendered);
    }
}
