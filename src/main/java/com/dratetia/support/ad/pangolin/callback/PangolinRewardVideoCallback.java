/*
 * Map callback whose loaded values are TTRdVideoObject reward videos.
 */
package com.dratetia.support.ad.pangolin.callback;

import com.bykv.vk.openvk.TTRdVideoObject;

public interface PangolinRewardVideoCallback extends PangolinAdsCallback<TTRdVideoObject> {
}
