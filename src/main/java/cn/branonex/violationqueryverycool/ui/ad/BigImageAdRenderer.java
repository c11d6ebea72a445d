/*
 * Renders big-image flow ads. accepts takes only ads whose display type is SingleImage. bind sizes
 * the image area from the ad's aspect ratio, wraps it, loads the image and sets the title on the
 * inflated layout.
 */
package cn.branonex.violationqueryverycool.ui.ad;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;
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
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.DensityUtils;

/**
 *
 * 大图广告的模版
 *
 */
public final class BigImageAdRenderer extends AdTemplate {

  private final int layoutId = R.layout.widget_flow_big_image_ad;

  @Override
  public int getLayoutId() {
    return layoutId;
  }

  @Override
  public boolean accepts(AdData data) {
    ImageDisplayType imageDisplayType = data.getImageDisplayType();

    // Only SingleImage passes. SingleImageAdRenderer takes Unspecified, so the two templates split
    // ads by display type.
    if (Intrinsics.areEqual(imageDisplayType, ImageDisplayType.SingleImage.INSTANCE)) {
      return true;
    }
    return false;
  }

  @Override
  public void bind(DisplayAdView container, final AdData data) {

    int finalHeight;

    AdImageWrapperView imageWrapper = container.findViewById(R.id.ivContent);
    ViewGroup.LayoutParams relativeLayoutParams = imageWrapper.getLayoutParams();
    // Image width is the screen width less 20 dp.
    int maxImageWidth = DeviceInfo.getScreenWidth(container.getContext()) - DensityUtils.dpToPx(20);
    // A missing height, or a missing or zero width, falls back to a 2:1 box half as tall as it is
    // wide. Otherwise the height keeps the ad's ratio, e.g. 1000 px wide with a 600x300 image
    // gives 1000 * 300 / 600 = 500 px. The int multiplication comes first, so the result rounds
    // down.
    if (data.getImgHeight() == null || data.getImgWidth() == null || data.getImgWidth() == 0) {
      finalHeight = maxImageWidth * 320 / 640;
    } else {
      finalHeight = maxImageWidth * data.getImgHeight() / data.getImgWidth();
    }

    relativeLayoutParams.height = finalHeight;
    imageWrapper.setLayoutParams(relativeLayoutParams);

    // Wraps the image with mode 3; bindAd's mask 4 leaves the third argument at its
    // default.
    AdImageWrapperView.bindAd(imageWrapper, 3, data, null, 4, null);

    // Loads the ad image by URL into the image view.
    ImageView imageView = container.findViewById(R.id.image);
    String imageUrl = data.getImgUrl();
      ImageLoader.display(
              imageView.getContext(),
              new ImageRequest.ImageRequestBuilder()
                      .url(imageUrl)
                      .into(imageView)
                      .build()
      );

    TextView titleTextView = container.findViewById(R.id.tvAtlasTitle);
    titleTextView.setText(data.getTitle());

  }
}
