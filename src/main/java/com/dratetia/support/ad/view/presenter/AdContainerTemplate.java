package com.dratetia.support.ad.view.presenter;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.BaseAdView2;

/**
 * Template whose content can be shown or hidden separately from binding.
 */
public abstract class AdContainerTemplate extends AdTemplate {
  public abstract void showContent(BaseAdView2 baseAdView2, AdData adData);

  public abstract void hideContent(BaseAdView2 baseAdView2, AdData adData);
}
