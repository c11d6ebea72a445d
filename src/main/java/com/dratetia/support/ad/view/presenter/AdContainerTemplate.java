/*
 * Ad template that can also show and hide its content inside a given container for a given ad.
 */
package com.dratetia.support.ad.view.presenter;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.DisplayAdView;

public abstract class AdContainerTemplate extends AdTemplate {
  public abstract void showContent(DisplayAdView container, AdData adData);

  public abstract void hideContent(DisplayAdView container, AdData adData);
}
