/*
 * Map callback whose loaded values are TTNtExpressObject express ads.
 */
package com.dratetia.support.ad.pangolin.callback;

import com.bykv.vk.openvk.TTNtExpressObject;

public interface PangolinExpressCallback extends PangolinAdsCallback<TTNtExpressObject> {
}
