package com.dratetia.support.ad.view.presenter;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.DisplayAdView;

/**
 * Template that binds against an extra View; bind itself only checks its arguments and leaves the
 * real work to bindWithView.
 */
public abstract class ViewAdTemplate extends AdTemplate {
  public abstract void bindWithView(DisplayAdView baseAdView2, View view,
      AdData adData);

  @Override
  public void bind(DisplayAdView baseAdView2, AdData adData) {
    Intrinsics.checkParameterIsNotNull(baseAdView2, "container");
    Intrinsics.checkParameterIsNotNull(adData, "data");
  }
}
