/*
 * Splash-ad callback; PangolinSplashView looks each result up by code id.
 */
package com.dratetia.support.ad.pangolin.callback;

import com.bykv.vk.openvk.TTSphObject;

public interface PangolinSplashCallback extends PangolinAdsCallback<TTSphObject> {
}
