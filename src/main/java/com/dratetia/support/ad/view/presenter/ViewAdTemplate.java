/*
 * Template whose subclasses bind through bindWithView, which also receives a view. Its bind
 * override only rejects null arguments and leaves the container untouched.
 */
package com.dratetia.support.ad.view.presenter;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.DisplayAdView;

public abstract class ViewAdTemplate extends AdTemplate {
  public abstract void bindWithView(DisplayAdView container, View view,
      AdData adData);

  @Override
  public void bind(DisplayAdView container, AdData adData) {
    Intrinsics.checkParameterIsNotNull(container, "container");
    Intrinsics.checkParameterIsNotNull(adData, "data");
  }
}
