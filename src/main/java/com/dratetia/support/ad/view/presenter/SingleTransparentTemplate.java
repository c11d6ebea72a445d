/*
 * Renders ads whose display type is the transparent image type into a fixed layout. accepts
 * selects those ads. bind sizes the image wrapper to the width and height given at construction,
 * binds the ad into it, then passes the ad id and image URL to the fake-transparent view. The
 * container is shown only when the ad has an image URL.
 */
package com.dratetia.support.ad.view.presenter;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;

import com.dratetia.support.ad.R;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.ImageDisplayType;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.ad.view.FakeTransparentView;

public final class SingleTransparentTemplate extends AdTemplate {
  private final int width;
  private final int height;
  private final int layoutRes;

  @Override
  public int getLayoutId() {
    return this.layoutRes;
  }

  @Override
  public boolean accepts(AdData data) {
    Intrinsics.checkParameterIsNotNull(data, "data");
    // The test compares against the singleton instance, so any other display type, or a null one,
    // is rejected.
    return Intrinsics.areEqual(data.getImageDisplayType(), ImageDisplayType.TransparentImage.INSTANCE);
  }

  @Override
  public void bind(DisplayAdView container, AdData data) {
    Intrinsics.checkParameterIsNotNull(container, "container");
    Intrinsics.checkParameterIsNotNull(data, "data");
    View wrapper = container.findViewById(R.id.clad_ad_wrapper);
    Intrinsics.checkExpressionValueIsNotNull(wrapper, "wrapper");
    AdImageWrapperView wrapperView = (AdImageWrapperView)wrapper;
    // The size is written into the wrapper's existing layout params before binding, so a template
    // built with 300 and 250 makes the wrapper 300 by 250 whatever the layout file declares.
    ViewGroup.LayoutParams params = wrapperView.getLayoutParams();
    params.width = this.width;
    params.height = this.height;
    wrapperView.setLayoutParams(params);
    AdImageWrapperView.bindAd(wrapperView, 2, data, null, 4, null);
    View fake = container.findViewById(R.id.clad_fake_transparent_view);
    FakeTransparentView fakeView = (FakeTransparentView)fake;
    String imageUrl = data.getImgUrl();
    // Without an image URL the whole container is set to GONE and takes no space, although the
    // wrapper was already bound above.
    if (imageUrl != null) {
      fakeView.setId(data.getId());
      fakeView.setImage(imageUrl);
      container.setVisibility(View.VISIBLE);
    } else {
      container.setVisibility(View.GONE);
    }
  }

  @Override
  public void onAttached() {
  }

  @Override
  public void onDetached() {
  }

  @Override
  public void onExposed() {
  }

  @Override
  public void onClicked() {
  }

  @Override
  public void onRecycled() {
  }

  public SingleTransparentTemplate(int width, int height) {
    this.width = width;
    this.height = height;
    this.layoutRes = R.layout.clad_single_transparent_item;
  }
}
