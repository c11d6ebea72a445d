/*
 * Renders small single-image flow ads whose display type is Unspecified. bind fills the source
 * label through AdHelper, wraps the image area, loads the image, sets the title and makes the view
 * visible. The lifecycle hooks do nothing.
 */
package cn.branonex.violationqueryverycool.ui.ad;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.ImageDisplayType;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.ad.view.presenter.AdTemplate;

/**
 *
 * 单品展示-小图
 *
 */
public final class SingleImageAdRenderer extends AdTemplate {

  private final int layoutId = R.layout.widget_flow_single_image_ad;

  @Override
  public int getLayoutId() {
    return layoutId;
  }

  @Override
  public boolean accepts(AdData data) {
    ImageDisplayType imageDisplayType = data.getImageDisplayType();

    // Only Unspecified passes; SingleImage ads go to BigImageAdRenderer instead.
    if (Intrinsics.areEqual(imageDisplayType, ImageDisplayType.Unspecified.INSTANCE)) {
      return true;
    }
    return false;
  }

  @Override
  public void bind(final DisplayAdView view, AdData data) {
    TextView sourceTextView = view.findViewById(R.id.tvSrc);
    // The label is null for ads with no source mark that are not AdType.Ad, which leaves it blank.
    sourceTextView.setText(AdHelper.getAdLabel(data));

    AdImageWrapperView adImageWrapperView = view.findViewById(R.id.wrapper_view);
    // Mode 2 here, where the big-image templates use 3.
    AdImageWrapperView.bindAd(adImageWrapperView, 2, data, null, 4, null);

    ImageView imageView = view.findViewById(R.id.ivSingle);
    String imageUrl = data.getImgUrl();
      ImageLoader.display(
              imageView.getContext(),
              new ImageRequest.ImageRequestBuilder()
                      .url(imageUrl)
                      .into(imageView)
                      .build()
      );

    TextView titleTextView = view.findViewById(R.id.tvSingleTitle);
    titleTextView.setText(data.getTitle());
    // Made visible only after every field is bound.
    view.setVisibility(View.VISIBLE);
  }


  /**
   * The lifecycle hooks do no work, and the template keeps no state between binds.
   */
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
}
