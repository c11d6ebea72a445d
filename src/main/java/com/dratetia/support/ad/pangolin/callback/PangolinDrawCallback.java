/*
 * Map callback whose loaded values are TTDrawVfObject draw ads.
 */
package com.dratetia.support.ad.pangolin.callback;

import com.bykv.vk.openvk.TTDrawVfObject;

public interface PangolinDrawCallback extends PangolinAdsCallback<TTDrawVfObject> {
}
