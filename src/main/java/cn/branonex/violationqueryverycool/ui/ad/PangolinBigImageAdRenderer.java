/*
 * Builds the view for Pangolin express ads in the same big-image layout. It inflates the layout,
 * sizes the image area, wraps and loads the image, sets the title and returns the view to the
 * caller. getPreferredWidth gives the usable width in dp.
 */
package cn.branonex.violationqueryverycool.ui.ad;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.ad.pangolin.data.PangolinAdData;
import com.dratetia.support.ad.pangolin.view.express.PangolinExpressAdView;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.DensityUtils;

/**
 *
 * 大图广告的模版
 *
 */
public final class PangolinBigImageAdRenderer extends PangolinExpressAdView {

  @Override
  public View createAdView(DisplayAdView container, ViewGroup parent, PangolinAdData data) {
    // Inflated against parent but not attached, so parent's layout params apply and the caller
    // adds the view.
    View view = LayoutInflater
        .from(container.getContext())
        .inflate(R.layout.widget_flow_big_image_ad, parent, false);

    int finalHeight;

    AdImageWrapperView imageWrapper = view.findViewById(R.id.ivContent);
    ViewGroup.LayoutParams relativeLayoutParams = imageWrapper.getLayoutParams();
    int maxImageWidth = DeviceInfo.getScreenWidth(view.getContext()) - DensityUtils.dpToPx(20);
    // Height is always half the width (2:1), since the ratio is not read from the Pangolin data.
    // E.g. 1060 px wide gives 530 px.
    finalHeight = maxImageWidth * 320 / 640;
    relativeLayoutParams.height = finalHeight;
    imageWrapper.setLayoutParams(relativeLayoutParams);

    // Same wrapper mode and mask as BigImageAdRenderer, so both big-image variants bind their
    // image area the same way.
    AdImageWrapperView.bindAd(imageWrapper, 3, data, null, 4, null);

    ImageView imageView = view.findViewById(R.id.image);
    String imageUrl = data.getImgUrl();
      ImageLoader.display(
              imageView.getContext(),
              new ImageRequest.ImageRequestBuilder()
                      .url(imageUrl)
                      .into(imageView)
                      .build()
      );

    TextView titleTextView = view.findViewById(R.id.tvAtlasTitle);
    titleTextView.setText(data.getTitle());


    return view;
  }

  @Override
  public float getPreferredWidth(Context context) {
    Resources resources = context.getResources();

    // Screen width less 32 dp, in dp, the same width AdHelper.getImageWidthDp computes but kept as
    // a float.
    return DensityUtils.pxToDp(resources.getDisplayMetrics().widthPixels - DensityUtils.dpToPxFloat(32.0F));
  }
}
